package com.sylera.ishow.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.f.a;

/**
 * Saves the loaded avatar to savePath; start, failure and cancel callbacks do nothing, so nothing
 * is saved in those cases.
 */
class AvatarLoadingListener implements a{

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
    public void onLoadingFailed(String imageUri, View view, com.d.a.b.a.b failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            final Bitmap loadedImage) {
        // run() is called directly, so the save happens on the thread that delivered this
        // callback.
        new AvatarSaveTask(this, loadedImage).run();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
