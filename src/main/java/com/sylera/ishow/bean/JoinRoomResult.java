/*
 * Carries the outcome of a join-room request: a host and port pair, a chat JSON object, a can-join
 * flag, informational strings and counters, an Anchor, a level and a countdown time. Every field
 * is set and read through plain accessors that do no checking, so each value is whatever the
 * caller last stored. Unset ints read as 0, the boolean as false, and object fields as null.
 */
package com.sylera.ishow.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class JoinRoomResult implements Serializable {

	private static final long serialVersionUID = -3835576946364947942L;
	/**
	 * Host and port form a pair; port stays 0 until setPort is called.
	 */
	private String host;
	private int port;
	/**
	 * Kept as an org.json JSONObject and handed back by the same reference that was stored.
	 */
	private JSONObject chatDoJson;
	/**
	 * The field is named isCanJoin, but its accessors are isCanJoin and setCanJoin, following the
	 * boolean property convention.
	 */
	private boolean isCanJoin;
	private String u;
	/**
	 * publicInfos is null until setPublicInfos is called, and the getter returns the stored list
	 * itself, so changing that list changes this result.
	 */
	private ArrayList<String> publicInfos;
	/**
	 * A single string, unlike the list held in publicInfos.
	 */
	private String privateInfo;
	private int count;
	private int live_notice;
	private String e;
	private int switch_login;//是否有登录弹窗
	private int switch_viproom;//是否预留房间号
	private String msg;
	private int level;//0表示初级，1表示中级，2表示高级
	private int time;//倒计时时间
	
	/**
	 * Held by reference; it stays null until setAnchor is called.
	 */
	private Anchor anchor;
	
	public Anchor getAnchor() {
		return anchor;
	}
	public JSONObject getChatDoJson() {
		return chatDoJson;
	}
	public int getCount() {
		return count;
	}
	public String getE() {
		return e;
	}
	public String getHost() {
		return host;
	}
	public int getLevel() {
		return level;
	}
	public int getLive_notice() {
		return live_notice;
	}
	public String getMsg() {
		return msg;
	}
	public int getPort() {
		return port;
	}
	public String getPrivateInfo() {
		return privateInfo;
	}
	public ArrayList<String> getPublicInfos() {
		return publicInfos;
	}
	public int getSwitch_login() {
		return switch_login;
	}
	public int getSwitch_viproom() {
		return switch_viproom;
	}
	public int getTime() {
		return time;
	}
	public String getU() {
		return u;
	}
	public boolean isCanJoin() {
		return isCanJoin;
	}
	public void setAnchor(Anchor anchor) {
		this.anchor = anchor;
	}
	public void setCanJoin(boolean isCanJoin) {
		this.isCanJoin = isCanJoin;
	}
	public void setChatDoJson(JSONObject chatDoJson) {
		this.chatDoJson = chatDoJson;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setE(String e) {
		this.e = e;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLive_notice(int live_notice) {
		this.live_notice = live_notice;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setPrivateInfo(String privateInfo) {
		this.privateInfo = privateInfo;
	}
	public void setPublicInfos(ArrayList<String> publicInfos) {
		this.publicInfos = publicInfos;
	}
	public void setSwitch_login(int switch_login) {
		this.switch_login = switch_login;
	}
	public void setSwitch_viproom(int switch_viproom) {
		this.switch_viproom = switch_viproom;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setU(String u) {
		this.u = u;
	}
	/**
	 * Builds a one-line dump of the fields for logging; chatDoJson and anchor are rendered through
	 * their own toString, and null fields print as "null".
	 */
	@Override
	public String toString() {
		return "JoinRoomResult [host=" + host + ", port=" + port + ", chatDoJson=" + chatDoJson + ", isCanJoin="
				+ isCanJoin + ", u=" + u + ", publicInfos=" + publicInfos + ", privateInfo=" + privateInfo + ", count="
				+ count + ", live_notice=" + live_notice + ", e=" + e + ", switch_login=" + switch_login
				+ ", switch_viproom=" + switch_viproom + ", msg=" + msg + ", anchor=" + anchor + "]";
	}
	
	
}
