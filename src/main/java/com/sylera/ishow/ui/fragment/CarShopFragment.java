package com.sylera.ishow.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.PropInfo;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.PayWebViewActivity;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tv.qunxing.meimei.R;

/**
 * <p>
 * 描述：商城-座驾：在售座驾列表，点击购买
 * <p>
 */
public class CarShopFragment extends BaseAnchorFragment implements ResultCallback<Result> {

	/**
	 * Request codes that loadComplete switches on.
	 */
	private final int kindList = 0;
	private final int kindBuy = 1;

	private ListView carListView;
	private CarAdapter carAdapter;
	private ArrayList<PropInfo> cars = new ArrayList<PropInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.car_shop, null);
		return rootView;
	}

	@Override
	public void initViews() {
		bindView(rootView, this);
		retryLayout.setOnClickListener(this);
		carListView = (ListView) rootView.findViewById(R.id.car_lv);
		carAdapter = new CarAdapter();
		carListView.setAdapter(carAdapter);
	}

	@Override
	public void initData() {
		loadCars();
	}

	private void loadCars() {
		showLoading();
		HttpApi.requestSellingCars(requestClient, kindList, this);
	}

	/**
	 * A signed-out user is sent to login (MainActivity request code 6 reopens the shop).
	 */
	private void buyCar(PropInfo car) {
		if (app.getCurrentUser() == null) {
			((MainActivity) activity).showLoginDialog(6);
			return;
		}
		StatService.onEvent(activity, "carpay", "carpay", 1);
		HttpApi.requestBuyCar(requestClient, kindBuy, car.getCarid(), "1", this);
	}

	private void showCars(Result result) {
		if (result.getCode() == 1) {
			hideStatusViews();
			cars.clear();
			if (result.getObject() != null) {
				cars.addAll((List<PropInfo>) result.getObject());
			}
			carAdapter.notifyDataSetChanged();
			if (cars.size() == 0) {
				showNoData(new String[] { "暂无座驾" });
			}
		} else if (result.getCode() == 404) {
			ToastUtils.showNetworkError(activity);
			showRetry();
		} else {
			showNoData(new String[] { result.getMsg() });
		}
	}

	/**
	 * Same codes as buying VIP: 1 bought, -2 not enough beans, 404 request failed.
	 */
	private void handleBuyResult(Result result) {
		if (result.getCode() == 404) {
			ToastUtils.showToast(activity, "请求失败!");
		} else if (result.getCode() == -2) {
			showRechargeDialog();
		} else {
			DialogUtils.showMessage(activity, result.getMsg());
		}
	}

	private void showRechargeDialog() {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(
				"您的豆余额不足，现在去充值").setPositiveButton("充值",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, PayWebViewActivity.class);
						intent.putExtra("userHex", app.getCurrentUser().getUser_hex());
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void loadComplete(Result result) {
		if (result == null) {
			ToastUtils.showNetworkError(activity);
			if (cars.size() == 0) {
				showRetry();
			}
			return;
		}
		switch (result.getRequestCode()) {
		case kindList:
			showCars(result);
			break;
		case kindBuy:
			handleBuyResult(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.retry_load_ll:
			loadCars();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * One row per car: picture, name and a buy button.
	 */
	private class CarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cars.size();
		}

		@Override
		public PropInfo getItem(int position) {
			return cars.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.car_shop_item, null);
			}
			final PropInfo car = getItem(position);
			AQuery aq = new AQuery(convertView);
			aq.id(R.id.car_img_iv).image(car.getImg(), true, true);
			((TextView) convertView.findViewById(R.id.car_name_tv)).setText(car.getName());
			convertView.findViewById(R.id.car_buy_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buyCar(car);
				}
			});
			return convertView;
		}
	}
}
