/*
 * Builds a full-width share sheet whose grid is filled from ShareAppUtils.getDefaultShareList()
 * and shown over a translucent backdrop. Releasing a touch above the sheet's inner layout
 * dismisses it. Tapping a grid cell dispatches by position to the Weibo, WeChat or QQ Zone helper
 * and then dismisses. setShareApi must be called before any cell is tapped, because the click
 * handler uses those helper fields directly.
 */
package com.sylera.ishow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sylera.ishow.adapter.ShareListAdapter;
import com.sylera.ishow.bean.AppInfo;
import com.sylera.ishow.service.ShareAppUtils;
import com.sylera.ishow.ui.WBShareActivity;
import com.sylera.ishow.util.ShareHelper;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.util.WeiboShareHelper;
import com.sylera.ishow.util.WeixinShareHelper;

import java.util.List;

import tv.qunxing.meimei.R;

public class SharePopupWindow extends PopupWindow {
	private GridView appGridView;
	private ShareListAdapter shareListAdapter;
	View mMenuView;
	WeiboShareHelper sinaShare;
	WeixinShareHelper wxShare;
	ShareHelper qqZoneShare;

	public SharePopupWindow(final Activity activity,
			final List<AppInfo> shareApp) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root layout's own params, so the window size is
		// set explicitly below instead.
		mMenuView = inflater.inflate(R.layout.pop_shareapp, null);
		appGridView = (GridView) mMenuView.findViewById(R.id.shareapp_gv);
		shareListAdapter = new ShareListAdapter(activity);
		appGridView.setAdapter(shareListAdapter);
		// Cell positions 0 to 3 of this list must line up with the cases of the click switch
		// below.
		shareListAdapter.refreshList(ShareAppUtils.getDefaultShareList());

		// 设置SharePopupWindow的View
		this.setContentView(mMenuView);
		// 设置SharePopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SharePopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SharePopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SharePopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SharePopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The content view fills the window, so a release with y above the top of
				// pop_layout lands on the backdrop; for example, y=200 with top 600 dismisses the
				// sheet.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every event means the root view consumes all touches, not
				// only the ones that dismiss.
				return true;
			}
		});
		appGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// When the Weibo app is missing, a toast is shown and the handler returns
					// before the trailing dismiss(), so the sheet stays open.
					if (!sinaShare.getShareApi().isAppInstalled()) {
						ToastUtils.show(activity, "\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u535a\u5e94\u7528");
						return;
					}
					Intent intentWB = new Intent(activity,
							WBShareActivity.class);
					intentWB.putExtra("content", sinaShare.getContent());
					intentWB.putExtra("title", sinaShare.getTitle());
					intentWB.putExtra("shareUrl", sinaShare.getShareUrl());
					// The hosting activity receives this share's result in onActivityResult under
					// request code 10.
					activity.startActivityForResult(intentWB, 10);
					break;
				case 1:
					wxShare.share(false);
					break;
				case 2:
					wxShare.share(true);
					break;
				case 3:
					qqZoneShare.share();
					break;
				// Positions past 3 do nothing but still fall through to dismiss().
				default:
					break;
				}
				dismiss();
			}

		});
	}

	/**
	 * Supplies the three helpers the click handler calls; each must be non-null before its cell is
	 * tapped.
	 */
	public void setShareApi(WeiboShareHelper sinaShare, WeixinShareHelper wxShare, ShareHelper qqZoneShare) {
		this.sinaShare = sinaShare;
		this.wxShare = wxShare;
		this.qqZoneShare = qqZoneShare;
	}
}
