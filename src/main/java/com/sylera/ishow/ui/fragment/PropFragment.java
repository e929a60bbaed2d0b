/*
 * Shows the user's props in a three-column pull-to-refresh grid, loaded by HttpApi.requestMyCar
 * under request code 34. The first load and retries show the loading view, while a pull sets
 * isRefreshing, so loadComplete knows whether to end the pull animation or hide the status views.
 * Failures show the retry view, whose PropRetryListener reloads.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sylera.ishow.adapter.PropListAdapter;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.callback.ResultCallback;

import java.util.List;

import tv.qunxing.meimei.R;

public class PropFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<GridView>, ResultCallback<Result> {

    private PullToRefreshGridView gridRefreshView;
    private GridView gridView;
    private PropListAdapter adapter;
    /**
     * Keeps a second pull from starting another request while one is in flight.
     */
    private boolean isRefreshing;
    private final int requestCode = 34;
    private RelativeLayout headerLayout;

    final void loadData() {
        HttpApi.requestMyCar(requestClient, requestCode, this);
    }

    private void bindRetry() {
        retryLayout.setOnClickListener(new PropRetryListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // contentView comes from onCreateView rather than bindView, so initLoadingViews must be
        // called here to find the status views.
        gridRefreshView = (PullToRefreshGridView) contentView.findViewById(R.id.myprop_grid_view);
        gridView = gridRefreshView.getRefreshableView();
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        gridRefreshView.setOnRefreshListener(this);
        headerLayout = (RelativeLayout) contentView.findViewById(R.id.activity_prop_header);
        headerLayout.setVisibility(View.GONE);
        initLoadingViews();
        bindRetry();
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> grid) {
        if (!isRefreshing) {
            loadData();
            isRefreshing = true;
        }
    }

    @Override
    public void loadComplete(Result<Result> result) {
        if (isRefreshing) {
            gridRefreshView.onRefreshComplete();
            isRefreshing = false;
        } else {
            hideStatusViews();
        }

        // No response clears any shown props and offers retry. A 404 code or a missing object
        // gives a toast and offers retry. An empty list shows no data. Otherwise the adapter is
        // created on first use and given the list.
        if (result == null) {
            if (adapter != null) {
                adapter.clear();
            }
            showRetry();
        } else {
            Object obj = result.getObject();
            if (result.getCode() != 404 && obj != null) {
                List beans = (List) obj;
                //用户没有道具数据
                if (beans.size() == 0) {
                    showNoData("没有数据");
                } else {
                    if (adapter == null) {
                        adapter = new PropListAdapter(activity);
                        gridView.setAdapter(adapter);
                    }
                    adapter.refreshList(beans);
                }
            } else {
                ToastUtils.showNetworkError(activity);
                showRetry();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view is shown before the first request, so the non-pull branch of
        // loadComplete hides it.
        showLoading();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_porp, null);
        return contentView;
    }
}
