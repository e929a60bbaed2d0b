package com.sylera.ishow.bean;

import java.util.ArrayList;

/**
 * 首页标签分区：标签及其下的主播
 */
public class HomeTag {

	private int id;// 标签id

	private String name;// 标签名称

	private ArrayList<Anchor> list;// 该标签下的主播

	public int getId() {
		return id;
	}

	public ArrayList<Anchor> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setList(ArrayList<Anchor> list) {
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

}
