package com.sylera.ishow.bean;

/**
 * 送礼记录
 */
public class SendRecord {

	private String gid;// 礼物ID

	private String dou;// 支付的美豆

	private String gname;// 礼物名称

	private String amount;// 数量

	private String time;// 送礼时间，"日期 时间"

	private Anchor anchor;// 收礼主播

	public String getAmount() {
		return amount;
	}

	public Anchor getAnchor() {
		return anchor;
	}

	public String getDou() {
		return dou;
	}

	public String getGid() {
		return gid;
	}

	public String getGname() {
		return gname;
	}

	public String getTime() {
		return time;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAnchor(Anchor anchor) {
		this.anchor = anchor;
	}

	public void setDou(String dou) {
		this.dou = dou;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
