package com.sylera.ishow.bean;

/**
 * 首页列表的一行：最多三个主播（推荐行三个，普通行两个）
 */
public class AnchorBase {

	private int sortId;// 行序号

	private Anchor mFirstAnchor;

	private Anchor mSecondAnchor;

	private Anchor mThridAnchor;

	public Anchor getmFirstAnchor() {
		return mFirstAnchor;
	}

	public Anchor getmSecondAnchor() {
		return mSecondAnchor;
	}

	public Anchor getmThridAnchor() {
		return mThridAnchor;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setmFirstAnchor(Anchor mFirstAnchor) {
		this.mFirstAnchor = mFirstAnchor;
	}

	public void setmSecondAnchor(Anchor mSecondAnchor) {
		this.mSecondAnchor = mSecondAnchor;
	}

	public void setmThridAnchor(Anchor mThridAnchor) {
		this.mThridAnchor = mThridAnchor;
	}

}
