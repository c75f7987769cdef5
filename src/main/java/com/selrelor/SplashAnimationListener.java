/*
 * When the splash animation ends, copies FlashScreen's device id, channel tag, build and store
 * channel into the Appdata singleton, then starts the automatic login.
 */
package com.selrelor;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	
	SplashAnimationListener(FlashScreen screen) {
		this.screen = screen;
	}
	
	private FlashScreen screen;

	@Override
	public void onAnimationEnd(Animation animation) {
		Appdata.getInstance().setPhoneDeviceId(this.screen.deviceId);
		Appdata.getInstance().setChannelTag(this.screen.channelTag);
		Appdata.getInstance().setAppBuild(this.screen.appBuild);
		Appdata.getInstance().setStoreChannel(this.screen.umengChannel);
		// This call comes after the four setters, so those values are already in Appdata when
		// autoLogin starts.
		FlashScreen.autoLogin(this.screen);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
