package com.sylera.ishow.bean;

/**
 * 首页广告位
 */
public class HomeAd {

	private String url_and_xh;// 广告图片地址
	private String title;// 广告标题
	private String link;// 广告网页地址

	public String getUrl_and_xh() {
		return url_and_xh;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

}
