package com.sylera.ishow.bean;

import java.io.Serializable;

/**
 * 第三方（微博/QQ）账号
 */
public class WeiBoUserBean implements Serializable {

	private String uid;// 第三方用户id

	private String name;// 第三方昵称

	private String token;// access token

	private String tag;// 平台标识："sina"、"qq"、"renren"

	public String getName() {
		return name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUid() {
		return uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
