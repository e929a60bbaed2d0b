package com.sylera.ishow.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sylera.ishow.adapter.AnchorBaseAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tv.qunxing.meimei.R;

/**
 * @description 搜索结果：MainActivity的搜索框每次输入变化都调用search(key)，结果整体替换列表
 *
 */
public class RecommendFragment2 extends BaseFragment implements AbsListView.OnScrollListener,
		ResultCallback<List<Anchor>> {

	private ListView listView;
	private ArrayList<Anchor> anchors;
	private AnchorBaseAdapter adapter;
	/** 最近一次搜索的关键字，重试时使用 */
	private String searchKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search_result, null);
		return rootView;
	}

	@Override
	public void initViews() {
		bindView(rootView, this);
		retryLayout.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.search_result_lv);
		anchors = new ArrayList<Anchor>();
		adapter = new AnchorBaseAdapter(activity, anchors);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PauseOnScrollListener(adapter.getImageLoager(), false, false, this));
	}

	@Override
	public void initData() {
	}

	/**
	 * 按关键字搜索房间
	 */
	public void search(String key) {
		searchKey = key;
		if (!isNetworkAvailable()) {
			showRetry();
			return;
		}
		final String requestKey = key;
		HttpApi.requestSearch(requestClient, key, new ResultCallback<List<Anchor>>() {
			@Override
			public void loadComplete(Result<List<Anchor>> result) {
				// Only the reply for the current key may replace the list.
				if (requestKey == null ? searchKey == null : requestKey.equals(searchKey)) {
					RecommendFragment2.this.loadComplete(result);
				}
			}
		});
	}

	/**
	 * 清空搜索结果
	 */
	public void clearResults() {
		searchKey = null;
		hideStatusViews();
		adapter.reset();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void loadComplete(Result<List<Anchor>> result) {
		hideStatusViews();
		// A reply that arrives after the box was cleared is dropped.
		if (searchKey == null) {
			return;
		}
		if (result == null) {
			if (adapter.getCount() == 0) {
				showRetry();
			} else {
				ToastUtils.showNetworkError(activity);
			}
			return;
		}
		adapter.reset();
		adapter.addAnchors(new ArrayList<Anchor>(result.getObject()));
		adapter.notifyDataSetChanged();
		if (result.getObject().size() == 0) {
			showNoData(new String[] { "没有找到相关主播" });
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.retry_load_ll:
			if (searchKey != null) {
				showLoading();
				search(searchKey);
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolling the results tells the host, which closes the soft keyboard.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && activity instanceof LoadMoreListener) {
			((LoadMoreListener) activity).loadMore();
		}
	}
}
