package com.selrelor;

import com.selrovia.LoadCallback;

final class ViewImagesCallback implements LoadCallback {
	
	private ViewImages images;

	ViewImagesCallback(final ViewImages im) {
		images = im;		
	}
	
	@Override
	public final void onFinish() {
		// The top bar's finish callback closes the image screen. loadData does nothing.
		images.finish();
	}

	@Override
	public final void loadData() {
	}


}
