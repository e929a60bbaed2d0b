package com.sylera.ishow.util;

import android.content.Context;

public class DisplayUtil {

	/**
	 * Pixels to sp, using the font scale of the display.
	 */
	public static float px2sp(Context context, float pxValue) {
		return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
