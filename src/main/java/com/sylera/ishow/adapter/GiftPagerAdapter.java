/*
 * Turns the gift list into swipeable pages, each a GridView backed by its own GiftAdapter for that
 * page index. The page count comes only from setCount, not from the list size, so the caller sets
 * it. Grids are built on first request, added to the pager and kept in mArrayList; destroyItem
 * only logs, so built pages stay attached and are handed back on later requests.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sylera.ishow.bean.Gift;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 礼物界面滑动适配器
 */
public class GiftPagerAdapter extends PagerAdapter {

	private ArrayList<Gift> mList;
	private ArrayList<View> mArrayList;
	/** 总页数 */
	int count;
	private int type;

	private Context mContext;

	public GiftPagerAdapter(Context context, ArrayList<Gift> dataList, int type) {
		
		this.type=type;
		this.mList = dataList;
		this.mContext = context;
		mArrayList = new ArrayList<View>();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		Log.e("GiftPagerAdapter", "destroyItem" +position);
	}

	@Override
	public int getCount() {

		return count;
	}

	public Object getItem(int position) {
		Log.e("GiftPagerAdapter", "getItem" +position);
		return mArrayList.get(position);
	}

	public long getItemId(int position) {
		Log.e("GiftPagerAdapter", "getItemId" +position);
		return position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object object;

		// A new grid is appended at the end of mArrayList, so its index equals its position only
		// when pages are first built in ascending order; for example, with pages 0 and 1 built,
		// position 1 returns the stored grid and position 2 builds and stores a new one.
		if (mArrayList != null && position < mArrayList.size()) {
			object = mArrayList.get(position);
		} else {
			GridView localGridView = (GridView) LayoutInflater.from(mContext)
					.inflate(R.layout.kk_room_pop_gift_grid, null);
	
			localGridView.setAdapter(new GiftAdapter(mContext, mList, position,
					localGridView, type));
			object = localGridView;
			((ViewPager) container).addView(localGridView);
			mArrayList.add(localGridView);
		}
		return object;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
