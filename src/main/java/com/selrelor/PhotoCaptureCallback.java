package com.selrelor;

import android.app.Activity;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

final class PhotoCaptureCallback implements Camera.PictureCallback {

    private TakePhotoActivity activity ;
    PhotoCaptureCallback(final TakePhotoActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onPictureTaken(final byte[] imageData, final Camera c) {
        // 调用方(拍照选项)给了 EXTRA_OUTPUT: 照片写到那里, 调用方从该文件读取; 写不成则不返回成功
        Uri output = (Uri) activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Without EXTRA_OUTPUT nothing is written. The caller only gets photoData and the result
        // intent.
        if (output != null) {
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                out.write(imageData);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write finishes without setResult, so the caller sees RESULT_CANCELED.
                activity.finish();
                return;
            }
        }
        activity.photoData = imageData;
        // The incoming intent goes back as the result data.
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
