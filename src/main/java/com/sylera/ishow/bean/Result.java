/*
 * Generic response holder that pairs a status code and message with a payload of type T, plus a
 * request code, an id, a type tag and an Android View. Every field is a plain get/set property.
 */
package com.sylera.ishow.bean;

import android.view.View;

import java.io.Serializable;

public class Result<T> implements Serializable {
	private int requestCode;
	/**
	 * code starts at 404, so a Result whose code is never set reads as 404, not 0.
	 */
	private int code = 404;
	private String msg;
	/**
	 * Payload of the caller-chosen type T; it stays null until setObject is called.
	 */
	private T object;
	private int id;
	private String type;
	/**
	 * Keeps a reference to an Android View alongside the data.
	 */
	private View view;

	public int getCode() {
		return code;
	}

	public int getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public T getObject() {
		return object;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public String getType() {
		return type;
	}

	public View getView() {
		return view;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setView(View view) {
		this.view = view;
	}
}
