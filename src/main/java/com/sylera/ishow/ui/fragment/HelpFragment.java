/*
 * Hosts a help web page in a WoleWebView. initViews builds the page address from the current user
 * hex and device info, registers a JsBridge under the name "help", installs HelpWebViewClient and
 * starts the load. Loads are posted to the handler as LoadHelpUrlTask or LoadTypedHelpUrlTask, and
 * each signs the address before loading it. The retry layout reloads the same address, and the
 * back key walks back through web history before it hands control to MainActivity.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.wpa.WPA;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.view.WoleWebView;

import tv.qunxing.meimei.R;

public class HelpFragment extends BaseFragment implements View.OnClickListener, ResultCallback {

	WoleWebView webView;
	private String helpUrl;
	/**
	 * Created in initViews, so loadHelpUrl and loadHelpType must not run before it.
	 */
	Handler handler;

	/**
	 * showLoading runs at once, while the page load itself is posted to the handler.
	 */
	private void loadHelpUrl(String url) {
		showLoading();
		handler.post(new LoadHelpUrlTask(this, url));
	}
	final void openQqChat(String qq) {
		QQAuth qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", activity);
		QQToken qqToken = qqAuth.getQQToken();
		WPA wpa = new WPA(activity, qqToken);
		// A non-zero return from startWPAConversation is treated as failure and reported with a
		// toast.
		int ret = wpa.startWPAConversation(qq, "你好，我正在使用美美应用\n");
		if (ret != 0) {
			ToastUtils.showToast(activity, "抱歉，联系客服出现了错误");
		}
	}
	@Override
	public void initViews() {
		bindView(rootView, this);
		setTitle("帮助");
		retryLayout.setOnClickListener(this);
		handler = new Handler();
		webView = (WoleWebView) rootView.findViewById(R.id.help_webview);
		
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		helpUrl = String.format("http://www.liveshow.example/index.php?action=Phone/Android&do=help&user_hex=%s&client_info=%s",
				HttpApi.currentUserHex(), DeviceInfo.buildJsonInfo(activity));
		// Clears the cache, including disk files, so the page is fetched again rather than served
		// from cache.
		webView.clearCache(true);
		JsBridge javascriptInterface = new JsBridge(this, activity, webView);
        webView.addJavascriptInterface(javascriptInterface, "help");
		webView.setWebViewClient(new HelpWebViewClient(this));
		loadHelpUrl(helpUrl);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.retry_load_ll:
			loadHelpUrl(helpUrl);
			break;
		default:
			break;
		}
	}

	@Override
	public void loadComplete(Result r) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.help, null);
		return rootView;
	}
	
	/**
	 * Goes back inside the page only when it has history and the sliding menu is closed. The host
	 * must be a MainActivity for both casts to hold.
	 */
	public void onBackKey() {
        SlidingMenu menu = ((MainActivity) activity).getSlidingMenu();
        if (webView.canGoBack() && !menu.isMenuShowing()) {
            webView.goBack();
        } else {
            ((MainActivity) activity).handleBack();
        }
    }
	
	/**
	 * Rebuilds the base help address and appends "&type=" followed by the given text as is. It
	 * does not call showLoading; HelpWebViewClient.onPageStarted does that when the page begins.
	 */
	public void loadHelpType(String type) {
		final String url = String.format("http://www.liveshow.example/index.php?action=Phone/Android&do=help&user_hex=%s&client_info=%s",
				HttpApi.currentUserHex(), DeviceInfo.buildJsonInfo(activity));
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("&type=");
		builder.append(type);
		handler.post(new LoadTypedHelpUrlTask(this, builder.toString()));
	}
}
