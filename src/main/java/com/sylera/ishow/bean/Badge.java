package com.sylera.ishow.bean;

/**
 * 用户徽章（聊天消息 badge_info 中的一项）
 */
public class Badge {

	private String t;// "t" 表示无彩色徽章，否则为 "名称|等级"

	public String getT() {
		return t;
	}

}
