package com.sylera.ishow.bean;

import java.io.Serializable;

/**
 * 主播标签
 */
public class Tag implements Serializable {

	private String tagname;// 标签名称

	public String getTagname() {
		return tagname;
	}

}
