/*
 * Login screen offering account-and-password login plus three third-party sign-ins. Password login
 * validates the fields, shows a progress dialog and submits through HttpApi using a shared
 * HttpClient and loginHandler. The third-party buttons start flows in a SocialManager built around
 * that same handler, and onActivityResult feeds their results back into AQuery callbacks or
 * SocialManager. A successful registration or a back press ends the screen. The HttpClient lives
 * from onCreate until onDestroy shuts it down.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.androidquery.AQuery;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.sylera.ishow.bean.WeiBoUserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.AppPreferences;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.SocialManager;
import com.sylera.ishow.util.ToastUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/** 标题 */
	private TextView titleView;
	/** 登陆按钮 */
	private TextView loginButton;
	/** 注册按钮 */
	private TextView registerButton;
	/** 输入验证码的layout */
	LinearLayout validCodeLayout;
	/** 输入验证码的edittext */
	private EditText validCodeEdit;
	/** 验证码 */
	ImageView validCodeImage;
	/** 用户名输入框 */
	TextView userNameView;
	/** 密码输入框 */
	private TextView passwordView;
	/** 第三方登陆按钮 */
	private TextView qqLoginButton, weiboLoginButton, tqqLoginButton;
	AQuery requestHelper;
	WoleApplication app;
	/**
	 * Created in initHandlers. loginHandler is the one given to SocialManager and to the password
	 * login request.
	 */
	Handler qqHandler, weiboHandler, loginHandler;
	private SocialManager socialShareHelper;
	/**
	 * Starts true and is cleared on the first QQ login tap, so further taps do nothing while it
	 * stays false.
	 */
	protected boolean qqLoginAvailable = true;

	/**
	 * 是否显示验证码
	 */
	boolean validCodeShown;
	/**
	 * One client is shared by every login attempt on this screen, so its cookie store carries over
	 * between requests; it is released in onDestroy.
	 */
	HttpClient httpClient;

	/**
	 * A request that cannot connect, or receives no data, within 7000 ms fails instead of hanging.
	 * Redirects are followed and cookies use the BEST_MATCH policy.
	 */
	private void initHttpClient() {
		httpClient = new DefaultHttpClient();

		final HttpParams httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				7000);
		HttpConnectionParams.setSoTimeout(httpParameters,
				7000);

		HttpClientParams.setRedirecting(httpParameters, true);
		HttpClientParams.setCookiePolicy(httpParameters,
				CookiePolicy.BEST_MATCH);

	}

	private void initHandlers() {
		qqHandler = new LoginProgressHandler(this);
		weiboHandler = new LoginResultHandler(this);
		loginHandler = new LoginMessageHandler(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.login);
		mBaseView = getWindow().getDecorView();
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("登录");
		loginButton = (TextView) findViewById(R.id.login_btn);
		registerButton = (TextView) findViewById(R.id.register_btn);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		validCodeLayout = (LinearLayout) findViewById(R.id.validCode_ll);
		userNameView = (TextView) findViewById(R.id.userName_et);
		userNameView
				.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		// Pre-fills the saved login name; an empty saved value leaves the field untouched.
		String loginName = AppPreferences.getInstance(this)
				.getLoginName();
		if (!loginName.equals("")) {
			userNameView.setText(loginName);
		}
		passwordView = (TextView) findViewById(R.id.password_et);
		validCodeImage = (ImageView) findViewById(R.id.ivLoginValidCode);
		validCodeImage.setOnClickListener(this);
		validCodeEdit = (EditText) findViewById(R.id.validCode_et);
		qqLoginButton = (TextView) findViewById(R.id.qq_login_btn);
		weiboLoginButton = (TextView) findViewById(R.id.weibo_login_btn);
		tqqLoginButton = (TextView) findViewById(R.id.tqq_login_btn);
		qqLoginButton.setOnClickListener(this);
		weiboLoginButton.setOnClickListener(this);
		tqqLoginButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2000:
			// Same Tencent flow as the share screen. Only result code 2 carries the "oauth" extra,
			// whose token seeds the bean handed to LoginWeiboCallback along with the fetched
			// user-info JSON.
			if (resultCode == 2) {
				Bundle bundle = data.getExtras();
				OAuthV2 oauth = (OAuthV2) bundle.getSerializable("oauth");
				String url = "https://open.t.qq.com/api/user/info?format=json"
						+ "&oauth_consumer_key="
						+ "YOUR_TENCENT_APP_KEY"
						+ "&access_token=" + oauth.getAccessToken() + "&openid="
						+ oauth.getOpenid()
						+ "&clientip=" + oauth.getClientIP()
						+ "&oauth_version=2.a&scope=all";
				WeiBoUserBean wb = new WeiBoUserBean();
				wb.setToken(oauth.getAccessToken());
				requestHelper.ajax(url, JSONObject.class,
						new LoginWeiboCallback(this, wb));
			}
			break;
		case 32973:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					socialShareHelper.handleActivityResult(requestCode,
							resultCode, data);
				}
				return;
			}
			break;
		case 2:
			// Registration returned successfully, so this screen also reports RESULT_OK to whoever
			// started it and closes.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		String username, password;
		switch (view.getId()) {
		case R.id.login_btn:
			StatService.onEvent(this, "login", "登录", 1);
			// Both fields are trimmed before the empty checks, so whitespace-only input is
			// rejected.
			username = userNameView.getText().toString().trim();
			password = passwordView.getText().toString().trim();
			if (username.equals("")) {
				ToastUtils.showToast(this, "账号不能为空");
				return;
			}
			if (password.equals("")) {
				ToastUtils.showToast(this, "密码不能为空");
				return;
			}
			String validCode = "";
			// The captcha value is read and required only while validCodeShown is true; otherwise
			// an empty code is sent.
			if (validCodeShown) {
				validCode = validCodeEdit.getText().toString().trim();
				if (validCode.equals("")) {
					ToastUtils.showToast(this, "验证码不能为空");
					return;
				}
			}

			// The progress dialog is shown before the request is queued, and the request reports
			// back to loginHandler.
			DialogUtils.showProgress(requestHelper.getContext(), "登录中...", true);
			HttpApi.submitImageTask(requestHelper, httpClient, username,
					password, validCode, loginHandler);
			break;
		case R.id.register_btn:
			Intent it = new Intent(this, RegisterActivity.class);
			startActivityForResult(it, 2);
			break;
		case R.id.qq_login_btn:
			// Guards against launching the QQ login twice from repeated taps.
			if (qqLoginAvailable) {
				qqLoginAvailable = false;
				StatService.onEvent(this, "qqlogin", "qq登录", 1);
				socialShareHelper.loginQQ();
			}
			break;
		case R.id.weibo_login_btn:
			StatService.onEvent(this, "sinalogin", "sina登录", 1);
			socialShareHelper.startWeiboLogin();
			break;
		case R.id.tqq_login_btn:
			socialShareHelper.startWeiboOAuth();
			break;
		case R.id.ivLoginValidCode:
			// Tapping the captcha image only posts the empty message -2 to loginHandler and does
			// nothing else here.
			loginHandler.sendEmptyMessage(-2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestHelper = new AQuery(this);
		app = (WoleApplication) getApplication();
		initHttpClient();
		initHandlers();
		// Needs loginHandler from initHandlers, which is why that call comes first.
		socialShareHelper = new SocialManager(this, loginHandler);
	}

	@Override
	protected void onDestroy() {
		if (httpClient != null) {
			// Shutting down the connection manager releases the connections the client holds
			// before the activity goes away.
			httpClient.getConnectionManager().shutdown();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the screen without setting a result, so the caller receives
			// RESULT_CANCELED.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
