/*
 * Image-loader callback that saves an avatar bitmap to savePath once it has loaded; the start,
 * failure and cancel callbacks do nothing.
 */
package com.sylera.ishow.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadingListener implements ImageLoadingListener{

    final MainActivity activity;
    String savePath;
    
    public AvatarLoadingListener(MainActivity activity, String savePath) {
        this.activity = activity;
        this.savePath = savePath;
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            final Bitmap loadedImage) {
        // The save is called through run() rather than started on a new thread, so it runs on
        // whatever thread the loader uses for this callback.
        new AvatarSaveTask(this, loadedImage).run();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
