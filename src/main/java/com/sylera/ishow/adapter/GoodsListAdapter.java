package com.sylera.ishow.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylera.ishow.bean.GoodsInfo;
import com.sylera.ishow.bean.GoodsItem;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.ToastUtils;

import tv.qunxing.meimei.R;

/**
 * 积分商城商品列表。点"兑换"发起 integralExchange 请求；兑换成功后重新取积分和商品，
 * 取回的 GoodsItem 以 what 50 发给 resultHandler 重新显示。
 */
public class GoodsListAdapter extends AdapterBase<GoodsInfo> implements ResultCallback<Result> {

	private static final int REQUEST_EXCHANGE = 0x27;
	private static final int REQUEST_GOODS = 0x28;
	/**
	 * GoodsResultHandler acts on this what.
	 */
	private static final int MSG_GOODS = 50;
	private Context context;
	private LayoutInflater inflater;
	private Handler resultHandler;
	private AQuery aQuery;
	private ImageLoader imageLoader;

	public GoodsListAdapter(Context context, Handler resultHandler) {
		this.context = context;
		this.resultHandler = resultHandler;
		inflater = LayoutInflater.from(context);
		aQuery = new AQuery(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void onReachBottom() {
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_item, null);
			holder.iconIv = (ImageView) convertView.findViewById(R.id.goods_icon_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.goods_name_tv);
			holder.scoreTv = (TextView) convertView.findViewById(R.id.goods_score_tv);
			holder.exchangeTv = (TextView) convertView.findViewById(R.id.goods_exchange_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsInfo item = mList.get(position);
		holder.nameTv.setText(item.getName());
		holder.scoreTv.setText(item.getScore() + "积分");
		imageLoader.displayImage(item.getImg(), holder.iconIv,
				WoleApplication.getInstance().getImageOptions());
		holder.exchangeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!WoleApplication.getInstance().isLoggedIn()) {
					ToastUtils.showToast(context, "未登录!");
					return;
				}
				HttpApi.requestIntegralExchange(aQuery, REQUEST_EXCHANGE,
						GoodsListAdapter.this, item.getGid());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView iconIv;
		TextView nameTv;
		TextView scoreTv;
		TextView exchangeTv;
	}

	/**
	 * A null result is a network error. An exchange result shows the server message and, on
	 * errorcode 1, asks for the points and goods again; that reply's GoodsItem is passed on.
	 */
	@Override
	public void loadComplete(Result<Result> result) {
		if (result == null) {
			ToastUtils.showNetworkError(context);
			return;
		}
		if (result.getRequestCode() == REQUEST_EXCHANGE) {
			ToastUtils.showToast(context, result.getMsg());
			if (result.getCode() == 1) {
				HttpApi.requestIntegralGoods(aQuery, REQUEST_GOODS, this);
			}
		} else {
			Object obj = result.getObject();
			if (obj instanceof GoodsItem) {
				resultHandler.sendMessage(resultHandler.obtainMessage(MSG_GOODS, obj));
			}
		}
	}
}
