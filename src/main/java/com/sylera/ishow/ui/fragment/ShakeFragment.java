/*
 * Shake screen that finds a random anchor when the phone is shaken. Sensor events pass through a
 * time gate in onShake, which vibrates, clears the current anchor, slides the header out and
 * requests a random anchor. loadComplete then fills the footer with that anchor's details. The
 * header slide-in that follows ends in RoomImageAnimationListener, which starts the room image
 * fetch and the timed clip reveal. The helper classes read and write the package-private view and
 * anchor fields directly, and follow clicks report back through FollowHandler2.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.ToastUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.qunxing.meimei.R;

/**
 * 摇一摇
 */
public class ShakeFragment extends BaseFragment implements SensorEventListener, View.OnClickListener, ResultCallback<Anchor>{
	private TextView startTimeText, countText, collectCountText, anchorNameText, gradeText, loadingText, headerText;
	private ImageView anchorHeaderImage, footerImage;
	ImageView followImage, printImage, printBgImage;
	private LinearLayout loadingLayout, playLayout, followLayout, anchorInfoLayout;
	RelativeLayout headerLayout, footerLayout, printLayout;
	TextView followText;
	private Handler followHandler;
	Anchor anchor;
	private float lastAccelX;
	AQuery imageLoader;
	/**
	 * lastShakeTime starts at 1, which onShake treats as "no shake accepted yet"; the first
	 * accepted shake replaces it with a real timestamp.
	 */
	long currentTime = 0, lastShakeTime = 1, pendingTime = 0;
	private SensorManager sensorManager;
	public Vibrator vibrator;
	/**
	 * paused makes onShake drop events and tells onResume to register the sensors again;
	 * firstShake lets the first shake through the gate.
	 */
	private boolean shakeEnabled = true, firstShake = true, shakeLocked = false, paused;
	boolean shakeDetected = false;
	private UserBean currentUser;
	/**
	 * Holds the anchor that was on screen before the latest shake.
	 */
	private Anchor shakeTarget;
	private int cachedGrade = 0;
	private Animation headerHideAnim;
	Animation footerHideAnim, footerShowAnim, headerShowAnim;
	private boolean anchorFound = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		rootView = inflater.inflate(R.layout.shake, null);
		return rootView;
	}

	@Override
	public void initViews() {
		followImage = (ImageView) rootView.findViewById(R.id.shake_follow_iv);
		followText = (TextView) rootView.findViewById(R.id.shake_follow_tv);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.shake_loding);
		loadingText = (TextView) rootView.findViewById(R.id.loading_tv);
		gradeText = (TextView) rootView.findViewById(R.id.shake_anchor_grade_tv);
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.shake_header_rl);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.shake_footer_rl);
		anchorInfoLayout = (LinearLayout) rootView.findViewById(R.id.shake_anchor_info_ll);
		footerImage = (ImageView) rootView.findViewById(R.id.shake_footer_iv);
		anchorHeaderImage = (ImageView) rootView.findViewById(R.id.shake_anchor_header_iv);
		headerText = (TextView) rootView.findViewById(R.id.shake_header_tv);
		collectCountText = (TextView) rootView.findViewById(R.id.anchor_collect_count_tv);
		startTimeText = (TextView) rootView.findViewById(R.id.anchor_start_time_tv);
		countText = (TextView) rootView.findViewById(R.id.anchor_count_tv);
		anchorNameText = (TextView) rootView.findViewById(R.id.shake_anchor_name_tv);
		printImage = (ImageView) rootView.findViewById(R.id.print_iv);
		printBgImage = (ImageView) rootView.findViewById(R.id.print_iv_bg);
		printLayout = (RelativeLayout) rootView.findViewById(R.id.print_ll);
		followLayout = (LinearLayout) rootView.findViewById(R.id.shake_follow_ll);
		followLayout.setOnClickListener(this);
		playLayout = (LinearLayout) rootView.findViewById(R.id.play_ll);
		playLayout.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		followHandler = new FollowHandler2(this);
	}
	
	@Override
	public void onActivityCreated(Bundle saveInstance) {
		super.onActivityCreated(saveInstance);
		currentUser=app.getCurrentUser();
		initData();
		initSensors();
		imageLoader = new AQuery(getActivity());
	}
	
	private void initSensors() {
		sensorManager = (SensorManager)getActivity().getSystemService(Activity.SENSOR_SERVICE);
		vibrator = (Vibrator) getActivity().getSystemService(Activity.VIBRATOR_SERVICE);
		registerSensors();
	}

	/**
	 * Registers for every sensor the device lists; onSensorChanged ignores all types except
	 * gravity and accelerometer.
	 */
	private void registerSensors() {
		List<Sensor> l = sensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor s : l) {
			sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_UI);
		}
	}
	
	@Override
	public void onSensorChanged(SensorEvent e) {
		// Events count only while MainActivity's current fragment is this one, because a fragment
		// that is merely not current keeps its registration.
		if (((MainActivity)activity).currentFragment instanceof ShakeFragment) {
			int sensorType = e.sensor.getType();
			float[] va = e.values;
			
			if (sensorType == Sensor.TYPE_GRAVITY) {
				// Gravity path: a change of more than 4 m/s² on the x axis between two events
				// counts as a shake; for example, x moving from 1.0 to 5.5 gives 4.5.
				float dX = Math.abs(va[0] - lastAccelX);
				if (dX > 4.0f) {
					onShake(true);
				}
				
				lastAccelX = va[0];
			} else if (sensorType == Sensor.TYPE_ACCELEROMETER) {
				float dX = Math.abs(va[0]);
				float dY = Math.abs(va[1]);
				float dZ = Math.abs(va[2]);
				// Accelerometer path: any single axis over its bar triggers, with 16 for x and y
				// and 17 for z; a reading of (3, 2, 18) triggers on z alone.
				if (dX > 16 || dY > 16 || dZ > 17) {
					onShake(true);
				}
			}
		}
	}

	/**
	 * Lets at most one shake through per 2900 ms. The first call passes because lastShakeTime is
	 * still 1. After that, shakes at 0, 1500 and 3000 ms fire at 0 and 3000 only. A rejected shake
	 * does not move lastShakeTime.
	 */
	private void onShake(boolean play) {
		if (paused)
			return;
		currentTime = System.currentTimeMillis();
		if (firstShake || lastShakeTime != 1) {
			if (currentTime - lastShakeTime > 2900) {
				vibrate();
				firstShake = false;
				lastShakeTime = System.currentTimeMillis();
				shakeDetected = true;
			} else {
				shakeDetected = false;
			}
			
			if (shakeDetected) {
				shakeDetected = false;
				if (shakeEnabled) {
					StatService.onEvent(getActivity(), "shake", "摇一摇", 1);
					// Clearing anchor before the request lets ShakeAnimationListener show the
					// loading view and RoomImageAnimationListener skip the image until
					// loadComplete sets a new anchor.
					shakeTarget = anchor;
					resetAnchor();
					startHeaderAnimation();
					// The result comes back to loadComplete through this fragment's
					// ResultCallback.
					HttpApi.requestRandomAnchor(imageLoader, 3841, this);
					
				}
			}
		}
	}
	
	/**
	 * Built on the first shake rather than in initViews, because the header and footer sizes read
	 * here are only known after layout; a size of zero would give slides of no distance.
	 */
	private void initAnimations(){
		int headerHeight = headerLayout.getBottom();
		int footerHeight = footerLayout.getHeight();

		footerHideAnim=new TranslateAnimation(0, 0, 0, footerHeight);
		footerHideAnim.setDuration(500);
		footerHideAnim.setFillAfter(true);
	
		footerShowAnim=new TranslateAnimation(0, 0, footerHeight, 0);
		footerShowAnim.setDuration(500);
		footerShowAnim.setFillAfter(true);
	
		headerShowAnim=new TranslateAnimation(0, 0, -headerHeight, 0);
		headerShowAnim.setDuration(500);
		headerShowAnim.setFillAfter(true);
	
		headerHideAnim=new TranslateAnimation(0, 0, 0, -headerHeight);
		headerHideAnim.setDuration(500);
		headerHideAnim.setFillAfter(true);
	}
	

	private void startHeaderAnimation(){
		// Checking headerHideAnim is enough, since initAnimations creates all four animations
		// together. showAnchorInfo depends on headerShowAnim, which exists because a result only
		// arrives after this has run.
		if(headerHideAnim==null){
			initAnimations();
		}
		// Each shake attaches a new listener, replacing the previous one.
		headerHideAnim.setAnimationListener(new ShakeAnimationListener(this));
		headerLayout.startAnimation(headerHideAnim);
	}

	/**
	 * The Timer runs ClipLevelTask on its own thread every 30 ms, starting at once. The task posts
	 * to ClipLevelHandler, which changes the drawable. Each call makes a new Timer, so a reveal
	 * started before the previous one ends runs alongside it.
	 */
	void startClipAnimation(final ClipDrawable drawable) {
		final Handler handler = new ClipLevelHandler(this, drawable);
		final Timer timer = new Timer();
		TimerTask timerTask = new ClipLevelTask(this, drawable, handler, timer);
		timer.schedule(timerTask, 0, 30);
	}

	protected final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingText.setText("正在寻找主播...");
	}
	final void hideLoading(){
		loadingLayout.setVisibility(View.GONE);
	}
	
	private void vibrate() {
		// Repeat index -1 plays this 800 ms pattern once.
		long[] pattern = {200, 200, 200, 200}; // OFF/ON/OFF/ON
        vibrator.vibrate(pattern, -1);
	}

	/**
	 * Returns the screen to its idle look: the header prompt and footer picture show, and the
	 * anchor details hide.
	 */
	private void resetAnchor() {
		anchor = null;
		headerText.setVisibility(View.VISIBLE);
		footerImage.setVisibility(View.VISIBLE);
		anchorInfoLayout.setVisibility(View.GONE);
	}

	private void showAnchorInfo() {
		footerImage.setVisibility(View.GONE);
		anchorInfoLayout.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.GONE);
		collectCountText.setText(anchor.getCollectCount());
		startTimeText.setText(anchor.getStarttime());
		countText.setText(Integer.toString(anchor.getCount()));
		String nickname = AnchorUtil.formatNickname(anchor.getNickname());
		anchor.setNickname(nickname);
		anchorNameText.setText(anchor.getNickname());
		anchorHeaderImage.setImageResource(R.drawable.shake_bg2x);
		

		// The image fetch therefore starts when the header slide-in ends. The listener stays
		// attached, so a later slide-in that ends while anchor is null only hides the loading
		// view.
		headerShowAnim.setAnimationListener(new RoomImageAnimationListener(this));

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onResume() {
		// On the first resume paused is still false, and onActivityCreated has already registered
		// the sensors.
		if (paused && sensorManager != null) {
			registerSensors();
		}
		paused = false;
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// paused is set first, so onShake drops events until onResume clears it.
		paused = true;
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shake_follow_ll:
			// Following needs a logged-in user; without one, only a toast appears.
			if (app.getCurrentUser() == null) {
				ToastUtils.showToast(activity, "请先登录");
				break;
			}
			if (anchor != null) {
				// Collect flag 0 sends a follow request and any other value an unfollow;
				// FollowHandler2 flips the flag when the request succeeds.
				if (anchor.getIscollect() == 0) {
					HttpApi.requestFollowAnchor(imageLoader, anchor, app.getCurrentUser().getUser_hex(), followHandler); // 关注
					StatService.onEvent(activity, "shakenoattention", "摇一摇 关注按钮", 1);
				} else {
					HttpApi.requestUnfollowAnchor(imageLoader, anchor, app.getCurrentUser().getUser_hex(), followHandler); // 取消关注
					StatService.onEvent(activity, "shakeandattention", "摇一摇 取消关注按钮", 1);
				}
			}
			break;
		case R.id.play_ll:
			if (anchor != null) {
				// The anchor travels as an intent extra, so Anchor has to be Serializable or
				// Parcelable.
				Intent playIntent=new Intent(activity, LiveRoomActivity.class);
				playIntent.putExtra("anchor", anchor);
				startActivityForResult(playIntent,3);
				StatService.onEvent(activity, "shakeandsee", "摇一摇 去看看按钮", 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void loadComplete(Result<Anchor> result) {
		hideLoading();
		// A null result means the request itself failed. A result whose object is null reaches
		// showAnchor and gives the not-found toast.
		if(result==null){
			ToastUtils.showNetworkError(activity);
		}else{
			anchor=result.getObject();
			showAnchor(anchor);
		}
	}

	/**
	 * Works from the anchor field that loadComplete has just set.
	 */
	private void showAnchor(Anchor result) {
		if (anchor == null) {
			ToastUtils.showToast(activity, "没有找到主播");
		} else {
			footerLayout.setVisibility(View.VISIBLE);
			if (!anchorFound) {
				anchorFound = true;
			}
			if (anchor.getIscollect() == 0) {
				followText.setText("关注主播");
				followImage.setImageResource(R.drawable.shake_follow);
			} else {
				followText.setText("已关注");
				followImage.setImageResource(R.drawable.shake_followed);
			}
			// The grade string is parsed as an int twice, once for the level text and once for the
			// icon; a grade that is not numeric throws NumberFormatException here.
			String g = Integer.toString(AnchorUtil.getGradeLevel(Integer.parseInt(anchor.getGrade())));
			gradeText.setText(g);
			Drawable drawable = this.getResources().getDrawable(AnchorUtil.getGradeIconRes(Integer.valueOf(anchor.getGrade())));
			// setCompoundDrawables uses the bounds as given, so they are set to 30 by 30 pixels
			// first.
			drawable.setBounds(0, 0, 30, 30);
			gradeText.setCompoundDrawables(drawable, null, null, null);
			showAnchorInfo();
		}
	}

}
