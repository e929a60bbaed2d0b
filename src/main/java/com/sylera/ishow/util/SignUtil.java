package com.sylera.ishow.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * 接口签名工具
 */
public class SignUtil {

	/**
	 * 取出url中"?"后每个参数的值
	 */
	public static ArrayList<String> splitParams(String url) {
		ArrayList<String> params = new ArrayList<String>();
		int start = url.indexOf('?');
		String query = start < 0 ? url : url.substring(start + 1);
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			String pair = pairs[i];
			if (pair.length() == 0) {
				continue;
			}
			int index = pair.indexOf('=');
			params.add(index < 0 ? pair : pair.substring(index + 1));
		}
		return params;
	}

	/**
	 * 32位小写MD5
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(bytes[i] & 0xff);
				if (hex.length() == 1) {
					builder.append('0');
				}
				builder.append(hex);
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
