package com.sylera.ishow.bean;

/**
 * 抽奖奖品/中奖记录
 */
public class LuckDraw {

	private int type;// 奖品类型，3为实物

	private int submit;// 实物奖品是否已提交领奖信息，0为未提交

	private String dtime;// 中奖时间

	private String awards;// 奖品名称

	private String nickname;// 中奖用户昵称

	private String rid;// 中奖记录id，领奖时提交

	public String getAwards() {
		return awards;
	}

	public String getDtime() {
		return dtime;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSubmit() {
		return submit;
	}

	public int getType() {
		return type;
	}

	public String getRid() {
		return rid;
	}

}
