/*
 * Receives a bitmap loaded by the AQuery image loader and passes it to the owning ChatManager's
 * showGiftImage.
 */
package com.sylera.ishow.Chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class AvatarImageCallback extends BitmapAjaxCallback {
    final ChatManager owner;

    AvatarImageCallback(ChatManager chatManager) {
        owner = chatManager;
    }

    @Override
    public void callback(String str, ImageView imageview, Bitmap bitmap, AjaxStatus status) {
        // super.callback is not called here, so the loaded bitmap reaches only showGiftImage.
        owner.showGiftImage(bitmap);
    }
}
