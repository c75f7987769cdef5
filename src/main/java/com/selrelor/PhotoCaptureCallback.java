package com.selrelor;

import android.hardware.Camera;

final class PhotoCaptureCallback implements Camera.PictureCallback {

    private TakePhotoActivity activity ;
    PhotoCaptureCallback(final TakePhotoActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onPictureTaken(final byte[] imageData, final Camera c) {
        activity.photoData = imageData;
    }
}
