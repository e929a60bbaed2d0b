/*
 * Builds the app's main screen: a bottom tab bar, two alternative headers, a sliding side menu and
 * one content frame where every section fragment is added once and then switched by hiding the
 * current one and showing another. The shared field currentFragment records which fragment is
 * visible, and header2Shown records which header the show/hide helpers should act on. onCreate
 * loads the user saved in a serialized file, reports activation, requests push info and new
 * messages, and can forward an external link straight into the live room. Login, live room and
 * gift screens report back through onActivityResult, which refreshes the user-dependent fragments
 * and saves the user again.
 */
package com.sylera.ishow.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylera.ishow.adapter.AnchorHomeAdapter.AnchorRoomImgClickListener;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.bean.Version;
import com.sylera.ishow.callback.ListenerHost;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.fragment.AnchorActionListener;
import com.sylera.ishow.ui.fragment.BaseFragment;
import com.sylera.ishow.ui.fragment.BaseFragment2;
import com.sylera.ishow.ui.fragment.AnchorListFragment;
import com.sylera.ishow.ui.fragment.GiftRankFragment;
import com.sylera.ishow.ui.fragment.HelpFragment;
import com.sylera.ishow.ui.fragment.HomeFragment;
import com.sylera.ishow.ui.fragment.InfoFragment;
import com.sylera.ishow.ui.fragment.LoadMoreListener;
import com.sylera.ishow.ui.fragment.MenuItemListener;
import com.sylera.ishow.ui.fragment.OnLogoutListener;
import com.sylera.ishow.ui.fragment.ParentFragmentHost;
import com.sylera.ishow.ui.fragment.RecommendFragment;
import com.sylera.ishow.ui.fragment.RecommendFragment2;
import com.sylera.ishow.ui.fragment.NearbyAnchorFragment;
import com.sylera.ishow.ui.fragment.SettingFragment;
import com.sylera.ishow.ui.fragment.ShakeFragment;
import com.sylera.ishow.ui.fragment.ShopFragment;
import com.sylera.ishow.ui.fragment.SlideMenuFragment;
import com.sylera.ishow.ui.fragment.StarAnchorFragment;
import com.sylera.ishow.ui.fragment.StarAnchorFragment2;
import com.sylera.ishow.util.AppPreferences;
import com.sylera.ishow.util.BadgeUtil;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.GiftManager;
import com.sylera.ishow.util.StatsTracker;
import com.sylera.ishow.view.WaterFallView.WaterViewListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import tv.qunxing.meimei.R;

public class MainActivity extends BaseFragmentActivity implements
		OnClickListener, ListenerHost, ResultCallback<Result>, AnchorRoomImgClickListener,
		OnLogoutListener, LoadMoreListener, AnchorActionListener, WaterViewListener, MenuItemListener {

	/**
	 * The one fragment now shown in the content frame; every show method hides it in the same
	 * transaction that shows the next one, and onKeyDown picks its back behaviour from this
	 * fragment's type.
	 */
	public BaseFragment currentFragment;
	/** 推荐标签 */
	private LinearLayout recommendTab;
	/** 我的标签 */
	private LinearLayout mineTab;
	/** sns标签 */
	private LinearLayout snsTab;
	/** 明星标签 */
	private LinearLayout starLevelTab;
	private RecommendFragment recommendFragment;
	private ShakeFragment shakeFragment;
	private StarAnchorFragment2 starLevelFragment;
	private StarAnchorFragment starRankFragment;
	private HomeFragment mineFragment;
	private ParentFragmentHost snsFragment;
	private AnchorListFragment followFragment;
	private InfoFragment liveShowFragment;
	private NearbyAnchorFragment sameCityFragment;
	private SettingFragment settingFragment;
	private ShopFragment shopFragment;
	private HelpFragment helpFragment;
	/**
	 * Set to this activity in onCreate, so it is null until the first activity has been created.
	 */
	public static MainActivity instance = null;

	private ImageView recommendIcon, starIcon, snsIcon, mineIcon;
	LinearLayout menuLayout;
	private RelativeLayout mainLayout;
	private RelativeLayout header2Layout;
	private RelativeLayout searchLayout;
	private RelativeLayout shakeFindLayout;
	LinearLayout headerLayout;
	private TextView mineText;
	private TextView recommendText;
	private TextView snsText;
	private TextView starLevelText;
	private TextView giftText;
	private FrameLayout contentFrame;
	LinearLayout selectedTab;
	private SlidingMenu slidingMenu;
	private ImageView leftMenuIcon;
	SlideMenuFragment slideMenuFragment;
	private View headLeftIcon;
	ImageButton lastButton;
	RelativeLayout logoLayout;
	RecommendFragment2 searchFragment;
	EditText searchEditText;
	TextView cancelText;
	ImageButton cancelButton;
	/**
	 * Tells hideHeaderAndMenu and showHeaderAndMenu whether header2 or the main header is the
	 * header in use; showHeader2 sets it to true and showMainHeader clears it.
	 */
	private boolean header2Shown = false;
	private View head3LeftIcon;
	private TextView titleText;
	/**
	 * Both animations stay null until the first start call, because initAnimations needs the
	 * measured header and menu sizes.
	 */
	private Animation hideAnimation;
	private Animation showAnimation;

	/**
	 * Switches to the titled second header and re-anchors the content frame below header2 and
	 * above the bottom menu, so the content starts under the header that is now visible.
	 */
	private void showHeader2() {
		header2Shown = true;
		headerLayout.setVisibility(View.GONE);
		header2Layout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.header2);
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.menu);
		contentFrame.setLayoutParams(layoutParams);
	}

	/**
	 * Reverse of showHeader2: shows the main header and re-anchors the content frame between it
	 * and the bottom menu. Several show methods call this and then hide the header, so the frame
	 * is still anchored to the main header id.
	 */
	private void showMainHeader() {
		header2Shown = false;
		headerLayout.setVisibility(View.VISIBLE);
		header2Layout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.header);
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.menu);
		contentFrame.setLayoutParams(layoutParams);
	}

	/**
	 * Builds the paired header and menu slide animations from the current view sizes, so it must
	 * run after layout has happened; at 0 height the animations would not move anything. The
	 * header moves up by the logo row's bottom edge, and the menu moves down by its own height.
	 */
	private void initAnimations() {
		// With a menu 120 px high, the hide animation moves the menu from y 0 to y 120 and the
		// show animation moves it from 120 back to 0.
		int menuHeight = menuLayout.getHeight();
		int headerHeight = logoLayout.getBottom();
		Animation menuHideAnimation = new TranslateAnimation(0, 0, 0,
				menuHeight);
		menuHideAnimation.setDuration(300);
		// setFillAfter keeps each view at its end position after the 300 ms run instead of
		// snapping back.
		menuHideAnimation.setFillAfter(true);
		hideAnimation = new TranslateAnimation(0, 0, 0, -headerHeight);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
		// The header animation's listener receives the matching menu animation, so the two move as
		// one step rather than being started separately here.
		hideAnimation
				.setAnimationListener(new SearchCollapseAnimationListener(
						this, menuHideAnimation));
		Animation menuShowAnimation = new TranslateAnimation(0, 0, menuHeight,
				0);
		menuShowAnimation.setDuration(300);
		menuShowAnimation.setFillAfter(true);
		showAnimation = new TranslateAnimation(0, 0, -headerHeight, 0);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);
		showAnimation
				.setAnimationListener(new SearchExpandAnimationListener(
						this, menuShowAnimation));
	}

	/**
	 * Creates the animations on first use and slides the main header out; the search text's focus
	 * listener in this package can reach it because it is package-private.
	 */
	final void startHideAnimation() {
		if (hideAnimation == null) {
			initAnimations();
		}
		headerLayout.startAnimation(hideAnimation);
	}

	/**
	 * Checks hideAnimation for null because initAnimations creates both animations together, so a
	 * non-null hideAnimation means showAnimation exists too.
	 */
	private void startShowAnimation() {
		if (hideAnimation == null) {
			initAnimations();
		}
		headerLayout.startAnimation(showAnimation);
	}

	/**
	 * Order matters here: the user must be deleted on first launch before loadCurrentUser reads
	 * the file, and the color fields must be set before performClick, because the click runs
	 * selectTab, which uses those colors.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("exejni");
		instance = this;
		createAppDirectory();
		AppPreferences preferences = AppPreferences.getInstance(this);
		if (!preferences.hasLaunchedBefore()) {
			firstLaunch = true;
			preferences.markLaunched();
			// On the first launch any user file left on external storage is removed, so a fresh
			// install never starts logged in.
			deleteUserFile();
		}
		loadCurrentUser();
		normalTextColor = getResources().getColor(R.color.menu_item_normal);
		activeTextColor = getResources().getColor(R.color.menu_item_active);
		// performClick goes through onClick to showRecommend, which makes the recommend tab the
		// first content shown.
		recommendTab.performClick();
		initHandlers();
		// The push and update handlers are passed to HttpApi here, so initHandlers must run first
		// or null handlers would be passed.
		HttpApi.requestPushInfo(aQuery, refreshHandler);
		HttpApi.requestNewMessages(aQuery);
		reportActivation();
		applySettings();

		// 外部链接格式为 "数据_来源"
		if (getIntent().getData() != null) {
			// The link is split on underscores. For "abc_WTV", data is "abc" and data2 is "WTV",
			// so the live room opens and this activity finishes. For "abc" with no underscore,
			// data already holds the whole string when index 1 throws, data2 stays empty, and the
			// room still opens.
			String url = getIntent().getData().toString();
			String data = "", data2 = "";
			try {
				data = url.split("_")[0];
				data2 = url.split("_")[1];
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, LiveRoomActivity.class);
			intent.putExtra("data", data);
			startActivityForResult(intent, 3);
			if (data2.contains("WTV")) {
				finish();
			}
		}
		DialogUtils.dismissProgress();
		// Read after all other setup; onWindowFocusChanged uses it to decide whether to jump to
		// the mall.
		commonKey = getIntent().getIntExtra("common_key", 0);
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定要退出？")
				.setPositiveButton("退出",
						new MainExitDialogListener(this))
				.setNegativeButton("取消",
						new DialogDismissListener(this))
				.show();
	}

	/**
	 * Makes only the last directory level, so it relies on the storage root already existing; the
	 * user file and badge folder both live under this directory.
	 */
	private void createAppDirectory() {
		File file = new File("/mnt/sdcard/meimeimm/");
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * Same-city view fills the screen: tab bar and both headers are hidden, and no tab is
	 * reselected.
	 */
	private void showSameCity() {
		StatService.onEvent(this, "samecity", "samecity", 1);
		menuLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		header2Layout.setVisibility(View.GONE);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		transaction.show(sameCityFragment);
		currentFragment = sameCityFragment;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Unlike the other switches, this one saves the fragment it replaces in previousFragment
	 * before hiding it.
	 */
	private void showStarRankList() {
		StatService.onEvent(this, "list", "list", 1);
		headerLayout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.GONE);
		header2Layout.setVisibility(View.GONE);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			previousFragment = currentFragment;
			transaction.hide(currentFragment);
		}
		transaction.show(starRankFragment);
		currentFragment = starRankFragment;
		transaction.commitAllowingStateLoss();
	}

	private BaseFragment previousFragment;

	/**
	 * Called from the search box's focus handling; it hides the shake-find row so only the search
	 * results fragment shows under the header.
	 */
	final void showSearch() {
		shakeFindLayout.setVisibility(View.GONE);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		transaction.show(searchFragment);
		currentFragment = searchFragment;
		transaction.commitAllowingStateLoss();
	}

	private AppPreferences accountManager;
	/**
	 * True only for the onCreate that first marks the app as launched; reportActivation turns it
	 * into the user level sent to the server.
	 */
	private boolean firstLaunch = false;
	private int activeTextColor;
	private int normalTextColor;

	/**
	 * Shows the main header in its search form: the logo row is hidden and the search row and
	 * shake-find row are shown, while the bottom tab bar is hidden.
	 */
	final void showShakeFind() {
		StatService.onEvent(this, "find", "找主播", 1);
		showMainHeader();
		menuLayout.setVisibility(View.GONE);
		logoLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
		shakeFindLayout.setVisibility(View.VISIBLE);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		transaction.show(shakeFragment);
		currentFragment = shakeFragment;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Settings, mall and help all use the full screen with no tab bar or header.
	 */
	private void showSetting() {
		StatService.onEvent(this, "install", "设置", 1);
		showMainHeader();
		hideTabs();
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		transaction.show(settingFragment);
		currentFragment = settingFragment;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Nothing is written to the bundle, so after the activity is recreated the fragments are added
	 * again by initData rather than restored.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void hideTabs() {
		menuLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
	}

	/**
	 * Despite the name, toggle opens the side menu when it is closed and closes it when it is
	 * open.
	 */
	private void closeMenu() {
		slidingMenu.toggle();
	}

	/**
	 * Returns false when the input method service is missing; otherwise it returns whatever
	 * hideSoftInputFromWindow reports, which is false if the keyboard was not shown.
	 */
	final Boolean hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			return imm
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return false;
	}

	/**
	 * Compares the installed version code with the server's. With 10 installed and "12" from the
	 * server, 10 - 12 = -2 and an update is required; equal codes give 0 and return false. A
	 * non-numeric code makes parseInt throw NumberFormatException.
	 */
	boolean isUpdateRequired(Version versionObject) {
		int version = Integer.parseInt(versionObject.getVersionCode());
		return (DeviceInfo.getVersionCode(this) - version) < 0;
	}

	/**
	 * Copies the saved switches into the application object; keys never written fall back to gift
	 * and notice on (1) and vibrate and sound off (0).
	 */
	private void applySettings() {
		mWoleApplication.setShowGift(mSharedPreferences.getInt("ShowGift", 1));
		mWoleApplication.setShowNotice(mSharedPreferences.getInt("ShowNotice", 1));
		mWoleApplication.setShowVibrator(mSharedPreferences.getInt("ShowVibrator", 0));
		mWoleApplication.setShowSound(mSharedPreferences.getInt("ShowSound", 0));
	}

	/**
	 * Keeps exactly one tab highlighted, with the active icon and active text color, and resets
	 * the others to normal. An id outside the four tabs leaves everything as it was.
	 */
	private void selectTab(int buttonId) {
		switch (buttonId) {
		case R.id.recommend_ll:
			selectedTab = recommendTab;
			lastButton = null;
			recommendIcon
					.setImageResource(R.drawable.tab_bar_recommend_actived);
			starIcon.setImageResource(R.drawable.tab_bar_star_normal);
			snsIcon.setImageResource(R.drawable.tab_bar_post_normal);
			mineIcon.setImageResource(R.drawable.tab_bar_mine_bg);
			recommendText.setTextColor(activeTextColor);
			starLevelText.setTextColor(normalTextColor);
			snsText.setTextColor(normalTextColor);
			mineText.setTextColor(normalTextColor);
			break;
		case R.id.star_level_ll:
			selectedTab = starLevelTab;
			lastButton = null;
			recommendIcon.setImageResource(R.drawable.tab_bar_recommend_bg);
			starIcon.setImageResource(R.drawable.tab_bar_star_actived);
			snsIcon.setImageResource(R.drawable.tab_bar_post_normal);
			mineIcon.setImageResource(R.drawable.tab_bar_mine_bg);
			recommendText.setTextColor(normalTextColor);
			starLevelText.setTextColor(activeTextColor);
			snsText.setTextColor(normalTextColor);
			mineText.setTextColor(normalTextColor);
			break;
		case R.id.sns_ll:
			selectedTab = snsTab;
			lastButton = null;
			recommendIcon.setImageResource(R.drawable.tab_bar_recommend_bg);
			starIcon.setImageResource(R.drawable.tab_bar_star_normal);
			snsIcon.setImageResource(R.drawable.tab_bar_post_actived);
			mineIcon.setImageResource(R.drawable.tab_bar_mine_bg);
			recommendText.setTextColor(normalTextColor);
			starLevelText.setTextColor(normalTextColor);
			snsText.setTextColor(activeTextColor);
			mineText.setTextColor(normalTextColor);
			break;
		case R.id.mine_ll:
			selectedTab = mineTab;
			lastButton = null;
			recommendIcon.setImageResource(R.drawable.tab_bar_recommend_bg);
			starIcon.setImageResource(R.drawable.tab_bar_star_normal);
			snsIcon.setImageResource(R.drawable.tab_bar_post_normal);
			mineIcon.setImageResource(R.drawable.tab_bar_mine_actived);
			recommendText.setTextColor(normalTextColor);
			starLevelText.setTextColor(normalTextColor);
			snsText.setTextColor(normalTextColor);
			mineText.setTextColor(activeTextColor);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends level 1 on the first launch and 2 afterwards, together with the stored activation
	 * flag. The flag defaults to 1, so the first report carries 1 and every later report carries
	 * the 0 written below.
	 */
	private void reportActivation() {
		accountManager = AppPreferences.getInstance(this);
		int userLevel = firstLaunch ? 1 : 2;
		HttpApi.checkForUpdate(aQuery, userLevel,
				mSharedPreferences.getInt("activated", 1), activateHandler);
		// 上报后清除激活标识
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("activated", 0);
		// commit writes synchronously, so the flag is already 0 if the activity is recreated
		// before the request returns.
		editor.commit();
	}

	/**
	 * Binds every view field and click target; the other methods dereference these fields without
	 * null checks, so this must run before them.
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.main);
		searchLayout = (RelativeLayout) findViewById(R.id.search_rl);
		leftMenuIcon = (ImageView) findViewById(R.id.left_menu_icon);
		mainLayout = (RelativeLayout) findViewById(R.id.main_rl);
		headerLayout = (LinearLayout) findViewById(R.id.header);
		giftText = (TextView) findViewById(R.id.sign_date_tv);
		headLeftIcon = (ImageButton) headerLayout
				.findViewById(R.id.shake_head_lefticon);
		header2Layout = (RelativeLayout) findViewById(R.id.header2);
		// The second header starts hidden; only showHeader2 brings it back.
		header2Layout.setVisibility(View.GONE);
		shakeFindLayout = (RelativeLayout) findViewById(R.id.shake_find_rl);
		head3LeftIcon = header2Layout.findViewById(R.id.head3_left_icon);
		titleText = (TextView) header2Layout.findViewById(R.id.title_tv);
		contentFrame = (FrameLayout) findViewById(R.id.content);
		menuLayout = (LinearLayout) findViewById(R.id.menu);
		recommendTab = (LinearLayout) findViewById(R.id.recommend_ll);
		starLevelTab = (LinearLayout) findViewById(R.id.star_level_ll);
		snsTab = (LinearLayout) findViewById(R.id.sns_ll);
		mineTab = (LinearLayout) findViewById(R.id.mine_ll);
		recommendIcon = (ImageView) findViewById(R.id.recommend_iv);
		starIcon = (ImageView) findViewById(R.id.star_iv);
		snsIcon = (ImageView) findViewById(R.id.sns_iv);
		mineIcon = (ImageView) findViewById(R.id.mine_iv);
		recommendText = (TextView) findViewById(R.id.recommend_tv);
		starLevelText = (TextView) findViewById(R.id.star_level);
		snsText = (TextView) findViewById(R.id.sns_tv);
		mineText = (TextView) findViewById(R.id.mine_tv);

		head3LeftIcon.setOnClickListener(this);
		giftText.setOnClickListener(this);
		recommendTab.setOnClickListener(this);
		starLevelTab.setOnClickListener(this);
		snsTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		leftMenuIcon.setOnClickListener(this);
		headLeftIcon.setOnClickListener(this);

		logoLayout = (RelativeLayout) findViewById(R.id.logo_rl);
		searchEditText = (EditText) findViewById(R.id.search_et);
		// Focus and text changes on the search box drive the search flow through listener classes
		// that call back into this activity.
		searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		cancelText = (TextView) findViewById(R.id.cancel_tv);
		cancelText.setOnClickListener(this);
		cancelButton = (ImageButton) findViewById(R.id.cancel_ib);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * All three handlers keep a reference to this activity; refreshMyInfo, reportActivation and
	 * the push request in onCreate pass them to HttpApi.
	 */
	private void initHandlers() {
		resultHandler = new MainUserHandler(this);
		activateHandler = new UpdateCheckHandler(this);
		refreshHandler = new PushConfigHandler(this);
	}

	/**
	 * Creates the side menu and every section fragment, then adds them all to the same container
	 * under fixed tags and hides all of them in one transaction. Later navigation only hides and
	 * shows these instances and never replaces them.
	 */
	@Override
	public void initData() {
		initSlidingMenu();
		recommendFragment = new RecommendFragment();
		snsFragment = new ParentFragmentHost();
		followFragment = new AnchorListFragment();
		starRankFragment = new StarAnchorFragment();
		mineFragment = new HomeFragment();
		searchFragment = new RecommendFragment2();
		sameCityFragment = new NearbyAnchorFragment();
		settingFragment = new SettingFragment();
		shakeFragment = new ShakeFragment();
		mineFragment = new HomeFragment();
		searchFragment = new RecommendFragment2();
		shopFragment = new ShopFragment(0);
		liveShowFragment = new InfoFragment();
		helpFragment = new HelpFragment();
		starLevelFragment = new StarAnchorFragment2();

		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content, recommendFragment, "recommend");
		transaction.add(R.id.content, starLevelFragment, "starlevel");
		transaction.add(R.id.content, snsFragment, "sns");
		transaction.add(R.id.content, starRankFragment,
				"starRank");
		transaction.add(R.id.content, mineFragment, "mine");// 我的
		transaction.add(R.id.content, searchFragment, "search");// 搜索
		transaction.add(R.id.content, liveShowFragment,
				"liveshow");
		transaction.add(R.id.content, followFragment, "follow");
		transaction.add(R.id.content, sameCityFragment,
				"samecity");
		transaction.add(R.id.content, settingFragment, "setting");
		transaction.add(R.id.content, shakeFragment, "shake");
		transaction.add(R.id.content, shopFragment, "shop");
		transaction.add(R.id.content, helpFragment, "help");

		// Hiding in the same commit as the add means no fragment ever shows on top of another; the
		// first visible one is chosen later by showRecommend.
		transaction.hide(recommendFragment);
		transaction.hide(shakeFragment);
		transaction.hide(starRankFragment);
		transaction.hide(mineFragment);
		transaction.hide(searchFragment);
		transaction.hide(snsFragment);
		transaction.hide(followFragment);
		transaction.hide(liveShowFragment);
		transaction.hide(sameCityFragment);
		transaction.hide(settingFragment);
		transaction.hide(shopFragment);
		transaction.hide(helpFragment);
		transaction.hide(starLevelFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The requestCode goes to the login listener, so onActivityResult can tell which action asked
	 * for the login.
	 */
	public void showLoginDialog(int requestCode) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("登录后才能操作")
				.setPositiveButton("登录",
						new LoginRedirectListener(this, requestCode))
				.setNegativeButton("取消",
						new SecondaryDialogDismissListener(this))
				.show();
	}

	/**
	 * Marks the tapped row in the side menu adapter, shows the matching section, and toggles the
	 * menu closed. Positions 0 to 6 map to recommend, same city, find anchor, mall, star rank,
	 * settings and help; any other position only updates the highlight.
	 */
	@Override
	public void onMenuItemSelected(AdapterView<?> arg0, View view, int arg2,
			long arg3) {
		slideMenuFragment.getMenuAdapter().setSelectedPosition(arg2);
		slideMenuFragment.getMenuAdapter().notifyDataSetChanged();
		switch (arg2) {
		case 0:
			showRecommend();
			slidingMenu.toggle();
			break;
		case 1:// 同城
			showSameCity();
			slidingMenu.toggle();
			break;
		case 2:
			showShakeFind();
			// The tapped row itself becomes selectedTab, tagged "shakeFind"; the cast requires the
			// row view to be a LinearLayout.
			selectedTab = (LinearLayout) view;
			selectedTab.setTag("shakeFind");
			slidingMenu.toggle();
			break;
		case 3:
			showMall();
			slidingMenu.toggle();
			break;
		case 4:
			showStarRankList();
			slidingMenu.toggle();
			break;
		case 5:
			showSetting();
			slidingMenu.toggle();
			break;
		case 6:
			showHelp();
			slidingMenu.toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Attaches the sliding menu to this activity and puts the SlideMenuFragment into its menu
	 * frame; onMenuItemSelected, showMall and the user refresh methods all use this fragment.
	 */
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, 1);
		slidingMenu.setMenu(R.layout.slide_menu);
		slideMenuFragment = new SlideMenuFragment();
		android.support.v4.app.FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		t.add(R.id.slide_menu_frame,
				slideMenuFragment);
		t.commitAllowingStateLoss();
	}

	/**
	 * Writes the user with Java serialization. When the file already exists it is deleted and the
	 * method calls itself, so the second pass finds no file and writes a fresh one; write errors
	 * are only printed. Afterwards the Mine fragment is given the user.
	 */
	public void saveUser(UserBean user) {
		File file = new File("/mnt/sdcard/meimeimm/user");
		if (!file.exists()) {
			try {
				file.createNewFile();
				FileOutputStream outStream = new FileOutputStream(file);
				try {
					ObjectOutputStream objectStream = new ObjectOutputStream(
							outStream);
					objectStream.writeObject(user);
					objectStream.flush();
					objectStream.close();
				} finally {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			file.delete();
			saveUser(user);
		}
		mineFragment.setUser(user);
	}

	/**
	 * A null result from loadUserFile, whether from a missing or an unreadable file, clears the
	 * application's user, which leaves the app logged out.
	 */
	private void loadCurrentUser() {
		currentUser = loadUserFile();
		if (currentUser != null) {
			mWoleApplication.setCurrentUser(currentUser);
			followFragment.setUser(currentUser);
		} else {
			mWoleApplication.setCurrentUser(null);
		}
	}

	/**
	 * Request code 3 sends the live room's result to case 3 of onActivityResult, which refreshes
	 * and saves the user.
	 */
	public void openLiveRoom(String data) {
		Intent intent = new Intent(this, LiveRoomActivity.class);
		intent.putExtra("anchorid", data);
		startActivityForResult(intent, 3);
	}

	@Override
	public void onItemClick(String roomid) {
		openLiveRoom(roomid);
	}

	/** 下载本地缺少的徽章图片 */
	final void loadBadgeImages() {
		File file = new File("/mnt/sdcard/meimeimm/badege/");
		if (!file.exists()) {
			file.mkdir();
		}
		Map<String, Integer> facesMap = WoleApplication.getInstance()
				.getFaceMap();
		if (facesMap == null) {
			return;
		}
		Iterator<Entry<String, Integer>> entries = facesMap.entrySet()
				.iterator();
		while (entries.hasNext()) {
			Entry<String, Integer> entry = entries.next();
			int value = entry.getValue();
			for (int i = 1; i < value + 1; i++) {
				String imageUrl = String
						.format("http://static.example/style/xiu/base/v1/img/mobile/hz_app/hz_%s_v%s.png",
								entry.getKey(), i + "");
				String badgeName = entry.getKey() + i + ".png";
				if (BadgeUtil.loadBadge(badgeName) == null) {
					StatsTracker.trackEnd(imageUrl);
					// The listener receives the key with the version number and no extension,
					// which is the same base as the local file name.
					ImageLoader.getInstance().loadImage(
							imageUrl,
							WoleApplication.getInstance()
									.getImageOptions(),
							new AvatarLoadingListener(this, entry
									.getKey() + i));
				}
			}
		}
	}

	/**
	 * Starts the MQTT sync only when the application reports a level above 0; the current user and
	 * preferences are passed through unchanged.
	 */
	public void syncUserData(boolean isCameFromIshow) {
		if (mWoleApplication.getLevel() > 0) {
			HttpApi.startMqtt(this, aQuery, currentUser,
					isCameFromIshow, mSharedPreferences);
		}
	}

	/**
	 * Reloads the user from the application object. Only request code 1, the login started from
	 * the Mine tab, resets and re-registers the follow list, while every code refreshes the shop,
	 * Mine, side menu and SNS views and saves the user to file.
	 */
	public void refreshAfterLogin(int requestCode) {
		currentUser = mWoleApplication.getCurrentUser();
		if (requestCode == 1) {
			followFragment.setUser(currentUser);
			followFragment.clearAnchors();
			followFragment.registerConnReceiver();
		}
		shopFragment.updateDiamondState();
		mineFragment.refreshView();
		slideMenuFragment.refreshUserInfo();
		snsFragment.refreshUser();
		saveUser(currentUser);
	}

	/**
	 * Does nothing when nobody is logged in; otherwise the result is delivered to resultHandler.
	 */
	public void refreshMyInfo() {
		if (mWoleApplication.getCurrentUser() != null) {
			HttpApi.requestMyIshow(aQuery, mWoleApplication.getCurrentUser(), resultHandler);
		}
	}

	/** After a purchase, recharge, sign-in or new avatar, the user info is fetched again. */
	public void onFollowClicked() {
		refreshMyInfo();
	}

	public void dismissLoading() {
		DialogUtils.dismissProgress();
	}

	public void hideMenu() {
		menuLayout.setVisibility(View.GONE);
	}

	@Override
	public void doPlay(Anchor model) {
		Intent intent = new Intent(this, LiveRoomActivity.class);
		intent.putExtra("anchor", model);
		startActivityForResult(intent, 3);
	}

	public void showMenu() {
		menuLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears only this activity's user reference and refreshes the user-dependent views; the gift
	 * request is made with the now-null user.
	 */
	@Override
	public void logout() {
		currentUser = null;
		followFragment.setUser(currentUser);
		shopFragment.updateDiamondState();
		slideMenuFragment.refreshUserInfo();
		snsFragment.refreshUser();
		GiftManager.getInstance(aQuery).requestUserGifts(
				currentUser);
	}

	/**
	 * Hides whichever header header2Shown marks as in use, together with the tab bar, and only
	 * when that header is currently shown, so a repeated call changes nothing.
	 */
	public void hideHeaderAndMenu() {
		if (header2Shown) {
			if (header2Layout.isShown()) {
				header2Layout.setVisibility(View.GONE);
				menuLayout.setVisibility(View.GONE);
			}
		} else {
			if (headerLayout.isShown()) {
				headerLayout.setVisibility(View.GONE);
				menuLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void giftPlayEnded() {
	}

	@Override
	public void goToLiveRoom(Anchor anchor) {
		doPlay(anchor);
	}

	/**
	 * Forces the main header path by clearing header2Shown before hiding.
	 */
	@Override
	public void hideHender() {
		header2Shown = false;
		hideHeaderAndMenu();
	}

	/**
	 * Mirror of hideHeaderAndMenu: restores the header in use and the tab bar only when that
	 * header is not already shown.
	 */
	public void showHeaderAndMenu() {
		if (header2Shown) {
			if (!header2Layout.isShown()) {
				header2Layout.setVisibility(View.VISIBLE);
				menuLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (!headerLayout.isShown()) {
				headerLayout.setVisibility(View.VISIBLE);
				menuLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void deleteUserFile() {
		File file = new File("/mnt/sdcard/meimeimm/user");
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Reads the user saved by saveUser. Any failure, including an unexpected class rejected by
	 * resolveClass below, prints the stack trace and returns null, which loadCurrentUser treats as
	 * logged out.
	 */
	public UserBean loadUserFile() {
		UserBean user = null;
		File file = new File("/mnt/sdcard/meimeimm/user");
		if (file.exists()) {
			try {
				FileInputStream inStream = new FileInputStream(file);
				try {
					ObjectInputStream objectStream = new ObjectInputStream(
							inStream) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							// Every class named in the stream is checked before it is loaded; a
							// rejected name raises InvalidClassException, which the IOException
							// catch handles.
							if (!isUserDataClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(),
										"unexpected class in user file");
							}
							return super.resolveClass(desc);
						}
					};
					user = (UserBean) objectStream.readObject();
					objectStream.close();
				} finally {
					inStream.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * Accepts a serialized class name by prefix. Leading '[' marks are stripped for arrays: "[[I"
	 * leaves "I", one letter, so primitive arrays pass. "[Ljava.lang.String;" becomes
	 * "java.lang.String". The remaining name must start with UserBean's package plus a dot,
	 * "java.lang." or "java.util.".
	 */
	private static boolean isUserDataClass(String name) {
		String type = name;
		boolean isArray = false;
		while (type.startsWith("[")) {
			type = type.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (type.length() == 1) {
				return true;
			}
			if (type.startsWith("L") && type.endsWith(";")) {
				type = type.substring(1, type.length() - 1);
			}
		}
		String beanName = UserBean.class.getName();
		// lastIndexOf + 1 keeps the trailing dot, so a package whose name merely begins with the
		// bean package name does not match.
		String beanPackage = beanName.substring(0, beanName.lastIndexOf('.') + 1);
		return type.startsWith(beanPackage) || type.startsWith("java.lang.")
				|| type.startsWith("java.util.");
	}

	public SlideMenuFragment getSlideMenuFragment() {
		return slideMenuFragment;
	}

	@Override
	public void loadComplete(Result<Result> result) {}

	/**
	 * Back first opens the side menu; only when the menu is already showing does it ask whether to
	 * exit.
	 */
	public void handleBack() {
		if (slidingMenu.isMenuShowing()) {
			showExitDialog();
		} else {
			slidingMenu.toggle();
		}
	}

	/**
	 * Returns to the default layout: main header with the logo row, tab bar shown, search rows
	 * hidden, and the recommend tab highlighted.
	 */
	public void showRecommend() {
		StatService.onEvent(this, "recommend", "首页推荐", 1);
		showMainHeader();
		menuLayout.setVisibility(View.VISIBLE);
		logoLayout.setVisibility(View.VISIBLE);
		shakeFindLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		selectTab(R.id.recommend_ll);
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		transaction.show(recommendFragment);
		currentFragment = recommendFragment;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * showMainHeader re-anchors the content frame before the header is hidden, and header2Shown is
	 * left false.
	 */
	public void showSns() {
		StatService.onEvent(this, "sns", "动态", 1);
		showMainHeader();
		headerLayout.setVisibility(View.GONE);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		selectTab(R.id.sns_ll);
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		transaction.show(snsFragment);
		currentFragment = snsFragment;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * -1 is Activity.RESULT_OK. Code 1 comes from the Mine tab login, 3 from the live room and 7
	 * from the gift screen. On a successful result each case reloads the user through
	 * refreshAfterLogin before acting.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == -1) {
				refreshAfterLogin(1);
				// selectedTab was set to mineTab in onClick before the login screen opened, so a
				// successful login lands on the Mine page.
				if (selectedTab == mineTab) {
					showMine();
				}
				syncUserData(true);
			}
			break;
		case 2:
			if (resultCode == -1) {
				refreshAfterLogin(2);
				syncUserData(true);
			}
			break;
		case 3:
			if (resultCode == -1) {
				refreshAfterLogin(3);
				saveUser(mWoleApplication.getCurrentUser());
			}
			break;
		case 6:
			if (resultCode == -1) {
				refreshAfterLogin(6);
				showMall();
			}
			break;
		case 7:
			if (resultCode == -1) {
				refreshAfterLogin(7);
			}
			// The gift screen can also return 1, 3 or 2 to jump to Mine, to SNS, or into a random
			// popular anchor's room.
			if (resultCode == 1) {
				showMine();
			}
			if (resultCode == 3) {
				showSns();
			}
			if (resultCode == 2) {
				// 随机进入一个热门主播的直播间
				ArrayList<Anchor> anchors = recommendFragment.recommend
						.getPopularList();
				if (anchors.size() > 0) {
					// nextInt(size) picks an index from 0 to size - 1; with 5 anchors it is 0 to
					// 4. The size check avoids nextInt(0), which throws.
					Anchor model = anchors.get(new Random().nextInt(anchors
							.size()));
					doPlay(model);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler resultHandler;

	private Handler activateHandler;

	private Handler refreshHandler;

	private UserBean currentUser;

	private int commonKey;

	int pendingFlag = 0;

	/**
	 * refreshMyInfo asks for fresh user data each time Mine is opened, so the fragment is filled
	 * with current info when the reply comes back.
	 */
	public void showMine() {
		StatService.onEvent(this, "mine", "我的", 1);
		showMainHeader();
		headerLayout.setVisibility(View.GONE);
		menuLayout.setVisibility(View.VISIBLE);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		selectTab(R.id.mine_ll);
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		refreshMyInfo();
		transaction.show(mineFragment);
		currentFragment = mineFragment;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Also highlights row 3 in the side menu, because this page can be opened from
	 * onActivityResult and onWindowFocusChanged as well as from the menu.
	 */
	public void showMall() {
		slideMenuFragment.getMenuAdapter().setSelectedPosition(3);
		slideMenuFragment.getMenuAdapter().notifyDataSetChanged();
		StatService.onEvent(this, "mall", "商城", 1);
		showMainHeader();
		hideTabs();
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		transaction.show(shopFragment);
		currentFragment = shopFragment;
		transaction.commitAllowingStateLoss();
	}

	public void showHelp() {
		StatService.onEvent(this, "help", "help", 1);
		showMainHeader();
		hideTabs();
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		transaction.show(helpFragment);
		currentFragment = helpFragment;
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The list's load-more callback only closes the soft keyboard opened by the search box.
	 */
	@Override
	public void loadMore() {
		hideKeyboard(this, searchEditText);
	}

	@Override
	public void showHender() {
		header2Shown = false;
		showHeaderAndMenu();
	}

	/**
	 * Sets the title, then showHeader2 switches to the second header; the tab bar stays visible
	 * because this is one of the four tabs.
	 */
	public void showStarLevel() {
		titleText.setText("星光大道");
		selectTab(R.id.star_level_ll);
		showHeader2();
		menuLayout.setVisibility(View.VISIBLE);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		currentFragment = starLevelFragment;
		transaction.show(currentFragment);
		transaction.commitAllowingStateLoss();
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back is always consumed. Search results close through the cancel click, which replays the
	 * header show animation; help and SNS handle back inside their own fragments, and every other
	 * fragment goes through handleBack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentFragment instanceof RecommendFragment2) {
				cancelText.performClick();
			} else if (currentFragment instanceof BaseFragment2) {
				handleBack();
			} else if (currentFragment instanceof GiftRankFragment) {
				handleBack();
			} else if (currentFragment instanceof ShakeFragment) {
				handleBack();
			} else if (currentFragment instanceof SettingFragment) {
				handleBack();
			} else if (currentFragment instanceof ShopFragment) {
				handleBack();
			} else if (currentFragment instanceof HelpFragment) {
				helpFragment.onBackKey();
			} else if (currentFragment instanceof ParentFragmentHost) {
				snsFragment.onBackKey();
			}
			else {
				this.handleBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_tv:
			startShowAnimation();
			break;
		case R.id.cancel_ib://清空输入框
			searchEditText.setText("");
			searchEditText.requestFocus();
			searchFragment.clearResults();
			break;
		case R.id.left_menu_icon:
			closeMenu();
			break;
		case R.id.recommend_ll:
			showRecommend();
			break;
		case R.id.sns_ll:
			showSns();
			break;
		case R.id.star_level_ll:
			showStarLevel();
			break;
		case R.id.mine_ll:
			// selectedTab is set before the login check, so case 1 of onActivityResult can tell
			// the login came from this tab.
			selectedTab = mineTab;
			currentUser = mWoleApplication.getCurrentUser();
			if (currentUser != null) {
				showMine();
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class),
						1);
			}
			break;
		case R.id.shake_head_lefticon:
			closeMenu();
			break;
		// The tab bar is shown first; a BaseFragment2 then returns to the find-anchor view and a
		// GiftRankFragment opens the side menu.
		case R.id.left:
			menuLayout.setVisibility(View.VISIBLE);
			if (currentFragment instanceof BaseFragment2) {
				showShakeFind();
			} else if (currentFragment instanceof GiftRankFragment) {
				closeMenu();
			}
			break;
		case R.id.sign_date_tv:
			StatService.onEvent(this, "reportbutton", "礼物", 1);
			startActivityForResult(new Intent(this, GiftActivity.class),
					7);
			break;
		case R.id.head3_left_icon:
			closeMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * While commonKey is 6, every focus gain opens the mall; the first focus loss resets it to 0,
	 * so later gains do nothing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && commonKey != 0 && commonKey == 6) {
			showMall();
		} else {
			commonKey = 0;
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
