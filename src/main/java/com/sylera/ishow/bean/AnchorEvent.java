package com.sylera.ishow.bean;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * 主播动态（说说）一行，外加展开评论列表用的界面状态
 */
public class AnchorEvent {

	private String msgid;// 信息流id

	private String nickname;// 昵称

	private String text;// 信息内容

	private String img;// 图片

	private String ctime;// 信息创建时间

	private String cnt_count;// 评论数量

	private ArrayList<MsgComment> cmt_lsit;// 已加载的评论

	private ListView cmtlist;// 评论列表控件

	private int height2;// 评论列表高度

	private boolean isShowCmt;

	private boolean isClick;// 评论列表是否已加载过

	public String getCnt_count() {
		return cnt_count;
	}

	public ListView getCmtlist() {
		return cmtlist;
	}

	public String getCtime() {
		return ctime;
	}

	public String getImg() {
		return img;
	}

	public String getMsgid() {
		return msgid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getText() {
		return text;
	}

	public boolean isClick() {
		return isClick;
	}

	public boolean isShowCmt() {
		return isShowCmt;
	}

	public void setCmt_lsit(ArrayList<MsgComment> cmt_lsit) {
		this.cmt_lsit = cmt_lsit;
	}

	public void setCmtlist(ListView cmtlist) {
		this.cmtlist = cmtlist;
	}

	public void setHeight2(int height2) {
		this.height2 = height2;
	}

	public void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setShowCmt(boolean isShowCmt) {
		this.isShowCmt = isShowCmt;
	}

}
