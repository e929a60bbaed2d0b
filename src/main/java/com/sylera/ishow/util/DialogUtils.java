/*
 * Static helpers that show Android alert dialogs with fixed button labels, plus one shared
 * progress dialog. Alert dialogs are built and shown on the caller's thread. showProgress instead
 * posts a ProgressDialogTask to the activity's UI thread, which stores the new dialog in
 * progressDialog for dismissProgress to cancel.
 */
package com.sylera.ishow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	/**
	 * Holds only the most recently shown progress dialog, so dismissProgress cancels that one
	 * alone.
	 */
	static ProgressDialog progressDialog;

	/**
	 * Does nothing before the first progress dialog exists. The field is never cleared, so
	 * repeated calls cancel the same dialog again.
	 */
	public static void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	public static void showLoading(Context context) {
		showProgress(context, "请稍侯", true);
	}

	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
						.setNegativeButton("确定", null).show();
	}

	/**
	 * Not cancelable, so back presses and outside touches are ignored and the dialog closes only
	 * through its button.
	 */
	public static void showMessageWithListener(Context context,
			String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setNegativeButton("确定", listener)
				.show();
	}

	public static void showConfirmCancel(Context context, String message,
			DialogInterface.OnClickListener onPositiveListener,
			DialogInterface.OnClickListener onCancelListener) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setCancelable(false)
				.setNegativeButton("取消", onCancelListener)
				.setPositiveButton("确定", onPositiveListener).show();
	}

	public static void showCustomDialog(Context context, String message,
			String positiveBtnText, String cancelBtnText,
			DialogInterface.OnClickListener onPositiveListener,
			DialogInterface.OnClickListener onCancelListener) {
		new AlertDialog.Builder(context).setCancelable(false).setTitle("提示")
				.setMessage(message)
				.setNegativeButton(cancelBtnText, onCancelListener)
				.setPositiveButton(positiveBtnText, onPositiveListener)
				.show();
	}

	/**
	 * context must be an Activity because it is cast to one to reach runOnUiThread. When called on
	 * the UI thread, the task runs at once.
	 */
	public static void showProgress(Context context, String message,
			boolean cancelable) {
		((Activity) context).runOnUiThread(new ProgressDialogTask(context,
				message, cancelable));
	}

	/**
	 * Unlike showConfirmCancel, it has a title and stays cancelable, so a back press closes it
	 * without calling either listener.
	 */
	public static void showConfirm(Context context, String message,
			DialogInterface.OnClickListener onPositiveListener,
			DialogInterface.OnClickListener onCancelListener) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setNegativeButton("取消", onCancelListener)
				.setPositiveButton("确定", onPositiveListener).show();
	}

}
