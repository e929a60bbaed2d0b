package com.sylera.ishow.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class WoxiuMessage implements Serializable {

	private String title;// 标题

	private String content;// 内容（HTML）

	private String add_time;// 发送时间，"日期 时间"

	private int status;// 0未读 1已读

	private String type;// webview、shop、room、pay

	private String link;// 网页地址或主播id

	public String getAdd_time() {
		return add_time;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
