/*
 * Shows the points store: the user's score and a goods list loaded through a single ResultCallback
 * request. isRequesting prevents overlapping requests. isRefreshing separates a pull gesture,
 * which keeps the current content and ends the pull indicator, from a plain load, which clears the
 * list and shows the loading view. Both flags are reset in loadComplete before the result is
 * checked. The retry view and pull-to-refresh both lead to loadGoods. GoodsResultHandler is given
 * to the list adapter so that messages from it can redraw the goods.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.GoodsListAdapter;
import com.sylera.ishow.bean.GoodsItem;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;

import tv.qunxing.meimei.R;

public class GoodsPointsFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, ResultCallback<Result> {
	private View rootView;
	private final int requestType = 38;
	private PullToRefreshListView goodsListView;
	private ListView goodsList;
	private TextView pointsText;
	private boolean isRefreshing,isRequesting;
	private GoodsListAdapter goodsAdapter;
	/**
	 * Created with the fragment and handed to GoodsListAdapter. A message with code 50 from it
	 * calls showGoods again.
	 */
	private Handler resultHandler = new GoodsResultHandler(this);

	/**
	 * The adapter is created lazily on the first result. Later results reuse it through
	 * refreshList, so the list view's adapter is set only once.
	 */
	void showGoods(GoodsItem result) {
		pointsText.setText("我的积分:" + result.getScore() + "分");
		if (goodsAdapter == null) {
			goodsAdapter = new GoodsListAdapter(activity, resultHandler);
			goodsList.setAdapter(goodsAdapter);
		}
		goodsAdapter.refreshList(result.getGoodsList());
	}

	private void bindListeners() {
		retryLayout.setOnClickListener(new LoadGoodsClickListener(this));

	}

	@Override
	public void initViews() {
		goodsListView = (PullToRefreshListView) rootView
				.findViewById(R.id.goods_lv);
		goodsList = goodsListView.getRefreshableView();
		pointsText = (TextView) rootView
				.findViewById(R.id.points_content_tv);
		goodsListView.setOnRefreshListener(this);
		bindListeners();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// If a plain load is already running, loadGoods below skips the request, and the earlier
		// request's loadComplete ends the pull indicator instead.
		if(!isRefreshing){
			isRefreshing = true;
			loadGoods();
			goodsList.startLayoutAnimation();
		}
	
	}

	public void loadGoods() {
		// Only one request may be outstanding. Calls made while one is running are ignored until
		// loadComplete clears isRequesting.
		if(!isRequesting){
			if (!isRefreshing) {
				if (goodsAdapter != null) {
					goodsAdapter.clear();
				}
				pointsText.setText("");
			}
			if (!isRefreshing) {
				showLoading();
			}
			HttpApi.requestIntegralGoods(requestClient, requestType, this);
			isRequesting = true;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void loadComplete(Result<Result> result) {
		// Flags are reset before the result is checked, so a null, 404 or empty result still
		// allows the next load.
		if (isRefreshing) {
			goodsListView.onRefreshComplete();
			isRefreshing = false;
		} else {
			hideStatusViews();
		}
		isRequesting = false;
		// A null result or code 404 shows the plain empty state. A result without an object shows
		// the message it carries.
		if (result == null || result.getCode() == 404) {
			showNoData();
			return;
		}
		Object obj = result.getObject();
		if (obj == null) {
			showNoData(result.getMsg());
			return;
		}
		GoodsItem resultObject = (GoodsItem) obj;
		showGoods(resultObject);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// rootView becomes the base class's contentView and is bound before
		// super.onActivityCreated, so any setup the base class runs there already sees it.
		contentView = rootView;
		bindView(rootView, this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_points_store, null);
		return rootView;
	}

}
