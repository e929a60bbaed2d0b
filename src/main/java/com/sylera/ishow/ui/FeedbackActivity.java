/*
 * Feedback form: on submit the text is trimmed and refused if empty, and a trimmed QQ number is
 * appended when given. The result goes to HttpApi.submitFeedback with this screen's own AQuery and
 * a FeedbackHandler.
 */
package com.sylera.ishow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import tv.qunxing.meimei.R;

/**
 * 提交意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleTv;
	private TextView submitTextView;
	private EditText qqEditText;
	private EditText feedbackEditText;
	private AQuery requestHelper;
	
	private Handler handler;
	
	public void initHandler() {
		handler = new FeedbackHandler(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.feedback);
		// Set directly rather than through setmBaseView, so the loading panel is never looked up.
		// BaseActivity's onCreate still runs initHeadView after initViews, and that wires the back
		// button and title.
		mBaseView = getWindow().getDecorView();
		titleTv = (TextView)findViewById(R.id.title_tv);
		titleTv.setText("意见反馈");
		qqEditText = (EditText)findViewById(R.id.qq_et);
		feedbackEditText = (EditText)findViewById(R.id.feedback_et);
		submitTextView = (TextView)findViewById(R.id.submit_tv);
		submitTextView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.submit_tv:
			String feedbackContent = feedbackEditText.getText().toString().trim();
			if (!feedbackContent.equals("")) {
				String qqContent = qqEditText.getText().toString().trim();
				String submitContent = feedbackContent;
				if(!qqContent.equals("")){
					// Example: content "slow" with QQ "12345" is sent as "slow——用户QQ：12345".
					submitContent = submitContent+"——用户QQ："+qqContent;
				}
				// requestHelper and handler are created in onCreate only after super.onCreate has
				// run initViews, and they are first used here on a click.
				HttpApi.submitFeedback(requestHelper, submitContent, handler);
			} else {
				ToastUtils.showToast(this, "反馈内容不能为空");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestHelper = new AQuery(this);
		initHandler();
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
}
