package com.sylera.ishow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 直播间视频上方的礼物消息滚动条，行为同 CustomMarqueeLayout（addMsg 排队，startScroll 开始滚动）。
 */
public class AutoScrollLayout extends CustomMarqueeLayout {

	public AutoScrollLayout(Context context) {
		super(context);
	}

	public AutoScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
