package com.sylera.ishow.bean;

import java.io.Serializable;

/**
 * 说说的评论/回复
 */
public class MsgComment implements Serializable {

	private String cmt_id;// 评论id

	private String reply_to;// 回复的评论id，"0"为直接评论

	private String cmt_user_nickname;// 评论人昵称

	private String to_user_nickname;// 被回复人昵称

	private String content;// 评论内容

	public String getCmt_id() {
		return cmt_id;
	}

	public String getCmt_user_nickname() {
		return cmt_user_nickname;
	}

	public String getContent() {
		return content;
	}

	public String getReply_to() {
		return reply_to;
	}

	public String getTo_user_nickname() {
		return to_user_nickname;
	}

}
