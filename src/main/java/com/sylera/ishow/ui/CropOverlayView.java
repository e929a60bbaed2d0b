/*
 * Draws the crop frame and rescales the source bitmap on every draw. Each onDraw writes the view
 * size, crop size and crop offsets into static fields on ClipImageActivitiy, which other code
 * there reads. It then paints a red square outline with a dimmed band around it and hands the
 * bitmap to clipImageView.
 */
package com.sylera.ishow.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

class CropOverlayView extends View {
	final ClipImageActivitiy activity;

	public CropOverlayView(ClipImageActivitiy activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The static sizes are refreshed on every draw, so they always match the overlay's current
		// layout.
		ClipImageActivitiy.screenHeight = getHeight();
		ClipImageActivitiy.screenWidth = getWidth();
		// The crop square is the width less 100 px, centered. For example, 720x1280 gives clipSize
		// 620, offsetX 360-310=50 and offsetY 640-310=330.
		ClipImageActivitiy.clipSize = ClipImageActivitiy.screenWidth - 100;
		ClipImageActivitiy.offsetX = ClipImageActivitiy.screenWidth / 2 - ClipImageActivitiy.clipSize / 2;
		ClipImageActivitiy.offsetY = ClipImageActivitiy.screenHeight / 2 - ClipImageActivitiy.clipSize / 2;
		Paint paint1 = new Paint();
		paint1.setColor(0xFFFF0000);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeWidth(2);
		canvas.drawRect(
				ClipImageActivitiy.screenWidth / 2 - ClipImageActivitiy.clipSize / 2,
				ClipImageActivitiy.screenHeight / 2 - ClipImageActivitiy.clipSize / 2,
				ClipImageActivitiy.screenWidth / 2 + ClipImageActivitiy.clipSize / 2, 
				ClipImageActivitiy.screenHeight / 2 + ClipImageActivitiy.clipSize / 2,
				paint1);
		Paint paint2 = new Paint();
		paint2.setColor(0xFF000000);
		paint2.setAlpha(100);
		// Four translucent black rectangles cover everything outside the square: full-height
		// strips to the left and right, then the pieces below and above between them.
		canvas.drawRect(0, 0, 
				ClipImageActivitiy.screenWidth / 2 - ClipImageActivitiy.clipSize / 2,
				ClipImageActivitiy.screenHeight, paint2);
		canvas.drawRect(
				ClipImageActivitiy.screenWidth / 2 + ClipImageActivitiy.clipSize / 2, 0, 
				ClipImageActivitiy.screenWidth, ClipImageActivitiy.screenHeight, 
				paint2);
		canvas.drawRect(
				ClipImageActivitiy.screenWidth / 2 - ClipImageActivitiy.clipSize / 2,
				ClipImageActivitiy.screenHeight / 2 + ClipImageActivitiy.clipSize / 2, 
				ClipImageActivitiy.screenWidth / 2 + ClipImageActivitiy.clipSize / 2,
				ClipImageActivitiy.screenHeight, paint2);
		canvas.drawRect(
				ClipImageActivitiy.screenWidth / 2 - ClipImageActivitiy.clipSize / 2,
				0, 
				ClipImageActivitiy.screenWidth / 2 + ClipImageActivitiy.clipSize / 2,
				ClipImageActivitiy.screenHeight / 2 - ClipImageActivitiy.clipSize / 2, 
				paint2);
		int imgH = activity.sourceBitmap.getHeight();
		int imgW = activity.sourceBitmap.getWidth();
		float scaleH = (float) ClipImageActivitiy.screenHeight / imgH;
		float scaleW = (float) ClipImageActivitiy.screenWidth / imgW;
		// When either screen-to-image ratio is below 1, both axes are scaled by the larger ratio.
		// For example, 1440x2560 on 720x1280 gives 0.5 for both, so the bitmap becomes 720x1280,
		// and the next draw skips this branch.
		if (scaleH < 1 || scaleW < 1) { 
			Matrix matrix = new Matrix();
			float temp = scaleH > scaleW ? scaleH : scaleW;
			matrix.setScale(temp, temp);
			activity.sourceBitmap = Bitmap.createBitmap(activity.sourceBitmap, 0, 0, 
					activity.sourceBitmap.getWidth(), 
					activity.sourceBitmap.getHeight(), 
					matrix, true);
		}
		activity.clipImageView.setImageBitmap(activity.sourceBitmap);
	}
}
