/*
 * Receives the gift icon AQuery downloads for loadGiftIcon and passes it to drawGiftIcon, which
 * paints it at the stored positions and caches the result.
 */
package com.sylera.ishow.ui.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class GiftIconCallback extends BitmapAjaxCallback {
		final GiftAnimFragment fragment;

		GiftIconCallback(GiftAnimFragment f) {
			fragment = f;
		}

		@Override
		public void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {
			fragment.drawGiftIcon(fragment.activity, bitmap);
		}
	}
