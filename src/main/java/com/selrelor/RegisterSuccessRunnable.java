package com.selrelor;

final class RegisterSuccessRunnable implements Runnable {
    private RegisterTask host ;

    private final String nickname ;

    RegisterSuccessRunnable(final RegisterTask host, final String nickname) {
        this.host = host;
        this.nickname = nickname;
    }

    @Override
    public final void run() {
        Reg2.showNoticeDialog(host.host.activity, "注册成功！你的闪号是 " + nickname + "。欢迎来到闪聚大家庭！");
    }
}
