/*
 * Hosts the recharge page in a WebView and bridges it to native payment. onCreate resolves
 * userHex, creates mainHandler and binds the buttons and their listeners. setupWebView then
 * enables JavaScript, registers the "demo" bridge and posts the load of the pay-center URL.
 * fetchOrder and postPayResult start asynchronous order and result tasks, and sendWeChatPay turns
 * a JSON payload into a WeChat SDK pay request. The back key and the left button step back through
 * the page history before closing the activity.
 */
package com.sylera.ishow.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.http.UICallBackDao;
import com.sylera.ishow.util.DeviceInfo;

import java.util.List;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

/**
 * 充值界面
 * 
 */
public class PayWebViewActivity extends BaseActivity implements View.OnClickListener, UICallBackDao {

	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton refreshButton;
	private TextView titleView;
	WebView webView;
	DefaultHttpClient httpClient;
	Handler mainHandler;
	String userHex;
	UserBean user;

	private void bindViews() {
		webView = (WebView) findViewById(R.id.web_views);
		leftButton = (ImageButton) findViewById(R.id.leftBtn);
		rightButton = (ImageButton) findViewById(R.id.rightBtn);
		refreshButton = (ImageButton) findViewById(R.id.refreshBtn);
	}

	final void fetchOrder(String payID) {
		new AlipayOrderTask(this, payID).execute();
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new PayBackClickListener(this));
		rightButton.setOnClickListener(new PayForwardClickListener(this));
		refreshButton.setOnClickListener(new PayReloadClickListener(this));
	}

	/**
	 * 微信支付
	 */
	final void sendWeChatPay(String json) throws JSONException {
		// optString yields an empty string for a missing key, so absent fields go into the request
		// empty; only text that is not valid JSON throws JSONException.
		JSONObject obj = new JSONObject(json);
		PayReq req = new PayReq();
		req.appId = obj.optString("appid");
		req.partnerId = obj.optString("partnerid");
		req.prepayId = obj.optString("prepayid");
		req.nonceStr = obj.optString("noncestr");
		req.timeStamp = obj.optString("timestamp");
		req.packageValue = obj.optString("package");
		// The API object is created with the appid carried in the payload, not with a fixed id.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, req.appId);
		req.sign = obj.optString("sign");
		msgApi.sendReq(req);
	}

	Handler handler = new PayResultHandler(this);

	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		// Passwords and form data typed into the pay page are not stored, and all WebView cookies
		// are cleared before the page loads.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		// 清除所有的cookie缓存
		CookieManager.getInstance().removeAllCookie();

		webView.addJavascriptInterface(new PayJsInterface(this), "demo");
		webView.setWebViewClient(new PayWebViewClient(this));
		// With no user logged in and no userHex extra, concatenation puts the text "null" here.
		String url = "https://pay.example/paycenter/wap.php?" + "&user_hex=" + userHex + "&client_info=" + DeviceInfo.buildJsonInfo(this);
		boolean isAlipayInstalled = isAlipayInstalled();
		// The checkalipay flag is appended only when isAlipayInstalled finds a matching package on
		// the device.
		if (isAlipayInstalled)
			url += "&checkalipay=1";
		PayLoadUrlRunnable mRunnable = new PayLoadUrlRunnable(this, url);
		// The load is posted instead of run directly, so it happens on the main thread after
		// onCreate has returned.
		mainHandler.post(mRunnable);
	}

	final void postPayResult(String spResult) {
		new AlipayReturnTask(this, spResult).execute();
	}

	// 配置HttpClient的超时、重定向和cookie策略
	private void setupHttpClient() {
		httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// 15000 ms, that is 15 seconds, both for connecting and for waiting on data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BEST_MATCH);
	}

	private boolean isAlipayInstalled() {
		boolean hasInstalledAlipay = false;
		List<PackageInfo> packageInfos = mActivity.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			// Installed packages are scanned until the first hit. A name containing the first
			// string anywhere matches, while the second string counts only at an index above 0, so
			// a name that begins with it does not match.
			if (packageInfo.packageName.indexOf("com.alipay.android.app") >= 0
					|| packageInfo.packageName.indexOf("AlipayGphone") > 0) {
				hasInstalledAlipay = true;
				break;
			}
		}
		return hasInstalledAlipay;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.pay_web_view);
		mBaseView = getWindow().getDecorView();
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("充值");
	}

	@Override
	public void callBack(Object jsObj) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userHex = getIntent().getStringExtra("userHex");
		user = mWoleApplication.getCurrentUser();
		// A logged-in user's own hex is used, also for the starts that give no userHex extra
		// (a message, a push, the page bridge's recharge()).
		if (user != null) {
			userHex = user.getUser_hex();
		}
		// mainHandler must exist before setupWebView, which posts the page load to it; bindViews
		// must also run first, because the listeners and the WebView setup use those views.
		mainHandler = new Handler();
		bindViews();
		bindListeners();
		setupWebView();
		setupHttpClient();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with web history steps back one page and consumes the key; any other key goes to
		// the base class; back with no history finishes the activity.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		finish();
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the statistics library can time this page.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
