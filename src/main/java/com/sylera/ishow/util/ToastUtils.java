package com.sylera.ishow.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as showToast.
	 */
	public static void show(Context context, String message) {
		showToast(context, message);
	}

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * A warning is a short toast like showToast.
	 */
	public static void showWarning(Context context, String message) {
		showToast(context, message);
	}

	public static void showNetworkError(Context context) {
		showToast(context, "网络异常!");
	}

	/**
	 * Shows the message in a dialog with a single OK button instead of a toast.
	 */
	public static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
