/*
 * Receives the outcome of a Weibo share, shows a toast for success, cancel or failure, and closes
 * with the error code as the activity result. onCreate builds a WeiboShareHelper from the intent
 * extras and checks the launching intent for a response. onNewIntent checks responses that arrive
 * later in the same way. Both hand any response to onResponse through handleWeiboResponse.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.util.WeiboShareHelper;

public class WBShareActivity extends Activity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
	WeiboShareHelper shareManager;
	
	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse response) {
		if(response!=null){
			// 0: 成功, 1: 取消, 2: 失败
			switch (response.errCode) {
			case 0:
				ToastUtils.showToast(this, "分享成功");
				break;
			case 1:
				ToastUtils.showToast(this, "取消分享");
				break;
			case 2:
				ToastUtils.showToast(this, "分享失败");
				break;

			default:
				break;
			}
			// The caller receives errCode itself as the result code, including codes that show no
			// toast.
			setResult(response.errCode);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String shareContent = getIntent().getStringExtra("content");
		String shareUrl = getIntent().getStringExtra("shareUrl");
		String shreFrom = getIntent().getStringExtra("title");
		boolean isShowIcon = getIntent().getBooleanExtra("isShowIcon", false);
		shareManager = new WeiboShareHelper(this,shareContent, shareUrl,shreFrom, isShowIcon);
		shareManager.register(true);
		shareManager.getApi().handleWeiboResponse(getIntent(), this);
		// WBShareRunnable runs once, one second after creation.
		new Handler().postDelayed(new WBShareRunnable(this),1000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareManager.getApi().handleWeiboResponse(intent, this);
	}

}
