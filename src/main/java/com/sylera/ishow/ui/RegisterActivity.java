/*
 * A registration form with user name, password and captcha fields. onCreate creates the AQuery,
 * one HttpClient and three handlers, then loads the captcha image through that client; the same
 * client is passed to the register request, so the captcha fetch and the submission share one
 * client. Pressing register checks the fields and the agreement flag in order, stops at the first
 * failure with a toast, and otherwise submits with registerHandler as the reply target. Other taps
 * toggle password visibility, reload the captcha, or toggle agreement and open the agreement page.
 */
package com.sylera.ishow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import tv.qunxing.meimei.R;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	EditText userNameEdit;
	private EditText passwordEdit;
	private EditText validCodeEdit;
	ImageView validCodeImage;
	private Button registerButton;
	private Handler registerHandler;
	Handler userNameHandler;
	private TextView showPwView;
	/**
	 * Starts true, so the user counts as agreeing until the agreement row is tapped.
	 */
	private boolean agreed = true;
	private TextView agreementView;
	private TextView titleView;
	HttpClient httpClient;
	Handler codeHandler;

	com.androidquery.AQuery query;
	TextView userNameExistView;
	WoleApplication app;
	private boolean showingPassword = false; // 是否显示密码
	private boolean pending = false;

	private void initHttpClient() {
		httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// 15000 ms, that is 15 seconds, for both connecting and reading; redirects are followed
		// and cookies use the best-match policy, and this client serves both the captcha loads and
		// the register request.
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BEST_MATCH);
	}

	private void initHandlers() {
		// Only registerHandler is passed to a request within this class; the other two are
		// package-access fields.
		registerHandler = new RegisterResultHandler(this);

		userNameHandler = new RegisterSuccessHandler(this);

		codeHandler = new RegisterErrorHandler(this);
	}

	public void hideSoft(View et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of the currently focused view; any exception, such as one from
		// having no focused view, is printed and swallowed.
		if (imm.isActive()) {
			try {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.register);
		setmBaseView(getWindow().getDecorView());
		showPwView = (TextView) findViewById(R.id.showpw_tv);
		userNameEdit = (EditText) findViewById(R.id.userName_et);
		passwordEdit = (EditText) findViewById(R.id.password_et);
		validCodeEdit = (EditText) findViewById(R.id.validCode_et);
		validCodeImage = (ImageView) findViewById(R.id.ivRegisterValidCode);
		registerButton = (Button) findViewById(R.id.register_btn);
		validCodeImage.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("注册");
		registerButton.setOnClickListener(this);
		agreementView = (TextView) findViewById(R.id.xieyi_tv);
		agreementView.setOnClickListener(this);
		showPwView.setOnClickListener(this);
		userNameExistView = (TextView) findViewById(R.id.userName_exist);
		userNameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
		userNameEdit.addTextChangedListener(new UserNameTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		case R.id.register_btn:
			// The user name and the captcha are trimmed before the empty check, but the password
			// is not, so spaces in it are kept.
			String userName = userNameEdit.getText().toString().trim();
			if (userName.equals("")) {
				ToastUtils.showToast(this, "用户名不能为空");
				return;
			}
			String password = passwordEdit.getText().toString();
			if (password.equals("")) {
				ToastUtils.showToast(this, "密码不能为空");
				return;
			}
			String validCode = validCodeEdit.getText().toString().trim();
			if (validCode.equals("")) {
				ToastUtils.showToast(this, "验证码不能为空");
				return;
			}
			if (!agreed) {
				ToastUtils.showToast(this, "请同意用户使用协议");
				return;
			}

			// A stats event is logged for each submit that passes every check, before the request
			// is sent.
			StatService.onEvent(this, "reg", "注册", 1);
			HttpApi.submitUploadTask(query, httpClient, registerHandler,
					userName, password, validCode, "");
			break;
		// 显示明文密码
		case R.id.showpw_tv:
			if (showingPassword) { // 点击后，切换是否显示明文密码
				showingPassword = false;
				// Hiding restores the text class with the password variation; showing switches to
				// the visible-password variation.
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPwView.setBackgroundResource(R.drawable.hide_psw);
			} else {
				showingPassword = true;
				showPwView.setBackgroundResource(R.drawable.pink_psw);
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.ivRegisterValidCode:
			HttpApi.loadImage(httpClient, validCodeImage);
			break;

		case R.id.xieyi_tv:
			Drawable drawable = null;
			// Each tap flips agreed and its icon and also opens the agreement page; for example,
			// the first tap sets agreed to false with the xieyi2 icon, so register is refused
			// until a second tap.
			if (agreed) {
				agreed = false;
				drawable = getResources().getDrawable(R.drawable.xieyi2);
				agreementView.setCompoundDrawablesWithIntrinsicBounds(drawable,
						null, null, null);
			} else {
				agreed = true;
				drawable = getResources().getDrawable(R.drawable.xieyi);
				agreementView.setCompoundDrawablesWithIntrinsicBounds(drawable,
						null, null, null);
			}
			Intent intent = new Intent(this, UseAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		query = new com.androidquery.AQuery(this);
		app = (WoleApplication) getApplication();
		initHttpClient();
		initHandlers();
		// validCodeImage must already be bound by initViews here, and the load comes after
		// initHttpClient because it uses that client.
		HttpApi.loadImage(httpClient, validCodeImage);
	}

}
