/*
 * Clickable span for chat text that colors itself by type and, when tapped, asks the hosting
 * LiveRoomActivity to show a viewer popup for its anchor.
 */
package com.sylera.ishow.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.ui.LiveRoomActivity;

import tv.qunxing.meimei.R;

public class ChatClickSpan extends ClickableSpan {
	/**
	 * Only GIFT_COLOR gets its own color; OTHER_COLOR and any other value fall to the default
	 * case.
	 */
	public static final int OTHER_COLOR = 0;
	public static final int GIFT_COLOR = 3;
	private int type;

	private Context mContext;
	private Anchor mAnchor;

	public ChatClickSpan(Context c, Anchor mAnchor, int type) {
		this.type = type;
		this.mAnchor = mAnchor;
		this.mContext = c;
	}

	/**
	 * mContext must be a LiveRoomActivity, otherwise the cast throws ClassCastException.
	 */
	@Override
	public void onClick(View widget) {
		((LiveRoomActivity) mContext).showViewerPopup(mAnchor, widget);
	}

	/**
	 * Picks the text color from type and turns off the underline that ClickableSpan draws by
	 * default.
	 */
	@Override
	public void updateDrawState(TextPaint tp) {
		int resid;
		switch (type) {
		default:
			resid = R.color.type_item_bg_over;
			break;
		case GIFT_COLOR:
			resid = R.color.phone_room_text_orange;
			break;
		}
		tp.setColor(mContext.getResources().getColor(resid));
		tp.setUnderlineText(false);
	}
}
