package com.sylera.ishow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the group row's views so findViewById runs only once per inflated row.
 */
class RoomUserListAdapter$ViewHolder {

	/**
	 * 主播|房管图标
	 */
	ImageView iv_identity;
	ImageView iv_level;
	ImageView iv_vip;
	/**
	 * 房间号
	 */
	TextView tv_rid;
	ImageView iv_proxy_state;
	ImageView iv_family;
	ImageView iv_green_card;
	/**
	 * 昵称
	 */
	TextView tv_name;
	
	ImageView viewer_indicator;
	
}
