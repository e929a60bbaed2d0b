package com.sylera.ishow.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylera.ishow.adapter.GiftPagerAdapter;
import com.sylera.ishow.bean.Gift;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 礼物面板的分页：把一类礼物按每页 8 个放进礼物面板的 ViewPager（id scroller），
 * 自身显示页码圆点并随翻页切换。
 */
public class GiftScroller extends LinearLayout implements ViewPager.OnPageChangeListener {

	/**
	 * GiftAdapter shows this many gifts on one page.
	 */
	private static final int GIFTS_PER_PAGE = 8;
	private ViewPager mViewPager;

	public GiftScroller(Context context) {
		super(context);
		init();
	}

	public GiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Shows gifts from the first page. tab is the gift type tab they belong to (not needed here);
	 * type is passed to the pages (negative shows the gift count instead of the price, as in
	 * GiftAdapter). smoothScroll animates the move back to page 0.
	 */
	public void initViewPager(ArrayList<Gift> gifts, boolean smoothScroll, int tab, int type) {
		if (mViewPager == null) {
			mViewPager = (ViewPager) getRootView().findViewById(R.id.scroller);
			mViewPager.setOnPageChangeListener(this);
		}
		// 该类礼物还没有加载时显示为空
		int pages = gifts == null ? 0 : (gifts.size() + GIFTS_PER_PAGE - 1) / GIFTS_PER_PAGE;
		GiftPagerAdapter adapter = new GiftPagerAdapter(getContext(), gifts, type);
		adapter.setCount(pages);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0, smoothScroll);

		removeAllViews();
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pages; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			addView(dot, params);
		}
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundResource(i == position ? R.drawable.home_ad_node_actived
					: R.drawable.home_ad_node_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
