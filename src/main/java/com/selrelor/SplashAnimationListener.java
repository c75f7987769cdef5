package com.selrelor;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	
	SplashAnimationListener(FlashScreen screen) {
		this.screen = screen;
	}
	
	private FlashScreen screen;

	@Override
	public void onAnimationEnd(Animation animation) {
		Appdata.getInstance().setAvatarUrl(this.screen.deviceId);
		Appdata.getInstance().setPhotoPath(this.screen.channelTag);
		Appdata.getInstance().setNickname(this.screen.appBuild);
		Appdata.getInstance().setSignature(this.screen.umengChannel);
		FlashScreen.autoLogin(this.screen);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
