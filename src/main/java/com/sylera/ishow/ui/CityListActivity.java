/*
 * City list screen: initViews takes grouped city data from the "cityData" intent extra or, if that
 * is absent, requests it from the server. In both cases each group's entries are flattened into
 * one list tagged with the group index, which feeds the adapter and the side bar. A null reply
 * shows the retry panel, and tapping it re-requests when a network is available.
 * returnSelectedCity sends the chosen name back as the "city" extra with RESULT_OK. Baidu
 * StatService is paused and resumed with the screen.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.adapter.CityListAdapter;
import com.sylera.ishow.bean.CityData;
import com.sylera.ishow.bean.CityInfo;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.view.CitySideBar;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 城市主播列表界面
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener, ResultCallback<Object> {
	
	private CitySideBar sideBar;
    private ListView listView;
    private ArrayList<CityData> cities;
    private ArrayList<CityInfo> cityInfos; 
	private CityListAdapter adapter;
	private TextView titleTv;
	private View backButton;
	
	private void requestCityList() {
		HttpApi.requestCityList(aQuery, 0, this);
	}
	
	private void onCitiesLoaded(Object data) {
		// Unchecked cast: the reply object is assumed to be an ArrayList of CityData.
		cities = (ArrayList<CityData>)data;
		flattenCities(cities);
		adapter = new CityListAdapter(this, cityInfos);
		listView.setAdapter(adapter);
		sideBar.setListView(listView);
	}
	
	/**
	 * Appends to cityInfos without clearing it, so that list must exist first, and running this
	 * twice on the same data duplicates the entries.
	 */
	private void flattenCities(ArrayList<CityData> cities) {
		
		for (CityData cityData : cities) {
			for (CityInfo cityInfo : cityData.getInfo()) {
				// Example: groups A with two cities and B with one give three entries with indices
				// A, A, B, which the side bar uses to jump.
				cityInfo.setIndex(cityData.getIndex());
				cityInfos.add(cityInfo);
			}
		}
	}
	
	private void loadCityList() {
		// The loading panel is shown only when a request really goes out; without a network only a
		// toast appears.
		if (isAvailableNet()) {
			showLoadView();
			requestCityList();
		} else {
			ToastUtils.showToast(mActivity, "网络异常!");
		}
	}

	public void returnSelectedCity(String city) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("city", city);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.city_list);
		// Passing the decor view lets BaseActivity find the loading and retry panel and the
		// header. This must come before mRetryView is used below.
		setmBaseView(getWindow().getDecorView());
		listView = (ListView)findViewById(R.id.city_lv);
		sideBar = (CitySideBar)findViewById(R.id.city_sidebar);
		backButton = findViewById(R.id.left);
		titleTv = (TextView)findViewById(R.id.title_tv);
		titleTv.setText("同城主播");
		mRetryView.setOnClickListener(this);
		// 获取城市数据
		try {
			// Null when the extra is absent, and a failed cast is caught and also treated as
			// absent, which falls back to the network request.
			cities = (ArrayList<CityData>)getIntent().getSerializableExtra("cityData");
		} catch (Exception e) {
			cities = null;
		}
		// Created before either branch, because flattenCities appends into it.
		cityInfos = new ArrayList<CityInfo>();
		if (cities != null) {
			hidenLoadView();
			flattenCities(cities);
			adapter = new CityListAdapter(this, cityInfos);
			listView.setAdapter(adapter);
			sideBar.setListView(listView);
		} else {
			requestCityList();
		}
	}
	
	@Override
	public void loadComplete(Result<Object> obj) {
		// The panel is hidden first so that a null reply leaves only the retry view showing.
		hidenLoadView();
		if (obj == null) {
			showRetryView();
		} else {
			onCitiesLoaded(obj.getObject());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.retry_load_ll:
			loadCityList();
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
}
