package com.sylera.ishow.bean;

import java.util.ArrayList;

/**
 * 礼物面板数据：礼物分类（标签页）和每个分类下的礼物，最后一组为背包
 */
public class GiftInfo {

	private ArrayList<GiftType> type = new ArrayList<GiftType>();// 礼物分类

	private ArrayList<ArrayList<Gift>> gift = new ArrayList<ArrayList<Gift>>();// 按分类分组的礼物

	public void setType(ArrayList<GiftType> type) {
		this.type = type;
	}

	public void setGift(ArrayList<ArrayList<Gift>> gift) {
		this.gift = gift;
	}

	public int getTypeCount() {
		return type.size();
	}

	public int getGiftCount() {
		return gift.size();
	}

	public GiftType getTypeById(int id) {
		return type.get(id);
	}

	public ArrayList<Gift> getGiftByType(int type) {
		return gift.get(type);
	}

}
