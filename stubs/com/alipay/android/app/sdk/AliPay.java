// Stand-in for Alipay's mobile payment SDK (com.alipay.android.app.sdk, the old MSP "AliPay"),
// which no registry serves.
// AliPay: pay(orderInfo) blocks until the payment screen closes and returns Alipay's result string
// "resultStatus={..};memo={..};result={..}". The stand-in pays nothing: it answers 6001 (the user
// cancelled), unless a test has set another result string with setResultForTest.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	private static final String NOT_PAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String result = NOT_PAID;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests only: the result string of the payments that follow. */
	public static void setResultForTest(String raw) {
		result = raw;
	}

	public String pay(String orderInfo) {
		return result;
	}
}
