/*
 * Shows an anchor's profile screen with follow controls and a pageable list of posts. initLayout
 * builds the result handlers, starts the anchor-info request with the id from the Intent and binds
 * the views; showAnchor then fills in name, family, area, grades, online status and room. The
 * follow button sends a follow or unfollow request depending on the anchor's collect flag, and
 * both need a login. A comment fragment is added hidden in initData and a reply fragment is added
 * on demand; currentFragment records which one is open so the back key closes it before leaving.
 */
package com.sylera.ishow.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.adapter.SnsMoodAdapter;
import com.sylera.ishow.adapter.SnsMoodAdapter.SnsMoodListener;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.fragment.AnchorCommentFragment2;
import com.sylera.ishow.ui.fragment.ChatHost;
import com.sylera.ishow.ui.fragment.CommentFragment;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.StatsTracker;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class AnchorInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResultCallback, SnsMoodListener, ChatHost {

	private TextView nameView;
	private TextView titleView;
	private View leftButton;
	private FrameLayout commentContainer;
	private FrameLayout replyContainer;
	private LinearLayout loadingView;
	PullToRefreshListView listView;
	private ImageView headerImage;
	private ImageView fansIcon;
	private View headerSpace;

	/**
	 * Holds the id from the Intent. showAnchor reads the follow, online, start-time and room
	 * values from this field, while most display fields come from its argument.
	 */
	Anchor anchor;
	private UserBean currentUser;

	private TextView familyView;
	private TextView areaView;
	private TextView timeView;
	private TextView gradeView;
	private TextView roomView;
	private TextView focusView;
	private View focusLayout;
	private ImageView gradeIcon;
	private LinearLayout onlineLayout;
	private TextView focusView2;

	private SnsMoodAdapter moodAdapter;
	private ArrayList<SnsMood> moods;

	private Handler anchorHandler;
	private Handler followHandler;
	private Handler unfollowHandler;
	boolean loaded = false;

	/**
	 * Next page of posts to load; starts at 1 and grows by one after each load that returns items.
	 */
	protected int page = 1;
	/**
	 * When true, a successful load replaces the adapter contents instead of appending to them.
	 */
	protected boolean clearOnLoad;
	private CommentFragment commentFragment;
	private ActionCallback sharePanel;

	/**
	 * The fragment now covering the screen, or null; onKeyDown uses it to decide what the back key
	 * closes.
	 */
	private Fragment currentFragment;
	private AnchorCommentFragment2 replyFragment;

	/**
	 * Set while the comment fragment is shown, and returned by isOpenCommentFragmet.
	 */
	private boolean commentOpen = false;

	/**
	 * Splits the grade into units of 16, 4 and 1 and appends one sun, moon or plain icon per unit
	 * to onlineLayout. For example, grade 23 gives 1 sun (23/16), 1 moon (7/4) and 3 icons (7%4).
	 * Icons are only added, so existing children stay.
	 */
	private void showGrade(int grade) {

		int real_sun = grade / 16;// 太阳
		int real_month = (grade % 16) / 4;// 月亮
		int real_times = (grade % 16) % 4;// 表

		for (int i = 0; i < real_sun; i++) {
			ImageView grade_sun = new ImageView(mActivity);
			grade_sun.setImageResource(R.drawable.grade_time_sun);
			onlineLayout.addView(grade_sun);
		}
		for (int i = 0; i < real_month; i++) {
			ImageView grade_sun = new ImageView(mActivity);
			grade_sun.setImageResource(R.drawable.grade_time_moon);
			onlineLayout.addView(grade_sun);
		}
		for (int i = 0; i < real_times; i++) {
			ImageView grade_sun = new ImageView(mActivity);
			grade_sun.setImageResource(R.drawable.grade_time);
			onlineLayout.addView(grade_sun);
		}
	}

	@Override
	public void initData() {

		// The comment fragment is added once and hidden; showCommentFragment and hidenChatFragmet
		// later only toggle its visibility.
		commentFragment = new CommentFragment();
		commentFragment.setCallback(this);
		android.support.v4.app.FragmentTransaction beginTransaction = getSupportFragmentManager()
				.beginTransaction();
		beginTransaction.add(R.id.comment_ll, commentFragment,
				"comment_ll");
		beginTransaction.hide(commentFragment);
		// commitAllowingStateLoss lets the transaction go through even after the state has been
		// saved, at the cost of it being lost on restore.
		beginTransaction.commitAllowingStateLoss();

	}

	private void hideLoading() {
		loadingView.setVisibility(View.GONE);
		// Also ends the pull-to-refresh animation so the list accepts the next pull.
		listView.onRefreshComplete();
	}

	void showAnchor(Anchor anchor2) {
		// The follow button is styled from the anchor field's collect flag: 0 shows the follow
		// state and anything else the followed state. The same choice is applied again further
		// down.
		if (anchor.getIscollect() == 0) {
			checkUpdate();
		} else {
			onFollowClicked();
		}
		String nickname = anchor2.getNickname();
		titleView.setText(nickname + "的直播间");

		nameView.setText(nickname);
		aQuery.id(R.id.header_iv).image(anchor2.getPhoto(), true, true);

		String familyName = anchor2.getGh_name();
		familyView.setText(familyName);

		String province = anchor2.getProvice();
		areaView.setText(province);

		int grade_now_in = anchor2.getGrade_in_now();
		gradeView.setText("" + AnchorUtil.getGradeName(grade_now_in));
		Drawable drawable_grade_now_in = getResources().getDrawable(
				AnchorUtil.getGradeIcon(grade_now_in));
		// setCompoundDrawables draws nothing without bounds, so the drawable gets a 30x30 box
		// first.
		drawable_grade_now_in.setBounds(0, 0, 30, 30);
		gradeView.setCompoundDrawables(drawable_grade_now_in, null, null, null);

		int grade_next_in = anchor2.getGrade_in_next();
		Drawable drawable_grade_next_in = AnchorUtil.getGradeDrawable(getResources(),
				drawable_grade_now_in);
		drawable_grade_next_in.setBounds(0, 0, 30, 30);

		Drawable drawable_grade_gift = getResources().getDrawable(
				AnchorUtil.giftGradeIcons[anchor2.getGrade_out_now()]);
		gradeIcon.setImageDrawable(drawable_grade_gift);

		showGrade(anchor2.getOnlinegrade());

		if (anchor.getIscollect() == 1) {
			onFollowClicked();
		} else {
			checkUpdate();
		}

		ArrayList<Anchor> morehosts = new ArrayList<Anchor>();

		currentUser = mWoleApplication.getCurrentUser();

		// Each call starts a new empty post list and adapter, dropping posts already shown; item
		// clicks are turned off in the adapter.
		moods = new ArrayList<SnsMood>();
		moodAdapter = new SnsMoodAdapter(aQuery, LayoutInflater.from(this),
				moods, this);
		moodAdapter.setCanClick(false);
		listView.setAdapter(moodAdapter);

		// 头像上显示在线状态
		if(anchor.getIsonline()!=1){
			fansIcon.setImageResource(R.drawable.home_offline_icon);
		}else{
			fansIcon.setImageResource(R.drawable.home_online_icon);
		}
		
		String startime = anchor.getStarttime();
		// An empty or null start time is replaced by the not-yet-broadcast text.
		if(TextUtils.isEmpty(anchor.getStarttime())){
			startime = "未开播";
		}
		
		roomView.setText(anchor.getRoomid());
		timeView.setText(startime);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes whichever fragment is open and consumes the key. With none open, it
		// finishes the activity and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentFragment instanceof CommentFragment) {
				hidenChatFragmet();
				return true;
			} else if (currentFragment instanceof AnchorCommentFragment2) {
				hideReplyFragment();
				return true;
			} else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void hideReplyContainer() {
		replyContainer.setVisibility(View.GONE);
	}

	private void showReplyContainer() {
		replyContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void initLayout() {

		setContentView(R.layout.anchor_info);

		// The anchor id arrives in the common_key extra; without it no request is made and anchor
		// stays null.
		String anchorId = getIntent().getStringExtra("common_key");

		StatsTracker.trackEnd("userId=" + anchorId);

		// Creates the three result handlers. This must come before the request below, because
		// anchorHandler is passed to it.
		onGiftClicked();

		if (anchorId != null) {
			anchor = new Anchor();
			anchor.setUser_id(anchorId);
			HttpApi.requestAnchorInfoList(aQuery, anchor, anchorHandler);
		}

		leftButton = findViewById(R.id.left);
		commentContainer = (FrameLayout) findViewById(R.id.comment_ll);
		replyContainer = (FrameLayout) findViewById(R.id.reply_fragment);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		nameView = (TextView) findViewById(R.id.name_tv);
		headerSpace = findViewById(R.id.header_space);
		headerSpace.setOnClickListener(this);
		fansIcon = (ImageView) findViewById(R.id.header_iv_item_fans);

		titleView = (TextView) findViewById(R.id.title_tv);
		headerImage = (ImageView) findViewById(R.id.header_iv);
		familyView = (TextView) findViewById(R.id.family_tv);
		areaView = (TextView) findViewById(R.id.area_tv);
		timeView = (TextView) findViewById(R.id.time_tv);
		gradeView = (TextView) findViewById(R.id.grade0_tv);
		gradeIcon = (ImageView) findViewById(R.id.grade39_tv);
		onlineLayout = (LinearLayout) findViewById(R.id.online_ll);
		roomView = (TextView) findViewById(R.id.room_tv);
		focusView = (TextView) findViewById(R.id.focus_tv);
		focusView2 = (TextView) findViewById(R.id.focus_tv2);
		focusLayout = findViewById(R.id.focus_ll);
		focusLayout.setOnClickListener(this);

		findViewById(R.id.left).setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_lv);
		// BOTH allows pull-down and pull-up; loadComplete narrows this to pull-down once a page
		// comes back empty.
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new AnchorInfoRefreshListener(this));
		listView.setOnItemClickListener(new AnchorInfoItemClickListener(this));
	}

	/**
	 * Only restyles the follow button to the followed state and sets its text to unfollow.
	 */
	public void onFollowClicked() {
		focusView.setBackgroundResource(R.drawable.shake_followed);
		focusView2.setText("取消关注");
	}

	/**
	 * Only restyles the follow button to the not-followed state and sets its text to follow.
	 */
	public void checkUpdate() {
		focusView.setBackgroundResource(R.drawable.shake_follow_pressed);
		focusView2.setText("关注TA");
	}

	/**
	 * Creates the anchor-info, follow and unfollow handlers, each bound to this activity.
	 */
	public void onGiftClicked() {
		anchorHandler = new AnchorInfoHandler(this);
		followHandler = new AnchorFollowHandler(this);
		unfollowHandler = new AnchorUnfollowHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.header_space:
			// Opens the live room for this anchor, passing its id as the anchorid extra.
			Intent intent = new Intent(this, LiveRoomActivity.class);
			intent.putExtra("anchorid", anchor.getUser_id());
			startActivity(intent);
			break;
		case R.id.focus_ll:
			// Following needs a logged-in user. The user hex is sent with the request, and the
			// collect flag picks follow (0) or unfollow (any other value).
			if (mWoleApplication.isLoggedIn()) {
				currentUser = mWoleApplication.getCurrentUser();
				if (anchor.getIscollect() == 0) {
					HttpApi.requestFollowAnchor(aQuery, anchor,
							currentUser.getUser_hex(), followHandler);
				} else {
					HttpApi.requestUnfollowAnchor(aQuery, anchor,
							currentUser.getUser_hex(), unfollowHandler);
				}

			} else {
				showLoginDialog();
			}
			break;
		case R.id.share_tv:
			if (mWoleApplication.isLoggedIn()) {
				sharePanel.show();
			} else {
				showLoginDialog();
			}
			break;
		}
	}

	/**
	 * Login prompt with login and cancel buttons whose listeners hold this activity.
	 */
	private void showLoginDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("登录后才能操作")
				.setPositiveButton("登录", new AnchorLoginListener(this))
				.setNegativeButton("取消", new AnchorDismissListener(this))
				.show();
	}

	@Override
	public void loadComplete(Result result) {
		hideLoading();

		if (result == null) {
			ToastUtils.showNetworkError(this);
		} else {
			@SuppressWarnings("unchecked")
			ArrayList<SnsMood> list = (ArrayList<SnsMood>) result.getObject();
			// An empty page ends paging: the mode drops to PULL_FROM_START so pulling up no longer
			// loads, and page is left unchanged. Otherwise page advances, for example from 1 to 2
			// after the first batch.
			if (list.size() == 0) {
				listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				ToastUtils.showToast(this, "没有更多数据");
			} else {
				page++;
				if (clearOnLoad) {
					moodAdapter.clear();
				}
				moodAdapter.addAll(list);
				moodAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void showCommentFragment(SnsMood item, MsgComment comment) {

		android.support.v4.app.FragmentTransaction beginTransaction = getSupportFragmentManager()
				.beginTransaction();
		beginTransaction.show(commentFragment);
		currentFragment = commentFragment;
		beginTransaction.commitAllowingStateLoss();
		commentFragment.setupReply(item, comment);
		commentOpen = true;
	}

	@Override
	public void hidenChatFragmet() {
		currentFragment = null;
		// Clears the typed text before hiding, so the next opening starts empty.
		commentFragment.resetInput();
		android.support.v4.app.FragmentTransaction beginTransaction = getSupportFragmentManager()
				.beginTransaction();
		beginTransaction.hide(commentFragment);
		beginTransaction.commitAllowingStateLoss();
		commentOpen = false;
	}

	@Override
	public void onRequestComplete() {
		hidenChatFragmet();
	}

	@Override
	public void gotoMoreCommentFrg(SnsMood comment) {
		showReplyContainer();
		replyFragment = new AnchorCommentFragment2();
		replyFragment.setAnchorId(comment.getMsgid());
		Anchor anchorInfo = new Anchor();
		anchorInfo.setUser_id(comment.getUser_id());
		replyFragment.setAnchor(anchorInfo);

		android.support.v4.app.FragmentTransaction beginTransaction = getSupportFragmentManager()
				.beginTransaction();
		beginTransaction.add(R.id.reply_fragment, replyFragment);

		currentFragment = replyFragment;

		beginTransaction.commit();

	}

	@Override
	public void goToAnchorFrg(String replyId) {
	}

	/**
	 * Hides the container and the fragment without removing it, so the fragment stays in the
	 * fragment manager.
	 */
	public void hideReplyFragment() {
		hideReplyContainer();

		android.support.v4.app.FragmentTransaction beginTransaction = getSupportFragmentManager()
				.beginTransaction();
		currentFragment = null;
		beginTransaction.hide(replyFragment);
		beginTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Statistics page timing starts here and stops in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void giftPlayEnded() {
	}

	@Override
	public boolean isOpenCommentFragmet() {
		return commentOpen;
	}
}
