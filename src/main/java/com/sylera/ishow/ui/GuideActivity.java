/*
 * Builds three image pages for a ViewPager walkthrough: two plain backgrounds, and a last page
 * that carries a centered finger icon and hands its clicks to GuideStartClickListener. onCreate
 * fills the page list before it creates and attaches the adapter, and pager must already be
 * assigned by initViews when setAdapter runs.
 */
package com.sylera.ishow.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 导览界面
 */
public class GuideActivity extends BaseActivity {
	private ViewPager pager;
	ArrayList<View> pages;

	/**
	 * 创建三个导览页面
	 */
	// 最后一页居中显示手指图标，整页可点击
	private void createPages() {
		pages = new ArrayList<>();
		RelativeLayout page1 = new RelativeLayout(this);
		page1.setBackgroundResource(R.drawable.guide1);
		pages.add(page1);

		RelativeLayout page2 = new RelativeLayout(this);
		page2.setBackgroundResource(R.drawable.guide2);
		pages.add(page2);

		RelativeLayout page3 = new RelativeLayout(this);
		page3.setBackgroundResource(R.drawable.guide3);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.finger);
		iv.setLayoutParams(layoutParams);
		// Top padding of 150 pixels makes the wrap-content view 150 pixels taller while it stays
		// centered, so the icon itself sits 75 pixels below the page center.
		iv.setPadding(0, 150, 0, 0);
		page3.addView(iv);

		page3.setOnClickListener(new GuideStartClickListener(this));

		pages.add(page3);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.guide);
		pager = (ViewPager) this.findViewById(R.id.view_pager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPages();
		GuidePagerAdapter adapter = new GuidePagerAdapter(this);
		pager.setAdapter(adapter);
	}
}
