/*
 * Pages through the activity's pages list of guide views. Each page's View is its own key object,
 * so a page is added on instantiate and removed on destroy, and isViewFromObject compares by
 * identity.
 */
package com.sylera.ishow.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up by position, so the pages list must not change while the pager
		// shows it.
		container.removeView(activity.pages.get(position));

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object newView) {
		return view == newView;
	}
}
