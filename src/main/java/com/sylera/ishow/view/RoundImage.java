package com.sylera.ishow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 圆形头像：把内容裁成以控件中心为圆心、短边为直径的圆。
 */
public class RoundImage extends ImageView {

	private final Path clipPath = new Path();

	public RoundImage(Context context) {
		super(context);
		init();
	}

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// clipPath is not supported with hardware acceleration before API 18.
		if (Build.VERSION.SDK_INT < 18) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
