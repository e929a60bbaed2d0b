package com.sylera.ishow.bean;

/**
 * 我的道具（座驾）
 */
public class PropInfo {

	private String carid;// 座驾id

	private String name;// 座驾名称

	private String img;// 座驾图片

	private String expire;// 到期时间

	private String status;// "1"使用中，"0"未使用

	public String getCarid() {
		return carid;
	}

	public String getExpire() {
		return expire;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

}
