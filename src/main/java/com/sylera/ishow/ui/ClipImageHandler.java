/*
 * Runs two crop-screen UI updates posted as messages: what 1 hides the view with id bar, and what
 * 2 switches the crop image to MATRIX scaling so that the matrices set by touch handling take
 * effect.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import tv.qunxing.meimei.R;

class ClipImageHandler extends Handler {
	final ClipImageActivitiy activity;

	ClipImageHandler(ClipImageActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.findViewById(R.id.bar).setVisibility(View.GONE);
			break;
		case 2:
			activity.clipImageView.setScaleType(ImageView.ScaleType.MATRIX);
			break;
		}
	}
}
