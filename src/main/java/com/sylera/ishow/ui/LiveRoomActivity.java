/*
 * Runs a live-room screen that combines video, chat, a gift panel, an expression keyboard, an
 * anchor info bar and overlay fragments. onCreate either takes a full Anchor from the intent and
 * calls startChat, or takes only a room id and sends a join-room request whose reply goes to
 * chatHandler. startChat opens the ChatManager, schedules a poll task every 5 seconds on the
 * shared scheduler, and builds the gift panel and chat pager. currentFragment records the overlay
 * shown on top, so handleBack can close panels first, then overlays, and only then finish. Server
 * replies, login and payment results come back through the handlers built in initHandlers and
 * through onActivityResult.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.Chat.ChatManager;
import com.sylera.ishow.Chat.ChatView;
import com.sylera.ishow.adapter.GiftAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Gift;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.LiveRoomCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.fragment.AnchorCommentFragment;
import com.sylera.ishow.ui.fragment.AnchorInfoFragment;
import com.sylera.ishow.ui.fragment.BaseAnchorFragment;
import com.sylera.ishow.ui.fragment.BaseFragment;
import com.sylera.ishow.ui.fragment.ChatActionListener;
import com.sylera.ishow.ui.fragment.ChatOptionsFragment;
import com.sylera.ishow.ui.fragment.GiftAnimFragment;
import com.sylera.ishow.ui.fragment.LiveVideoFragment;
import com.sylera.ishow.ui.fragment.PrivateChatFragment;
import com.sylera.ishow.ui.fragment.PublicChatFragment;
import com.sylera.ishow.ui.fragment.RoomBoxFragment;
import com.sylera.ishow.ui.fragment.RoomBoxListener;
import com.sylera.ishow.ui.fragment.RoomCallback;
import com.sylera.ishow.ui.fragment.RoomRankFragment;
import com.sylera.ishow.ui.fragment.RoomUserListFragment;
import com.sylera.ishow.ui.fragment.SongFragment;
import com.sylera.ishow.ui.fragment.ViewerActionAdapter;
import com.sylera.ishow.ui.fragment.VipShopFragment;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.GiftManager;
import com.sylera.ishow.util.NetworkType;
import com.sylera.ishow.view.ChatFragViewPager;
import com.sylera.ishow.view.ExpressionKeyboard;
import com.sylera.ishow.view.GiftShow;
import com.sylera.ishow.view.SharePopupWindow;
import com.sylera.ishow.view.UserSelect;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.GiftAnimPlayer;

import tv.qunxing.meimei.R;

/**
 * Serves as the single callback target for its fragments, gift panel, expression keyboard and chat
 * pager. Many fields are package-private, so the listener, handler and task classes in this
 * package that receive this can reach them.
 */
public class LiveRoomActivity extends BaseFragmentActivity implements View.OnClickListener, LiveRoomCallback, GiftAdapter.GiftAdapterListener, RoomBoxListener,
		ChatActionListener, RoomCallback, ChatFragViewPager.ChatFragViewPagerListener, ExpressionKeyboard.ExpressionKeyboardListener, GiftShow.GiftShowListener, UserSelect.UserSelectListener {
	/**
	 * Null means a guest. Most actions check it and show the login prompt from onFollowClicked
	 * instead. It is reloaded after a successful login in onActivityResult request 1.
	 */
	UserBean currentUser;
	FrameLayout anchorInfoLayout;
	private View anchorInfoView;

	private AlertDialog alertDialog;
	GiftShow giftShow;
	private File cacheDir;

	private RelativeLayout videoShowLayout;

	private View giftShowView;
	private View giftLayout;

	private View expressionLayout;
	private View expressionPage;
	private ExpressionKeyboard expressionKeyboard;
	ChatFragViewPager chatPager;

	private TextView followButton;
	TextView clockButton;

	/**
	 * When true, showLoading shows the failure view instead of loading the anchor, and a cancelled
	 * login (request 1) finishes the activity.
	 */
	protected boolean closeOnFail;
	Anchor anchor;
	/**
	 * Written only by updateProgress. A non-zero count makes scheduleRetry and onResume schedule a
	 * heartbeat task retryDelaySeconds later; zero hides the luck box instead.
	 */
	int retryCount;
	int retryDelaySeconds;
	private Timer pollTimer;
	/**
	 * Set true together with loginRequired before the join-room request sent when the network
	 * returns; this class never reads it.
	 */
	protected boolean reconnecting;

	/**
	 * Recorded before login; after a successful login, 2 reloads songFragment's user and 4 repeats
	 * the focus click in liveInfoFragment. Other values do nothing.
	 */
	private int pendingAction;
	protected boolean loginRequired;
	/**
	 * The overlay now on top, or null when none is open; handleBack and popTopFragment decide what
	 * Back closes from its type.
	 */
	private BaseFragment currentFragment;
	private VipShopFragment rankFragment;
	/**
	 * 1 shows the clock button as reminded with the check icon, 2 as not reminded with the clock
	 * icon; any other value keeps the layout's own text.
	 */
	protected int remindState;
	private SongFragment songFragment;

	LiveVideoFragment videoViewFragment;

	PublicChatFragment videoFragment;

	PrivateChatFragment chatFragment;

	RoomUserListFragment userListFragment;

	private RoomRankFragment followFragment;

	ChatOptionsFragment chatOptionsFragment;

	/**
	 * Fragment 的 TAG
	 */
	protected final String publicChatTag = "PublicChat";
	protected final String privateChatTag = "PrivateChat";
	protected final String userListTag = "UserList";
	protected final String followTag = "Follow";
	protected final String chatOptionsTag = "ChatOptions";
	protected final String videoViewTag = "VideoView";

	private RoomBoxFragment privateChatFragment;
	GiftAnimFragment giftAnimFragment;

	private AnchorInfoFragment liveInfoFragment;
	private AnchorCommentFragment commentFragment;
	/**
	 * Shared by the poll task from startChat and every retry task. Cancelled once in onDestroy,
	 * after which scheduling on it throws IllegalStateException.
	 */
	private final Timer scheduler = new Timer();
	/**
	 * Latest heartbeat task; onPause cancels it so the delay does not fire while paused.
	 */
	private TimerTask retryTask;
	Random random = new Random();
	private Handler followHandler;
	private Handler unfollowHandler;
	Handler clockHandler;
	private Handler loginHandler;
	private Handler chatMsgHandler;
	Handler chatHandler;
	private Handler payHandler;
	Handler giftHandler;

	ChatManager chatConnection;
	private ChatView chatListener;
	PopupWindow viewerPopup;
	SharePopupWindow sharePopup;
	GiftAnimPlayer giftAnimPlayer;
	int reserveIndex;
	int roomIndex = 0;

	/**
	 * onNetworkChanged reconnects only when this is false; this class only reads it.
	 */
	protected boolean firstResume = true;

	/**
	 * 运行一次
	 */
	final void scheduleRetry() {
		// Example: updateProgress(30, 2) stores the values and lands here with a count of 2, so a
		// task runs after 30 * 1000 = 30000 ms. A count of 0 hides the luck box and schedules
		// nothing.
		if (retryCount != 0) {
			// A fresh task every time, because a TimerTask that has been scheduled or cancelled
			// cannot be scheduled again.
			retryTask = new LiveRoomHeartbeatTask(this);
			scheduler.schedule(retryTask, retryDelaySeconds * 1000);
		} else
			videoViewFragment.hideLuckBox();
	}

	private void initExpressionKeyboard() {
		expressionPage = findViewById(R.id.in_expression_page);
		// Needs chatOptionsFragment, so it runs at the end of initData, after that fragment is
		// created.
		expressionKeyboard = new ExpressionKeyboard(this, expressionPage, chatOptionsFragment, this);
	}

	private void initGiftShow() {
		giftLayout = findViewById(R.id.gift_layout);
		// Needs anchor and chatOptionsFragment, so it is built only from startChat, once the
		// room's anchor is known. A new GiftShow replaces any earlier one.
		giftShow = new GiftShow(this, giftLayout, chatOptionsFragment, aQuery);
		// The room's anchor is added the same way onAnchorAdded adds other recipients, and is also
		// set as the room's own anchor.
		giftShow.addAnchor(anchor);
		giftShow.setRoomAnchor(anchor);
	}

	private void initChat() {
		chatListener = new LiveRoomChatListener(this);
	}

	private void initHandlers() {
		// Must run before any HttpApi or ChatManager call, because those take these handlers.
		// onCreate builds them before requestAnchorInfo or startChat. chatHandler gets both the
		// join-room reply and the chat history.
		clockHandler = new LiveRoomTimerHandler(this);
		loginHandler = new LiveRoomToastHandler(this);
		chatHandler = new LiveRoomJoinHandler(this);
		followHandler = new LiveRoomFollowHandler(this);
		unfollowHandler = new LiveRoomUnfollowHandler(this);
		chatMsgHandler = new ViewerCountHandler(this);
		payHandler = new UserInfoHandler(this);
		giftHandler = new RemindSubscribeHandler(this);
	}

	public void showLogin() {
		// Playback stops before LoginActivity opens; its result comes back as request 1 in
		// onActivityResult.
		videoViewFragment.stopPlayback();
		startActivityForResult(new Intent(LiveRoomActivity.this, LoginActivity.class), 1);
	}

	private boolean isExpressionShowing() {
		return expressionPage.getVisibility() == View.VISIBLE;
	}

	private void initChatPager() {
		// List order sets the page indices: 0 public chat, 1 private chat, 2 user list, 3 room
		// box. showChatOptionsFor uses 0, showPrivateChat uses 1, and hideGiftPanel shows the
		// input bar only on pages below 2.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(videoFragment);
		fragments.add(chatFragment);
		fragments.add(userListFragment);
		fragments.add(privateChatFragment);
		chatPager = new ChatFragViewPager(this, fragments);
	}

	private boolean isAnchorInfoShowing() {
		return anchorInfoLayout.getVisibility() == View.VISIBLE;
	}

	final void finishWithResult() {
		// Only a logged-in user finishes with RESULT_OK; a guest leaves with the default result,
		// RESULT_CANCELED.
		if (currentUser != null)
			setResult(Activity.RESULT_OK);
		finish();
	}

	void showAlert(int action, String content) {
		// Only one alert is shown at a time; a call made while one is showing is dropped, not
		// queued.
		if (alertDialog != null && alertDialog.isShowing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only the confirm button closes it, and that button passes action on
		// to the click listener.
		builder.setTitle("提示").setMessage(content).setPositiveButton("确定", new LiveRoomConfirmClickListener(this, action)).setCancelable(false);
		alertDialog = builder.create();
		// show() can throw when the activity's window is no longer valid; the catch keeps that
		// from crashing the room.
		try {
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void startChat(Boolean hasChat) {
		// Guests connect with an empty user id and hex. Each call builds a new ChatManager and
		// adds one more poll task; the previous connection is not destroyed here.
		if (currentUser != null)
			chatConnection = new ChatManager(aQuery, chatListener, anchor.getUser_id(), currentUser.getUserid(), currentUser.getUser_hex());
		else
			chatConnection = new ChatManager(aQuery, chatListener, anchor.getUser_id(), "", "");

		// true only from onCreate when the intent carried a full Anchor; the history reply goes to
		// chatHandler.
		if (hasChat)
			chatConnection.requestHistory(chatHandler);

		chatConnection.setResultHandler(chatMsgHandler);
		// The poll task runs at once and then every 5000 ms on the shared scheduler. onPause
		// does not cancel this task, so it keeps running until scheduler is cancelled in
		// onDestroy.
		scheduler.schedule(new LiveRoomPollTask(this), 0L, 5000L);

		// Gift data is requested again for the current user, who may be null for a guest.
		GiftManager.getInstance(aQuery).requestUserGifts(currentUser);
		// The static gift selection is cleared before a new GiftShow is built, so no gift chosen
		// earlier stays selected.
		GiftShow.clearSelect();
		initGiftShow();
		initChatPager();
	}

	private void requestAnchorInfo(String anchorId, String hex) {
		// A guest sends an empty hex. The reply always goes to chatHandler, whichever of the five
		// callers sent the request.
		HttpApi.requestJoinRoom(aQuery, anchorId, hex, this.chatHandler);
	}

	void updateVideoFragment(boolean isShow, String err) {
		// Returns without doing anything until initData has created the video fragment.
		if (videoViewFragment == null)
			return;
		if (isShow)
			videoViewFragment.loadAnchor(anchor);
		else
			videoViewFragment.showLoadFailure(err);
		// The fragment is shown in both cases, so the failure view is visible as well.
		// commitAllowingStateLoss lets this run after state is saved, at the cost of the change
		// being lost on restore.
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.show(videoViewFragment);
		tx.commitAllowingStateLoss();
	}

	/**
	 * Each show inflates a new info view and puts it in anchorInfoLayout in place of the previous one. Hiding only sets the
	 * layout to GONE and does not remove earlier views. followButton and clockButton exist only
	 * after the first show.
	 */
	void setAnchorInfoVisible(boolean isShow) {

		if (!isShow)
			anchorInfoLayout.setVisibility(View.GONE);
		else {
			anchorInfoLayout.setVisibility(View.VISIBLE);
			if (anchorInfoView != null)
				anchorInfoLayout.removeView(anchorInfoView);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			anchorInfoView = inflater.inflate(R.layout.phone_room_anchor_info, null);
			clockButton = (TextView) anchorInfoView.findViewById(R.id.btn_clock);
			followButton = (TextView) anchorInfoView.findViewById(R.id.btn_focus);
			// iscollect 0 means not followed, the same test startPlayback uses to choose between
			// follow and unfollow.
			if (anchor.getIscollect() == 0) {
				followButton.setText("关注");
				Drawable drawable = getResources().getDrawable(R.drawable.video_icon_follow);
				followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			} else {
				followButton.setText("已关注");
				Drawable drawable = getResources().getDrawable(R.drawable.video_icon_followed);
				followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
			if (remindState == 1) {
				Drawable drawable = getResources().getDrawable(R.drawable.video_icon_check);
				clockButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				clockButton.setText("已提醒");
			} else if (remindState == 2) {
				Drawable drawable = getResources().getDrawable(R.drawable.video_icon_clock);
				clockButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				clockButton.setText("开播提醒");
			}
			TextView nameTv = (TextView) anchorInfoView.findViewById(R.id.name_tv);
			TextView onlineTimeTv = (TextView) anchorInfoView.findViewById(R.id.online_time);
			TextView sociatyTv = (TextView) anchorInfoView.findViewById(R.id.sociaty_tv);
			TextView areaTv = (TextView) anchorInfoView.findViewById(R.id.area_tv);
			TextView grade0Tv = (TextView) anchorInfoView.findViewById(R.id.grade0_tv);
			TextView onlineRoomTv = (TextView) anchorInfoView.findViewById(R.id.online_room);

			if (anchor != null) {

				nameTv.setText(anchor.getNickname());
				onlineTimeTv.setText("开播时间：" + anchor.getStarttime());
				onlineRoomTv.setText("房间号：" + anchor.getRoomid());
				sociatyTv.setText("公会：" + anchor.getGh_name());
				areaTv.setText("地区：" + anchor.getZb_city());

				// Falls back to level 0 when the grade is missing or not a number; for example,
				// "abc" gives grade 0.
				int grade = 0;
				try {
					grade = Integer.valueOf(anchor.getGrade());
				} catch (Exception e) {

				}
				try {
					grade0Tv.setText("" + AnchorUtil.getLevelName(grade));
					Drawable grade0Drawable = getResources().getDrawable(AnchorUtil.getLevelIcon(grade));
					// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the
					// drawable's own bounds, so a 30x30 box must be set first.
					grade0Drawable.setBounds(0, 0, 30, 30);
					grade0Tv.setCompoundDrawables(grade0Drawable, null, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			anchorInfoLayout.addView(anchorInfoView);
			anchorInfoView.findViewById(R.id.anchor_pop_to_rl).setOnClickListener(new LiveRoomHideBarListener(this));
			anchorInfoView.findViewById(R.id.btn_share).setOnClickListener(new LiveRoomShareListener(this));
			followButton.setOnClickListener(new LiveRoomRefreshListener(this));
			clockButton.setOnClickListener(new LiveRoomStartLiveListener(this));
		}

	}

	private void showVideoFragment(boolean isShow) {
		updateVideoFragment(isShow, "");
	}

	@Override
	public void showLoading() {
		// With no stream URL, nothing changes.
		if (TextUtils.isEmpty(anchor.getUrl()))
			return;
		this.showVideoFragment(!closeOnFail);
	}

	public void handleBack() {
		// Back first closes any open face panel, gift panel or info bar. Next, liveInfoFragment
		// handles its own back. Then any other overlay is closed. Only with nothing open does the
		// activity finish.
		if (this.isExpressionShowing() || this.isGiftPanelShowing() || this.isAnchorInfoShowing()) {
			this.onRoomExit();
			this.videoViewFragment.hideLiveInfo();

		} else if (this.currentFragment == this.liveInfoFragment) {
			this.liveInfoFragment.handleBack();

		} else if (this.currentFragment != null) {
			// popTopFragment closes BaseAnchorFragment overlays, and clearFollowFragment closes
			// the RoomRankFragment added by onBoxAction.
			this.popTopFragment();
			this.clearFollowFragment();

		} else {
			this.finish();
			giftAnimPlayer.onEnd();

		}

	}

	@Override
	public void hideLoading() {
		// Shows the login prompt.
		this.onFollowClicked();
	}

	@Override
	public void SelectGift(Gift gift) {
		// The selection is static and shared with GiftShow; startChat clears it.
		GiftShow.sGift = gift;
		giftShow.setGift_num_edit();

	}

	@Override
	public void initData() {
		// Every overlay fragment is created and added once here, then hidden. The show* methods
		// later reveal one and record it in currentFragment, and Back hides it again.
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		videoFragment = new PublicChatFragment();
		videoViewFragment = new LiveVideoFragment();
		chatFragment = new PrivateChatFragment();
		chatOptionsFragment = new ChatOptionsFragment();
		userListFragment = new RoomUserListFragment();
		privateChatFragment = new RoomBoxFragment();
		giftAnimFragment = new GiftAnimFragment();
		liveInfoFragment = new AnchorInfoFragment();
		commentFragment = new AnchorCommentFragment();
		rankFragment = new VipShopFragment(1);
		songFragment = new SongFragment();

		tx.add(R.id.video_show_ll, videoViewFragment, videoViewTag);

		tx.add(R.id.ll_chat, chatOptionsFragment, chatOptionsTag);
		tx.add(R.id.gift_show_grag, giftAnimFragment, "LiveShowGiftAnimFragment");

		tx.add(R.id.rl_video_show_main, liveInfoFragment, "liveShowInfo");
		tx.add(R.id.rl_video_show_main, commentFragment, "liveShowCmt");
		// Added without a tag, unlike the others.
		tx.add(R.id.rl_video_show_main, rankFragment);
		tx.add(R.id.rl_video_show_main, songFragment, "liveShowSong");

		tx.show(videoViewFragment);
		tx.hide(giftAnimFragment);
		tx.hide(liveInfoFragment);
		tx.hide(commentFragment);
		tx.hide(rankFragment);
		tx.hide(songFragment);
		tx.commitAllowingStateLoss();
		// Runs last because the keyboard needs chatOptionsFragment from this method.
		this.initExpressionKeyboard();
	}

	public void setPendingAction(int action) {
		this.pendingAction = action;
	}

	@Override
	public void updateProgress(int retryDelaySeconds, int retryCount) {
		// Example: a reply of (10, 3) stores count 3, cancels pollTimer and schedules a heartbeat
		// in 10000 ms.
		this.retryCount = retryCount;
		this.retryDelaySeconds = retryDelaySeconds;
		pollTimer.cancel();
		scheduleRetry();
	}

	@Override
	public void onNetworkChanged(NetworkType type) {
		super.onNetworkChanged(type);
		// After a reconnect, the room is joined again with the current user's hex, but not before
		// firstResume turns false. A lost network shows the failure view with an empty message.
		if (this.isAvailableNet()) {
			if (!firstResume) {
				loginRequired = true;
				reconnecting = true;
				this.requestAnchorInfo(anchor.getUser_id(), currentUser == null ? "" : currentUser.getUser_hex());
			}
		} else
			this.showVideoFragment(false);
	}

	/**
	 * Adds another recipient to the gift panel and opens the panel.
	 */
	public void onAnchorAdded(Anchor anchor) {
		giftShow.addAnchor(anchor);
		this.showGiftPanel();
	}

	public void showViewerPopup(final Anchor anchor, View anchorView) {
		// Tapping yourself does nothing. A logged-in user is matched by nickname, and a guest by
		// the literal name "你".
		if (currentUser != null) {
			if (anchor.getNickname().equals(currentUser.getNickname()))
				return;
		} else {
			if (anchor.getNickname().equals("你"))
				return;
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.viewer_child_gridview2, null);
		GridView appGrid = (GridView) popView.findViewById(R.id.viewer_gridview);
		ViewerActionAdapter adapter = new ViewerActionAdapter(this);
		appGrid.setAdapter(adapter);
		appGrid.setOnItemClickListener(new LiveRoomItemClickListener(this, anchor));
		// A tap on the popup's background dismisses it; grid taps go to the item listener with the
		// chosen viewer.
		popView.setOnClickListener(new LiveRoomPopupDismissListener(this));
		viewerPopup = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		// The background drawable lets outside touches dismiss a PopupWindow on older Android
		// versions.
		viewerPopup.setBackgroundDrawable(new BitmapDrawable());
		viewerPopup.setOutsideTouchable(true);
		viewerPopup.setFocusable(true);
		viewerPopup.getContentView().setFocusableInTouchMode(true);
		viewerPopup.getContentView().setFocusable(true);
		viewerPopup.showAtLocation((View) findViewById(R.id.rl_video_show_main), Gravity.BOTTOM, 0, 0);
		TextView tv = (TextView) popView.findViewById(R.id.viewer_text);
		tv.setText(anchor.getNickname());
	}

	@Override
	public void sendChat(String chat, Anchor anchor, int type) {
		// Guests get the login prompt instead. For others the face panel closes before the message
		// is sent.
		if (currentUser == null) {
			onFollowClicked();
			return;
		}
		this.hideFacePanel();
		this.chatConnection.sendToConnection(chat, anchor, type);
	}

	@Override
	public void setFullscreen(boolean isFullscreen) {
		// Fullscreen state is mapped onto the anchor info bar's visibility.
		this.setAnchorInfoVisible(isFullscreen);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.phone_room_main);

		this.videoShowLayout = (RelativeLayout) findViewById(R.id.rl_video_show_main);
		// Taps on the room background go to onClick, which hides the soft keyboard.
		videoShowLayout.setOnClickListener(this);

		anchorInfoLayout = (FrameLayout) findViewById(R.id.anchor_info_show_ll);
		expressionLayout = findViewById(R.id.ll_expression_page);
		giftShowView = findViewById(R.id.gift_show_grag);
		giftAnimPlayer = new GiftAnimPlayer(aQuery, videoShowLayout);
	}

	@Override
	public void onBoxAction(int action) {
		// 1 adds a new RoomRankFragment with the anchor into wx_room_frag every time;
		// clearFollowFragment later only hides the container. 2 opens songFragment. Other values
		// are ignored.
		switch (action) {
		case 1:
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

			Bundle data = new Bundle();
			data.putSerializable("anchor", anchor);
			followFragment = new RoomRankFragment();
			followFragment.setArguments(data);
			tx.add(R.id.wx_room_frag, followFragment, followTag);
			tx.commitAllowingStateLoss();
			FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.wx_room_frag);
			fragmentContainer.setVisibility(View.VISIBLE);
			this.currentFragment = followFragment;
			break;

		case 2:
			this.showLiveInfoFragment();
			break;
		}
	}

	public void showChatOptionsFor(Anchor anchor) {
		this.chatPager.getContent_Pager().setCurrentItem(0);
		if (anchor != null) {
			this.chatOptionsFragment.selectNormalAnchor(anchor);
		}
	}

	@Override
	public void back() {
		this.popTopFragment();
	}

	public void onFollowClicked() {
		// The same login prompt appears wherever a guest tries a member-only action.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("登录后才能操作").setPositiveButton("登录", new LiveRoomExitListener(this))
				.setNegativeButton("取消", new LiveRoomDismissListener(this)).show();
	}

	public void showPrivateChat(Anchor focusedAnchor) {
		this.chatPager.getContent_Pager().setCurrentItem(1);
		this.chatOptionsFragment.selectSpecialAnchor(focusedAnchor);
	}

	@Override
	public void choiceUser(Anchor anchor, int type) {
		// 1 makes the user the chat target; 2 makes them the gift recipient. Other types are
		// ignored.
		switch (type) {
		case 1:
			chatOptionsFragment.showAnchorName(anchor);
			break;
		case 2:
			giftShow.setChoiceUser(anchor);
			break;
		}
	}

	public void checkUpdate() {
		// Recharge prompt, shown when a gift fails for lack of balance.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您的豆余额不足，现在去充值").setPositiveButton("充值", new LiveRoomCashListener(this))
				.setNegativeButton("取消", new LiveRoomCancelListener(this)).show();
	}

	/** GiftShow: a gift refused for lack of balance (-2) offers the recharge page. */
	public void handleSendGiftFailure() {
		checkUpdate();
	}

	/** GiftShow: once a gift is sent, the panel closes so its animation can be seen. */
	public void onGiftSent() {
		hideGiftPanel();
	}

	public void dismiss(View v) {
		if (viewerPopup != null)
			viewerPopup.dismiss();
	}

	@Override
	public boolean onGiftClicked() {
		// True while the soft keyboard or the face panel is open.
		return this.chatOptionsFragment.isKeyboardShown() || this.expressionPage.getVisibility() == View.VISIBLE;
	}

	/**
	 * Toggles following: iscollect 0 sends a follow request, anything else sends an unfollow
	 * request. The button label changes before the server replies, and iscollect is not updated in
	 * this method. Guests get the login prompt instead.
	 */
	@Override
	public void startPlayback() {
		if (currentUser != null) {

			if (anchor.getIscollect() == 0) {
				StatService.onEvent(this, "videoattention", "直播间关注", 1);

				// the anchor bar (and its button) is made when it first shows; the video's own
				// follow button can be tapped before that
				if (followButton != null) {
					followButton.setText("已关注");
					Drawable drawableBottom = getResources().getDrawable(R.drawable.video_icon_followed);
					followButton.setCompoundDrawablesWithIntrinsicBounds(drawableBottom, null, null, null);
				}
				HttpApi.requestFollowAnchor(aQuery, anchor, currentUser.getUser_hex(), this.followHandler);

			} else {
				StatService.onEvent(this, "videoattentionoff", "取消关注", 1);
				if (followButton != null) {
					followButton.setText("关注");
					Drawable drawableBottom = getResources().getDrawable(R.drawable.video_icon_follow);
					followButton.setCompoundDrawablesWithIntrinsicBounds(drawableBottom, null, null, null);
				}
				HttpApi.requestUnfollowAnchor(aQuery, anchor, currentUser.getUser_hex(), this.unfollowHandler);
			}

		} else {
			this.onFollowClicked();
		}
	}

	@Override
	public void stopPlayback() {
		// liveInfoFragment becomes currentFragment, so Back is then passed to its own handleBack.
		StatService.onEvent(this, "personalinformation", "个人档案", 1);
		liveInfoFragment.loadAnchor(anchor);
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.show(liveInfoFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		tx.commitAllowingStateLoss();
		this.currentFragment = this.liveInfoFragment;
	}

	@Override
	public void giftPlayEnded() {

	}

	@Override
	public void gotoCash() {
		// Guests get the login prompt. Otherwise playback stops, and the pay page returns as
		// request 5, which reloads the user's info.
		if (currentUser == null)
			this.onFollowClicked();
		else {
			if (videoViewFragment != null) {
				videoViewFragment.stopPlayback();
			}
			Intent intent = new Intent(this, PayWebViewActivity.class);
			intent.putExtra("userHex", currentUser.getUser_hex());
			startActivityForResult(intent, 5);
		}
	}

	@Override
	public void gotoUserList() {
		this.userListFragment.loadAnchorUsers(anchor);
	}

	@Override
	public void hideChatOptionsFragment() {
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.hide(chatOptionsFragment);
		tx.commitAllowingStateLoss();
	}

	@Override
	public void hideFaceInExpressionKeyboard() {
		this.hideFacePanel();
	}

	public void showLiveInfoFragment() {
		// Opens songFragment, not liveInfoFragment, and makes it the current overlay.
		songFragment.showAnchor(anchor);
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.show(songFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		tx.commitAllowingStateLoss();
		this.currentFragment = songFragment;
	}

	@Override
	public void showControls() {
		// Leaves the room through finishWithResult.
		this.finishWithResult();
	}

	@Override
	public void hideControls() {

	}

	@Override
	public void onRoomResume() {

	}

	@Override
	public void showFacePanel() {
		// The keyboard and gift panel close first, so at most one input panel is visible.
		hideKeyboard();
		this.hideGiftPanel();
		this.expressionPage.setVisibility(View.VISIBLE);
		ImageView ivExpression = chatOptionsFragment.getExpressionButton();
		if (ivExpression != null)
			ivExpression.setBackgroundResource(R.drawable.phone_room_expression_open);
		StatService.onEvent(this, "face", "表情", 1);
	}

	@Override
	public void hideFacePanel() {
		this.expressionPage.setVisibility(View.GONE);
		ImageView ivExpression = this.chatOptionsFragment.getExpressionButton();
		if (ivExpression != null)
			ivExpression.setBackgroundResource(R.drawable.phone_room_expression_close_gray);
	}

	public void hideKeyboard() {
		this.chatOptionsFragment.setKeyboardShown(false);
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			try {
				// getCurrentFocus() returns null when no view has focus; the catch absorbs the
				// exception this causes.
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: {
			if (resultCode == Activity.RESULT_OK) {
				// The login result is forwarded to MainActivity's static instance before this
				// screen updates.
				MainActivity.instance.onActivityResult(requestCode, resultCode, data);
				this.currentUser = mWoleApplication.getCurrentUser();
				// Rejoins with the new user's hex so the room reply reflects the logged-in user.
				this.requestAnchorInfo(anchor.getUser_id(), currentUser == null ? "" : currentUser.getUser_hex());
				this.giftShow.getUser();

				GiftManager.getInstance(aQuery).requestUserGifts(currentUser);

				this.rankFragment.updateDiamondState();
				switch (this.pendingAction) {
				case 2:
					songFragment.loadUser();
					break;
				case 4:
					liveInfoFragment.clickFocus();
					break;
				}
			} else if (closeOnFail)
				finishWithResult();
			break;
		}
		case 5:
			// After the pay page, whatever its result, the user's info is requested again through
			// payHandler; gotoCash only starts it for a logged-in user.
			StatService.onEvent(this, "recharge", "充值", 1);
			HttpApi.requestMyIshow(aQuery, currentUser, payHandler);
			break;
		case 6:
			// Request 6 opens rankFragment whatever the result.
			showRankFragment();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_video_show_main:
			this.hideKeyboard();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle args) {
		/** 防止锁屏 */
		super.onCreate(args);
		// Keeps the screen on while the room is open.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cacheDir = com.androidquery.util.AQUtility.getTempDir();
		// Handlers and the chat listener must exist before any request below uses them.
		initHandlers();
		initChat();
		this.pollTimer = new Timer();
		currentUser = mWoleApplication.getCurrentUser();
		// The room comes from a serialized "anchor" extra, else from "anchorid", else from "data"
		// split on "//". For example, "x//12345" gives ["x", "12345"] and the id "12345".
		anchor = (Anchor) getIntent().getSerializableExtra("anchor");
		if (anchor == null) {
			anchor = new Anchor();
			String anchorId = getIntent().getStringExtra("anchorid");
			if (anchorId == null) {
				String[] tmp = getIntent().getStringExtra("data").split("//");
				// Fewer than two parts, or a non-numeric id, shows the room-number error. The
				// early return also skips the isShowUserInfo step below.
				if (tmp.length < 2 || !AnchorUtil.isNumeric(tmp[1])) {
					DialogUtils.showMessageWithListener(this, "房间号错误", new LiveRoomDialogClickListener(this));
					return;
				}
				anchorId = tmp[1];
			}
			// Only the id is known here, so the join-room request goes out and startChat is not
			// called in this branch.
			loginRequired = true;
			requestAnchorInfo(anchorId, currentUser == null ? "" : currentUser.getUser_hex());
		} else {
			startChat(true);
		}

		boolean needShowUserInfo = getIntent().getBooleanExtra("isShowUserInfo", false);
		if (needShowUserInfo)
			setAnchorInfoVisible(true);
	}

	@Override
	protected void onDestroy() {
		// Stops video, closes the chat connection, and cancels the shared scheduler, which ends
		// both the poll and retry tasks.
		super.onDestroy();
		if (videoViewFragment != null) {
			videoViewFragment.stopPlayback();
		}
		if (chatConnection != null) {
			chatConnection.destroy();
		}
		scheduler.cancel();
		giftAnimPlayer.onEnd();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is always consumed here, and handleBack decides what it closes.
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The retry task is cancelled here but the poll task on scheduler is not; onResume
		// schedules a new retry task if retries remain.
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		if (retryTask != null) {
			retryTask.cancel();
		}
		if (videoViewFragment != null) {
			videoViewFragment.stopPlayback();
		}
		if (videoFragment != null) {
			videoFragment.setRunning(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (videoFragment != null) {
			videoFragment.setRunning(true);
		}
		// The guard keeps a zero count from reaching scheduleRetry's hideLuckBox branch on every
		// resume.
		if (retryCount != 0) {
			scheduleRetry();
		}
	}

	public void showKeyboard() {
		this.chatOptionsFragment.setKeyboardShown(true);
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so calling it while the keyboard is already
		// open hides it.
		if (inputMethodManager.isActive())
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void showGiftPanel() {
		// Chat options, face panel and keyboard close first. The user's gifts are reloaded each
		// time the panel opens.
		hideChatOptionsFragment();
		this.hideFacePanel();
		this.hideKeyboard();
		GiftManager.getInstance(aQuery).requestUserGifts(currentUser);
		this.videoViewFragment.hideLiveInfo();
		giftShow.showGift();
		this.giftLayout.setVisibility(View.VISIBLE);
	}

	public void hideGiftPanel() {
		// giftLayout exists only after startChat has run initGiftShow.
		if (giftLayout != null) {
			this.giftLayout.setVisibility(View.GONE);
		}
		try {
			// Only pages 0 and 1 (public and private chat) show the input bar again. Before
			// startChat, chatPager is null and the catch absorbs the exception.
			if (chatPager.getContent_Pager().getCurrentItem() < 2) {
				showChatOptionsFragment();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isGiftPanelShowing() {
		return giftLayout != null && giftLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void sendMsgInExpressionKeyboard() {
		// Sending from the expression keyboard reuses the chat bar's send button click.
		if (this.chatOptionsFragment.getSendButton() != null)
			this.chatOptionsFragment.getSendButton().performClick();
	}

	@Override
	public void showChatOptionsFragment() {
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.show(chatOptionsFragment);
		tx.commitAllowingStateLoss();
	}

	@Override
	public void showFaceInExpressionKeyboard() {
		this.showFacePanel();
	}

	@Override
	public void showSoftInExpressionKeyboard() {
		this.showKeyboard();
	}

	public ChatFragViewPager getChatPager() {
		return chatPager;
	}

	@Override
	public void onRoomExit() {
		// Closes the face panel, keyboard and gift panel together; handleBack uses it as its first
		// step.
		this.hideFacePanel();
		this.hideKeyboard();
		this.hideGiftPanel();
	}

	public void clearFollowFragment() {
		// Handles only the RoomRankFragment from onBoxAction. The container is hidden and
		// currentFragment cleared, but the fragment stays added.
		if (this.currentFragment instanceof RoomRankFragment) {
			FrameLayout fl = (FrameLayout) findViewById(R.id.wx_room_frag);
			fl.setVisibility(View.GONE);
			this.currentFragment = null;
		}
	}

	public void popTopFragment() {
		// A comment overlay goes back to liveInfoFragment, the overlay the comments are shown
		// from. Any other BaseAnchorFragment is hidden and currentFragment cleared, and closing
		// VipShopFragment also sends the join-room request again. Other overlay types are left as
		// they are.
		if (this.currentFragment instanceof BaseAnchorFragment) {
			if (this.currentFragment instanceof AnchorCommentFragment) {
				FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
				tx.hide(this.currentFragment);
				this.currentFragment = this.liveInfoFragment;
				tx.show(currentFragment);
				tx.commitAllowingStateLoss();
			} else {
				if (currentFragment instanceof VipShopFragment) {
					requestAnchorInfo(anchor.getUser_id(), currentUser == null ? "" : currentUser.getUser_hex());
				}
				FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
				tx.hide(this.currentFragment);
				tx.commitAllowingStateLoss();
				this.currentFragment = null;
			}
		}
	}

	public View getGiftView() {
		return giftLayout;
	}

	public void showCommentFragment() {
		// Makes the comment overlay current, so Back returns from it to liveInfoFragment.
		commentFragment.setAnchor(anchor);
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.show(commentFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		tx.commitAllowingStateLoss();
		this.currentFragment = this.commentFragment;
	}

	public void showRankFragment() {
		// Opens the VipShopFragment overlay and ends the gift animation player.
		getSupportFragmentManager().beginTransaction().show(rankFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
		this.currentFragment = rankFragment;
		giftAnimPlayer.onEnd();
	}
}
