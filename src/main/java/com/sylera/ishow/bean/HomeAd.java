package com.sylera.ishow.bean;

/**
 * 首页广告位
 */
public class HomeAd {

	private String url_and_xh;// 广告图片地址

	public String getUrl_and_xh() {
		return url_and_xh;
	}

}
