/*
 * Turns touches on the crop image into drag and pinch-zoom matrices. The mode field is 0 when
 * idle, 1 when dragging and 2 when pinching. Each move rebuilds activity.matrix from savedMatrix
 * plus the total change since the gesture began, so step-by-step changes never pile up. Every
 * event ends by applying the matrix to clipImageView.
 */
package com.sylera.ishow.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
	final ClipImageActivitiy activity;
	private PointF startPoint = new PointF();
	private Matrix savedMatrix = new Matrix();
	private int mode = 0;
	private float startDistance = 0f;
	private PointF midPoint;

	ImageTouchListener(ClipImageActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: 	
			// The first touch sends message 2 once, guarded by hasMoved, to switch the image to
			// matrix scaling before any matrix is applied.
			if (!activity.hasMoved) {
				ClipImageActivitiy.handler2.sendEmptyMessage(2);
				activity.hasMoved = true;
			}
			mode = 1;
			// The current image matrix becomes the baseline that later moves start from.
			savedMatrix.set(activity.clipImageView.getImageMatrix());
			startPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = ClipImageActivitiy.spacing(event);
			// Only fingers more than 10 px apart start a pinch and record the pivot and base matrix.
			if (startDistance > 10f) {
				mode = 2;
				midPoint = ClipImageActivitiy.midPoint(event);
				savedMatrix.set(activity.clipImageView.getImageMatrix());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) { 
				float dx = event.getX() - startPoint.x; 
				float dy = event.getY() - startPoint.y; 
				int stepX = (int) (dx / 50);  
				int stepY = (int) (dy / 50); 
				int[] location = new int[2];
				activity.clipImageView.getLocationInWindow(location); 
				activity.matrix.set(savedMatrix);
				activity.matrix.postTranslate(dx, dy);  
			} else if (mode == 2) { 
				float endDistance = ClipImageActivitiy.spacing(event); 
				if (endDistance > 10f) {
					// The scale is taken relative to the starting distance. For example, a 100 px
					// gap that widens to 150 px gives 1.5, applied around the first midpoint.
					float scale = endDistance / startDistance;// 得到缩放倍数
					activity.matrix.set(savedMatrix);
					activity.matrix.postScale(scale, scale,midPoint.x,midPoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP: 
			float dx = event.getX() - startPoint.x; 
			float dy = event.getY() - startPoint.y; 
			mode = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			float[] f1 = new float[9];
			// Index 0 of the matrix values is the X scale, which is saved as activity.scale when a
			// finger lifts.
			activity.matrix.getValues(f1);
			activity.scale = f1[0];
			mode = 0;
			break;
		}
		activity.clipImageView.setImageMatrix(activity.matrix);
		// Returning true consumes the touch, so the following move and up events keep arriving.
		return true;
	}
}
