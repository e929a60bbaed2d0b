/*
 * Application object that sets up process-wide services at start and holds shared session state
 * for the screens. onCreate decodes the default picture, registers the crash handler, configures
 * Universal Image Loader, creates the location and geofence clients and the vibrator, and builds
 * two sets of display options. Only after all of that does it publish itself through getInstance.
 * The rest is a store of the logged-in user, token, level, display settings and cached objects
 * that other screens set and read.
 */
package com.sylera.ishow.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylera.ishow.bean.HomeReCommend;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.ui.fragment.FaceFragment;
import com.sylera.ishow.util.CrashHandler;

import java.util.Map;

import tv.qunxing.meimei.R;

/**
 * 程序的入口。手机存储信息
 * 
 */
public class WoleApplication extends Application {

	/**
	 * Set as the last step of onCreate, so getInstance returns null before that point.
	 */
	private static WoleApplication instance;
	private UserBean currentUser;
	private boolean hasUpdate;
	private String token;
	private int level;
	private int mode = 1;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions fallbackImageOptions;
	private Bitmap cachedBitmap;
	private Bitmap defaultBitmap;
	public LocationClient locationClient;
	public Vibrator vibrator;

	private BDLocation location;
	private int type;
	private int flag;
	public FaceFragment chatFragment;

	private int pageIndex;
	private int pageSize;
	private HomeReCommend homeRecommend;
	private Map<String, Integer> faceMap;
	/**
	 * User settings that MainActivity copies from the preferences. A showGift of 0 turns the
	 * live room's gift animations off.
	 */
	private int showGift = 1;
	/**
	 * Notices start at 1, while sound and vibration start at 0 until MainActivity copies the
	 * stored values.
	 */
	private int showNotice = 1;
	private int showSound;
	private int showVibrator;

	public static WoleApplication getInstance() {
		return instance;
	}

	private void initImageOptions() {
		// Default options cache in memory and on disk and decode as RGB_565, which takes 2 bytes
		// per pixel instead of the 4 of ARGB_8888 but drops alpha.
		imageOptions = new Builder().showImageOnLoading(R.drawable.anchor_default)
				.showImageForEmptyUri(R.drawable.anchor_default)
				.showImageOnFail(R.drawable.anchor_default).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Same placeholders and decoding as the default set, but with both caches off, so each
		// display loads the image again.
		fallbackImageOptions = new Builder()
				.showImageOnLoading(R.drawable.anchor_default)
				.showImageForEmptyUri(R.drawable.anchor_default)
				.showImageOnFail(R.drawable.anchor_default).cacheInMemory(false).cacheOnDisk(false)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initLocation() {
		// Built on the application context so the clients hold no reference to any activity.
		locationClient = new LocationClient(getApplicationContext());
		geofenceClient = new GeofenceClient(getApplicationContext());
		vibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCachedBitmap(Bitmap anchorBitmap) {
		this.cachedBitmap = anchorBitmap;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	public void setHomeRecommend(HomeReCommend homeRecommend) {
		this.homeRecommend = homeRecommend;
	}

	public void setCurrentUser(UserBean currentUser) {
		this.currentUser = currentUser;
	}

	public void setChatFragment(FaceFragment chatFragment) {
		// Needs locationClient, so it only works after onCreate has run initLocation; the given
		// fragment then receives location updates.
		this.chatFragment = chatFragment;
		locationClient.registerLocationListener(this.chatFragment);
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setFaceMap(Map<String, Integer> faceMap) {
		this.faceMap = faceMap;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public void setShowGift(int showGift) {
		this.showGift = showGift;
	}

	public int getGiftAnimSetting() {
		return showGift;
	}

	public void setShowNotice(int showNotice) {
		this.showNotice = showNotice;
	}

	public void setShowSound(int showSound) {
		this.showSound = showSound;
	}

	public void setShowVibrator(int showVibrator) {
		this.showVibrator = showVibrator;
	}

	public DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public DisplayImageOptions getFallbackImageOptions() {
		return fallbackImageOptions;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getPageSize() {
		return pageSize;
	}

	public UserBean getCurrentUser() {
		return currentUser;
	}

	public int getMode() {
		return mode;
	}

	public String getToken() {
		return token;
	}

	public int getLevel() {
		return level;
	}

	public boolean isLoggedIn() {
		// Login state depends only on a current user being set; the token is not checked.
		return getCurrentUser() != null;
	}

	public Bitmap getCachedBitmap() {
		return cachedBitmap;
	}

	public Map<String, Integer> getFaceMap() {
		return faceMap;
	}

	public GeofenceClient geofenceClient;

    @Override
	public void onCreate() {
		super.onCreate();
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_pic);
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPoolSize(3)
				.threadPriority(4)
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory().memoryCacheSizePercentage(13).diskCacheSize(104857600).diskCacheFileCount(200)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
		ImageLoader.getInstance().init(config);
		// Location setup must come before any setChatFragment call, which uses locationClient.
		initLocation();
		initImageOptions();
		instance = this;
	}
}
