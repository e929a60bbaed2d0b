package com.sylera.ishow.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 礼物面板数据：礼物分类（标签页）和每个分类下的礼物，最后一组为背包
 */
public class GiftInfo {

	private ArrayList<GiftType> type = new ArrayList<GiftType>();// 礼物分类

	private ArrayList<ArrayList<Gift>> gift = new ArrayList<ArrayList<Gift>>();// 按分类分组的礼物

	/**
	 * 每个分类的json转为GiftType
	 */
	public void setType(ArrayList<JSONObject> types) {
		ArrayList<GiftType> list = new ArrayList<GiftType>();
		Gson gson = new Gson();
		for (JSONObject json : types) {
			list.add(gson.fromJson(json.toString(), GiftType.class));
		}
		this.type = list;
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
