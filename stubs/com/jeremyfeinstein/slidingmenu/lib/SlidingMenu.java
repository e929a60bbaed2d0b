// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
// serves.
// SlidingMenu: a small working replacement. It is a view that holds the activity's content above
// and a menu behind it; toggle() shows the menu (the content moves aside, so that the behind
// offset of it stays in view) or hides it again. It does not drag, animate, fade or draw a shadow.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	private static final int SLIDING_WINDOW = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.GONE);
	}

	/** Dragging is not supported, so the touch mode changes nothing. */
	public void setTouchModeAbove(int mode) {
	}

	/** No shadow is drawn. */
	public void setShadowWidthRes(int resId) {
	}

	/** No shadow is drawn. */
	public void setShadowDrawable(int resId) {
	}

	/** The menu leaves this much of the content in view (and is this much narrower). */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams params = (LayoutParams) behind.getLayoutParams();
		params.rightMargin = behindOffset;
		behind.setLayoutParams(params);
		placeContent();
	}

	/** The content is not faded. */
	public void setFadeDegree(float degree) {
	}

	/**
	 * Puts this view in place of the activity's content view (slideStyle 1) or of the whole window
	 * content (0), and holds that view above the menu.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) (slideStyle == SLIDING_WINDOW ? activity.getWindow()
				.getDecorView() : activity.findViewById(android.R.id.content));
		View content = parent.getChildAt(0);
		if (content != null) {
			parent.removeView(content);
		}
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		above.removeAllViews();
		if (content != null) {
			above.addView(content);
		}
	}

	public void setMenu(int res) {
		View menu = LayoutInflater.from(getContext()).inflate(res, null);
		behind.removeAllViews();
		behind.addView(menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		menuShowing = !menuShowing;
		behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		placeContent();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeContent();
	}

	private void placeContent() {
		above.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
	}
}
