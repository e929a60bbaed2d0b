/*
 * Builds a confirmation dialog the same way as CustomDialog: a separate AlertDialog is shown at
 * construction and its window content is replaced with the room_dialog layout. It holds a title, a
 * message text and two buttons. Touching outside does not cancel it, and dismiss closes that
 * AlertDialog. The setters change texts, listeners, and whether the negative button is shown.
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

public class DialogOf56 extends Dialog {
	private final Context context;
	private AlertDialog ad;
	private EditText editText;
	private TextView title,tipsTv;
	public Button negativeButton;
	public Button positiveButton;
	private Handler mHandler;

	public DialogOf56(Context context) {
		super(context, R.style.iPone_dialogbg);
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// This is set before show so that it already applies to the first display.
		ad.setCanceledOnTouchOutside(false);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.room_dialog);
		title = (TextView) window.findViewById(R.id.title);
		tipsTv = (TextView) window.findViewById(R.id.tips_tv);
		positiveButton = (Button) window.findViewById(R.id.user_ok_btn);
		negativeButton = (Button) window.findViewById(R.id.user_cancle_btn);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	@Override
	public void dismiss() {
		ad.dismiss();
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setMessage(String msg){
		tipsTv.setText(msg);
	}
	
	public void setNegButtonText(String negtext){
		negativeButton.setText(negtext);
	}

	/**
	 * Passing true shows the negative button; passing false removes it from the layout, leaving
	 * only the positive button.
	 */
	public void setNegativeGone(boolean visib){
		if (visib) {
			negativeButton.setVisibility(View.VISIBLE);
		}else {
			negativeButton.setVisibility(View.GONE);
		}
	}

	public void setOnNegativeListener(android.view.View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	public void setOnPositiveListener(android.view.View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}
	
	public void setPostButtonText(String postText){
		positiveButton.setText(postText);
	}
	
	/**
	 * This String overload writes into the layout's title view; calls with any other CharSequence
	 * type still go to Dialog.setTitle.
	 */
	public void setTitle(String string) {
		title.setText(string);
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public interface DialogListenner {
			void getNewName(String name);
		}
}
