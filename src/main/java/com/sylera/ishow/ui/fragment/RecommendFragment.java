/*
 * Loads the home recommendation list and shows it in a pull-to-refresh list. Activity creation, a
 * pull gesture and RetryClickListener all go through reload or onRefresh. Both reset page to 1 and
 * call HttpApi.requestRecommend with this fragment as callback. loadComplete ends the refresh
 * state and either shows the data or falls back. Once the recommend field is set, it tells the
 * failure and network-change paths that content is already on screen.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.adapter.AnchorHomeAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.HomeReCommend;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.util.NetworkType;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * Home recommendation list. Each successful load replaces the adapter, and each result is saved to
 * the app (setHomeRecommend).
 */
public class RecommendFragment extends BaseFragment implements OnScrollListener,
		OnRefreshListener<ListView>, ResultCallback<HomeReCommend> {

	private PullToRefreshListView pullListView;
	private ListView listView;
	private AnchorHomeAdapter adapter;
	private ArrayList<Anchor> anchors;
	/**
	 * Both request entry points set this to 1 first, so every request here asks for page 1; the
	 * increment in showRecommend is overwritten before the next request.
	 */
	private int page = 1;
	private View footerView;
	/**
	 * Null until the first successful load; loadComplete and onNetworkChanged read it to choose
	 * between the retry view and keeping the old list.
	 */
	public HomeReCommend recommend;
	private boolean loadingMore;

	private void showRecommend(HomeReCommend recommend) {
		this.recommend = recommend;
		app.setHomeRecommend(recommend);
		adapter = new AnchorHomeAdapter(activity, this.recommend);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		page++;
	}

	private void initListView() {
		anchors = new ArrayList<Anchor>();
		pullListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_anchor_listview);
		pullListView.setOnRefreshListener(this);
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.loading_more, null);
		listView = pullListView.getRefreshableView();
		// Pauses image loading while the list is dragged but not during flings, and forwards
		// scroll events to this fragment.
		listView.setOnScrollListener(new PauseOnScrollListener(AnchorHomeAdapter
				.getImageLoager(), true, false, this));
	}

	private void requestData() {
		// Asks for 18 items of the current page; the answer arrives in loadComplete.
		HttpApi.requestRecommend(requestClient, page, 18, this);
	}

	private void loadFallback() {
		showRetry();
	}

	private void finishRefresh() {
		hideStatusViews();
		pullListView.onRefreshComplete();
	}

	@Override
	public void initViews() {
		super.bindView(rootView, this);
		retryLayout.setOnClickListener(new RetryClickListener(this));
		initListView();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadingMore = false;
		page = 1;
		requestData();
	}

	@Override
	public void onNetworkChanged(NetworkType state) {
		// The retry view appears only when offline and nothing has loaded yet; content already
		// shown stays visible.
		if (!isNetworkAvailable() && recommend == null) {
			showRetry();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Runs on activity creation and from RetryClickListener: it does the same reset as onRefresh
	 * and also removes the footer before requesting.
	 */
	public void reload() {
		loadingMore = false;
		page = 1;
		listView.removeFooterView(footerView);
		requestData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void initData() {
	}

	@Override
	public void loadComplete(Result<HomeReCommend> result) {
		// The refresh state ends before either branch, so the pull indicator and status views
		// clear on success and failure alike.
		finishRefresh();
		// A null result is a failure. With no earlier data the retry view is shown; otherwise the
		// old list stays and only a network error toast appears.
		if (result == null) {
			if (recommend == null) {
				loadFallback();
			} else {
				ToastUtils.showNetworkError(activity);
			}

		} else {
			showRecommend(result.getObject());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		reload();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recommend_index_new, null);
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
}
