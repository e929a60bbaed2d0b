/*
 * Shows a downloaded head image stretched to fill its view, but only when the bitmap exists and
 * has not been recycled; otherwise the view is left as it was.
 */
package com.sylera.ishow.ui.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

class HeadImageLoadListener extends com.androidquery.callback.BitmapAjaxCallback {

	@Override
	protected void callback(String url, ImageView imageView,
			Bitmap loadedBitmap, com.androidquery.callback.AjaxStatus options) {
		if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(loadedBitmap);
		}
	}
}
