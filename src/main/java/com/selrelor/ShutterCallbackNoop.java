package com.selrelor;

import android.hardware.Camera;

final class ShutterCallbackNoop implements  Camera.ShutterCallback {
    private TakePhotoActivity activity ;
    ShutterCallbackNoop(final TakePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens at the shutter moment.
     */
    @Override
    public final void onShutter() {

    }
}
