/*
 * Lists the rooms the current user manages in a pull-to-refresh list, one page per request.
 * onCreate builds the AQuery, the adapter and its backing list, then calls loadFirstPage, which
 * resets page to 1 and asks HttpApi for the managed rooms with this activity as the callback.
 * loadComplete ends the loading UI and then shows the retry view, the empty view or a toast, or
 * hands the rows to showAnchors. showAnchors clears the list on a refresh or on the first page,
 * appends the rows and advances page.
 */
package com.sylera.ishow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.ManageListAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 我管理的页面
 */
public class MyManageActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback<ArrayList<Anchor>> {

	protected boolean isRefreshing;
	private PullToRefreshListView listView; 

	private ArrayList<Anchor> anchors ;
	private ManageListAdapter adapter;
	com.androidquery.AQuery query;		// 网络加载 类
	private Handler handler;
	private UserBean user;
	private String userHex;
	private boolean initialized = true;
	private ImageButton refreshButton;
	private Animation fadeOutAnim;
	/**
	 * Page number sent with the next request; loadFirstPage resets it to 1 and showAnchors adds
	 * one after each non-empty page, so after the first page arrives it is 2.
	 */
	int page = 1;
	
	/**
	 * 显示加载的主播list
	 */
	private void showAnchors(ArrayList<Anchor> object) {
		// A refresh that returns fewer than 15 rows keeps only pull-from-start, so no pull-up for
		// a next page is offered; for example 10 rows keep PULL_FROM_START, while 15 rows switch
		// to BOTH.
		if (isRefreshing && object.size() < 15) {			// 下拉刷新 && 小于一页的数据
			listView.setMode(Mode.PULL_FROM_START);
		} else
			listView.setMode(Mode.BOTH);
		// Replacing instead of appending when the first page arrives keeps a reload from
		// duplicating rows already in the adapter.
		if(isRefreshing || page==1){
			adapter.clear();			// 下拉刷新，首先清空
		}
		adapter.addAll(object);		// 添加进去
		adapter.notifyDataSetChanged();
		page++;
	}
	
	/**
	 * 从第一页重新加载，无网络且列表为空时显示重试界面
	 */
	final void loadFirstPage() {
		// The retry view is shown only when there is no network and nothing to display; with rows
		// on screen the request is still made, and loadComplete reports its failure.
		if(!isAvailableNet()&&adapter.getCount()==0){
			showRetryView();
		}else{
			isRefreshing = true;
			page = 1;
			listView.setMode(Mode.PULL_FROM_START);
			HttpApi.requestManagedRoom(query, page, this);
		}
	}
	
	@Override
	public void loadComplete(Result<ArrayList<Anchor>> result) {
		// Called first so the loading view and the pull gesture end on every outcome, including a
		// failed request.
		finishLoading();
		if (result == null && adapter.getCount()==0) {
			showRetryView();			// 显示重试按钮界面
		} else if(result==null) {
			ToastUtils.showNetworkError(mActivity);
		}else if(result.getObject().size()==0){
			// 显示没有更多数据Toast
			if(anchors.size() == 0){
				// An empty page with no rows so far means there is nothing to manage; with rows
				// present it only marks the end of the list.
				showNoDataView();
			}else{
				ToastUtils.showToast(this, "没有更多数据");
			}
		}else{
			showAnchors(result.getObject());
		}
	}
	
	private void finishLoading(){
		loadingView.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}
	
	public void initHandler() {
		handler = new Handler();
	}

	private LinearLayout loadingView;
	private TextView titleView;
	private LinearLayout rightLayout;
	
	@Override
	public void initViews() {
		setContentView(R.layout.my_follow);
		mBaseView = getWindow().getDecorView();
		initCommonView();
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		rightLayout = (LinearLayout) findViewById(R.id.right);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("我管理的");
		rightLayout.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_lv);
		
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new MyManagePullListener(this));
		mRetryView.setOnClickListener(new MyManageRetryClickListener(this));// 重新加载按钮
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler();
		query = new com.androidquery.AQuery(this);

		user = mWoleApplication.getCurrentUser();
		if (user != null)
			userHex = user.getUser_hex();
		fadeOutAnim = Constants.getFadeOutAnim(refreshButton);
		
		anchors = new ArrayList<Anchor>();
		adapter = new ManageListAdapter(query, user,
				LayoutInflater.from(this), anchors, false);
		// listView must already be bound by initViews at this point; the adapter is attached
		// before loadFirstPage so the reply has a list to fill.
		listView.setAdapter(adapter);
		
		loadFirstPage();
	}

}
