/*
 * Hosts the lottery web page in a WebView with JavaScript enabled and a "lottery" JavaScript
 * object. initViews builds a signed URL from the current user and device info and loads it. The
 * retry view reloads that same URL, and the rules button opens LuckRuleActivity. showAlert lets
 * collaborators show a message dialog and also notify MainActivity.
 */
package com.sylera.ishow.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.view.WoleWebView;

import tv.qunxing.meimei.R;

public class LotteryWebActivity extends BaseActivity {
	private TextView titleView;
	private TextView rulesView;
	private LinearLayout rightLayout;
	WoleWebView webView;
	Handler handler;
	private View rightIcon;
	/**
	 * Signed once in initViews and reused by every retry.
	 */
	private String lotteryUrl;

	/**
	 * Shows the loading view, then posts the load to the handler so it runs on a later pass of the
	 * main loop. The handler must already be set, which initViews does before its first call.
	 */
	private void loadWebPage(String url) {
		showLoadView();
		handler.post(new LotteryLoadUrlTask(this, url));
	}

	public void showAlert(String msg) {
		// Skipped while the activity is finishing, so no dialog is attached to a closing window.
		if (!isFinishing()) {
			new AlertDialog.Builder(mActivity).setMessage(msg)
					.setNegativeButton("确定", null).show();

			// Notifies MainActivity only when a live instance is recorded in its static field.
			if (MainActivity.instance != null) {
				MainActivity.instance.onFollowClicked();
			}
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.lottery);
		setmBaseView(getWindow().getDecorView());
		handler = new Handler();
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("抽奖");
		rightLayout = (LinearLayout) findViewById(R.id.right);
		rulesView = (TextView) findViewById(R.id.head2_right_tv);
		rightIcon = (View) findViewById(R.id.head2_right_icon);
		rightLayout.setVisibility(View.VISIBLE);
		rightIcon.setVisibility(View.GONE);
		rulesView.setText("规则");
		rulesView.setOnClickListener(this);
		mRetryView.setOnClickListener(this);
		webView = (WoleWebView) findViewById(R.id.lottery_webview);
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		lotteryUrl = String
				.format("http://www.portal.example/index.php?action=Phone/Android&do=lotteryPage&user_hex=%s&client_info=%s",
						HttpApi.currentUserHex(),
						DeviceInfo.buildJsonInfo(mActivity));
		lotteryUrl = HttpApi.signUrl(mActivity, lotteryUrl);
		// Dropping the cache makes each opening of this screen fetch the page from the server.
		webView.clearCache(true);
		// Registered before the first load, so the page's scripts can call it under the name
		// "lottery".
		webView.addJavascriptInterface(
				new LotteryJsObject(this, mActivity, webView), "lottery");
		webView.setWebViewClient(new LotteryWebViewClient(this));
		loadWebPage(lotteryUrl);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.retry_load_ll:
			loadWebPage(lotteryUrl);
			break;
		case R.id.head2_right_tv:
			Intent it = new Intent(this, LuckRuleActivity.class);
			startActivity(it);
			break;
		}
	}

}
