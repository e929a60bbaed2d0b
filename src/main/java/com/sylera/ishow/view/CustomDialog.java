/*
 * Builds a text-entry dialog by creating and immediately showing a separate AlertDialog and
 * replacing its window content with the custom_dialog layout. The title, edit field and two
 * buttons are looked up in that window. Callers attach behaviour through setOnPositiveListener and
 * setOnNegativeListener. The Dialog superclass itself is never shown, and dismiss closes the inner
 * AlertDialog instead.
 */
package com.sylera.ishow.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import tv.qunxing.meimei.R;

public class CustomDialog extends Dialog {
	private final Context context;
	private AlertDialog ad;
	private EditText editText;
	private TextView title;
	public Button negativeButton;
	public Button positiveButton;
	private Handler mHandler;

	public CustomDialog(Context context) {
		super(context, R.style.iPone_dialogbg);
		this.context = context;
		// The AlertDialog is shown before its content is replaced, because showing runs its own
		// setup, which would install the default alert layout over a view set earlier.
		ad = new AlertDialog.Builder(context).create();
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.custom_dialog);
		title = (TextView) window.findViewById(R.id.title);
		editText = (EditText) window.findViewById(R.id.user_newname_et);
		positiveButton = (Button) window.findViewById(R.id.user_ok_btn);
		negativeButton = (Button) window.findViewById(R.id.user_cancle_btn);
		// Clearing this flag lets the edit field bring up the soft keyboard inside the alert
		// window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	@Override
	public void dismiss() {
		ad.dismiss();
	}

	/**
	 * The field is returned typed as View, so callers cast it to EditText to read the entered
	 * text.
	 */
	public View getEditText() {
		return editText;
	}

	/**
	 * The handler is only stored and returned by this class.
	 */
	public Handler getmHandler() {
		return mHandler;
	}

	public void setOnNegativeListener(android.view.View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	public void setOnPositiveListener(android.view.View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public interface DialogListenner {
			void getNewName(String name);
		}
}
