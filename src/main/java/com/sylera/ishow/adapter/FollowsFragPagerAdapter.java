/*
 * Pages through a fixed list of prebuilt views, adding the view for a position when the pager
 * instantiates it, removing it on destroy, and using the view itself as the page key.
 */
package com.sylera.ishow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FollowsFragPagerAdapter extends PagerAdapter {

	private ArrayList<View> Views;

	public FollowsFragPagerAdapter(ArrayList<View> views) {
		this.Views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(Views.get(position));
	}

	@Override
	public int getCount() {
		return Views.size();
	}

	/**
	 * 初始化
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added without being detached first, so it must have no parent when it is
		// instantiated.
		container.addView(Views.get(position));
		return Views.get(position);
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
