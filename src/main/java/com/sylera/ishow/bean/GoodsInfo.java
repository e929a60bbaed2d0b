package com.sylera.ishow.bean;

/**
 * 积分商城的一件商品（integralGoods 返回的 data 数组元素）
 */
public class GoodsInfo {

}
