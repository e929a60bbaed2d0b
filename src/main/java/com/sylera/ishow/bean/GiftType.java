package com.sylera.ishow.bean;

/**
 * 礼物分类（礼物面板的标签页）
 */
public class GiftType {

	private String name;// 分类名称

	public String getName() {
		return name;
	}

}
