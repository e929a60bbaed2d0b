/*
 * Comment input panel with an expression keyboard, aimed at a mood and optionally at a comment
 * being replied to. A host calls setCallback, then calls setupReply to set the target and open the
 * keyboard. The send button validates the text and posts it with HttpApi under request code 22,
 * and loadComplete notifies the ChatHost before showing the result. resetInput clears the target
 * again. Inside SendMoodActivity the text input and send button are hidden, so only the expression
 * panel remains usable.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.SendMoodActivity;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.view.ExpressionKeyboard;
import com.sylera.ishow.view.ExpressionKeyboard.ExpressionKeyboardListener;

import tv.qunxing.meimei.R;

public class CommentFragment extends BaseFragment implements View.OnClickListener, ResultCallback, ExpressionKeyboardListener {

	/**
	 * Package-visible so ExpressionHideListener can hide it when the input is tapped.
	 */
	View expressionPanel;
	private ImageView expressionButton;
	private EditText inputEdit;
	private Button sendButton;

	private boolean isReply;
	private MsgComment replyTo;
	private SnsMood mood;
	private ChatHost completeCallback;

	private Activity attachedActivity;
	private boolean isSendMoodPage;

	/**
	 * A top-level comment sends "0" as the target id, while a reply sends the replied comment's id
	 * and prefixes the text with a reply marker and the nickname. The 140-character limit is
	 * checked after prefixing: with a 5-character nickname the prefix takes 9 characters and
	 * leaves 131 for the user's text. Login is checked before length.
	 */
	private void sendComment(String content) {
		String cmtUserId = "0";
		if (isReply) {
			cmtUserId = replyTo.getCmt_id();
			content = "回复@" + replyTo.getCmt_user_nickname() + "：" + content;
		}
		if (!app.isLoggedIn()) {
			ToastUtils.showToast(attachedActivity, "未登录");
		} else {
			if (content.length() > 140) {
				ToastUtils.showToast(attachedActivity, "文字不能超过140个");
			} else {
				HttpApi.requestSnsComment(requestClient, 22, mood.getMsgid(), mood.getUser_id(), cmtUserId, content, this);
			}
		}
	}

	private void initExpressionKeyboard() {
		expressionPanel = rootView.findViewById(R.id.in_expression_page);
		new ExpressionKeyboard(attachedActivity, expressionPanel, this, this);
	}

	@Override
	public void initViews() {
		inputEdit = (EditText) rootView.findViewById(R.id.et_chat_info);
		sendButton = (Button) rootView.findViewById(R.id.button_send_chat);
		expressionButton = (ImageView) rootView.findViewById(R.id.iv_expression);

		inputEdit.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);

		initExpressionKeyboard();
		// Replaces the listener set above, so tapping the input only hides an open expression
		// panel.
		inputEdit.setOnClickListener(new ExpressionHideListener(this));
		// isSendMoodPage is already known here because onAttach runs before onActivityCreated
		// calls initViews.
		if (isSendMoodPage) {
			inputEdit.setVisibility(View.INVISIBLE);
			sendButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setReplyTo(MsgComment replyTo) {
		this.replyTo = replyTo;
	}

	public void setMood(SnsMood mood) {
		this.mood = mood;
	}

	/**
	 * Reply mode and the reply hint apply only to a non-null comment; with null the comment goes
	 * to the mood itself. Requires initViews to have created inputEdit.
	 */
	public void setupReply(SnsMood mood, MsgComment comment) {
		getInputEdit().setFocusable(true);
		getInputEdit().setFocusableInTouchMode(true);
		getInputEdit().requestFocus();
		setMood(mood);
		setReplyTo(comment);
		setReplyMode(comment != null);
		if (comment != null) {
			setInputHint("回复 " + comment.getCmt_user_nickname() + ":");
		}
		showKeyboard();
	}

	public void setCallback(ChatHost callback) {
		this.completeCallback = callback;
	}

	public void setReplyMode(boolean reply) {
		isReply = reply;
	}

	public EditText getInputEdit() {
		return inputEdit;
	}

	public void setInputHint(String hint) {
		inputEdit.setHint(hint);
	}

	/**
	 * Also dismisses the soft keyboard; an exception from hiding it, such as when no view has
	 * focus, is printed and swallowed.
	 */
	public void hideExpressionPanel() {
		expressionPanel.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			try {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initData() {

	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive()) {
			// toggleSoftInput flips the keyboard's current state rather than forcing it open.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Returns the panel to its top-level state: panel and keyboard hidden, no mood, no reply
	 * target, default hint.
	 */
	public void resetInput() {
		hideExpressionPanel();
		setMood((SnsMood) null);
		setReplyTo((MsgComment) null);
		setInputHint("在此输入评论内容");
		setReplyMode(false);
	}

	@Override
	public void hideFaceInExpressionKeyboard() {
		expressionPanel.setVisibility(View.GONE);
	}

	@Override
	public void loadComplete(Result result) {
		// The host is notified before the result is inspected, so it also hears of failures;
		// setCallback must have been called before any send.
		completeCallback.onRequestComplete();
		if (result == null) {
			ToastUtils.showNetworkError(activity);
		} else {
			ToastUtils.showToast(activity, result.getMsg());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		attachedActivity = activity;
		if (activity instanceof SendMoodActivity) {
			isSendMoodPage = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_expression:
			//点击face按钮，关闭键盘，显示表情
			if (expressionPanel.getVisibility() == View.GONE) {
				hideExpressionPanel();
				expressionPanel.setVisibility(View.VISIBLE);
			} else {
			//点击face按钮,打开键盘，隐藏表情
				showKeyboard();
				expressionPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.button_send_chat:
			// Whitespace-only input counts as empty. The trimmed text is what gets sent, and the
			// field is cleared whether or not sendComment actually posts.
			if(inputEdit.getText().toString().trim().length() < 1){
				ToastUtils.showToast(activity,"请输入内容");
				break;
			}else {
				sendComment(inputEdit.getText().toString().trim());
				inputEdit.setText("");
				hideExpressionPanel();
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; initViews finds its views in rootView.
		rootView = inflater.inflate(R.layout.sns_comment, null);
		return rootView;
	}

	@Override
	public void sendMsgInExpressionKeyboard() {
	}

	@Override
	public void showFaceInExpressionKeyboard() {
		expressionPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void showSoftInExpressionKeyboard() {
	}

}
