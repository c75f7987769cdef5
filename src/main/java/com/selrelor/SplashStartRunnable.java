/*
 * Starts FlashScreen's fade-out animation on the splash layout. It must run on the UI thread after
 * that layout is set.
 */
package com.selrelor;

import android.view.View;

final class SplashStartRunnable implements Runnable {
	
	SplashStartRunnable(FlashScreen screen) {
		this.screen = screen;
	}
	
	private FlashScreen screen;

	@Override
	public void run() {
		View splashView = this.screen.findViewById(R.id.splashlayout);
		splashView.startAnimation(this.screen.fadeOutAnimation);
	}

}
