package com.sylera.ishow.bean;

import java.io.Serializable;

/**
 * 城市列表的一项
 */
public class CityInfo implements Serializable {

	private String province;// 省份（城市）名称

	private String index;// 所在组的首字母

	public String getIndex() {
		return index;
	}

	public String getProvince() {
		return province;
	}

	public void setIndex(String index) {
		this.index = index;
	}

}
