/*
 * Receives the gift image AQuery downloads for loadShape and passes it to drawShape, which paints
 * it at each position and shows the animation.
 */
package com.sylera.ishow.ui.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class GiftShapeCallback extends BitmapAjaxCallback {
	final GiftAnimFragment fragment;

	GiftShapeCallback(GiftAnimFragment f) {
		fragment = f;
	}

	@Override
	public void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {

		fragment.drawShape(fragment.activity, bitmap);
	}
}
