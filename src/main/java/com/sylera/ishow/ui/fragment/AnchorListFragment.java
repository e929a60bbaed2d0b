/*
 * Shows a pull-to-refresh list of anchors fetched page by page through
 * HttpApi.requestInterestAnchors, with this fragment as the result callback. A pull or a call to
 * registerConnReceiver resets page to 1 and sends a request. Scrolling to the bottom adds a
 * loading footer and asks for the next page. loadComplete removes the footer, then either appends
 * the page, marks the end, or falls back to the retry or no-data views. The page counter, the
 * noMoreData flag and the footer count together decide when the next request may start.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sylera.ishow.adapter.AnchorHomeAdapter;
import com.sylera.ishow.adapter.AnchorBaseAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.util.NetworkType;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * @description 推荐界面的主播列表
 *
 */
public class AnchorListFragment extends
		BaseFragment	implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView>,
		ResultCallback<ArrayList<Anchor>>, AnchorHomeAdapter.AnchorRoomImgClickListener {
	private UserBean user;
	/**
	 * Sent with every request; it stays null until setUser runs and becomes an empty string when
	 * setUser gets null.
	 */
	private String userHex;
	/**
	 * Next page to request; it only advances after a non-empty page has been added, so a failed or
	 * empty load asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Set when a later page comes back empty, which stops onScroll from requesting again until
	 * onRefresh, clearAnchors or registerConnReceiver clears it.
	 */
	private boolean noMoreData;
	
	private AnchorBaseAdapter adapter;
	
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ArrayList<Anchor> anchors;
	private View loadingFooter;
	
	/**
	 * Page 1 replaces the rows instead of appending to them. After a pull, page is 1, so the reply
	 * resets the adapter, adds its rows, and page becomes 2.
	 */
	private void addAnchorPage(ArrayList<Anchor> anchorPage) {
		if (page == 1) {
			adapter.reset();
		}
		adapter.addAnchors(anchorPage);
		adapter.notifyDataSetChanged();
		refreshListView.onRefreshComplete();
		page += 1;
	}
	
	private void onLoadFinished() {
		loadingView.setVisibility(View.GONE);
		// Removing the footer brings the footer count back down, so onScroll can start the next
		// page.
		listView.removeFooterView(loadingFooter);
		refreshListView.onRefreshComplete();
	}
	
	private void initListView() {
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_anchor_listview);
		refreshListView.setOnRefreshListener(this);
		
		loadingFooter = LayoutInflater.from(activity).inflate(
				R.layout.loading_more, null);
		listView = refreshListView.getRefreshableView();
		
		anchors = new ArrayList<Anchor>();

		adapter = new AnchorBaseAdapter(activity, anchors);
		listView.setAdapter(adapter);
		// Images keep loading during both scroll and fling, and scroll events are passed on to
		// this fragment's onScroll.
		listView.setOnScrollListener(new PauseOnScrollListener(adapter.getImageLoager(), false, false, this));
	}
	
	private void loadAnchors() {
        // The request is skipped only when the device is offline and no rows are shown; with rows
        // present it is still sent, and a failure ends as a toast in loadComplete.
        if (!isNetworkAvailable() && adapter.getCount() == 0) {
            showRetry();
            return;
        }
        // The reply arrives in loadComplete because this fragment is passed as the callback.
        HttpApi.requestInterestAnchors(requestClient, userHex, page, this);
    }
	
	private void showLoadError() {
	    showRetry();
	}
	
	/**
	 * 初始化view
	 */
	@Override
	public void initViews() {
		bindView(rootView, this);
		retryLayout.setOnClickListener(new NetworkRetryListener(this));
		initListView();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		noMoreData = false;
		page = 1;
		loadAnchors();
	}

	@Override
	public void onNetworkChanged(NetworkType currentNetworkType) {
		if (!isNetworkAvailable() && adapter.getCount() == 0) {
            showRetry();
        }
	}

	/**
	 * 进入直播间
	 * @param anchor
	 */
	public void openLiveRoom(final Anchor anchor) {
		Intent intent = new Intent(activity, LiveRoomActivity.class);
		intent.putExtra("anchor", anchor);
		startActivityForResult(intent, 3);
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerConnReceiver();
	}
	
	public void setUser(UserBean user) {
		this.user = user;
		userHex = this.user != null ? this.user.getUser_hex() : "";
	}
	
	/**
	 * Resets paging, removes any leftover footer and fetches the first page; onActivityCreated and
	 * the retry listener both call it.
	 */
	public void registerConnReceiver() {
		noMoreData = false;
		page = 1;
		listView.removeFooterView(loadingFooter);
		loadAnchors();
	}
	
	/**
	 * Clears the rows and noMoreData but leaves page as it is; only onRefresh or
	 * registerConnReceiver sets it back to 1.
	 */
	public void clearAnchors() {
		noMoreData = false;
		adapter.reset();
		adapter.notifyDataSetChanged();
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads only when there are at least six rows, the last row is visible, there is exactly
		// one footer, more data is expected and the network is up. Example: 10 rows, first visible
		// 4 and 6 visible gives 10, so a load starts. Adding the footer raises the count to two,
		// which blocks repeats until onLoadFinished removes it.
		if (totalItemCount < 6 || firstVisibleItem + visibleItemCount < totalItemCount
				|| listView.getFooterViewsCount() != 1 || noMoreData || !isNetworkAvailable()) {
			return;
		}
		loadingFooter.setVisibility(View.VISIBLE);
		listView.addFooterView(loadingFooter);
		loadAnchors();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void goToLiveRoom(Anchor anchor) {
		openLiveRoom(anchor);
	}

	@Override
	public void loadComplete(Result<ArrayList<Anchor>> r) {
		onLoadFinished();
		// A null result means the load failed. With an empty list it shows retry; with rows
		// present a network toast appears and the current rows stay.
		if (r == null && adapter.getCount() == 0) {
			showLoadError();
			return;
		} else if (r == null) {
			ToastUtils.showNetworkError(activity);
			return;
		}
		// An empty page means there is nothing to show on the first load, or the end of the list
		// on later loads.
		if (r.getObject().size() == 0) {
			if (adapter.getCount() == 0) {
				showNoData(new String[0]);
			} else {
				noMoreData = true;
				ToastUtils.showToast(activity, "没有更多数据");
			}
			return;
		}
		addAnchorPage(r.getObject());
	}
}
