/*
 * Shows a live anchor's stream with an info header, loading progress, gift ticker, luck box and
 * video/audio mode picker. loadAnchor fills the header, starts the ProgressBarThread loading view
 * and asks HttpApi for the stream, with replies going to videoHandler. VideoMessageHandler then
 * starts the VideoView with the returned URL or reports failure through showLoadFailure, and ends
 * loading on play-ready. readyToLoad lets only one request run until the handler answers, and
 * loadState records whether a failure was shown. onAttach stores the activity, and initData and
 * initViews create the handlers and VideoView, before loadAnchor or startLoading can run.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.androidquery.callback.ImageOptions;
import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Award;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.LiveRoomCallback;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.view.AutoScrollLayout;
import com.sylera.ishow.view.DialogOf56;
import com.sylera.ishow.view.VideoView;

import tv.qunxing.meimei.R;

public class LiveVideoFragment extends BaseFragment implements OnClickListener, ResultCallback {

	/**
	 * VideoMessageHandler reads this field directly, and most clicks and failures forward to it;
	 * it is null when the host lacks either interface.
	 */
	RoomCallback roomHost;
	private LiveRoomCallback roomCallback;
	private Anchor anchor;
	private RelativeLayout liveTopLayout;
	VideoView videoView;
	private SurfaceView surfaceView;
	private RelativeLayout liveInfoLayout;
	private View backButton;
	private LinearLayout loadProgressLayout;
	private TextView liveNameText, roomIdText, liveTimeText, liveTitleText, loadPercentText;
	TextView loadProgressText;
	private ImageView wealthRankIcon, timeIcon, livePicView;
	private LinearLayout followLayout, cancelFollowLayout;
	private Button followButton, cancelFollowButton;
	
	private View videoSelectButton;
	private View videoSelectIcon;
	View videoSelectArrow;
	private PopupWindow modePopup;
	String playUrl;
	private View loadingView;
	private View musicLoadingView;
	private FrameLayout videoContainer;
	private FrameLayout giftScrollContainer;
	private AutoScrollLayout giftScrollText;
	/**
	 * Static, so it is shared by every instance. VideoMessageHandler sets it true when a URL
	 * starts playing and false on a stop or reload message.
	 */
	public static boolean videoPlaying = true;
	/**
	 * Sent with requestAnchorAction: 1 for video and 2 for audio, as picked in the mode popup.
	 */
	private int videoMode = 1;
	ImageView luckBoxIcon;
	/**
	 * 1, 2 and 3 select the copper, silver and gold icons. Any other value hides the box in
	 * resetLuckIcon and leaves it unchanged in updateLuckIcon.
	 */
	private int luckLevel;
	Handler videoHandler; // 视频消息处理
	private Handler hideInfoHandler, giftBoxHandler;
	/**
	 * loadState is set to msgLoadLimit (21) when a load starts and to msgLoadFail (20) once a
	 * failure is shown. VideoMessageHandler tests loadState against 20 and handles what 19 and 11,
	 * the same values as msgReload and msgPlayReady.
	 */
	private final int msgLoadStart = 10;
	private final int msgPlayReady = 11;
	private final int msgPlayStop = 12;
	private final int msgPlayCancel = 13;
	private final int msgPlayPending = 14;
	private final int msgStatusWait = 15;
	private final int msgSystemError = 16;
	private final int msgSeekDone = 17;
	private final int msgLayoutChange = 18;
	private final int msgReload = 19;
	private final int msgLoadFail = 20;
	private final int msgLoadLimit = 21;

	int loadState; // 加载状态
	ViewGroup.LayoutParams progressParams;
	/**
	 * loadAnchor clears readyToLoad and every VideoMessageHandler message sets it again.
	 * loadInterrupted is raised each time loadThread is interrupted and lowered when a new thread
	 * starts.
	 */
	boolean readyToLoad = true, loadInterrupted;
	private Thread loadThread;
	Activity activity;
	/**
	 * True while the loading view is running. It keeps startLoading from starting a second thread
	 * and keeps gift messages off the ticker.
	 */
	private boolean loadingActive = false;

	@Override
	public void initViews() {
		luckBoxIcon = (ImageView) rootView.findViewById(R.id.luck_box_iv);
		videoContainer = (FrameLayout) rootView.findViewById(R.id.fl_video);
		loadingView = rootView.findViewById(R.id.rl_video_loading);
		musicLoadingView = rootView.findViewById(R.id.rl_video_loading2);
		liveTopLayout = (RelativeLayout) rootView.findViewById(R.id.live_top);
		liveTitleText = (TextView) rootView.findViewById(R.id.live_top_title);
		loadProgressLayout = (LinearLayout) rootView.findViewById(R.id.load_progress_ll);
		loadProgressText = (TextView) rootView.findViewById(R.id.load_progress_tv);
		loadPercentText = (TextView) rootView.findViewById(R.id.load_progress_tv2);
		liveInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_info);

		livePicView = (ImageView) rootView.findViewById(R.id.iv_live_pic);
		livePicView.setOnClickListener(this);
		liveNameText = (TextView) rootView.findViewById(R.id.tv_live_name);
		roomIdText = (TextView) rootView.findViewById(R.id.tv_room_id);
		wealthRankIcon = (ImageView) rootView.findViewById(R.id.iv_wealthrank);
		timeIcon = (ImageView) rootView.findViewById(R.id.iv_time);
		liveTimeText = (TextView) rootView.findViewById(R.id.tv_live_time);
		followLayout = (LinearLayout) rootView.findViewById(R.id.ll_follow_live);
		followButton = (Button) rootView.findViewById(R.id.but_follow);
		cancelFollowLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel_follow);
		cancelFollowButton = (Button) rootView.findViewById(R.id.but_cancle_follow);
		backButton = rootView.findViewById(R.id.but_back);
		videoSelectButton = rootView.findViewById(R.id.but_video_select);
		videoSelectButton.setOnClickListener(this);
		videoSelectIcon = rootView.findViewById(R.id.but_video_select_i);
		videoSelectArrow = rootView.findViewById(R.id.but_video_select_t);
		surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
		// The VideoView wraps the SurfaceView and needs the activity, so it exists only after
		// initViews; stopPlayback allows it to be null.
		videoView = new VideoView(activity, surfaceView);
		giftScrollText = (AutoScrollLayout) rootView.findViewById(R.id.scroll_gift_text);
		// Alpha 100 out of 255 makes the ticker background partly transparent.
		giftScrollText.getBackground().setAlpha(100);
		giftScrollContainer = (FrameLayout) rootView.findViewById(R.id.scroll_gift);
		// Uses the activity saved in onAttach, so initViews must run after attach.
		WindowManager wm = (WindowManager) activity.getWindowManager();
		int displayWidth = wm.getDefaultDisplay().getWidth();
		// Height is three quarters of the screen width, in integer steps: a 1080-pixel display
		// gives 1080 / 4 = 270, and 270 * 3 = 810.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, displayWidth / 4 * 3);
		videoContainer.setLayoutParams(params);
		videoContainer.setOnClickListener(this);
		backButton.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		followButton.setOnClickListener(this);
		cancelFollowLayout.setOnClickListener(this);
		cancelFollowButton.setOnClickListener(this);
		luckBoxIcon.setOnClickListener(this);
		
		videoView.setVideoViewListener(new VideoEventListener(this));
	}

	/**
	 * Changing mode reloads the current anchor at once so the request carries the new mode; the
	 * reload only happens if readyToLoad is set.
	 */
	public void setVideoMode(int mode) {
		videoMode = mode;
		loadAnchor(anchor);
	}

	public void showGiftMessage(SpannableStringBuilder builder) {
		// Gift messages that arrive during loading are dropped, not queued.
		if (!loadingActive) {
			giftScrollText.addMsg(builder);
			giftScrollText.startScroll();
		}
	}

	/**
	 * The video pane holds no chat list, only the gift ticker, so there is nothing to clear or
	 * scroll (as in LiveShowChatListener).
	 */
	public void clearMessages() {
	}

	public void scrollToBottom() {
	}

	public void loadAnchor(Anchor thisAnchor) {
		// loadState is reset on every call, even when a pending request causes the call to be
		// ignored. readyToLoad is cleared before the null check, so a null anchor also blocks
		// loading until the handler gets its next message.
		loadState = msgLoadLimit;
		if (readyToLoad) {
			readyToLoad = false;
			if (thisAnchor != null) {
				anchor = thisAnchor;
				// Per the inline notes, 0 means not followed, so the follow button shows; any
				// other value shows cancel-follow.
				if (anchor.getIscollect() == 0) // 显示关注
					showFollowButton();
				else
					// 取消关注
					showCancelFollow();
				refreshAnchorInfo();
				startLoading();
				// The reply goes to videoHandler, so initData must already have created it.
				HttpApi.requestAnchorAction(requestClient, anchor, videoMode, videoHandler);
			}
		}
	}

	public void refreshAnchorInfo() {
		if (anchor != null) {
			ImageOptions options = new ImageOptions();
			// The room image is drawn with corners rounded to radius 150.
			options.round = 150;

			requestClient.id(R.id.iv_live_pic).image(anchor.getRoom_img(), options);
			liveNameText.setText(anchor.getNickname());
			liveTitleText.setText(anchor.getNickname());
			roomIdText.setText("(" + anchor.getRoomid() + ")");
			liveTimeText.setText(anchor.getStarttime());
			// The clock icon is only made visible here and is never hidden in this class.
			if (!"".equals(anchor.getStarttime()))
				timeIcon.setVisibility(View.VISIBLE);
		}
	}

	public void setLuckLevel(int luck) {
		luckLevel = luck;
		luckBoxIcon.setVisibility(View.VISIBLE);
		// Shows the closed icon for the new level; a level outside 1 to 3 hides the box again.
		resetLuckIcon();
	}

	/**
	 * 重设幸运卡图标
	 */
	public void resetLuckIcon() {
		switch (luckLevel) {
		case 1:
			luckBoxIcon.setImageResource(R.drawable.copper_normal);
			break;
		case 2:
			luckBoxIcon.setImageResource(R.drawable.silver_normal);
			break;
		case 3:
			luckBoxIcon.setImageResource(R.drawable.gold_normal);
			break;
		default:
			luckBoxIcon.setVisibility(View.GONE);
			break;
		}
	}

	public void hideLuckBox() {
		luckBoxIcon.setVisibility(View.GONE);
	}

	/**
	 * 抽奖资格
	 */
	public void updateLuckIcon() {
		// Shows the opened icon while the award request runs; loadComplete then hides the box or
		// resets it.
		switch (luckLevel) {
		case 1:
			luckBoxIcon.setImageResource(R.drawable.copper_open);
			break;
		case 2:
			luckBoxIcon.setImageResource(R.drawable.silver_open);
			break;
		case 3:
			luckBoxIcon.setImageResource(R.drawable.gold_open);
			break;
		default:
			break;
		}
	}

	public void showLoadMessage(String message) {
		// Setting msgLoadFail makes a later play-ready message stop playback instead of ending the
		// loading view. The loading view stays visible to carry the message text.
		loadState = msgLoadFail;
		loadingView.setVisibility(View.VISIBLE);
		loadProgressLayout.setVisibility(View.GONE);
		loadPercentText.setVisibility(View.VISIBLE);
		loadPercentText.setText(message);
		if (loadThread != null) {
			loadInterrupted = true;
			loadThread.interrupt();
		}
		loadingActive = false;
	}

	public void showLoadFailure(String message) {
		// A null or empty message becomes 暂无直播. When isNetworkAvailable returns false, 当前没有网络连接
		// replaces whatever text was passed.
		if (TextUtils.isEmpty(message)) {
			message = "暂无直播";
		}
		if (isNetworkAvailable()) {
			showLoadMessage(message);
		} else {
			showLoadMessage("当前没有网络连接");
		}
		stopPlayback();
		roomHost.hideControls();
	}

	public void startLoading() {

		if (!loadingActive) {
			loadingActive = true;
			// The progress grows in 20 steps, and the width is read from the layout params: a
			// 400-pixel layout gives steps of 400 / 20 = 20 pixels.
			int maxWidth = loadProgressLayout.getLayoutParams().width;
			// 进度条随线程增长
			int everyLength = maxWidth / 20;
			loadInterrupted = false;

			loadProgressLayout.setVisibility(View.VISIBLE);
			loadPercentText.setVisibility(View.GONE);
			loadThread = new ProgressBarThread(this, maxWidth, everyLength);
			loadThread.start();
			loadingView.setVisibility(View.VISIBLE);

			// Five seconds after loading begins, HideInfoHandler hides the header and the info
			// panel.
			hideInfoHandler.sendEmptyMessageDelayed(1, 5000);
		}

	}

	/**
	 * Unlike showLoadMessage, this hides the loading view and leaves loadState unchanged.
	 */
	public void stopLoading() {
		if (loadThread != null) {
			loadInterrupted = true;
			loadThread.interrupt();
		}
		loadingActive = false;
		loadingView.setVisibility(View.GONE);
	}

	public void showCancelFollow() {
		followLayout.setVisibility(View.GONE);
		cancelFollowLayout.setVisibility(View.VISIBLE);
	}

	public void showFollowButton() {
		cancelFollowLayout.setVisibility(View.GONE);
		followLayout.setVisibility(View.VISIBLE);
	}

	public void toggleInfoPanel() {
		if (liveTopLayout.getVisibility() == View.VISIBLE) {
			liveTopLayout.setVisibility(View.GONE);
			roomHost.setFullscreen(false);
		} else {
			liveTopLayout.setVisibility(View.VISIBLE);
			roomHost.setFullscreen(true);
		}
	}

	@Override
	public void initData() {
		// Each handler is created here on the current thread's looper and holds this fragment.
		// loadAnchor and startLoading use them, so initData must run first.
		videoHandler = new VideoMessageHandler(this);

		hideInfoHandler = new HideInfoHandler(this);

		giftBoxHandler = new GiftBoxHandler(this);
	}

	@Override
	public void loadComplete(Result result) {
		// A null result is treated as a network failure: after the toast, the box goes back to its
		// closed icon.
		if (result == null) {
			ToastUtils.showNetworkError(activity);
			resetLuckIcon();
		} else {
			final Award award = (Award) result.getObject();
			// Code 1 with a non-empty award URL offers the claim dialog, and code 1 without a URL
			// only shows a message; in both cases the box hides and the host receives the award's
			// time and level. Any other code keeps the box and resets its icon.
			if (result.getCode() == 1 && !award.getUrl().equals("")) {
				showResultDialog(result, "中奖啦!", "去领取", true);
				// 隐藏并显示刷新礼物进度
				luckBoxIcon.setVisibility(View.GONE);
				roomHost.updateProgress(award.getTime(), award.getLevel());
			} else if (result.getCode() == 1) {
				showResultDialog(result, "消息", "确定", false);
				// 隐藏并显示刷新礼物进度
				luckBoxIcon.setVisibility(View.GONE);
				roomHost.updateProgress(award.getTime(), award.getLevel());
			} else {
				showResultDialog(result, "消息", "确定", false);
				// 重置幸运卡图标
				resetLuckIcon();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These params are applied to loadProgressText when VideoMessageHandler receives what 18.
		progressParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		roomHost.showLoading();
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach so that initViews can reach the window manager.
		this.activity = activity;
		super.onAttach(activity);
		try {
			// A host that lacks either interface leaves both callbacks null.
			roomHost = (RoomCallback) activity;
			roomCallback = (LiveRoomCallback) activity;
		} catch (ClassCastException e) {
			roomHost = null;
			roomCallback = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_video:
			// A tap on the video is consumed when the host reports a gift click or the gift panel
			// is showing; otherwise it toggles the header.
			if (roomHost.onGiftClicked() || ((LiveRoomActivity) activity).isGiftPanelShowing()) {
				break;
			} else {
				toggleInfoPanel();
				break;
			}
		case R.id.iv_live_pic:
			roomHost.stopPlayback();
			break;
		case R.id.ll_follow_live: // 关注
		case R.id.but_follow:
		case R.id.ll_cancel_follow: // 取消关注
		case R.id.but_cancle_follow:
			roomHost.startPlayback();
			break;
		case R.id.but_back:
			roomHost.showControls();
			break;
		case R.id.RelativeLayout1: // 视频模式
			videoSelectIcon.setBackgroundResource(R.drawable.mode_video);
			modePopup.dismiss();
			musicLoadingView.setVisibility(View.GONE);
			// 换线前释放
			stopPlayback();
			setVideoMode(1);
			// 百度流量统计事件
			StatService.onEvent(activity, "videoon", "视频模式", 1);
			break;
		case R.id.RelativeLayout2: // 音频模式
			musicLoadingView.setVisibility(View.VISIBLE);
			videoSelectIcon.setBackgroundResource(R.drawable.mode_music);
			modePopup.dismiss();
			stopPlayback();
			// Per the inline note, flag 1 is the system player. Audio mode is refused there: the
			// failure is shown and the early return also skips onRoomExit.
			if (videoView.getVIDEO_FLAG() == 1) {
				// 系统模式暂不支持音频模式
				onPlayError("系统音频模式暂不支持");
				return;
			}
			setVideoMode(2);
			StatService.onEvent(activity, "videooff", "音频模式", 1);
			break;
		case R.id.luck_box_iv: // 幸运宝箱
			// A logged-out user only triggers hideLoading on the host; the return skips the award
			// request and onRoomExit.
			if (!app.isLoggedIn()) {
				roomHost.hideLoading();
				return;
			}
			updateLuckIcon();
			// Sends 23 and the current luck level; this fragment receives the reply in
			// loadComplete.
			HttpApi.requestTjhcAward(requestClient, 23, luckLevel, this);
			break;
		case R.id.but_video_select:
			// A tap while the popup is open returns early, so only one popup exists at a time.
			if (modePopup != null && modePopup.isShowing())
				return;

			View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.phone_room_mode, null);
			view.findViewById(R.id.RelativeLayout1).setOnClickListener(this);
			view.findViewById(R.id.RelativeLayout2).setOnClickListener(this);
			modePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			// The background drawable together with setOutsideTouchable lets a tap outside close
			// the popup. The dismiss listener is attached after the popup is shown.
			modePopup.setBackgroundDrawable(new BitmapDrawable());
			modePopup.setOutsideTouchable(true);
			modePopup.setFocusable(true);
			modePopup.getContentView().setFocusableInTouchMode(true);
			modePopup.getContentView().setFocusable(true);
			modePopup.showAsDropDown(v);
			modePopup.setOnDismissListener(new PopupDismissListener(this));
			videoSelectArrow.setBackgroundResource(R.drawable.mode_up);
			break;
		}
		// Runs after every case that breaks, including ids with no case; only the early returns
		// skip it.
		roomHost.onRoomExit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The inflater is kept in the field for later use, and the layout is inflated with a null
		// parent.
		rootView = inflater.inflate(R.layout.phone_room_video, null);
		return rootView;
	}

	public void hideLiveInfo() {
		liveTopLayout.setVisibility(View.GONE);
		liveInfoLayout.setVisibility(View.GONE);
		roomHost.setFullscreen(false);
	}

	public void reloadAnchor() {
		// Releases the player and its surface callback before requesting the same anchor again.
		// VideoMessageHandler calls this for what 19.
		resetVideo();
		loadAnchor(anchor);
	}

	public void onPlayError(String error) {
		showLoadFailure(error);
		// Runs after showLoadFailure, which has already stopped playback.
		videoView.removeHolderCallback();
	}

	public void onStreamError() {
		showLoadFailure("");
	}

	public void stopPlayback() {
		if (videoView != null)
			videoView.stopPlayVideo();
	}

	public void resetVideo() {
		stopPlayback();
		videoView.removeHolderCallback();
	}

	/**
	 * Builds a DialogOf56 from the result's message. AwardClickListener is wired to the positive
	 * button and DialogDismissListener to the negative button, and cancelable is passed to
	 * setNegativeGone.
	 */
	private void showResultDialog(Result result, String title, String buttonText, boolean cancelable) {
		final DialogOf56 dialog = new DialogOf56(activity);
		dialog.setMessage(result.getMsg());
		dialog.setTitle(title);
		dialog.setPostButtonText(buttonText);
		dialog.setNegativeGone(cancelable);
		dialog.setOnPositiveListener(new AwardClickListener(this, result, dialog));
		dialog.setOnNegativeListener(new DialogDismissListener(this, dialog));
	}

}
