/*
 * Turns the fetched room image into the print effect. It shows the print layout and wraps the
 * bitmap in a clip drawable that reveals from the top edge downward. It then sets the drawable on
 * the print image and starts the fragment's timed reveal. A new drawable sits at level 0, so
 * nothing shows until the first tick.
 */
package com.sylera.ishow.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.view.Gravity;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class RoomImageCallback extends AjaxCallback {

	final RoomImageAnimationListener listener;

	RoomImageCallback(RoomImageAnimationListener listener) {
		this.listener = listener;
	}

	public void showRoomImage(String url, Bitmap bitmap, AjaxStatus status) {
		listener.fragment.printLayout.setVisibility(View.VISIBLE);
		ClipDrawable d = new ClipDrawable(new BitmapDrawable(bitmap), Gravity.TOP, ClipDrawable.VERTICAL);
		listener.fragment.printImage.setImageDrawable(d);
		listener.fragment.startClipAnimation(d);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void callback(String url, Object object, AjaxStatus status) {
		// The cast matches the Bitmap.class type that RoomImageAnimationListener asks AQuery for.
		showRoomImage(url, (Bitmap)object, status);
	}

}
