/*
 * Holds one gift entry as a name, an integer picture value and a count string, and turns them into
 * display text through toGiftString.
 */
package com.sylera.ishow.bean;

import java.io.Serializable;

public class GiftTemplateBean implements Serializable {
	private static final long serialVersionUID = 8572302427106469287L;

	private String name;
	private int picName;
	private String num;

	/**
	 * The no-argument constructor leaves name and num null and picName 0, so toGiftString would
	 * then give "null(null个)".
	 */
	public GiftTemplateBean(){}
	
	public GiftTemplateBean(String name, int picName, String num) {
		this.name = name;
		this.picName = picName;
		this.num = num;
	}
	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	public int getPicName() {
		return picName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPicName(int picName) {
		this.picName = picName;
	}
	
	/**
	 * Puts the count in parentheses after the name, with the 个 counter; for example, name "rose"
	 * and num "5" give "rose(5个)". Because num is a String, it is inserted exactly as stored.
	 */
	public String toGiftString(){
		return String.format("%s(%s个)", name,num);
	}
	@Override
	public String toString() {
		return "GiftTemplateBean [name=" + name + ", picName=" + picName + ", num=" + num + "]";
	}
	
}
