package com.sylera.ishow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 看大图用的 ImageView：双指缩放（1 到 4 倍），放大后单指拖动。单击时先交给点击监听，
 * 没有监听时关闭所在的 PopupWindow。
 */
public class ScaleImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private PopupWindow popWindow;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private float scale = 1f;
	private float lastRawX, lastRawY;
	/**
	 * Set when a finger goes down or up, so the next move only records the position and the
	 * image does not jump.
	 */
	private boolean dragReset;

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						setScaleX(scale);
						setScaleY(scale);
						moveBy(0, 0);
						return true;
					}
				});
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (!performClick() && popWindow != null) {
							popWindow.dismiss();
						}
						return true;
					}
				});
	}

	public void setPopWindow(PopupWindow popWindow) {
		this.popWindow = popWindow;
	}

	/**
	 * Moves the image, keeping the scaled picture over the view's own area. At scale 1 it stays
	 * centred.
	 */
	private void moveBy(float dx, float dy) {
		float maxX = getWidth() * (scale - 1f) / 2f;
		float maxY = getHeight() * (scale - 1f) / 2f;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			dragReset = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw coordinates, because the view's own coordinates move with the translation.
			if (!dragReset && event.getPointerCount() == 1 && scale > 1f) {
				moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
			}
			dragReset = false;
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
			break;
		}
		return true;
	}
}
