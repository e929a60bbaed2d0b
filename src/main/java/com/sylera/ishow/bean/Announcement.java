package com.sylera.ishow.bean;

import java.io.Serializable;

/**
 * 公告（以 ArrayList&lt;Announcement&gt; 经 Intent 传给 AnnouncementActivity）
 */
public class Announcement implements Serializable {

	private String title;// 标题

	private String content;// 内容

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

}
