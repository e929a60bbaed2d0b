package com.sylera.ishow.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表的一组（按首字母分组）
 */
public class CityData implements Serializable {

	private String index;// 首字母

	private ArrayList<CityInfo> info;// 该组的省份/城市

	public String getIndex() {
		return index;
	}

	public ArrayList<CityInfo> getInfo() {
		return info;
	}

}
