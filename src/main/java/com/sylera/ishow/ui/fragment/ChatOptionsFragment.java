/*
 * Drives the live-room chat bar: it finds and wires the input, send, expression, gift and
 * target-selector views, keeps the chosen chat target in a UserSelect, and reports user actions to
 * the host activity through ChatActionListener. onAttach must run first, because it casts the host
 * and fetches the InputMethodManager that showKeyboard and hideKeyboard use. initViews must fill
 * the view fields before bindAnchor, showAnchorName or the select methods touch them. The target
 * comes from the "anchor" intent extra in onActivityCreated or from bindAnchor. Sending pairs the
 * trimmed text with that target and with chatMode.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylera.ishow.adapter.ChatFaceAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.callback.LiveRoomCallback;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.view.UserSelect;

import tv.qunxing.meimei.R;

/**
 * 聊天栏
 * 
 */
public class ChatOptionsFragment extends BaseFragment implements OnClickListener {
	
	private LiveRoomCallback roomCallback;
	private ImageView selectArrow;
	private TextView currentChatName;
	private RelativeLayout chatSelectLayout;
	private View chatSelectView;
	private ChatFaceAdapter faceAdapter;
	/**
	 * Holds the current chat target. bindAnchor or onActivityCreated creates it, and onClick,
	 * selectNormalAnchor and selectSpecialAnchor read it, so one of the first two must have run
	 * before those.
	 */
	private UserSelect userSelect;
	private ChatActionListener hostListener;
	private ImageView redIcon, musicIcon, quietlyPublicIcon;
	private EditText chatInput;
	private Button sendButton;
	private ImageView expressionIcon;
	/**
	 * Passed as the type argument of sendChat: 1 at first and after selectNormalAnchor, -1 after
	 * selectSpecialAnchor.
	 */
	private int chatMode = 1;
	private InputMethodManager inputMethodManager;
	/**
	 * Records the keyboard state as this class last requested it: showKeyboard sets it,
	 * hideKeyboard clears it, and the host may overwrite it through setKeyboardShown.
	 */
	private boolean keyboardShown;

	@Override
	public void initViews() {
		// No field is kept for the gift container, since onClick needs only its id.
		rootView.findViewById(R.id.ll_btn_gift).setOnClickListener(this);
		redIcon = (ImageView) rootView.findViewById(R.id.iv_red);
		musicIcon = (ImageView) rootView.findViewById(R.id.iv_music);
		quietlyPublicIcon = (ImageView) rootView.findViewById(R.id.iv_quietly_public);
		chatInput = (EditText) rootView.findViewById(R.id.et_chat_info);
		sendButton = (Button) rootView.findViewById(R.id.button_send_chat);
		selectArrow = (ImageView) rootView.findViewById(R.id.iv_select_arrow);
		currentChatName = (TextView) rootView.findViewById(R.id.tv_current_chat_name);
		chatSelectLayout = (RelativeLayout) rootView.findViewById(R.id.rl_select_chat);
		chatSelectView = rootView.findViewById(R.id.ll_chat_select);
		expressionIcon = (ImageView) rootView.findViewById(R.id.iv_expression);

		chatInput.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		expressionIcon.setOnClickListener(this);
		chatSelectLayout.setOnClickListener(this);
		chatSelectView.setOnClickListener(this);
	}
	
	/**
	 * Replaces the UserSelect with a new one that holds only this anchor, so targets added earlier
	 * are dropped. The nickname "所有人" makes the selector row unclickable and sets the
	 * phone_room_cb_select icon; any other nickname makes the row clickable.
	 */
	public void bindAnchor(Anchor anchor) {
		userSelect = new UserSelect(activity, 1);
		userSelect.addAnchor(anchor);
		userSelect.setAnchor(anchor);
		showAnchorName(anchor);
		if (userSelect.getAnchor().getNickname().equals("所有人")) {
			chatSelectView.setClickable(false);
			quietlyPublicIcon.setBackgroundResource(R.drawable.phone_room_cb_select);
		} else
			chatSelectView.setClickable(true);
	}
	
	public void setKeyboardShown(boolean keyboardShown) {
		this.keyboardShown = keyboardShown;
	}

	/**
	 * Null anchors are ignored. For "所有人" it also calls showChatOptionsFor(null), which needs the
	 * host to be a LiveRoomActivity; the name label is set in both branches.
	 */
	public void showAnchorName(Anchor anchor) {
		if (anchor != null) {
			if (anchor.getNickname().equals("所有人")) {
				quietlyPublicIcon.setBackgroundResource(R.drawable.phone_room_cb_select);
				chatSelectView.setClickable(false);
				((LiveRoomActivity) activity).showChatOptionsFor(null);
			} else {
				chatSelectView.setClickable(true);
			}
			currentChatName.setText(anchor.getNickname());
		}
	}

	public boolean isKeyboardShown() {
		return keyboardShown;
	}

	/**
	 * Needs onAttach and initViews to have run, because both inputMethodManager and chatInput are
	 * used.
	 */
	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
		keyboardShown = false;
	}

	/**
	 * The phone_room_cb_select icon set here is the state that onClick on ll_chat_select later
	 * compares against to open a private chat.
	 */
	public void selectNormalAnchor(Anchor anchor) {
		userSelect.addAnchor(anchor);
		userSelect.setAnchor(anchor);
		quietlyPublicIcon.setBackgroundResource(R.drawable.phone_room_cb_select);
		chatMode = 1;
	}
	
	@Override
	public void initData() {
		
	}

	/**
	 * Uses the phone_room_cb_selected icon and chatMode -1, so onClick on ll_chat_select takes the
	 * showChatOptionsFor branch instead of showPrivateChat.
	 */
	public void selectSpecialAnchor(Anchor anchor) {
		userSelect.addAnchor(anchor);
		userSelect.setAnchor(anchor);
		quietlyPublicIcon.setBackgroundResource(R.drawable.phone_room_cb_selected);
		chatMode = -1;
	}
	
	/**
	 * Opening the keyboard also asks the host to close the face panel, so the two are not shown
	 * together.
	 */
	public void showKeyboard() {
		inputMethodManager.showSoftInput(chatInput, 0);
		keyboardShown = true;
		hostListener.hideFacePanel();
	}
	
	public EditText getChatInput() {
		return chatInput;
	}
	
	public ImageView getExpressionButton() {
		return expressionIcon;
	}
	
	public Button getSendButton() {
		return sendButton;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
        faceAdapter = new ChatFaceAdapter(activity);
        // The extra is optional; without it, userSelect stays null unless bindAnchor has already
        // run.
        Anchor anchor = (Anchor) activity.getIntent().getSerializableExtra("anchor");
        if (anchor != null){
			userSelect = new UserSelect(activity, 1);
			userSelect.addAnchor(anchor);
			userSelect.setAnchor(anchor);
        	showAnchorName(anchor);
            if (userSelect.getAnchor().getNickname().equals("所有人")) {
            	chatSelectView.setClickable(false);
            	quietlyPublicIcon.setBackgroundResource(R.drawable.phone_room_cb_select);
    		}
            else
            	chatSelectView.setClickable(true);
        }
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Both casts share one try block. If the cast to either interface fails, both
			// listeners end up null and the InputMethodManager is never fetched.
			hostListener = (ChatActionListener) activity;
			roomCallback = (LiveRoomCallback) activity;
			inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		} catch (ClassCastException e) {
			roomCallback = null;
			hostListener = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_chat_select: //私信
			// Compares the ConstantState of the icon background with a freshly loaded
			// phone_room_cb_select, which tells the selectNormalAnchor and "所有人" state apart from
			// the phone_room_cb_selected state.
			Drawable nowDraw = getResources().getDrawable(R.drawable.phone_room_cb_select);
			if (quietlyPublicIcon.getBackground().getConstantState().equals(nowDraw.getConstantState())){
				((LiveRoomActivity) activity).showPrivateChat(userSelect.getAnchor());
				break;
			}
			((LiveRoomActivity) activity).showChatOptionsFor(userSelect.getAnchor());
			break;
		case R.id.rl_select_chat:
			// The popup is sized to the selector's current width and shown 20 pixels higher than a
			// plain drop-down.
			userSelect.setPopupSize(chatSelectLayout.getWidth());
			userSelect.getPopupWindow().showAsDropDown(chatSelectLayout, 0, -20);
			break;
		case R.id.iv_expression: //表情
			Drawable closeDrawable = getResources().getDrawable(R.drawable.phone_room_expression_close_gray);
			// The expression icon works as a toggle: when its background matches
			// phone_room_expression_close_gray the panel opens, otherwise it closes.
			if (expressionIcon.getBackground().getConstantState().equals(closeDrawable.getConstantState())){
				hostListener.showFacePanel();
			}
			else
				hostListener.hideFacePanel();
			break;
		case R.id.et_chat_info:
			showKeyboard();
			break;
		case R.id.button_send_chat: //发送按钮
			// Whitespace-only input counts as empty: "   " trims to length 0, so the 请输入内容 toast
			// shows and nothing is sent.
			if (chatInput.getText().toString().trim().length() < 1){
				ToastUtils.showToast(activity, "请输入内容");
				return;
			}
			String chat = chatInput.getText().toString().trim();
			// The target is read from userSelect at send time, so a target must already be bound.
			hostListener.sendChat(chat, userSelect.getAnchor(), chatMode);
			// The field is cleared before the keyboard is hidden, so it is empty for the next
			// message.
			chatInput.setText("");
			hideKeyboard();
			break;
		case R.id.ll_btn_gift: 
			hostListener.showGiftPanel();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes on the layout's root are not
		// applied against the container.
		rootView = inflater.inflate(R.layout.phone_room_chat_options, null);
		return rootView;
	}
	
}
