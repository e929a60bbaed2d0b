/*
 * Holds a user's account profile together with a response code and message. The profile covers
 * identifiers, nickname, face and photo strings, a last-login Date, two groups of grade values, a
 * room id, a dou string, sign-in and notice flags, head-image upload fields and a list of linked
 * WeiBoUserBean entries. Every field is a plain property except the linked list, which
 * getWeiBoUserBeans creates lazily. Unset ints read as 0, so a missing flag looks the same as an
 * explicit 0.
 */
package com.sylera.ishow.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class UserBean implements Serializable {
	/**
	 * code and message sit next to the profile fields, so one instance carries both a response
	 * status and the user data.
	 */
	private int code;
	private String message;
	private String user_hex;
	private String userid;
	private String nickname;
	private String ufaceurl;
	private String clientinfo;
	/**
	 * A java.util.Date; the getter returns the same mutable Date that was stored, so changing it
	 * changes this user.
	 */
	private Date lastlogintime;
	private String photo;// 头像地址
	/**
	 * Two parallel groups of three ints: grade_in with its step and step_dou values, and grade_out
	 * with the same three. Each defaults to 0.
	 */
	private int grade_in;
	private int grade_in_step;
	private int grade_in_step_dou;
	private int grade_out;
	private int grade_out_step;
	private int grade_out_step_dou;
	private String roomid;
	/**
	 * dou is stored as a String, so any arithmetic on it needs a parse first, and null stays
	 * possible.
	 */
	private String dou;
	private int is_sign_today;// 0没签到|1已签到
	private int is_good_num;// 是否设置过靓号|0|1'
	// 手机会员
	private String phone_vip;// 1普通2手机紫钻|3手机粉钻|4手机蓝钻
	private int notice_msg;// 0|1暂停不弹消息,默认0
	// 是否允许修改头像 1允许 其他不允许
	private int allow_upload_headimg;
	// 提示信息
	private String upload_headimg_errormsg;
	// 绑定微博信息
	private ArrayList<WeiBoUserBean> weiBoUserBeans;
	private String pass_hex;
	private String memberId;

	public int getAllow_upload_headimg() {
		return allow_upload_headimg;
	}

	public String getClientinfo() {
		return clientinfo;
	}

	public int getCode() {
		return code;
	}

	public String getDou() {
		return dou;
	}

	public int getGrade_in() {
		return grade_in;
	}

	public int getGrade_in_step() {
		return grade_in_step;
	}

	public int getGrade_in_step_dou() {
		return grade_in_step_dou;
	}

	public int getGrade_out() {
		return grade_out;
	}

	public int getGrade_out_step() {
		return grade_out_step;
	}

	public int getGrade_out_step_dou() {
		return grade_out_step_dou;
	}

	public int getIs_good_num() {
		return is_good_num;
	}

	public int getIs_sign_today() {
		return is_sign_today;
	}

	public Date getLastlogintime() {
		return lastlogintime;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMessage() {
		return message;
	}

	public String getNickname() {
		return nickname;
	}

	public int getNotice_msg() {
		return notice_msg;
	}

	public String getPass_hex() {
		return pass_hex;
	}

	public String getPhone_vip() {
		return phone_vip;
	}

	public String getPhoto() {
		return photo;
	}

	public String getRoomid() {
		return roomid;
	}

	public String getUfaceurl() {
		return ufaceurl;
	}

	public String getUpload_headimg_errormsg() {
		return upload_headimg_errormsg;
	}

	public String getUser_hex() {
		return user_hex;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * Creates an empty list on the first call when none is stored, so the result is never null.
	 * The same list comes back on every later call, so entries are added by changing the returned
	 * list.
	 */
	public ArrayList<WeiBoUserBean> getWeiBoUserBeans() {
		if (weiBoUserBeans == null) {
			weiBoUserBeans = new ArrayList<WeiBoUserBean>();
		}
		return weiBoUserBeans;
	}

	public void setAllow_upload_headimg(int allow_upload_headimg) {
		this.allow_upload_headimg = allow_upload_headimg;
	}

	public void setClientinfo(String clientinfo) {
		this.clientinfo = clientinfo;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDou(String dou) {
		this.dou = dou;
	}

	public void setGrade_in(int grade_in) {
		this.grade_in = grade_in;
	}

	public void setGrade_in_step(int grade_in_step) {
		this.grade_in_step = grade_in_step;
	}

	public void setGrade_in_step_dou(int grade_in_step_dou) {
		this.grade_in_step_dou = grade_in_step_dou;
	}

	public void setGrade_out(int grade_out) {
		this.grade_out = grade_out;
	}

	public void setGrade_out_step(int grade_out_step) {
		this.grade_out_step = grade_out_step;
	}

	public void setGrade_out_step_dou(int grade_out_step_dou) {
		this.grade_out_step_dou = grade_out_step_dou;
	}

	public void setIs_good_num(int is_good_num) {
		this.is_good_num = is_good_num;
	}

	public void setIs_sign_today(int is_sign_today) {
		this.is_sign_today = is_sign_today;
	}

	public void setLastlogintime(Date lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNotice_msg(int notice_msg) {
		this.notice_msg = notice_msg;
	}

	public void setPass_hex(String pass_hex) {
		this.pass_hex = pass_hex;
	}

	public void setPhone_vip(String phone_vip) {
		this.phone_vip = phone_vip;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setUfaceurl(String ufaceurl) {
		this.ufaceurl = ufaceurl;
	}

	public void setUpload_headimg_errormsg(String upload_headimg_errormsg) {
		this.upload_headimg_errormsg = upload_headimg_errormsg;
	}

	public void setUser_hex(String user_hex) {
		this.user_hex = user_hex;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Reads weiBoUserBeans directly rather than through the getter, so a list that was never
	 * created prints as null instead of [].
	 */
	@Override
	public String toString() {
		return "UserBean [code=" + code + ", message=" + message + ", user_hex=" + user_hex + ", userid=" + userid
				+ ", nickname=" + nickname + ", ufaceurl=" + ufaceurl + ", clientinfo=" + clientinfo
				+ ", lastlogintime=" + lastlogintime + ", photo=" + photo + ", grade_in=" + grade_in
				+ ", grade_in_step=" + grade_in_step + ", grade_in_step_dou=" + grade_in_step_dou + ", grade_out="
				+ grade_out + ", grade_out_step=" + grade_out_step + ", grade_out_step_dou=" + grade_out_step_dou
				+ ", roomid=" + roomid + ", dou=" + dou + ", is_good_num=" + is_good_num + ", phone_vip=" + phone_vip
				+ ", notice_msg=" + notice_msg + ", allow_upload_headimg=" + allow_upload_headimg
				+ ", upload_headimg_errormsg=" + upload_headimg_errormsg + ", weiBoUserBeans=" + weiBoUserBeans
				+ ", pass_hex=" + pass_hex + ", memberId=" + memberId + "]";
	}
}
