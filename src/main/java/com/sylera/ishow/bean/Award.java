package com.sylera.ishow.bean;

/**
 * 宝箱/抽奖奖励
 */
public class Award {

	private String award_id;// 奖品id

	private String award_name;// 奖品名称

	private int level;// 宝箱等级

	private int time;// 距下一宝箱的秒数

	private String title;// 领奖页标题

	private String url;// 领奖页地址

	private String msg;// 中奖提示

	private String user_id;// 中奖用户id

	public int getLevel() {
		return level;
	}

	public String getMsg() {
		return msg;
	}

	public int getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAward_id(String award_id) {
		this.award_id = award_id;
	}

	public void setAward_name(String award_name) {
		this.award_name = award_name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
