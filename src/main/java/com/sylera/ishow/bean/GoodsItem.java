package com.sylera.ishow.bean;

import java.util.ArrayList;

/**
 * 积分商城页面数据：我的积分和商品列表
 */
public class GoodsItem {

	private String score;// 我的积分

	private ArrayList<GoodsInfo> goodsList;// 商品列表

	public ArrayList<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public String getScore() {
		return score;
	}

	public void setGoodsList(ArrayList<GoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
