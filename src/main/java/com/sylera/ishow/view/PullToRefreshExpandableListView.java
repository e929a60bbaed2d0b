package com.sylera.ishow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 观众列表用的下拉刷新 ExpandableListView，沿用 PullToRefresh 库的实现。
 */
public class PullToRefreshExpandableListView extends
		com.handmark.pulltorefresh.library.PullToRefreshExpandableListView {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableListView(Context context, Mode mode) {
		super(context, mode);
	}
}
