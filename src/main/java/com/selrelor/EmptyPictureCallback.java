package com.selrelor;

import android.hardware.Camera;

final class EmptyPictureCallback  implements Camera.PictureCallback  {
    private TakePhotoActivity activity ;
    EmptyPictureCallback(final TakePhotoActivity activity) {
        this.activity = activity;
    }


    /**
     * The picture data is ignored. Nothing is saved or returned.
     */
    @Override
    public final void onPictureTaken(final byte[] imageData, final Camera c) {

    }

}
