package com.selrelor;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapHandler extends Handler {

    private ImageDownloadTask holder;

    BitmapHandler(final ImageDownloadTask holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Nothing is shown when the view has no imageView. msg.obj must be a Bitmap.
        if (holder.view.imageView != null) {
            holder.view.showBitmap((Bitmap)msg.obj);
        }
    }
}
