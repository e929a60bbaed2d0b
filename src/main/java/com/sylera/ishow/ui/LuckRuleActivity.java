/*
 * Shows the reward rules page in a WebView with JavaScript enabled. It loads a URL built from the
 * current user's hex and device info and signed by HttpApi. The current user must be non-null when
 * initViews runs.
 */
package com.sylera.ishow.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.DeviceInfo;

import tv.qunxing.meimei.R;

public class LuckRuleActivity extends BaseActivity {
	private TextView titleView;
	private WebView webView;
	RelativeLayout loadingLayout;

	@Override
	public void initViews() {
		setContentView(R.layout.luck_rule);
		mBaseView = getWindow().getDecorView();
		titleView = (TextView) findViewById(R.id.title_tv);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		titleView.setText("规则");
		webView = (WebView) findViewById(R.id.luck_rule_webview);
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String luckRuleUrl = String
				.format("http://www.portal.example/index.php?action=Phone/Android&do=rewardIntro&user_hex=%s&client_info=%s",
						mWoleApplication.getCurrentUser().getUser_hex(),
						DeviceInfo.buildJsonInfo(this));
		luckRuleUrl = HttpApi.signUrl(this, luckRuleUrl);
		// The cache is cleared before loading, so the page is fetched from the server.
		webView.clearCache(true);
		webView.loadUrl(luckRuleUrl);
		webView.setWebViewClient(new LuckRuleWebViewClient(this));
	}

}
