package com.sylera.ishow.bean;

import java.util.ArrayList;

/**
 * 首页推荐数据：广告、推荐主播、标签分区、人气主播
 */
public class HomeReCommend {

	private ArrayList<HomeAd> adList;// 广告

	private ArrayList<Anchor> topList;// 推荐主播

	private ArrayList<HomeTag> labelList;// 标签分区

	private ArrayList<Anchor> popularList;// 人气主播

	public ArrayList<HomeAd> getAdList() {
		return adList;
	}

	public ArrayList<HomeTag> getLabelList() {
		return labelList;
	}

	public ArrayList<Anchor> getPopularList() {
		return popularList;
	}

	public ArrayList<Anchor> getTopList() {
		return topList;
	}

	public void setAdList(ArrayList<HomeAd> adList) {
		this.adList = adList;
	}

	public void setLabelList(ArrayList<HomeTag> labelList) {
		this.labelList = labelList;
	}

	public void setPopularList(ArrayList<Anchor> popularList) {
		this.popularList = popularList;
	}

	public void setTopList(ArrayList<Anchor> topList) {
		this.topList = topList;
	}

}
