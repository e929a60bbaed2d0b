package com.sylera.ishow.bean;

/**
 * 积分商城的一件商品（integralGoods 返回的 data 数组元素）
 */
public class GoodsInfo {

	private String gid;// 商品id，兑换时提交

	private String name;// 商品名称

	private String img;// 商品图片

	private String score;// 所需积分

	public String getGid() {
		return gid;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getScore() {
		return score;
	}

}
