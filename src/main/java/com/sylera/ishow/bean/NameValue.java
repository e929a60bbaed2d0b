package com.sylera.ishow.bean;

/**
 * VIP特权说明的一项
 */
public class NameValue {

	private String title;// 特权名称

	private String desc;// 特权说明

	public String getDesc() {
		return desc;
	}

	public String getTitle() {
		return title;
	}

}
