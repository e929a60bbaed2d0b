/*
 * Shows a web page under a title bar. The URL and title come from the launching Intent's url and
 * titleName extras, and the page loads with JavaScript enabled and the cache cleared.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.widget.TextView;

import com.sylera.ishow.view.WoleWebView;

import tv.qunxing.meimei.R;

public class AdsWebViewActivity extends BaseActivity {

	private WoleWebView webView;
	private TextView titleView;
	private final String titleNameKey = "titleName";
	private final String urlKey = "url";

	@Override
	public void initViews() {

		setContentView(R.layout.ads_web);
		setmBaseView(getWindow().getDecorView());
		Intent intent = getIntent();
		String url = intent.getStringExtra(urlKey);
		String titleName = intent.getStringExtra(titleNameKey);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(titleName);
		webView = (WoleWebView) findViewById(R.id.ads_webview);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// clearCache(true) also deletes the disk cache, so stored copies of earlier pages are not
		// reused.
		webView.clearCache(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new AdsWebViewClient(this));
	}

}
