/*
 * Plays an anchor's video under a loading overlay, with a left panel of buttons whose clicks are
 * forwarded to the host Activity as a VideoControlListener. Player events from VideoView pass
 * through VideoPlayListener as message codes to playHandler (a VideoPlayHandler). The anchor
 * action request from loadAnchor also uses playHandler, and a what 0 message there carries the URL
 * that starts playback. A LoadingProgressThread animates the overlay until message 11 stops it.
 * initData must create playHandler before loadAnchor or any player callback runs.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.view.VideoView;

import tv.qunxing.meimei.R;

/**
 * 视频播放UI
 * 
 */
public class VideoPlayFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout loadingLayout;
	private LinearLayout progressLayout;
	private SurfaceView surfaceView;
	private LinearLayout videoLayout;
	private LinearLayout leftLayout;
	private ImageButton followButton;
	/**
	 * Current loading-bar thread. It exits when interrupted by stopLoadingAnimation, because its
	 * loop checks this field's interrupt flag.
	 */
	Thread progressThread;
	/**
	 * Shared with LoadingProgressThread, which writes its width. VideoPlayHandler then applies it
	 * to progressText.
	 */
	ViewGroup.LayoutParams progressParams;
	TextView progressText;
	private ImageButton giftButton;
	private ImageButton songButton;
	private ImageButton infoButton;
	private ImageButton closeButton;
	VideoView videoView;
	Handler playHandler;
	String videoUrl;
	VideoControlListener controlListener;
	private Anchor anchor;
	/**
	 * The last of the codes 11, 12 or 16 that VideoPlayHandler has handled.
	 */
	int playState;
	/**
	 * Message codes sent to playHandler. VideoPlayHandler matches the same numbers as literals, so
	 * changing a value here means changing it there too.
	 */
	private final int msgStateLoading = 10;
	private final int msgPrepare = 11;
	private final int msgProgress = 12;
	private final int msgBuffering = 13;
	private final int msgInfo = 14;
	private final int msgCompletion = 15;
	private final int msgError = 16;
	private final int msgSeekComplete = 17;
	private final int msgProgressTick = 18;
	/**
	 * Prevents a second loading thread from starting while one is running. stopLoadingAnimation
	 * resets it.
	 */
	private boolean isLoadingProgress = false;

	public void setPlayerClickable(boolean isClickable) {
		rootView.setClickable(isClickable);
		closeButton.setClickable(isClickable);
	}

	@Override
	public void initViews() {
		leftLayout = (LinearLayout) rootView.findViewById(R.id.left);

		followButton = (ImageButton) rootView
				.findViewById(R.id.left_follow_ib);
		giftButton = (ImageButton) rootView.findViewById(R.id.left_gift_ib);
		infoButton = (ImageButton) rootView.findViewById(R.id.left_info_ib);
		songButton = (ImageButton) rootView.findViewById(R.id.left_song_ib);
		closeButton = (ImageButton) rootView.findViewById(R.id.right_close_ib);
		followButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		songButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
		// Player callbacks arrive through VideoPlayListener and are turned into playHandler
		// messages. initData must have set playHandler before playback starts.
		videoView = new VideoView(activity, surfaceView);
		videoView.setVideoViewListener(new VideoPlayListener(this));
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.load_rl);
		videoLayout = (LinearLayout) rootView.findViewById(R.id.video_ll);
		loadingLayout.setVisibility(View.VISIBLE);
		progressLayout = (LinearLayout) rootView
				.findViewById(R.id.load_progress_ll);
		progressText = (TextView) rootView.findViewById(R.id.load_progress_tv);
	}

	public void pausePlayer() {
		if (videoView != null) {
			videoView.stopPlayVideo();
		}
	}

	public void hideLeftPanel() {
		leftLayout.setVisibility(View.GONE);
	}

	public void showLeftPanel() {
		leftLayout.setVisibility(View.VISIBLE);
	}

	public boolean isLeftPanelShown() {
		// isShown is also false when any ancestor view is hidden, not only when leftLayout is
		// GONE.
		return leftLayout.isShown();
	}

	public void showUnfollowedIcon() {
		followButton.setImageResource(R.drawable.left_button_follow);
	}

	public void showFollowedIcon() {

	}

	/**
	 * iscollect 0 shows the unfollowed icon; any other value goes to showFollowedIcon. The action
	 * request then uses playHandler for its reply, so initData must have run first.
	 */
	public void loadAnchor(Anchor anchor) {
		this.anchor = anchor;
		if (anchor.getIscollect() == 0) {
			showUnfollowedIcon();
		} else {
			showFollowedIcon();
		}
		HttpApi.requestAnchorAction(requestClient, anchor, 1, playHandler);
	}

	/**
	 * Turns VideoView callbacks into playHandler messages. Only prepare (11), progress (12) and
	 * error (16) have cases in VideoPlayHandler; buffering, info, completion and seek codes are
	 * ignored there.
	 */
	class VideoPlayListener implements VideoView.VideoViewListener {
		final VideoPlayFragment outerFragment;

		VideoPlayListener(VideoPlayFragment outerFragment) {
			this.outerFragment = outerFragment;
		}

		@Override
		public void doCompletion() {
			playHandler.sendEmptyMessage(msgCompletion);
		}

		@Override
		public void doBufferingUpdate(int percent) {
			// The buffering percent is sent as the message obj.
			playHandler
					.sendMessage(playHandler.obtainMessage(msgBuffering, percent));
		}

		@Override
		public void doError() {
			playHandler.sendEmptyMessage(msgError);

		}

		@Override
		public void doInfo() {
			playHandler.sendEmptyMessage(msgInfo);

		}

		@Override
		public void doPrepare() {
			playHandler.sendEmptyMessage(msgPrepare);

		}

		@Override
		public void doProgressUpdate() {
			playHandler.sendEmptyMessage(msgProgress);

		}

		@Override
		public void doSeekComplete() {
			playHandler.sendEmptyMessage(msgSeekComplete);

		}

		@Override
		public void doSurfaceCreated() {

		}

	}

	public void stopVideo() {
		videoView.stopPlayVideo();
	}

	@Override
	public void initData() {
		playHandler = new VideoPlayHandler(this);
	}

	/**
	 * step is one twentieth of the layout width in integer division, so one sweep takes 20 ticks,
	 * about 2 seconds. Example: width 300 gives step 15. A width below 20 gives step 0, and the
	 * bar never moves.
	 */
	public void startLoadingAnimation() {
		if (!isLoadingProgress) {
			isLoadingProgress = true;
			final int maxWidth = progressLayout.getLayoutParams().width;
			final int step = maxWidth / 20;
			progressThread = new LoadingProgressThread(this, maxWidth, step);
			progressThread.start();
			loadingLayout.setVisibility(View.VISIBLE);
		}

	}

	public void stopLoadingAnimation() {
		if (progressThread != null) {
			// Interrupting ends the thread either at its loop check or through the
			// InterruptedException from its sleep.
			progressThread.interrupt();
		}
		isLoadingProgress = false;
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This must happen before startLoadingAnimation, because the new thread immediately writes
		// progressParams.width.
		progressParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		startLoadingAnimation();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host Activity is optional at this point; controlListener stays null if it does
			// not implement VideoControlListener.
			controlListener = (VideoControlListener) activity;
		} catch (ClassCastException e) {
			controlListener = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Each panel button and the close button is forwarded to the matching VideoControlListener
		// method. Other ids are ignored.
		switch (v.getId()) {
		case R.id.right_close_ib:
			controlListener.onCloseClicked();
			break;
		case R.id.left_gift_ib:
			controlListener.onGiftClicked();
			break;
		case R.id.left_info_ib:
			controlListener.onInfoClicked();
			break;
		case R.id.left_song_ib:
			controlListener.onSongClicked();
			break;
		case R.id.left_follow_ib:
			controlListener.onFollowClicked();
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.video_play, null);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// videoView exists only after initViews has run, so playback is stopped only when there is
		// a player to stop.
		if (videoView != null) {
			stopVideo();
		}
	}

}
