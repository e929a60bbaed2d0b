/*
 * Runs a live room in which a video fragment and hidden overlay fragments (anchor info, songs,
 * chat input, chat list, gift animation) share one content frame. At most one overlay, tracked in
 * currentFragment, is shown over the video. The bottom bar switches between a chat row and a gift
 * row, where a gift and a count are picked from popups and their price is totalled. onCreate
 * starts the chat client, the history and anchor-info requests and a poll timer, and onDestroy
 * stops them. Actions that need a login store a code in pendingAction and are replayed when
 * request code 1 returns OK.
 */
package com.sylera.ishow.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylera.ishow.Chat.ChatManager;
import com.sylera.ishow.Chat.ChatView;
import com.sylera.ishow.callback.LiveRoomCallback;
import com.sylera.ishow.adapter.LiveGiftAdapter;
import com.sylera.ishow.adapter.LiveGiftNumAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.ui.fragment.BaseAnchorFragment;
import com.sylera.ishow.ui.fragment.BaseFragment;
import com.sylera.ishow.ui.fragment.ChatInputFragment;
import com.sylera.ishow.ui.fragment.ChatInputListener;
import com.sylera.ishow.ui.fragment.ChatListFragment;
import com.sylera.ishow.ui.fragment.GiftAnimFragment;
import com.sylera.ishow.ui.fragment.InfoFragment;
import com.sylera.ishow.ui.fragment.InfoListener;
import com.sylera.ishow.ui.fragment.SongFragment;
import com.sylera.ishow.ui.fragment.VideoControlListener;
import com.sylera.ishow.ui.fragment.VideoPlayFragment;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.view.CustomMarqueeLayout;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import tv.qunxing.meimei.R;

public class LiveShowActivity extends BaseFragmentActivity implements
		View.OnClickListener, LiveRoomCallback, ChatInputListener,
		InfoListener, VideoControlListener {
	private ImageButton toolBarSendButton;
	UserBean user;
	Handler refreshHandler;
	private Handler chatHandler;
	private Handler collectHandler;
	private Handler uncollectHandler;
	private Handler giftHandler;
	ChatManager chatClient;
	private ChatView chatListener;
	private AlertDialog dialog;
	/**
	 * Action to replay after login, read in onActivityResult: 0 sends a gift, 1 follows, 2 books a
	 * song, 3 shares from info, 4 focuses from info, 5 rebooks the last song.
	 */
	private int pendingAction;
	Anchor anchor;

	VideoPlayFragment videoFragment;
	InfoFragment infoFragment;
	private SongFragment songFragment;
	private ChatInputFragment chatFragment;
	ChatListFragment chatListFragment;
	GiftAnimFragment giftAnimFragment;

	ImageButton leftMenuButton;
	private ImageButton rightCommentButton;

	/**
	 * Overlay now shown above the video, or null when only the video and its panel are visible;
	 * the left button, back key and right button all close overlays through this field.
	 */
	private BaseFragment currentFragment;

	private LinearLayout bottomLayout;

	private LinearLayout giftLayout;
	private LinearLayout chatLayout;

	CustomMarqueeLayout talkView;
	LiveGiftAdapter giftAdapter;
	LiveGiftNumAdapter giftNumAdapter;
	TextView giftTextView;
	TextView giftNumTextView;
	private FrameLayout contentFrame;
	private TextView totalDouTextView;
	/**
	 * True while the gift row replaces the chat row; the left button leaves this mode before doing
	 * anything else.
	 */
	private boolean giftMode = false;
	private ImageButton sendGiftButton;
	/**
	 * Set when the chosen count row carries a start icon; it decides which confirmation text
	 * send_gift_ib shows.
	 */
	private boolean hasGiftIcon = false;
	private int totalCost = 0;
	private int lastAction = 0;

	/**
	 * Runs LiveShowPollTask on its own background thread; once cancelled in onDestroy it cannot be
	 * scheduled again.
	 */
	private final Timer timer = new Timer();
	Random random = new Random();
	int pollCount = 0;

	/**
	 * Multiplies the gift's cost by the count row's GIFT_NUMBER value; for example, cost 10 and
	 * number 5 give 50. Because optInt turns a missing field into 0, a missing field makes the
	 * total 0.
	 */
	private void updateTotalCost(int giftIndex, int numIndex) {
		JSONObject gift = giftAdapter.getItem(giftIndex);
		JSONObject giftNum = giftNumAdapter.getItem(numIndex);
		totalCost = gift.optInt("cost")
				* giftNum.optInt(Constants.GIFT_NUMBER);
		totalDouTextView.setText("总计" + totalCost + "个豆");
	}

	/**
	 * Shows at most one alert at a time. It cannot be cancelled, so the positive button, which is
	 * handed the code, is the only way out. A failure to show it is printed rather than thrown.
	 */
	void showAlert(int code, String msg) {
		if (dialog == null || !dialog.isShowing()) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this)
					.setTitle("提示").setMessage(msg)
					.setPositiveButton("确定", new LiveShowExitDialogListener(this, code))
					.setCancelable(false);
			dialog = ad.create();
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a fresh row view from the adapter only to copy its text and left drawable onto the
	 * count label, and stores the position as the label's tag. It unboxes the gift label's tag, so
	 * that tag must already hold an Integer.
	 */
	final void selectGiftNum(int position) {
		View view = giftNumAdapter.getView(position, null, null);
		TextView tv = (TextView) view;
		giftNumTextView.setTag(position);
		giftNumTextView.setText(tv.getText());
		Drawable startIcon = tv.getCompoundDrawables()[0];
		giftNumTextView
				.setCompoundDrawables(startIcon, null, null, null);
		if (startIcon != null) {
			hasGiftIcon = true;
		} else {
			hasGiftIcon = false;
		}
		updateTotalCost((Integer) giftTextView.getTag(), position);
	}

	/**
	 * Mirror of selectGiftNum for the gift label; it unboxes the count label's tag to recompute
	 * the total.
	 */
	final void selectGift(int position) {
		View view = giftAdapter.getView(position, null, null);
		TextView tv = (TextView) view;
		giftTextView.setText(tv.getText());
		giftTextView.setCompoundDrawables(
				tv.getCompoundDrawables()[0], null, null, null);
		giftTextView.setTag(position);
		updateTotalCost(position, (Integer) giftNumTextView.getTag());
	}

	private void initChatListener() {
		chatListener = new LiveShowChatListener(this);
	}

	// 初始化所有handler
	private void initHandlers() {
		// giftHandler receives the anchor info list requested in onCreate and chatHandler the chat
		// history; the collect and uncollect handlers take the follow and unfollow replies.
		refreshHandler = new LiveShowToastHandler(this);
		chatHandler = new LiveShowJoinRoomHandler(this);
		collectHandler = new LiveShowFollowHandler(this);
		uncollectHandler = new LiveShowUnfollowHandler(this);
		giftHandler = new LiveShowStatusHandler(this);
	}

	/**
	 * The chat list gets the anchor for its title before it is shown, then becomes the current
	 * overlay, and the player stops taking clicks until it is closed.
	 */
	private void showLiveChatList() {
		chatListFragment.showAnchorTitle(anchor);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.show(chatListFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commitAllowingStateLoss();

		currentFragment = chatListFragment;
		if (videoFragment != null) {
			videoFragment.hideLeftPanel();
			videoFragment.setPlayerClickable(false);
		}
	}

	/**
	 * RESULT_OK goes back to the caller only when a user is logged in; guests just finish.
	 */
	final void exitLive() {
		if (user != null) {
			setResult(RESULT_OK);
		}
		finish();
	}

	private void showLoginRequired() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("登录后才能操作")
				.setPositiveButton("登录", new LiveShowLoginListener(this))
				.setNegativeButton("取消", new LiveShowDismissListener(this)).show();
	}

	/**
	 * Opens the count list as a focusable drop-down under the count label, which turns white while
	 * the list is open. The list is as wide as the label and as tall as the content frame minus
	 * the label; for example, a 1000-pixel frame and a 60-pixel label give 940 pixels. The empty
	 * BitmapDrawable background lets outside touches dismiss the popup on older platform versions.
	 */
	private void showGiftNumPopup() {
		giftNumTextView.setBackgroundColor(Color.WHITE);
		LayoutInflater inflater = LayoutInflater.from(this);
		ListView listView = (ListView) inflater.inflate(
				R.layout.live_gift_list, null);
		listView.setAdapter(giftNumAdapter);
		final PopupWindow popupWindow = new PopupWindow(listView,
				giftNumTextView.getWidth(), contentFrame.getHeight()
						- giftNumTextView.getHeight(), true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		popupWindow.getContentView().setFocusableInTouchMode(true);
		popupWindow.getContentView().setFocusable(true);
		popupWindow.showAsDropDown(giftNumTextView, 0, 0);
		listView.setOnItemClickListener(new LiveShowItemClickListener(this, popupWindow));
		popupWindow.setOnDismissListener(new LiveShowDismissListener2(this));
	}

	/**
	 * Same popup as showGiftNumPopup, filled from the gift adapter and anchored under the gift
	 * label.
	 */
	private void showGiftPopup() {
		giftTextView.setBackgroundColor(Color.WHITE);
		LayoutInflater inflater = LayoutInflater.from(this);
		ListView listView = (ListView) inflater.inflate(
				R.layout.live_gift_list, null);
		listView.setAdapter(giftAdapter);
		final PopupWindow popupWindow = new PopupWindow(listView,
				giftTextView.getWidth(), contentFrame.getHeight()
						- giftTextView.getHeight(), true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		popupWindow.getContentView().setFocusableInTouchMode(true);
		popupWindow.getContentView().setFocusable(true);
		popupWindow.showAsDropDown(giftTextView, 0, 0);
		listView.setOnItemClickListener(new LiveShowItemClickListener2(this, popupWindow));
		popupWindow.setOnDismissListener(new LiveShowPopupDismissListener(this));
	}
	
	@Override
	public void initData() {
			// All six fragments are added to the content frame at once and every one except the
			// video is hidden, so later code only shows and hides them.
			FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			videoFragment = new VideoPlayFragment();
			infoFragment = new InfoFragment();
			songFragment = new SongFragment();
			chatFragment = new ChatInputFragment();
			chatListFragment = new ChatListFragment();
			giftAnimFragment = new GiftAnimFragment();
			ft.add(R.id.content, videoFragment, "playVideo");
			ft.add(R.id.content, infoFragment, "liveShowInfo");
			ft.add(R.id.content, songFragment, "liveShowSong");
			ft.add(R.id.content, chatFragment, "liveShowChat");
			ft.add(R.id.content, chatListFragment, "liveShowChatList");
			ft.add(R.id.content, giftAnimFragment, "liveShowGiftAnimFragment");
			ft.hide(infoFragment);
			ft.hide(songFragment);
			ft.hide(chatFragment);
			ft.hide(chatListFragment);
			ft.hide(giftAnimFragment);
			ft.commitAllowingStateLoss();
	}

	public void setAction(int action) {
		this.pendingAction = action;
	}

	@Override
	public void onAnchorLoaded(Anchor anchor) {
		this.anchor = anchor;
	}

	@Override
	public void sendMessage(String message) {
		chatClient.sendToConnection(message, anchor, 1);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.live_show);

		contentFrame = (FrameLayout) this.findViewById(R.id.content);
		leftMenuButton = (ImageButton) this.findViewById(R.id.left_menu_ib);
		rightCommentButton = (ImageButton) this.findViewById(R.id.right_comment_ib);
		leftMenuButton.setOnClickListener(this);
		rightCommentButton.setOnClickListener(this);
		bottomLayout = (LinearLayout) this.findViewById(R.id.bottom);
		// Alpha 230 of 255 keeps the bottom bar about 90 percent opaque; the bar stays gone until
		// onVideoReady shows it.
		bottomLayout.getBackground().setAlpha(230);
		bottomLayout.setVisibility(View.GONE);

		giftLayout = (LinearLayout) this.findViewById(R.id.gift_ll);
		chatLayout = (LinearLayout) this.findViewById(R.id.chat_ll);
		talkView = (CustomMarqueeLayout) this.findViewById(R.id.talk_tv);
		talkView.startScroll();
		// 使用适配器实现所有礼物列表
		giftAdapter = new LiveGiftAdapter(aQuery, LayoutInflater.from(this));
		giftNumAdapter = new LiveGiftNumAdapter(aQuery,
				LayoutInflater.from(this));

		giftTextView = (TextView) this.findViewById(R.id.gift_tv);
		giftTextView.setOnClickListener(this);

		giftNumTextView = (TextView) this.findViewById(R.id.gift_num_tv);
		giftNumTextView.setOnClickListener(this);

		totalDouTextView = (TextView) this.findViewById(R.id.total_dou_tv);

		sendGiftButton = (ImageButton) this.findViewById(R.id.send_gift_ib);
		sendGiftButton.setOnClickListener(this);

		toolBarSendButton = (ImageButton) this.findViewById(R.id.tool_bar_send_ib);
		toolBarSendButton.setOnClickListener(this);
	}

	@Override
	public void back() {
		// Routed through the left button, so it closes an overlay, leaves gift mode or toggles the
		// side panel, just as a tap would.
		leftMenuButton.performClick();
	}

	@Override
	public void onFollowClicked() {
		if (user != null) {
			// A getIscollect value of 0 sends a follow request and any other value sends an
			// unfollow; the reply reaches collectHandler or uncollectHandler.
			if (anchor.getIscollect() == 0) {
				HttpApi.requestFollowAnchor(aQuery, anchor,
						user.getUser_hex(), collectHandler);
			} else {
				HttpApi.requestUnfollowAnchor(aQuery, anchor, user.getUser_hex(),
						uncollectHandler);
			}
		} else {
			showLoginRequired();
		}
	}

	@Override
	public void onShareClicked() {
		Intent intent = new Intent(this, LiveShowShareActivity.class);
		intent.putExtra("anchor", anchor);
		startActivity(intent);
	}

	/**
	 * 显示礼物列表
	 */
	@Override
	public void onGiftClicked() {
		// Both tags are set to 0 before the select calls because each call unboxes the other
		// label's tag. The first gift and the first count are then chosen, and the gift row
		// replaces the chat row.
		giftMode = true;
		leftMenuButton.setImageResource(R.drawable.left_button_gift_pressed);
		giftTextView.setTag(0);
		giftNumTextView.setTag(0);
		selectGiftNum(0);
		selectGift(0);
		giftTextView.setBackgroundColor(Color.TRANSPARENT);
		giftNumTextView.setBackgroundColor(Color.TRANSPARENT);
		giftLayout.setVisibility(View.VISIBLE);
		chatLayout.setVisibility(View.GONE);
		videoFragment.hideLeftPanel();
	}

	@Override
	public void onInfoClicked() {
		// The anchor is passed in before the overlay is shown, and the player stops taking clicks
		// until the overlay closes; onSongClicked works the same way.
		infoFragment.loadAnchor(anchor);
		leftMenuButton.setImageResource(R.drawable.left_button_info_pressed);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.show(infoFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commitAllowingStateLoss();
		currentFragment = infoFragment;
		if (videoFragment != null) {
			videoFragment.hideLeftPanel();
			videoFragment.setPlayerClickable(false);
		}
	}

	@Override
	public void onSongClicked() {
		songFragment.showAnchor(anchor);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.show(songFragment);
		ft.commitAllowingStateLoss();
		currentFragment = songFragment;
		if (videoFragment != null) {
			videoFragment.hideLeftPanel();
			videoFragment.setPlayerClickable(false);
		}

	}

	@Override
	public void giftPlayEnded() {
	}

	@Override
	public void onCloseClicked() {
		if (videoFragment != null) {
			videoFragment.pausePlayer();
		}
		exitLive();
	}

	@Override
	public void onLoadFailed() {
		showAlert(0, "主播已下线");
	}

	@Override
	public void onVideoReady() {
		bottomLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFollowed() {
		videoFragment.showFollowedIcon();

	}

	@Override
	public void onUnfollowed() {
		videoFragment.showUnfollowedIcon();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled: the user is read again from the
		// application and the action saved in pendingAction runs. For example, pendingAction 0
		// clicks the send button, so the gift confirmation appears.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				user = mWoleApplication.getCurrentUser();
				switch (pendingAction) {
				case 0:
					sendGiftButton.performClick();
					break;
				case 1:
					onFollowClicked();
					break;
				case 2:
					songFragment.bookAfterLogin();
					break;
				case 3:
					infoFragment.clickShare();
					break;
				case 4:
					infoFragment.clickFocus();
					break;
				case 5:
					songFragment.rebookLastSong();
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Three states are checked in order. Gift mode returns to the chat row and shows the side
		// panel; an open overlay is closed; otherwise the side panel is toggled. The button is
		// made visible first because opening the chat input hides it.
		case R.id.left_menu_ib:
			leftMenuButton.setVisibility(View.VISIBLE);
			if (giftMode) {
				giftMode = false;
				giftLayout.setVisibility(View.GONE);
				videoFragment.showLeftPanel();
				chatLayout.setVisibility(View.VISIBLE);
				rightCommentButton.setImageResource(R.drawable.right_comment_bg);
				leftMenuButton.setImageResource(R.drawable.left_menu_bg2);
			} else {
				
				if (currentFragment != null) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					// Only BaseAnchorFragment overlays are closed here; any other overlay stays
					// shown and current, and the transaction is committed with nothing in it.
					if (currentFragment instanceof BaseAnchorFragment) {
						ft.hide(currentFragment);
						leftMenuButton.setImageResource(R.drawable.left_menu_bg);
						// The song overlay reloads its user when closed, and closing the chat list
						// brings back the bottom bar that right_comment_ib hid.
						if (currentFragment instanceof SongFragment) {
							((SongFragment) currentFragment).loadUser();
						}
						if (currentFragment instanceof ChatListFragment) {
							bottomLayout.setVisibility(View.VISIBLE);
						}
						currentFragment = null;
						videoFragment.setPlayerClickable(true);
					}
					ft.commitAllowingStateLoss();
				} else {
					if (videoFragment != null) {
						if (videoFragment.isLeftPanelShown()) {
							videoFragment.hideLeftPanel();
							leftMenuButton.setImageResource(R.drawable.left_menu_bg);
						} else {
							videoFragment.showLeftPanel();
							leftMenuButton.setImageResource(R.drawable.left_menu_bg2);
						}
					}
				}
			}
			break;
		case R.id.gift_tv:
			showGiftPopup();
			break;
		case R.id.gift_num_tv:
			showGiftNumPopup();
			break;
		case R.id.send_gift_ib:
			if (user != null) {
				String message = null;
				// With an icon on the count row, the message uses the count text alone; otherwise
				// it reads as the count, 个, then the gift name. Both forms then name the anchor
				// and totalCost.
				if (hasGiftIcon) {
					message = String.format(
							Locale.getDefault(),
							"您要送%s给%s,花费%d个豆，确定送出吗?",
							giftNumTextView.getText(),
							anchor.getNickname(), totalCost);
				} else {
					message = String.format(
							Locale.getDefault(),
							"您要送%s个%s给%s,花费%d个豆，确定送出吗?",
							giftNumTextView.getText(),
							giftTextView.getText(),
							anchor.getNickname(), totalCost);
				}
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage(message)
						.setPositiveButton("确定", new LiveShowGiftSendListener(this))
						.setNegativeButton("取消", new LiveShowNoopListener(this)).show();
			} else {
				// Code 0 makes onActivityResult click this button again once login succeeds.
				pendingAction = 0;
				showLoginRequired();
			}
			break;
		case R.id.tool_bar_send_ib:
			// The chat input replaces any overlay, and the left button turns invisible while
			// keeping its space; the left-button handler makes it visible again.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (currentFragment != null) {
				ft.hide(currentFragment);
			}
			ft.show(chatFragment);
			ft.commitAllowingStateLoss();
			currentFragment = chatFragment;
			if (videoFragment != null) {
				videoFragment.hideLeftPanel();
				videoFragment.setPlayerClickable(false);
			}
			leftMenuButton.setVisibility(View.INVISIBLE);
			break;
		case R.id.right_comment_ib:
			if (currentFragment != null) {
				// ft is the variable declared in the tool_bar_send_ib case, since all cases share
				// one switch scope; it is assigned afresh here.
				ft = getSupportFragmentManager().beginTransaction();
				ft.hide(currentFragment);
				ft.commitAllowingStateLoss();
				currentFragment = null;
			}
			// In gift mode the left button's handler leaves gift mode, and the chat list is not
			// opened.
			if (giftMode) {
				leftMenuButton.performClick();
				return;
			}
			bottomLayout.setVisibility(View.GONE);
			showLiveChatList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Handlers and the chat listener are created first because the chat client and the
		// requests below receive them.
		initHandlers();

		user = mWoleApplication.getCurrentUser();
		// The launching intent must carry an "anchor" extra, since it is dereferenced right away
		// for the chat client.
		anchor = (Anchor) getIntent().getSerializableExtra("anchor");
		initChatListener();
		// 根据用户是否已经登录初始化聊天控制器
		if (user != null) {
			chatClient = new ChatManager(aQuery,
					chatListener, anchor.getUser_id(), user.getUserid(),
					user.getUser_hex());
		} else {
			// Guests connect with empty user id and hex strings.
			chatClient = new ChatManager(aQuery, chatListener,
					anchor.getUser_id(), "", "");
		}
		chatClient.requestHistory(chatHandler);
		// The anchor info reply goes to giftHandler. The poll task scheduled next runs on the
		// Timer's own thread, not the UI thread, until onDestroy cancels the timer.
		HttpApi.requestAnchorInfoList(aQuery, anchor, giftHandler);
		// 立即开始，每5秒执行一次轮询任务
		timer.schedule(new LiveShowPollTask(this), 0, 5000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further polls; the player is paused and the chat client
		// destroyed, so nothing keeps running after the activity is gone.
		timer.cancel();

		if (videoFragment != null) {
			videoFragment.pausePlayer();
			videoFragment = null;
		}
		if (chatClient != null) {
			chatClient.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the song overlay through its own clickLeft and any other overlay through the
		// left button. With no overlay it finishes directly, even in gift mode, without the
		// RESULT_OK that exitLive sets. The key is reported as handled; other keys go to the
		// superclass.
		boolean flag = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (currentFragment != null) {
				if (currentFragment instanceof SongFragment) {
					songFragment.clickLeft();
				} else {
					leftMenuButton.performClick();
				}
			} else {
				finish();
			}
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
