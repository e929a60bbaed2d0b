/*
 * Sign page shown in a web view. onActivityCreated builds the page URL from the current user and
 * device info, has HttpApi sign it and posts the load through a handler. SignInWebViewClient
 * toggles the loading overlay and sends foreign links out of the view. A JavaScript bridge named
 * sign is exposed to the page. The login dialog leads to login, after which onActivityResult
 * reloads the page. The sign-result dialog can open the lottery screen.
 */
package com.sylera.ishow.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.view.WoleWebView;

import tv.qunxing.meimei.R;

public class SignInFragment extends BaseFragment {
	/**
	 * Created in initViews; loadSignPage posts URL loads through it.
	 */
	Handler handler;
	WoleWebView webView;

	RelativeLayout loadingLayout;
	Context context;
	private boolean needRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_signin, null);
		return rootView;
	}

	@Override
	public void initViews() {
		context = getActivity();
		handler = new Handler();
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_rl);
		webView = (WoleWebView) rootView.findViewById(R.id.sign_webview);
		webView.requestFocus();
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript must be enabled for the page to reach the sign bridge added in setupWebView.
		webView.setWebChromeClient(new WebChromeClient());

		setupWebView();
	}
	
	private void setupWebView() {
		webView.addJavascriptInterface(new SignInJsBridge(this, context, webView), "sign");
		webView.setWebViewClient(new SignInWebViewClient(this));
	}

	/**
	 * Needs the context, handler and webView that initViews sets. The cache is cleared before each
	 * load, so the page is fetched again rather than served from cache.
	 */
	private void loadSignPage() {
		String sign = String.format("http://www.showroom.example/index.php?action=Phone/Android&do=signPage&user_hex=%s&client_info=%s&rewardSwitch=1",
                HttpApi.currentUserHex(),
                DeviceInfo.buildJsonInfo(context));
		String url = HttpApi.signUrl(context, sign);
		String url1 = new String(url);
		webView.clearCache(true);
		handler.post(new LoadUrlTask(this, url1));
	}

	public void showLoginDialog() {
		// The dialog is skipped while the fragment is not visible.
		if (!this.isVisible())
			return;
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setTitle("提示");
		build.setMessage("登录后才能操作");
		build.setPositiveButton("登录", new LoginClickListener(this));
		build.setNegativeButton("取消", new CancelClickListener2(this));
		build.show();
	}

	public void showSignResult(String message) {
		if (!this.isVisible())
			return;
		// MainActivity.instance can be null, so it is checked before the call.
		if(MainActivity.instance!=null){
			MainActivity.instance.onFollowClicked();
		}
		DialogUtils.showConfirmCancel(context, message, new LotteryClickListener(this), new DismissClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 7 is the login request from LoginClickListener. The page reloads whatever the
		// result code, so it also reloads after a cancelled login.
		if (requestCode == 7) {
			loadSignPage();
			needRefresh = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadSignPage();
	}

	
}
