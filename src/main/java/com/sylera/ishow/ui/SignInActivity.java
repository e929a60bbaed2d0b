/*
 * Shows the sign-in page in a WebView and lets the user switch to the rules page and back. loadUrl
 * builds a signed sign-page URL from the current user and device info, and the rules button loads
 * a second signed URL in the same WebView. The back key and the title's left button share one
 * rule. On a URL containing signPage the screen closes; on any other page with history the WebView
 * goes back and the title is restored. Pages can call into the activity through the JavaScript
 * interface named sign, and both dialogs open only while the activity is not finishing.
 */
package com.sylera.ishow.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.DialogUtils;

import tv.qunxing.meimei.R;

/**
 * 签到相关界面
 * 
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
	private View mHeadLeft_menu;
	private String signRule;
	WebView mWebView;
	Handler mHandler;
	Context mContext;
	private RelativeLayout mLoding;
	private TextView mRightTv;
	private TextView mTitleTv;
	private View mRightIcon;
	private LinearLayout mTitleRightLayout;
	private boolean isReload = false;

	private void loadUrl() {
		showLoadView();
		String url = String.format("http://www.liveshow.example/index.php?action=Phone/Android&do=signPage&user_hex=%s&client_info=%s&rewardSwitch=1",
				HttpApi.currentUserHex(), DeviceInfo.buildJsonInfo(this));
		url = HttpApi.signUrl(this, url);
		// The cache is cleared before every load so each visit fetches the page again.
		mWebView.clearCache(true);
		// Posting defers the runnable until after initViews returns, by which time the sign
		// interface and the WebViewClient are attached.
		mHandler.post(new LoadUrlRunnable(this,url));
	}

	/**
	 * Assumes the rules page sits directly above the sign page in history, so one goBack returns
	 * to it; the title and the rules button are put back to the sign state.
	 */
	public void goToSignPage() {
		// 当前页面是规则页面
		mWebView.goBack();
		mTitleTv.setText("签到");
		mRightTv.setVisibility(View.VISIBLE);
	}


	@Override
	public void initViews() {
		setContentView(R.layout.sign_in);
		setmBaseView(getWindow().getDecorView());
		mContext = this;
		mHandler = new Handler();
		mBaseView = getWindow().getDecorView();
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		 mTitleRightLayout = (LinearLayout) findViewById(R.id.right);
		 mRightTv = (TextView) findViewById(R.id.head2_right_tv);
		 mRightIcon = findViewById(R.id.head2_right_icon);
		 mTitleRightLayout.setVisibility(View.VISIBLE);
		 mRightIcon.setVisibility(View.GONE);
		 mRightTv.setText("规则");
		 mTitleTv.setText("签到");
		mRightTv.setOnClickListener(this);
		mRetryView.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.sign_webview);
		mWebView.requestFocus();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		loadUrl();
		mWebView.addJavascriptInterface(new SignInJsInterface(this), "sign");
		mWebView.setWebViewClient(new SignInWebViewClient(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 7 is forwarded to MainActivity first, then the sign page is reloaded.
		if (requestCode == 7) {
			MainActivity.instance.onActivityResult(requestCode, resultCode, data);
			loadUrl();
			isReload = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// A URL containing signPage means the sign page is on screen, so back closes the
			// activity instead of navigating.
			if (mWebView.getUrl() != null && mWebView.getUrl().contains("signPage")) {
				finish();
			} else if (mWebView.canGoBack()) {
				goToSignPage();
			} else {
				finish();
			}
			break;
		case R.id.head2_right_tv:
			StatService.onEvent(this, "rule", "规则", 1);
			signRule = String.format("http://www.liveshow.example/index.php?action=Phone/Android&do=signIntro&client_info=%s",
					DeviceInfo.buildJsonInfo(this));
			signRule = HttpApi.signUrl(this, signRule);
			this.mWebView.loadUrl(signRule);
			mTitleTv.setText("签到规则");
			mRightTv.setVisibility(View.GONE);
			break;
		case R.id.retry_load_ll:
			loadUrl();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 只处理返回键
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Any other key is returned unconsumed so normal key handling runs.
			return false;
		}
		if (mWebView.getUrl() != null && mWebView.getUrl().contains("signPage")) {
			finish();
		} else if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			goToSignPage();
			return true;
		} else {
			finish();
		}
		return false;
	}


	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void showDialog(String message) {
		// No dialog is shown on an activity that is already finishing, since its window is going
		// away and showing one there fails.
		if (!SignInActivity.this.isFinishing()) {
			if (MainActivity.instance != null) {
				MainActivity.instance.onFollowClicked();
			}
			DialogUtils.showConfirmCancel(mContext, message, 
					new OpenLotteryDialogListener(this),
					new SignInDismissListener(this));
		}
	}

	public void showLoginDialog() {
		// Same finishing check as showDialog before building the login prompt.
		if (!SignInActivity.this.isFinishing()) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("登录后才能操作").setPositiveButton(
					"登录", 
					new SignInLoginListener(this)).setNegativeButton("取消",
					new SignInCancelListener(this)).show();
		}
	}

}
