package com.sylera.ishow.util;

import android.text.TextUtils;

/**
 * 支付宝 SDK 的结果串：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus = "";
	private String memo = "";
	private String result = "";

	public PayResult(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return;
		}
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/**
	 * "key={value}" gives value.
	 */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int start = part.indexOf(prefix);
		int end = part.lastIndexOf("}");
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return part.substring(start + prefix.length(), end);
	}

	/** 备注，失败时的说明 */
	public String getMessage() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo
				+ "};result={" + result + "}";
	}
}
