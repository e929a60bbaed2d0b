package com.sylera.ishow.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 首页广告位的 ViewPager。它放在列表的一行里，横向滑动时不让外层列表抢走触摸事件，
 * 纵向滑动仍交给列表。
 */
public class CustomViewpager extends ViewPager {

	private ViewPager mPager;
	private float downX, downY;

	public CustomViewpager(Context context) {
		super(context);
	}

	public CustomViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The pager whose parents are kept from intercepting horizontal swipes.
	 */
	public void setmPager(ViewPager pager) {
		this.mPager = pager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = mPager != null ? mPager.getParent() : null;
		if (parent != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				parent.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// 纵向为主的滑动交还给列表
				if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				parent.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
