package com.sylera.ishow.bean;

import android.graphics.drawable.Drawable;

/**
 * 分享目标应用
 */
public class AppInfo {

	private String appName;// 应用名称

	private String appPkgName;// 包名

	private String appLauncherClassName;// 分享Activity类名

	private Drawable appIcon;// 应用图标

	private int icon_drawable_id;// 图标资源id

	private int background_color_id;// 背景颜色资源id

	public AppInfo() {
	}

	public AppInfo(String appName, int icon_drawable_id, int background_color_id) {
		this.appName = appName;
		this.icon_drawable_id = icon_drawable_id;
		this.background_color_id = background_color_id;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppPkgName() {
		return appPkgName;
	}

	public int getBackground_color_id() {
		return background_color_id;
	}

	public int getIcon_drawable_id() {
		return icon_drawable_id;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppLauncherClassName(String appLauncherClassName) {
		this.appLauncherClassName = appLauncherClassName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}

}
