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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sylera.ishow.adapter.AnchorBaseAdapter;
import com.sylera.ishow.adapter.AnchorHomeAdapter.AnchorRoomImgClickListener;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.NetworkType;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 推荐主播列表页面
 */
public class WoxiuRecomdActivity extends BaseActivity implements
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView>,
        ResultCallback<ArrayList<Anchor>>, AnchorRoomImgClickListener {

    private LinearLayout loadingView;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private View footerView;
    /**
     * Set when a page comes back empty. onScroll then stops requesting more until refresh() or
     * onRefresh() clears it.
     */
    private boolean noMoreData;
    private ArrayList<Anchor> anchors;
    private String category;
    private AnchorBaseAdapter adapter;
    /**
     * Next page to request. While it is 1, a result replaces the list instead of appending.
     */
    private int page = 1;

    @Override
    public void initViews() {
        setContentView(R.layout.recommend_more);

        setmBaseView(getWindow().getDecorView());

        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText("美美推荐");

        StatService
                .onEvent(WoxiuRecomdActivity.this, "datutuijian", "美美推荐", 1);

        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // Must run before refresh(), which uses pullListView, listView and footerView.
        initListView();
        refresh();
    }

    private void initListView() {
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_anchor_listview);
        pullListView.setOnRefreshListener(this);
        // 初始化加载视图
        footerView = LayoutInflater.from(mActivity).inflate(
                R.layout.loading_more, null);
        // 初始化ListView
        listView = pullListView.getRefreshableView();
        adapter = new AnchorBaseAdapter(mActivity, anchors);
        listView.setAdapter(adapter);
        // 滚动监听
        PauseOnScrollListener listener = new PauseOnScrollListener(
                adapter.getImageLoager(), false, false, this);
        // Both pause flags are false, so images keep loading while scrolling. The listener only
        // forwards scroll events to onScroll below, which drives paging.
        listView.setOnScrollListener(listener);
    }

    /**
     * Starts again from page 1. It clears noMoreData, shows the refresh indicator and drops any
     * load-more footer before requesting.
     */
    public void refresh() {
        noMoreData = false;
        page = 1;
        pullListView.setRefreshing();
        listView.removeFooterView(footerView);
        requestAnchors();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 最新
        noMoreData = false;
        // The pull gesture already shows the header, so only the paging state is reset here.
        page = 1;
        requestAnchors();
    }

    private void requestAnchors() {
        // 请求网络
        HttpApi.requestRecommendTopMore(aQuery, 18, page, category, this);
    }

    @Override
    public void loadComplete(Result<ArrayList<Anchor>> result) {
        // A null result is treated as a network failure.
        if (result == null) {
            onLoadFailed();
            return;
        }
        ArrayList<Anchor> anchors = result.getObject();

        // An empty page ends paging and leaves page unchanged.
        if (anchors.size() == 0) {
            dismissLoading();
            noMoreData = true;
            ToastUtils.showToast(mActivity, "没有更多数据");
        } else {
            onAnchorsLoaded(anchors);
        }
    }

    private void onAnchorsLoaded(ArrayList<Anchor> anchors) {
        dismissLoading();
        // Page 1 replaces the existing rows; later pages append.
        if (page == 1) {
            adapter.reset();
        }

        adapter.addAnchors(anchors);
        adapter.notifyDataSetChanged();
        // Advanced only after a non-empty page, so a failed or empty load asks for the same page
        // again.
        page++;
    }

    private void dismissLoading() {
        hidenLoadView();
        listView.removeFooterView(footerView);
        pullListView.onRefreshComplete();
    }

    private void onLoadFailed() {
        dismissLoading();
        ToastUtils.showNetworkError(mActivity);
    }

    @Override
    public void goToLiveRoom(Anchor anchor) {
        openLiveRoom(anchor);
    }

    public void openLiveRoom(Anchor anchor) {
        Intent intent = new Intent(this, LiveRoomActivity.class);
        intent.putExtra("anchor", anchor);
        // Request code 3 tags the result that comes back from LiveRoomActivity.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With fewer than 9 rows, no further page is requested.
        if (totalItemCount < 9)
            return;
        // Fires near the end. With totalItemCount 20, it fires once firstVisibleItem +
        // visibleItemCount reaches 16.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 4) {
            int oldCount = listView.getFooterViewsCount();
            // 防止重复请求
            if (oldCount == 1 && !noMoreData && adapter.getCount() > 0) {
                footerView.setVisibility(View.VISIBLE);
                listView.addFooterView(footerView);
                requestAnchors();
            }
        }
    }

    @Override
    public void netWorkChanged(NetworkType netType) {
        super.netWorkChanged(netType);
    }
}
