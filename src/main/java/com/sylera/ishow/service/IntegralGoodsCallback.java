package com.sylera.ishow.service;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 积分商品(do=integralGoods)：由HttpApi.handleGoodsResponse解析为GoodsItem
 */
class IntegralGoodsCallback extends AjaxCallback<JSONObject> {
	private final ResultCallback<Result> listener;
	private final int requestCode;

	IntegralGoodsCallback(ResultCallback<Result> listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		HttpApi.handleGoodsResponse(json, listener, requestCode);
	}
}
