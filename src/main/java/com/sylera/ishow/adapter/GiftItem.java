/*
 * Holds the views of one gift row, so GiftAdapter can fill in a cached row without searching its
 * layout again.
 */
package com.sylera.ishow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GiftItem {

	final GiftAdapter adapter;  

	public GiftItem(GiftAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView gift_thumb_mask;
	public View rl_gift_thumb;

	public ImageView gift_thumb;
	/** 礼物名称 */
	public TextView gift_name;
	/** 价格 */
	public TextView gift_price;
}
