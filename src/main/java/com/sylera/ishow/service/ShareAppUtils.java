/*
 * Builds lists of share targets in two ways. One is a fixed list of four entries with drawable and
 * color resources. The other starts from the installed activities that accept plain-text
 * ACTION_SEND: getFilteredShareApps calls buildAppInfoList, which calls queryShareActivities,
 * turns each ResolveInfo into an AppInfo, and then keeps the entries whose package name is in a
 * fixed set.
 */
package com.sylera.ishow.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.sylera.ishow.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

import tv.qunxing.meimei.R;

/**
 * 分享应用列表的工具类。
 */
public class ShareAppUtils {

	public static List<AppInfo> getDefaultShareList() {
		// Entries are returned in insertion order, which sets the order shown to callers.
		List<AppInfo> apps = new ArrayList<AppInfo>();
		AppInfo sina = new AppInfo("新浪微博", R.drawable.share_sinawebo, R.color.share_sina);
		AppInfo weixin = new AppInfo("微信", R.drawable.share_wechat, R.color.share_wechat);
		AppInfo weixinzone = new AppInfo("朋友圈", R.drawable.share_zone, R.color.share_timeline);
		AppInfo qqzone = new AppInfo("QQ空间", R.drawable.share_qqzone, R.color.share_qqzone);
		apps.add(sina);
		apps.add(weixin);
		apps.add(weixinzone);
		apps.add(qqzone);
		return apps;
	}

	public static List<AppInfo> getFilteredShareApps(Context context) {
		// 获取支持分享的应用列表
		List<AppInfo> apps = buildAppInfoList(context);
		List<AppInfo> appShowList = new ArrayList<AppInfo>();
		// Matching looks only at the package name. An app that exposes several share activities
		// therefore contributes one entry per matching activity.
		for (int i = 0; i < apps.size(); i++) {
			AppInfo app = apps.get(i);
			// 只把指定的应用显示在列表
			if ("com.sina.weibo".equals(app.getAppPkgName())) {
				appShowList.add(app);
			}
			if ("com.tencent.WBlog".equals(app.getAppPkgName())) {
				appShowList.add(app);
			}
			if ("com.android.mms".equals(app.getAppPkgName())) {
				appShowList.add(app);
			}
			if ("com.tencent.mm".equals(app.getAppPkgName())) {
				appShowList.add(app);
			}
			if ("com.qzone".equals(app.getAppPkgName())) {
				appShowList.add(app);
			}
			if ("com.qzone".equals(app.getAppPkgName())) {
				appShowList.add(app);
			}
		}
		return appShowList;
	}

	private static List<ResolveInfo> queryShareActivities(Context context) {
		List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
		// An implicit ACTION_SEND intent with the default category and text/plain type matches
		// activities able to receive shared text.
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pm = context.getPackageManager();
		// A flags value of 0 applies no extra match filtering.
		apps = pm.queryIntentActivities(intent, 0);
		return apps;
	}

	private static List<AppInfo> buildAppInfoList(Context context) {
		List<AppInfo> appList = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();

		List<ResolveInfo> apps = queryShareActivities(context);
		if (apps != null) {
			for (ResolveInfo info : apps) {
				AppInfo shareApp = new AppInfo();
				shareApp.setAppPkgName(info.activityInfo.packageName);
				// The activity class name comes from activityInfo.name, so each entry identifies
				// one activity, not just one app.
				shareApp.setAppLauncherClassName(info.activityInfo.name);
				// The label and icon are resolved through PackageManager for each entry while the
				// list is built.
				shareApp.setAppName(info.loadLabel(pm).toString());
				shareApp.setAppIcon(info.loadIcon(pm));
				appList.add(shareApp);
			}
		} else {
			// null is returned only when queryIntentActivities returns null.
			return null;
		}

		return appList;
	}
}
