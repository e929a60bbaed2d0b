/*
 * Shows the static announcement page; initViews only inflates the notice layout, and onCreate adds
 * nothing to the base class's setup.
 */
package com.sylera.ishow.ui;

import android.os.Bundle;

import tv.qunxing.meimei.R;

/**
 * 公告页面
 * 
 */
public class NoticeActivity extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.notice_page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
