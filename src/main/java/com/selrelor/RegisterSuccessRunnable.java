package com.selrelor;

final class RegisterSuccessRunnable implements Runnable {
    private RegisterTask host ;

    private final String flashNumber ;

    RegisterSuccessRunnable(final RegisterTask host, final String flashNumber) {
        this.host = host;
        this.flashNumber = flashNumber;
    }

    @Override
    public final void run() {
        // Shows a dialog, so it must run on the UI thread.
        Reg2.showNoticeDialog(host.host.activity, "注册成功！你的闪号是 " + flashNumber + "。欢迎来到闪聚大家庭！");
    }
}
