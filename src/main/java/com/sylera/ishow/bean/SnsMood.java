/*
 * Models one status post in a social feed: identity and author strings, text and media strings,
 * counters for forwards, likes and comments, a list of MsgComment replies, and UI state. The
 * constructor creates an empty reply list, so getMsgReplys returns a non-null list unless
 * setMsgReplys later stores null. The ListView and BaseAdapter fields are transient, so Java
 * serialization skips them and a deserialized copy has them null. The data fields are serialized
 * as usual.
 */
package com.sylera.ishow.bean;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 微博单个说说发布bean
 */
public class SnsMood implements Serializable {
	private int type;// '说说类型 1:移动版我秀首页(关注或广场下)看到的和个人主页说说列表看到的市内容信息 2:自己主播间信息流 3:关注广场-热播信息流 4:个人主页-直播记录信息流'

	private int status;// '状态 1:显示 2:隐藏(默认前台获取数据 只给显示的)'

	private String msgid;// '信息流id'

	private String text;// '信息内容'

	private String img;// '图片'

	private String video;// '视频'

	private String video_title;// '上传视频显示视频标题'

	private String roomid;// '主播房间id 保活使用'

	private int subtype;// '信息子类型 1:动态 2:热播状态{启动、结束完成时显示内容},status为2时隐藏 3:开播状态{开启时显示内容}
	private String user_id;// '用户id'

	private String nickname;// '昵称'

	private String photo;// '头像'

	private String ctime;// '信息创建时间'

	/**
	 * The three counters are plain ints that default to 0; nothing here keeps them in step with
	 * the reply list's size.
	 */
	private int forward_count;// '点击转发数量'

	private int like_count;// '点赞数量'

	private int cnt_count;// '评论数量'

	/**
	 * The reply comments; getMsgReplys returns this live list, so adding to it changes this post
	 * directly.
	 */
	private ArrayList<MsgComment> msgReplys;
	/**
	 * An int flag read and written as a raw number; it is 0 until set.
	 */
	private int is_like;
	/**
	 * Defaults to false; its accessors are isShowCmt and setShowCmt.
	 */
	private boolean isShowCmt;
	/**
	 * listView, mAdapter and cmtlist are transient UI references, so they are lost when the post
	 * is serialized and must be attached again afterwards.
	 */
	private transient ListView listView;
	private transient BaseAdapter mAdapter;
	private transient ListView cmtlist;

	/**
	 * Starting with an empty list lets callers add replies right away without a null check.
	 */
	public SnsMood() {
		msgReplys = new ArrayList<MsgComment>();
	}

	public ListView getCmtlist() {
		return cmtlist;
	}

	public int getCnt_count() {
		return cnt_count;
	}

	public String getCtime() {
		return ctime;
	}

	public int getForward_count() {
		return forward_count;
	}

	public String getImg() {
		return img;
	}

	public int getIs_like() {
		return is_like;
	}

	public int getLike_count() {
		return like_count;
	}

	public ListView getListView() {
		return listView;
	}

	public ArrayList<MsgComment> getMsgReplys() {
		return msgReplys;
	}

	public String getMsgid() {
		return msgid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getRoomid() {
		return roomid;
	}

	public int getStatus() {
		return status;
	}

	public int getSubtype() {
		return subtype;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getVideo() {
		return video;
	}

	public String getVideo_title() {
		return video_title;
	}

	public BaseAdapter getmAdapter() {
		return mAdapter;
	}

	public boolean isShowCmt() {
		return isShowCmt;
	}

	public void setCmtlist(ListView cmtlist) {
		this.cmtlist = cmtlist;
	}

	public void setCnt_count(int cnt_count) {
		this.cnt_count = cnt_count;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setForward_count(int forward_count) {
		this.forward_count = forward_count;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setMsgReplys(ArrayList<MsgComment> msgReplys) {
		this.msgReplys = msgReplys;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setShowCmt(boolean isShowCmt) {
		this.isShowCmt = isShowCmt;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public void setmAdapter(BaseAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
}
