/*
 * Lists anchors for a chosen province, which location detection picks first. onActivityCreated
 * starts the shared location client with a FaceFragment bound to this fragment, requests the city
 * list under code 0 and sets a default cityName. When the list arrives, provinces is flattened and
 * locating is set; FaceFragment then matches the address to a province and calls refreshAnchors.
 * Anchors are requested 18 at a time under code 1 and appended, and scrolling to the bottom loads
 * the next page. Pull-to-refresh and the city picker both restart from page 1.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.adapter.AnchorBaseAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.CityData;
import com.sylera.ishow.bean.CityInfo;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.CityListActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.NetworkType;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class NearbyAnchorFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView>, ResultCallback<Object> {
	
	LocationClient locationClient;
	ArrayList<String> provinces;
	TextView cityText;
	private View footerView;
	/**
	 * Set when a later page comes back empty; blocks further scroll loads until refreshAnchors
	 * clears it.
	 */
	private boolean noMoreData;
	String cityName;
	private PullToRefreshListView listRefreshView;
	private ListView listView;
	private AnchorBaseAdapter adapter;
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String coordType = "gcj02";
	/**
	 * 1-based number of the next page to request; it advances only when a page returns anchors.
	 */
	private int pageIndex = 1;
	private ArrayList<Anchor> anchors;
	private TextView titleText;
	private View backButton;
	private RelativeLayout cityHeader;
	private RelativeLayout cityHeader2;
	/**
	 * Stays false until the city list has loaded, so FaceFragment ignores location fixes until
	 * provinces exists.
	 */
	boolean locating = false;
	private ArrayList<CityData> cityData;

	/**
	 * Starts the client again if it is not running, for instance after FaceFragment stopped it
	 * following a match.
	 */
	private void onCityDataLoaded(Object cityData) {
		locating = true;
		this.cityData = (ArrayList<CityData>) cityData;
		extractProvinces(this.cityData);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	/**
	 * Flattens the grouped city data into one province list in group order, stamping each CityInfo
	 * with its group's index along the way.
	 */
	private void extractProvinces(ArrayList<CityData> cityDatas) {
		provinces = new ArrayList<String>();
		for (int i = 0; i < cityDatas.size(); i++) {
			CityData group = cityDatas.get(i);
			for (int j = 0; j < group.getInfo().size(); j++) {
				CityInfo city = (CityInfo) group.getInfo().get(j);
				city.setIndex(group.getIndex());
				provinces.add(city.getProvince());
			}
		}
	}

	/**
	 * Page 1 replaces the list instead of appending to it. An empty page means no data when
	 * nothing is listed, and the end of the list otherwise. For example, after pages 1 and 2 each
	 * return anchors, pageIndex is 3, and an empty page 3 sets noMoreData.
	 */
	private void onAnchorsLoaded(Object anchors) {
		if (pageIndex == 1) {
			adapter.reset();
		}
		if (((ArrayList<?>) anchors).size() == 0) {
			if (adapter.getCount() == 0) {
				showNoData();
			} else {
				noMoreData = true;
				ToastUtils.showToast(activity, "没有更多数据");
			}
		} else {
			adapter.addAnchors((ArrayList<Anchor>) anchors);
			adapter.notifyDataSetChanged();
			pageIndex++;
		}
	}

	/**
	 * Called for every response, so the loading footer and the pull-to-refresh spinner are cleared
	 * even on failure.
	 */
	private void finishLoading() {
		hideStatusViews();
		listView.removeFooterView(footerView);
		listRefreshView.onRefreshComplete();
	}
    /**
     * Requests periodic fixes with address information, which FaceFragment needs because it
     * matches provinces against getAddrStr.
     */
    private void startLocation(){
    	WoleApplication app = (WoleApplication)activity.getApplication();
		locationClient = app.locationClient;
		app.setChatFragment(new FaceFragment(this));
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coordType);
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
    }
	
	private void initListView() {
		listRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_anchor_listview);
		listRefreshView.setOnRefreshListener(this);
		footerView = LayoutInflater.from(activity).inflate(R.layout.loading_more, null);
	    listView = listRefreshView.getRefreshableView();
		// 建立适配器并绑定数据源
		anchors = new ArrayList<Anchor>();
		adapter = new AnchorBaseAdapter(activity, anchors);
		listView.setAdapter(adapter);
		// 为ListView组件添加OnScrollListener事件；
        listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(adapter.getImageLoager(), false, false, this));
	}

	private void requestAnchors() {
		// Request code 1 lets loadComplete route the response to onAnchorsLoaded.
		HttpApi.requestAnchorsByProvince(requestClient, 1, cityName, pageIndex, 18, this);
	}

	@Override
	public void initViews() {
		// bindView points contentView at rootView so the status and header views, including
		// retryLayout used next, are found.
		super.bindView(rootView, this);
		retryLayout.setOnClickListener(new NearbyRetryListener(this));
		backButton = rootView.findViewById(R.id.head3_left_icon);
		backButton.setOnClickListener(this);
		cityHeader = (RelativeLayout) rootView.findViewById(R.id.city_header);
		cityHeader2 = (RelativeLayout) rootView.findViewById(R.id.city_header2);
		cityHeader2.setOnClickListener(this);
		titleText = (TextView) rootView.findViewById(R.id.title_tv);
		titleText.setText("同城主播");
		cityText = (TextView) rootView.findViewById(R.id.city_tv);
		initListView();
	}

	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshAnchors();
	}
	
	/**
	 * Shows the retry view only when the connection is lost and nothing is listed; otherwise the
	 * anchors already shown stay visible.
	 */
	@Override
	public void onNetworkChanged(NetworkType networkType) {
		if(!isNetworkAvailable()) {
			if(adapter.getCount() == 0) {
				showRetry();
			}
		}
	}
	
	/**
	 * Resets paging so the next response replaces the list, and takes down the loading footer.
	 */
	public void refreshAnchors() {
		noMoreData = false;
		pageIndex = 1;
		listView.removeFooterView(footerView);
		requestAnchors();
	}

	@Override
	public void initData() {

	}

	@Override
	public void loadComplete(Result<Object> result) {
		finishLoading();

		// A failure shows the retry view only when the list is empty; with anchors already shown
		// it is just a toast.
		if (result == null && adapter.getCount() == 0) {
			showRetry();
		} else if (result == null) {
			ToastUtils.showNetworkError(activity);
		} else {
			switch (result.getRequestCode()) {
			case 0:
				onCityDataLoaded(result.getObject());
				break;
			case 1:
				onAnchorsLoaded(result.getObject());
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        initData();
		startLocation();
		HttpApi.requestCityList(requestClient, 0, this);
		cityName = "其他";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the city picker launched from onClick; the chosen name comes back
		// in the city extra.
		if (requestCode == 1 && resultCode == activity.RESULT_OK) {
			cityName = data.getExtras().getString("city");
			cityText.setText(cityName);
			adapter.reset();
			adapter.notifyDataSetChanged();
			showLoading();
			refreshAnchors();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_header2:
			Intent intent = new Intent(activity, CityListActivity.class);
			// Passes the loaded city data to the picker; it is null if the city list has not
			// arrived yet.
			intent.putExtra("cityData", cityData);
			startActivityForResult(intent, 1);
			break;
		case R.id.head3_left_icon:
			((MainActivity) activity).getSlidingMenu().toggle();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.city_anchor, null);
		return rootView;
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
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page once at least 9 rows exist and the last row is visible. Adding the
		// footer raises the footer count above one, so further scroll events make no duplicate
		// request until finishLoading removes it.
		if (totalItemCount >= 9 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			if(listView.getFooterViewsCount() == 1 && !noMoreData && adapter.getCount() > 0 && isNetworkAvailable()) {
				footerView.setVisibility(View.VISIBLE);
				listView.addFooterView(footerView);
				requestAnchors();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
