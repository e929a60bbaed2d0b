/*
 * Collects device, network, SIM and package details from Android system services and formats them
 * as client-info strings. buildJsonInfo yields URL-encoded JSON, and buildQueryString yields a
 * query string whose values are each encoded as UTF-8. Both call the same getters, which replace a
 * missing or empty value with a fixed placeholder, so every field is filled. The static channel
 * field is shared: buildJsonInfo can overwrite it from manifest meta-data, and buildQueryString
 * then uses whatever value it holds.
 */
package com.sylera.ishow.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class DeviceInfo {
	/**
	 * Default channel sent as the from value. buildJsonInfo replaces it with a non-empty manifest
	 * value, and later calls of either builder see that change.
	 */
	public static String channel = "9100701";
	private static String encodedParams = null;

	// Builds the client info as URL-encoded JSON
	public static String buildJsonInfo(Context context) {
		String simSerial = getSimSerialNumber2(context);
		String model = getModel(context);
		String mac = getMacAddress2(context);
		if (simSerial.equals("")) {
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Example: a 1080 by 1920 display gives "1080x1920".
		String screen = screenWidth + "x" + screenHeight;
		String operator = getSimOperator2(context);
		String netType = getNetworkName(getNetworkType(context));
		String os_info = getOsInfo(context);
		String version = getVersionName(context);
		String channelId = getMetaDataString(context, "BaiduMobAd_CHANNEL");
		// getMetaDataString returns "" when it cannot read the meta-data, which keeps the current
		// channel.
		if (channelId!=null&&!channelId.equals("")) {
			channel = channelId;
		}
		
		// from is written without quotes, so the channel must be numeric text for the JSON to
		// parse. uniqid and mac both carry the MAC value.
		String params = String
				.format(Locale.getDefault(), "{\"model\":\"%s\",\"os\":\"android\",\"screen\":\"%s\",\"from\":%s,\"version\":\"%s\",\"uniqid\":\"%s\",\"product\":\"meimei_phone\",\"mac\":\"%s\",\"net_type\":\"%s\",\"os_info\":\"%s\",\"op\":\"%s\"}",
						model, screen, channel, version, mac, mac, netType,
						os_info, operator);
		// The whole JSON text is encoded in one step, so quotes and braces become percent escapes.
		// The result is also kept in encodedParams.
		encodedParams=URLEncoder.encode(params);
		return encodedParams;
	}
	 protected static String getSimOperator2(Context context) {
	        String operator = ( (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) ).getSimOperator();
	        return operator==null||operator.equals("")?"op":operator;
	    }
	 public static String getOsInfo(Context context) {
			 // Example: release "9" gives "android 9".
			 String os_info = "android " + android.os.Build.VERSION.RELEASE;
			 return os_info==null||"".equals(os_info)?"os_info":os_info;
		 
		 }
    protected static String getSimSerialNumber2(Context context) {
        String serial = ( (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) ).getSimSerialNumber();
        return serial==null||serial.equals("")?"imei":serial;
    }
    protected static String getMacAddress2(Context context) {
        // Colons become hyphens, so aa:bb:cc:dd:ee:ff is sent as aa-bb-cc-dd-ee-ff. The
        // placeholder "mac" passes through unchanged.
        String mac = ( (WifiManager) context.getSystemService(Context.WIFI_SERVICE) ).getConnectionInfo().getMacAddress();
        if (mac == null||mac.equals("")) mac = "mac";
        return mac.replaceAll(":", "-");
    }
    public static String getModel(Context context) {
        String model = android.os.Build.MODEL;
        return  model==null||model.equals("")?"model":model;
    }
	// Reads an integer manifest meta-data value as a string, "" on failure
	public static String getMetaDataString(Context ctx, String key) {
		String resultData = "";
		try {
			ApplicationInfo applicationInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			// getInt returns the decimal text of an int value, and an absent key in a present
			// bundle gives "0". A null metaData bundle throws, which is caught and yields "".
			resultData = String.valueOf(applicationInfo.metaData.getInt(key));
		} catch (Exception e) {
			e.printStackTrace();
			resultData = "";
		}
		return resultData;
	}
	/**
	 * Returns NONE when the connectivity service is missing or no active network is available.
	 * Returns WIFI for a Wi-Fi connection and CELLULAR for every other active type.
	 */
	public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        if (connectivity == null)
            return NetworkType.NONE;
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            int type = info.getType();
            return type== ConnectivityManager.TYPE_WIFI?NetworkType.WIFI: NetworkType.CELLULAR;
        }
        return NetworkType.NONE;
    }
	 /**
	  * NONE maps to the placeholder "net_type", in the same fallback style as the other getters.
	  */
	 public static String getNetworkName(NetworkType t) {
	        String s = null;
	        switch (t) {
	            case NONE:
	                s = "net_type";
	                break;
	            case WIFI:
	                s = "wifi";
	                break;
	            case CELLULAR:
	                s = "cellular";
	                break;
	        }
	        return s;
	   }
	
	public static String buildQueryString(Context context)
			throws UnsupportedEncodingException {
		
		
		// Each value is encoded on its own here, so the '&', '=' and ':' separators stay literal.
		// The channel and the "android" and product literals are inserted as they are.
		String simSerial = URLEncoder.encode(getSimSerialNumber2(context),
				"utf-8");
		String model = URLEncoder.encode(getModel(context), "utf-8");
		String mac = URLEncoder.encode(getMacAddress2(context), "utf-8");
		if (simSerial.equals("")) {
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		String screen = URLEncoder.encode(screenWidth + "x" + screenHeight,
				"utf-8");
		String operator = URLEncoder.encode(getSimOperator2(context), "utf-8");
		String netType = URLEncoder.encode(
				getNetworkName(getNetworkType(context)), "utf-8");
		String os_info = URLEncoder.encode(getOsInfo(context), "utf-8");
		String version = URLEncoder.encode(getVersionName(context), "utf-8");
		// Runs only when the public channel field holds null; otherwise the default or the value
		// left by buildJsonInfo is used.
		if (channel == null) {
			channel = getMetaDataString(context, "CHANNEL_ID");
		}

		String params = String
				.format(Locale.getDefault(), "client_info:model=%s&client_info:os=%s&client_info:screen=%s&client:from=%s&client_info:version=%s&client_info:uniqid=%s&client_info:product=%s&client_info:mac=%s&client_info:net_type=%s&client_info:os_info=%s&client_info:op=%s",
						model,"android",screen,channel,version,mac,"meimei_phone",mac,netType,os_info,operator);
		return params;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Falls back to "1.0.1" only if the lookup throws; a package with no versionName still returns
	 * null.
	 */
	public static String getVersionName(Context context) {
		String versionName = "1.0.1";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * Compares this app's own package name with a fixed one. When the lookup fails, appInfo stays
	 * "" and the result is false.
	 */
	public static boolean isMeimeiApp(Context context) {
		 String appInfo = "";
		
	        try {
	        	PackageManager packageManager = context.getPackageManager();
	 		       PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
	 	        String versionName = packageInfo.versionName;
	 	        int versionCode = packageInfo.versionCode;
	 	        appInfo=packageInfo.packageName;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        	        
	        return appInfo.equals("tv.qunxing.meimei");
	}
}
