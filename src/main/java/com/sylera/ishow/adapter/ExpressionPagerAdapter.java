/*
 * Pages through a caller-supplied list of prebuilt views, adding a view to the pager when it is
 * instantiated and removing it when destroyed. Each view is its own page key, so isViewFromObject
 * compares by identity; setViews replaces the list without notifying the pager.
 */
package com.sylera.ishow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ExpressionPagerAdapter extends PagerAdapter {
	private ArrayList<View> expressionViews;

	public ExpressionPagerAdapter(ArrayList<View> expressionViews) {
		this.expressionViews = expressionViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(expressionViews.get(position));
	}

	@Override
	public int getCount() {
		return expressionViews.size();
	}

	/**
	 * 初始化
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, and addView throws IllegalStateException otherwise, so
		// the view is first detached from any earlier parent.
		if (expressionViews.get(position).getParent() != null) {
			((ViewGroup) expressionViews.get(position).getParent())
					.removeView(expressionViews.get(position));
		}
		container.addView(expressionViews.get(position));
		return expressionViews.get(position);
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setViews(ArrayList<View> expressionViews) {
		this.expressionViews = expressionViews;
	}
}
