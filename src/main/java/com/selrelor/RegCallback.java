/*
 * Drives the registration form. loadData checks the email, nickname and password fields in order
 * and shows a message for the first problem found; on a valid form it asks the user to confirm the
 * email as the account. onFinish opens ShowGirl and closes Reg.
 */
package com.selrelor;

import android.content.Intent;
import android.os.Message;

import com.selrovia.LoadCallback;
import com.selrovia.core.SessionManager;
import com.selrelor.error.ApiException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegCallback implements LoadCallback {
	private Reg reg;

	RegCallback(Reg reg) {
		this.reg = reg;
	}

	@Override
	public final void loadData() {
		String email = this.reg.emailEdit.getText().toString();
		if (email.length() <= 0) {
			this.reg.showMessage("还没输入常用邮箱地址作为你的闪聚帐号哦。");
		} else {
			// A missing "@" is caught before Reg.isValidEmail runs, and both checks show the same
			// message.
			if (!(email.contains("@"))) {
				this.reg.showMessage("是不是一不小心输错了邮箱地址哦？");
			} else if (!(Reg.isValidEmail(email))) {
				this.reg.showMessage("是不是一不小心输错了邮箱地址哦？");
			} else {
				String nickname = this.reg.nicknameEdit.getText().toString();
				String password = this.reg.passwordEdit.getText().toString();
				if (nickname.length() <= 0) {
					this.reg.showMessage("昵称还没有填写，大家不知道怎么称呼你哦");
				} else if (this.reg.passwordEdit.getText().toString().length() < 4) {
					this.reg.showMessage("你输入的密码为空或过于简单哦");
				} else {
					// Any character other than an ASCII letter or digit fails, so "pass_1" is
					// rejected because of "_".
					Pattern p = Pattern.compile("([^a-zA-Z0-9])");
					Matcher m = p.matcher(this.reg.passwordEdit.getText()
							.toString());

					if (m.find()) {
						this.reg.showMessage("密码只能是数字或字母哦。");
					} else {
						if (this.reg.passwordEdit.getText().toString().length() > 3) {
							String confirmStr = "确定用" +  email + " 这个邮箱作为你的注册帐号？";
							Reg.showConfirmDialog(reg,confirmStr);
						}else{
							 
							try {
								SessionManager.isEmailRegistered(email);
							} catch (ApiException ex) {
								Message msg = new Message();
								msg.obj = ex.toString();
								this.reg.handler.sendMessage(msg);
							}
						} 
						 
					}
				}
			}
		}
	}

	@Override
	public final void onFinish() {
		Intent intent = new Intent(reg, ShowGirl.class);

		this.reg.startActivity(intent);
		this.reg.finish();
	}
}
