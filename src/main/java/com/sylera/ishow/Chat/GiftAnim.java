package com.sylera.ishow.Chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * 礼物图形浮层：GiftAnimFragment 把礼物按图形排好画成一张图交给 showShape，
 * 浮层淡入显示；到时后 stopAnimation 清掉图片，随后由 fragment 移除。
 */
public class GiftAnim extends ImageView {

	private static final long FADE_MILLIS = 500;

	public GiftAnim(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	/**
	 * Shows the drawn shape with a fade-in. Returns false, showing nothing, when there is no
	 * drawable.
	 */
	public boolean showShape(Drawable drawable) {
		if (drawable == null) {
			return false;
		}
		setImageDrawable(drawable);
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(FADE_MILLIS);
		startAnimation(fadeIn);
		return true;
	}

	/**
	 * Ends the overlay: stops the fade and drops the picture. Called from a timer thread
	 * (GiftAnimTask), so the work is posted to the UI thread.
	 */
	public void stopAnimation() {
		post(new Runnable() {
			@Override
			public void run() {
				clearAnimation();
				setImageDrawable(null);
			}
		});
	}
}
