/*
 * Serializable value object for one gift entry: id, name, price, image address, gnum, zs and a
 * multiplier, exposed through plain getters and setters, with toString listing every field.
 */
package com.sylera.ishow.bean;

import java.io.Serializable;

public class Gift implements Serializable {

	private int gid;// 礼物ID

	private String gname;// 礼物名称

	private int dou;// 礼物价格（美豆）

	private String url;// 礼物图片地址

	private int gnum;

	private int zs;

	/**
	 * Starts at 1 rather than 0, unlike every other int field here.
	 */
	private int mult = 1;// 倍数

	public int getDou() {
		return dou;
	}

	public int getGid() {
		return gid;
	}

	public String getGname() {
		return gname;
	}

	public int getGnum() {
		return gnum;
	}

	public int getMult() {
		return mult;
	}

	public String getUrl() {
		return url;
	}

	public int getZs() {
		return zs;
	}

	public void setDou(int dou) {
		this.dou = dou;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public void setGnum(int gnum) {
		this.gnum = gnum;
	}

	public void setMult(int mult) {
		this.mult = mult;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setZs(int zs) {
		this.zs = zs;
	}

	@Override
	public String toString() {
		// Lists all seven fields in declaration order, in a form suited to logging.
		return "Gift [gid=" + gid + ", gname=" + gname + ", dou=" + dou
				+ ", url=" + url + ", gnum=" + gnum + ", zs=" + zs + ", mult="
				+ mult + "]";
	}

}
