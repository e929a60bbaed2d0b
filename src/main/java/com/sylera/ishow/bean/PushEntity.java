package com.sylera.ishow.bean;

/**
 * 推送消息
 */
public class PushEntity {

	private int type;// 1直播间 2首页 3网页 4充值 5礼物 6首页指定页 7主播主页

	private String room_user_id;// 主播id

	private String title;// 网页标题

	private String url;// 网页地址

	private String text;// 通知内容

	public String getRoom_user_id() {
		return room_user_id;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

}
