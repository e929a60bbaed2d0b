/*
 * Displays the usage agreement page in a WebView with JavaScript enabled and the cache cleared.
 * The load runnable is posted to the handler rather than run directly, so it executes only after
 * initViews returns, by which point UseAgreementWebViewClient has been attached below.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.qunxing.meimei.R;

/**
 * 使用协议
 * 
 */
public class UseAgreementActivity extends BaseActivity {

	WebView webView;
	private Handler handler;
	private TextView titleView;
	RelativeLayout loadingLayout;

	@Override
	public void initViews() {
		setContentView(R.layout.use_agree);
		setmBaseView(getWindow().getDecorView());
		handler = new Handler();
		titleView = (TextView) findViewById(R.id.title_tv);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		titleView.setText("使用协议");
		webView = (WebView) findViewById(R.id.use_agree_webview);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		String url = String.format("http://static.liveshow.example/style/mobile/v1/tpl/pact02.html");
		webView.clearCache(true);
		handler.post(new UseAgreementLoadUrlRunnable(UseAgreementActivity.this,
				url));
		webView.setWebViewClient(new UseAgreementWebViewClient(
				UseAgreementActivity.this));
	}

}
