/*
 * Shows a pull-to-refresh list of the user's sent-gift records, loaded page by page through
 * HttpApi.requestSentGift with this activity as the callback. refresh starts again at page 1.
 * loadComplete stops the loading indicators and then either shows a retry, no-data or toast state,
 * or hands the page to appendRecords. appendRecords fills the adapter and advances page. The pull
 * mode is switched so that loading more is offered only when the last refresh came back full
 * enough.
 */
package com.sylera.ishow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.SendRecordListAdapter;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SendRecord;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 送礼记录
 * 
 */
public class SendRecordActivity extends BaseActivity implements
		View.OnClickListener, ResultCallback<ArrayList<SendRecord>> {
	protected boolean isRefreshing;
	com.androidquery.AQuery requestHelper;
	private ArrayList<SendRecord> records;
	/**
	 * Next page to request; it starts at 1 and goes up by one after each page that is appended.
	 */
	int page = 1;
	PullToRefreshListView listView;
	private SendRecordListAdapter recordAdapter;
	private UserBean currentUser;
	private LinearLayout loadingView;
	private TextView titleView;

	private void initData() {

	}

	private void appendRecords(ArrayList<SendRecord> records) {
		// A refresh that returns fewer than 15 records allows only pull-down, turning loading more
		// off. For example, a refresh returning 10 records clears the adapter, adds the 10, sets
		// PULL_FROM_START and moves page from 1 to 2.
		if (isRefreshing && records.size() < 15) {
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			listView.setMode(Mode.BOTH);
		}
		if (isRefreshing || page == 1) {
			recordAdapter.clear();
		}
		recordAdapter.addAll(records);
		recordAdapter.notifyDataSetChanged();
		page++;
	}

	final void refresh() {
		// Offline with nothing shown goes straight to the retry view without a request; offline
		// with rows still shown still sends the request.
		if (!isAvailableNet() && recordAdapter.getCount() == 0) {
			showRetryView();
		} else {
			isRefreshing = true;
			page = 1;
			HttpApi.requestSentGift(requestHelper, page, this);
			listView.setMode(Mode.BOTH);
		}
	}

	private void onLoadFinished() {
		loadingView.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.send_record);
		mBaseView = getWindow().getDecorView();
		initCommonView();
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("送礼记录");
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_lv);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new SendRecordRefreshListener(this));
		listView.setOnItemClickListener(new SendRecordItemClickListener(this));
		mRetryView.setOnClickListener(new SendRecordRetryListener(this));
	}

	@Override
	public void loadComplete(Result<ArrayList<SendRecord>> result) {
		// Done first so the loading view and the pull animation stop whatever the outcome.
		onLoadFinished();
		if (result == null && recordAdapter.getCount() == 0) {
			showRetryView();
		} else if (result == null) {
			ToastUtils.showNetworkError(mActivity);
		} else {
			// An empty page means no records at all when the list is still empty, and otherwise
			// the end of the list.
			if (result.getObject().size() == 0) {
				if (records.size() == 0) {
					showNoDataView("没有找到记录");
				} else {
					ToastUtils.showToast(SendRecordActivity.this, "没有更多数据");
				}
			} else {
				appendRecords(result.getObject());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestHelper = new com.androidquery.AQuery(this);
		initData();
		records = new ArrayList<SendRecord>();
		currentUser = mWoleApplication.getCurrentUser();
		recordAdapter = new SendRecordListAdapter(requestHelper,
				LayoutInflater.from(this), records);
		// listView must already be non-null at this point; it is assigned in initViews.
		listView.setAdapter(recordAdapter);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the statistics library sees when this page is in the
		// foreground.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
