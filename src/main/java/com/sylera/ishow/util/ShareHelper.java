package com.sylera.ishow.util;

import android.app.Activity;
import android.os.Bundle;

import com.sylera.ishow.adapter.TaskListAdapter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import tv.qunxing.meimei.R;

/**
 * 分享到QQ空间。设置了任务列表时，分享成功后上报分享任务完成。
 */
public class ShareHelper {

	// QzoneShare 的参数名和类型值
	private static final String KEY_TYPE = "req_type";
	private static final String KEY_TITLE = "title";
	private static final String KEY_SUMMARY = "summary";
	private static final String KEY_TARGET_URL = "targetUrl";
	private static final int TYPE_IMAGE_TEXT = 1;

	private final Activity activity;
	private final String url;
	private final String text;
	private final Tencent tencent;
	private TaskListAdapter adapter;

	public ShareHelper(Activity activity, String url, String text) {
		this.activity = activity;
		this.url = url;
		this.text = text;
		this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
	}

	public void setAdapter(TaskListAdapter adapter) {
		this.adapter = adapter;
	}

	public void share() {
		Bundle params = new Bundle();
		params.putInt(KEY_TYPE, TYPE_IMAGE_TEXT);
		params.putString(KEY_TITLE, activity.getString(R.string.app_name));
		params.putString(KEY_SUMMARY, text);
		params.putString(KEY_TARGET_URL, url);
		tencent.shareToQzone(activity, params, new IUiListener() {

			@Override
			public void onComplete(Object response) {
				ToastUtils.showToast(activity, "分享成功");
				if (adapter != null) {
					adapter.setShareDone();
				}
			}

			@Override
			public void onError(UiError error) {
				ToastUtils.showToast(activity, "分享失败");
			}

			@Override
			public void onCancel() {
				ToastUtils.showToast(activity, "取消分享");
			}
		});
	}
}
