/*
 * Shows star anchors for one rank type at a time in a pull-to-refresh list with a tab row and four
 * rank buttons. onActivityCreated asks requestFind for the rank-type map; AnchorLoadCallback
 * passes it to onRankTypesLoaded, which caches it, takes the "star" list, builds tabs and selects
 * the first. Each selection resets paging and requests 18 anchors per page with this fragment as
 * callback. loadComplete drops responses whose request code is not the current tid, then appends
 * rows and advances page. More pages load when the list is scrolled to its end; pull-to-refresh
 * and retry restart from page 1.
 */
package com.sylera.ishow.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.adapter.AnchorBaseAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.RankType;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.StatsTracker;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import tv.qunxing.meimei.R;

/**
 * 明星主播
 */
@SuppressLint("ValidFragment")
public class StarAnchorFragment2 extends BaseFragment2 implements OnClickListener, OnScrollListener,
		OnRefreshListener<ListView>,ResultCallback<ArrayList<Anchor>> {

	private String category;
	private Handler handler;
	private PullToRefreshListView pullRefreshView;
	private ListView listView;
	private View footerView;
	private ArrayList<Anchor> anchors;
	private AnchorBaseAdapter anchorAdapter;
	/**
	 * Next page to request, starting at 1; onAnchorsLoaded increments it only after a non-empty
	 * page arrives.
	 */
	private int page =1;
	private boolean pullFromStart;
	
	private LinearLayout typeContainer;
	private TextView lineView;
	ArrayList<RankType> rankTypes;
	private int selectedTid;
	/**
	 * Set when a later page comes back empty. It stops onScroll from asking for more until a tab
	 * change or a refresh clears it.
	 */
	private boolean noMoreData;
	TextView rankButton1;
	TextView rankButton2;
	TextView rankButton3;
	TextView rankButton4;
	private LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * Rank-type lists by key from requestFind. It stays empty until the first successful load, and
	 * onClick uses that to choose between reloading the types and reloading the anchors.
	 */
	private HashMap<String, ArrayList<RankType>> rankCache;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.star_anchor_new_fragment, null);
		bindView(rootView, this);
		return rootView;
	}

	/**
	 * Returns without building tabs when the "star" key is missing. For example, three types on a
	 * 1080 px screen get 360 px each; four or more get 270 px there, or a fixed 200 px on screens
	 * narrower than 720 px.
	 */
	private void createTypeTabs(int width) {
		if (rankTypes == null) {
			return;
		}
		int size = rankTypes.size();
		switch (size) {
		case 1:
			itemLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			break;
		case 2:
			itemLayoutParams = new LinearLayout.LayoutParams(width / 2,
					LayoutParams.WRAP_CONTENT);
			break;
		case 3:
			itemLayoutParams = new LinearLayout.LayoutParams(width / 3,
					LayoutParams.WRAP_CONTENT);
			break;
		default:
			if (width >= 720) {
				itemLayoutParams = new LinearLayout.LayoutParams(width / 4,
						LayoutParams.WRAP_CONTENT);
			} else {
				itemLayoutParams = new LinearLayout.LayoutParams(200,
						LayoutParams.WRAP_CONTENT);
			}
			break;
		}
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) inflater.inflate(
					R.layout.anchor_type_item, null);
			tv.setText(rankTypes.get(i).getName());
			tv.setTag(i);
			tv.setOnClickListener(new StatTypeClickListener(this));
			typeContainer.addView(tv, itemLayoutParams);
		}
	}

	@SuppressWarnings("unchecked")
	void onRankTypesLoaded(Result obj) {
		HashMap<String, ArrayList<RankType>> rankTypeMap = (HashMap<String, ArrayList<RankType>>) obj
				.getObject();
		rankCache.putAll(rankTypeMap);
		rankTypes = rankCache.get("star");
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		createTypeTabs(dm.widthPixels);
		// Starts the first anchor load only once the tabs exist, since selectType walks the tab
		// views.
		selectType(0);
	}
	
	/**
	 * Resets the chosen tab's state before loading: footer removed, adapter emptied, noMoreData
	 * cleared, page set to 1. Setting selectedTid first also means a pending response for the old
	 * tab fails the request-code check in loadComplete.
	 */
	void selectType(int idx) {
		for (int i = 0; i < typeContainer.getChildCount(); i++) {
			TextView child = (TextView) typeContainer.getChildAt(i);
			if (i == idx) {
				child.setBackgroundColor(getResources().getColor(
						R.color.type_item_bg_over));
				selectedTid = rankTypes.get(i).getTid();
				page = 1;
				listView.removeFooterView(footerView);
				anchorAdapter.reset();
				anchorAdapter.notifyDataSetChanged();
				noMoreData = false;
				showLoading();
				loadAnchors();
			} else {
				child.setBackgroundColor(getResources().getColor(
						R.color.type_item_bg_hover));
			}
		}
	}
	

	/**
	 * On page 1 the old rows are replaced only here, so during a pull-to-refresh the old list
	 * stays visible until new data arrives.
	 */
	private void onAnchorsLoaded(Result<ArrayList<Anchor>> result) {
		ArrayList<Anchor> anchors = result.getObject();
		if (page == 1) {
			anchorAdapter.reset();
		}
		anchorAdapter.addAnchors(anchors);
		anchorAdapter.notifyDataSetChanged();
		page++;
	}
	
	private void initListView() {
		typeContainer = (LinearLayout) rootView.findViewById(R.id.type_ll);
		lineView = (TextView) rootView.findViewById(R.id.line_tv);
		pullRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_anchor_listview);
		pullRefreshView.setOnRefreshListener(this);
		footerView = LayoutInflater.from(activity).inflate(R.layout.loading_more, null);
		listView = pullRefreshView.getRefreshableView();
		anchors = new ArrayList<Anchor>();
		anchorAdapter = new AnchorBaseAdapter(activity, anchors);
		listView.setAdapter(anchorAdapter);
		listView.setOnScrollListener(new PauseOnScrollListener(
				anchorAdapter.getImageLoager(), false, false, this));
	}

	private void loadAnchors() {
		// Requests 18 rows per page; category is passed as held.
		HttpApi.requestAreaData(requestClient, page, 18, category,selectedTid, this);
	}
	
	/**
	 * Used by retry: allows pulling from the start only, then reloads page 1.
	 */
	private void refreshFromTop() {
		pullFromStart = true;
		page = 1;
		pullRefreshView.setMode(Mode.PULL_FROM_START);
		loadAnchors();
	}
	private void finishLoading() {
		hideStatusViews();
		listView.removeFooterView(footerView);
		pullRefreshView.onRefreshComplete();
	}

	@Override
	public void initViews() {
		initListView();
		leftIconButton.setOnClickListener(this);
		rankButton1 = (TextView) rootView.findViewById(R.id.btn_rank1);
		rankButton1.setOnClickListener(new RankButtonClickListener(this));
		rankButton2 = (TextView) rootView.findViewById(R.id.btn_rank2);
		rankButton2.setOnClickListener(new RankButtonClickListener(this));
		rankButton3 = (TextView) rootView.findViewById(R.id.btn_rank3);
		rankButton3.setOnClickListener(new RankButtonClickListener(this));
		rankButton4 = (TextView) rootView.findViewById(R.id.btn_rank4);
		rankButton4.setOnClickListener(new RankButtonClickListener(this));
	}

	/**
	 * Pull-down restarts at page 1; the existing rows stay until onAnchorsLoaded resets them for
	 * that page.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		noMoreData = false;
		page = 1;
		loadAnchors();
	}

	@Override
	public void initData() {
		// RankHandler2 ignores every message it receives.
		handler = new RankHandler2(this);
	}
	
	@Override
	public void loadComplete(Result<ArrayList<Anchor>> result) {
		finishLoading();
		if (result == null && anchorAdapter.getCount() == 0) {
			showRetry();
			return;
		}
		if(result == null || result.getRequestCode() != selectedTid){
			return;
		}
		if(result.getObject().size() == 0){
			if(anchorAdapter.getCount() == 0){
				showNoData();
			}else {
				noMoreData = true;
				ToastUtils.showToast(activity, "没有更多数据");
			}
			return;
		}
		onAnchorsLoaded(result);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rankCache = new HashMap<String, ArrayList<RankType>>();
		loadRankTypes();
	}
	
	
	
	private void loadRankTypes(){
		HttpApi.requestFind(requestClient, new AnchorLoadCallback(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Lists with fewer than 9 rows never trigger paging.
		if (totalItemCount < 9) {
			return;
		}
		// For example, first item 10 with 8 visible and a total of 18 gives 18, so the end has
		// been reached.
		int lastItem = firstVisibleItem + visibleItemCount;
		if (lastItem >= totalItemCount) {
			if (!noMoreData) {
				// Records an end-of-list event each time the end is reached, labelled by whether
				// more data is expected.
				StatsTracker.trackEnd("正常");
			} else {
				StatsTracker.trackEnd("不正常");
			}
			// 最后一行
			if (listView.getFooterViewsCount() == 1 && !noMoreData && isNetworkAvailable()) {
				// 添加脚步底部，让脚步加载更多
				footerView.setVisibility(View.VISIBLE);
				// Adding the footer lifts the footer count above one, so later scroll events skip
				// this branch until finishLoading removes it again.
				listView.addFooterView(footerView);
				loadAnchors();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head3_left_icon:
			((MainActivity) activity).getSlidingMenu().toggle();
			break;
		case R.id.retry_load_ll:
			showLoading();
			// An empty cache means the type list never arrived, so that request is repeated;
			// otherwise the anchors reload from page 1.
			if (rankCache.size() == 0) {
				loadRankTypes();
			} else {
				refreshFromTop();
			}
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
