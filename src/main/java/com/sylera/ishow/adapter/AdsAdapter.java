package com.sylera.ishow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylera.ishow.bean.HomeAd;
import com.sylera.ishow.ui.AdsWebViewActivity;
import com.sylera.ishow.view.CustomViewpager;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 首页广告位适配器。每条广告一页（ImageView 已由 AnchorHomeAdapter 建好并开始加载图片），
 * 同时监听翻页，把当前页对应的圆点设为选中；点一页打开该广告的网页。
 */
public class AdsAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private ImageView[] mImageViews;
	private ImageView[] mTips;
	private Context mContext;
	private ArrayList<HomeAd> mAds;

	/**
	 * pages and tips hold one entry per ad, in the order of ads. The pager is the one this adapter
	 * is set on.
	 */
	public AdsAdapter(Context context, ImageView[] pages, ImageView[] tips,
			ArrayList<HomeAd> ads, CustomViewpager viewPager) {
		this.mImageViews = pages;
		this.mTips = tips;
		this.mContext = context;
		this.mAds = ads;
	}

	@Override
	public int getCount() {
		return mImageViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView page = mImageViews[position];
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AdsWebViewActivity.class);
				intent.putExtra("titleName", mAds.get(position).getTitle());
				intent.putExtra("url", mAds.get(position).getLink());
				mContext.startActivity(intent);
			}
		});
		// 页面可能还挂在之前的容器上，先移除再添加
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mTips.length; i++) {
			if (i == position) {
				mTips[i].setBackgroundResource(R.drawable.home_ad_node_actived);
			} else {
				mTips[i].setBackgroundResource(R.drawable.home_ad_node_normal);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
