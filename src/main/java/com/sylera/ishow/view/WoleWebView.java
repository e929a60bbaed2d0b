/*
 * A WebView that, when constructed, exposes a BaseJsObject built from its context and itself to
 * page JavaScript under the name "command".
 */
package com.sylera.ishow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WoleWebView extends WebView {
	private Context mContext;

	public WoleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.initJavaScript();
	}
	
	
	/**
	 * 加载JS,调js要用command
	 */
	private void initJavaScript() {
		this.addJavascriptInterface(new BaseJsObject(this.mContext, this),
				"command");
	}
}
