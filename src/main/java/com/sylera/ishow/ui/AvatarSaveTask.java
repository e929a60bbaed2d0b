/*
 * Writes the bitmap through BadgeUtil to the owning listener's savePath, passing 100 as the third
 * argument. The path is read when run executes, not when the task is built.
 */
package com.sylera.ishow.ui;

import android.graphics.Bitmap;

import com.sylera.ishow.util.BadgeUtil;

class AvatarSaveTask implements Runnable{
    
    final AvatarLoadingListener listener;
    private final Bitmap bitmap;
    
    AvatarSaveTask(AvatarLoadingListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        BadgeUtil.saveBadge(bitmap, listener.savePath, 100);
    }
    
}
