/*
 * Small view helpers: screen size read from an Activity's default display, whole-string text
 * colouring, and regex stripping of HTML markup down to plain text.
 */
package com.sylera.ishow.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {

	/**
	 * context must be an Activity; the result is the default display's width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		return width;
	}

	public static SpannableStringBuilder buildColoredText(Context context,
			String text, int colorId) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// The span runs from 0 to the full length, so the entire text takes the resource colour.
		ssb.setSpan(
				new ForegroundColorSpan(context.getResources()
						.getColor(colorId)), 0, ssb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	/**
	 * Script and style blocks are removed with their contents before any remaining tags. For
	 * example, "<p>Hi<script>x</script></p>" becomes "<p>Hi</p>" and then "Hi".
	 */
	public static String stripHtml(String content) {
		String regex = "<script[^>]*?>[\\s\\S]*?</script>";
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(content);
		String head = m.replaceAll("");

		regex = "<style[^>]*?>[\\s\\S]*?</style>";
		p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		m = p.matcher(head);
		head = m.replaceAll("");

		regex = "<[^>]+>";
		p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		m = p.matcher(head);
		head = m.replaceAll("");
		return head.trim();

	}

	public static int getScreenHeight(Context context) {
		Activity activity = (Activity) context;
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		return height;
	}
}
