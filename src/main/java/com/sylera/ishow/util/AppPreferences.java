package com.sylera.ishow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylera.ishow.bean.Constants;

/**
 * 应用设置（"ishow_share" 文件）：上次登录的用户名、更新下载地址和进度、引导页和首次启动标记。
 */
public class AppPreferences {

	private static final String KEY_LOGIN_NAME = "login_name";
	private static final String KEY_DOWNLOAD_URL = "download_url";
	private static final String KEY_LAUNCHED = "launched";

	private static AppPreferences instance;

	private final SharedPreferences prefs;

	private AppPreferences(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(
				"ishow_share", Context.MODE_PRIVATE);
	}

	public static synchronized AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	public String getLoginName() {
		return prefs.getString(KEY_LOGIN_NAME, "");
	}

	public void setLoginName(String name) {
		prefs.edit().putString(KEY_LOGIN_NAME, name).commit();
	}

	public String getDownloadUrl() {
		return prefs.getString(KEY_DOWNLOAD_URL, "");
	}

	public void setDownloadUrl(String url) {
		prefs.edit().putString(KEY_DOWNLOAD_URL, url).commit();
	}

	/** 更新包已下载的百分比 */
	public int getDownloadCount() {
		return prefs.getInt(Constants.COUNT, 0);
	}

	public void setDownloadCount(int count) {
		prefs.edit().putInt(Constants.COUNT, count).commit();
	}

	public boolean isGuideShown() {
		return prefs.getBoolean(Constants.GUIDE_OK, false);
	}

	public void setGuideShown() {
		prefs.edit().putBoolean(Constants.GUIDE_OK, true).commit();
	}

	public boolean hasLaunchedBefore() {
		return prefs.getBoolean(KEY_LAUNCHED, false);
	}

	public void markLaunched() {
		prefs.edit().putBoolean(KEY_LAUNCHED, true).commit();
	}
}
