/*
 * Phone-binding screen: a text watcher enables the send-code button only for an 11-character
 * number while the countdown is idle, and enables submit once a code is also typed. Clicks send
 * the code or bind requests through HttpApi, each tagged with its own request code. loadComplete
 * dispatches on that tag: a successful send locks the button, labels it "60s" and posts
 * SmsCountdownTask a second later, and a successful bind returns RESULT_OK and closes.
 */
package com.sylera.ishow.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import tv.qunxing.meimei.R;

public class BindPhoneActivity extends BaseActivity implements TextWatcher, ResultCallback<Result> {
	
	private EditText phoneEditText;
	private EditText codeEditText;
	Button sendCodeButton;
	private Button submitButton;
	/**
	 * These tags let the single loadComplete callback tell the two requests apart.
	 */
	private final int REQUEST_CODE_SEND = 0x31;
	private final int REQUEST_CODE_BIND = 0x32;
	
	/**
	 * 60 counts as idle; onTextChanged re-enables sending only at this value.
	 */
	int countdown = 60;
	
	private void startCountdown() {
		handler.postDelayed(new SmsCountdownTask(this), 1000);
	}
	
	private void setSubmitEnabled(boolean enabled) {
		if (enabled)  {
			submitButton.setEnabled(true);
			submitButton.setTextColor(getResources().getColor(R.color.common_pink));
		} else {
			submitButton.setEnabled(false);
			submitButton.setTextColor(getResources().getColor(R.color.common_666));
		}
	}
	
	final void setSendCodeEnabled(boolean enabled) {
		if (enabled)  {
			sendCodeButton.setEnabled(true);
			sendCodeButton.setTextColor(getResources().getColor(R.color.common_pink));
		} else {
			sendCodeButton.setEnabled(false);
			sendCodeButton.setTextColor(getResources().getColor(R.color.common_666));
		}
	}
	
	/**
	 * Created at field initialisation, so it binds to the thread that builds the activity and the
	 * countdown task runs there.
	 */
	Handler handler = new Handler();
	
	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
		
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_bindphone);
		ImageButton homeImageButton = (ImageButton)findViewById(R.id.left);
		TextView titleTextView = (TextView)findViewById(R.id.title_tv);
		phoneEditText = (EditText)findViewById(R.id.bindphone_et);
		codeEditText = (EditText)findViewById(R.id.verifycode_et);
		sendCodeButton = (Button)findViewById(R.id.verifycode_btn);
		submitButton = (Button)findViewById(R.id.btn_bindphone);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		phoneEditText.addTextChangedListener(this);
		codeEditText.addTextChangedListener(this);
		homeImageButton.setOnClickListener(this);
		// The title is set directly because this screen never passes a base view, so
		// BaseActivity's mTitleTv stays null.
		titleTextView.setText("绑定手机");
	}
	
	@Override
	public void loadComplete(Result<Result> result) {
		// A null result or code 404 is treated as a network failure, and nothing else is done.
		if (result == null || result.getCode() == 404) {
			ToastUtils.showNetworkError(this);
			return;
		}
		// The server's message is shown for both request types before dispatching.
		ToastUtils.showToast(this, result.getMsg());
		if (result.getRequestCode() == REQUEST_CODE_SEND) {
			if (result.getCode() == 1) {
				setSendCodeEnabled(false);
				// The label starts at the same 60 held in countdown.
				sendCodeButton.setText("60s");
				startCountdown();
			}
		}
		if (result.getRequestCode() == REQUEST_CODE_BIND) {
			if (result.getCode() == 1)  {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	@SuppressWarnings("incomplete-switch")
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.verifycode_btn:
			String phone = phoneEditText.getText().toString();
			HttpApi.requestPhoneSendCode(aQuery, REQUEST_CODE_SEND, phone, this);
			break;
		case R.id.btn_bindphone:
			String smscode = codeEditText.getText().toString();
			String phoneNo = phoneEditText.getText().toString();
			HttpApi.requestPhoneBind(aQuery, REQUEST_CODE_BIND, phoneNo, smscode, this);
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		String phone = phoneEditText.getText().toString();
		String smsCode = codeEditText.getText().toString();
		// Example: a 10-character number disables sending; 11 characters enables it only while
		// countdown is 60, otherwise the button stays as the countdown left it.
		if (phone.length() != 11)  {
			setSendCodeEnabled(false);
		} else if (countdown == 60) {
			setSendCodeEnabled(true);
		}
		// Submit needs an 11-character number and any non-empty code, for instance 11 characters
		// plus "1".
		if (phone.length() == 11 && smsCode.length() > 0) {
			setSubmitEnabled(true);
		} else {
			setSubmitEnabled(false);
		}
	}

}
