/*
 * Lists the anchors of one tag, read from the tagId and tagName intent extras, in a paged
 * pull-to-refresh list. initViews reports a stats event for the tag, builds the list and calls
 * reload for page 1; pulling down calls onRefresh for page 1 again. Scrolling to the end makes
 * onScroll attach a loading footer and fetch the next page. loadComplete removes the footer and
 * ends the pull, then shows retry, an error toast or an end-of-list toast, or passes the rows to
 * showAnchors. Tapping an item opens LiveRoomActivity.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.AnchorBaseAdapter;
import com.sylera.ishow.adapter.AnchorHomeAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.NetworkType;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 直播更多频道 个性化频道 其它更多频道
 * 
 */

public class RecommendMoreActivity extends BaseActivity implements
		AbsListView.OnScrollListener, OnRefreshListener<ListView>,
		ResultCallback<ArrayList<Anchor>>, AnchorHomeAdapter.AnchorRoomImgClickListener {

	private PullToRefreshListView listView;
	private ArrayList<Anchor> anchors;
	private AnchorBaseAdapter adapter;
	private LinearLayout loadingView;
	private View footerView;
	/**
	 * Page to request next; reload and onRefresh reset it to 1, and showAnchors advances it after
	 * each non-empty page.
	 */
	private int page = 1;
	/**
	 * Set when a page comes back empty; it stops onScroll from requesting more until reload or
	 * onRefresh clears it.
	 */
	private boolean noMoreData;
	private ListView innerListView;
	private String channel;
	private int tagId;
	private String tagName;

	private final String tagIdKey = "tagId";
	private final String tagNameKey = "tagName";

	private void showAnchors(ArrayList<Anchor> object) {
		finishLoading();
		if (page == 1) {
			// Page 1 means a fresh load, so the old rows are dropped before the new ones are
			// added.
			adapter.reset();
		}
		adapter.addAnchors(object);

		adapter.notifyDataSetChanged();
		page += 1;
	}

	/**
	 * 根据tagName上报对应的统计事件
	 */
	private void reportTagEvent() {
		// Expects the tagName extra to be present, as equals is called on it; a name outside these
		// six sends no event.
		if (tagName.equals("天然呆萌"))
			StatService.onEvent(this, "tianrandaimeng", "天然呆萌", 1);
		else if (tagName.equals("火辣劲爆"))
			StatService.onEvent(this, "huolajingbao", "火辣劲爆", 1);
		else if (tagName.equals("天籁之音"))
			StatService.onEvent(this, "tianlaizhiyin", "天籁之音", 1);
		else if (tagName.equals("傲娇女王"))
			StatService.onEvent(this, "aojiaonvwang", "傲娇女王", 1);
		else if (tagName.equals("内涵妹子"))
			StatService.onEvent(this, "neihanmeizi", "内涵妹子", 1);
		else if (tagName.equals("魔鬼身材"))
			StatService.onEvent(this, "moguishencai", "魔鬼身材", 1);
	}

	private void finishLoading() {
		loadingView.setVisibility(View.GONE);
		// Removing the footer here lets onScroll start the next page, since it loads only while
		// the footer count is exactly one.
		innerListView.removeFooterView(footerView);
		listView.onRefreshComplete();
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_anchor_listview);
		listView.setOnRefreshListener(this);
		footerView = LayoutInflater.from(mActivity).inflate(
				R.layout.loading_more, null);
		innerListView = listView.getRefreshableView();
		adapter = new AnchorBaseAdapter(mActivity, anchors);
		innerListView.setAdapter(adapter);
		// Both flags are false, so image loading continues during scrolls and flings; this
		// activity is passed as the wrapped listener so its onScroll still runs.
		innerListView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(adapter
				.getImageLoager(), false, false, this));
	}

	private void loadAnchors() {
		// Sends tagId, the constant 18, the current page and channel, with this activity as the
		// callback.
		HttpApi.requestRecommendMore(aQuery, tagId, 18, page, channel, this);
	}

	private void showLoadError() {
		finishLoading();
		ToastUtils.showNetworkError(mActivity);
	}

	/**
	 * 断网重连
	 */
	public void reload() {
		noMoreData = false;
		page = 1;
		// Detaching the footer first keeps a stale loading row off the list and lets onScroll page
		// again.
		innerListView.removeFooterView(footerView);
		loadAnchors();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		noMoreData = false;
		page = 1;
		loadAnchors();
	}

	/**
	 * 打开直播间
	 */
	public void openLiveRoom(Anchor anchor) {
		Intent intent = new Intent(this, LiveRoomActivity.class);
		intent.putExtra("anchor", anchor);
		startActivityForResult(intent, 3);
	}

	/**
	 * 点击item的回调，进入直播间
	 */
	@Override
	public void goToLiveRoom(Anchor anchor) {
		openLiveRoom(anchor);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.recommend_more);
		setmBaseView(getWindow().getDecorView());
		
		Intent intent = getIntent();
		// A missing tagId extra falls back to 0.
		tagId = intent.getIntExtra(tagIdKey, 0);
		tagName = intent.getStringExtra(tagNameKey);
		
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		
		reportTagEvent();
		mTitleTv.setText(tagName);

		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		initListView();
		mRetryView.setOnClickListener(new RecommendRetryListener(this));

		// 初次启动 加载数据
		reload();
	}

	@Override
	public void loadComplete(Result<ArrayList<Anchor>> result) {
		finishLoading();
		// With a failed request and nothing listed, the retry view replaces the list; with rows
		// already shown, only a toast appears and the rows stay.
		if (result == null && adapter.getCount() == 0) {
			showRetryView();
		} else if(result==null) {
			showLoadError();
		} else if(result.getObject().size()==0) {
			finishLoading();
			// An empty page marks the end of the list, so further scrolling makes no requests.
			noMoreData = true;
			ToastUtils.showToast(mActivity, "没有更多数据");
		}else{
			showAnchors(result.getObject());
		}
	}

	@Override
	public void netWorkChanged(NetworkType netType) {
		super.netWorkChanged(netType);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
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
			int visibleItemCount, int totalCount) {
		// Example: 20 rows in total with 6 visible from index 14 gives 14 + 6 = 20, which reaches
		// the end. The load then runs only with exactly one footer, no end reached and rows in the
		// adapter. Adding footerView raises the footer count, which blocks repeat requests until
		// finishLoading removes it.
		if (totalCount >= 9 && firstVisibleItem + visibleItemCount >= totalCount // 当总的条目在9个以上，否则不让加载更多数据
				&& innerListView.getFooterViewsCount() == 1 && !noMoreData && adapter.getCount()>0) {
			footerView.setVisibility(View.VISIBLE);
			innerListView.addFooterView(footerView);
			loadAnchors();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

}
