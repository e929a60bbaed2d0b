/*
 * Lists the user's messages in a pull-to-refresh list that loads page by page, and opens the
 * target a message points to when it is tapped. loadFirstPage resets the page to 1 and marks the
 * load as a refresh. loadComplete then shows a retry, empty or no-more state, or hands the page to
 * appendMessages, which clears the list on refresh, appends the items and advances the page
 * counter. Pull gestures go through MessagePullListener, and taps on the retry view go to
 * retryLoad.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.MessageAdapter;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.WoxiuMessage;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class MessageActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultCallback<ArrayList<WoxiuMessage>> {

	private PullToRefreshListView listView;
	boolean refreshing;

	private MessageAdapter adapter;

	private ArrayList<WoxiuMessage> messages;

	/**
	 * Next page to request. It starts at 1 and grows by one after each non-empty page.
	 */
	int page = 1;

	private final String titleKey = "titleName";
	private final String urlKey = "url";
	private final String anchorIdKey = "anchorid";

	final void loadFirstPage() {
		refreshing = true;
		page = 1;
		HttpApi.requestMsg(aQuery, page, this);
	}

	private void appendMessages(ArrayList<WoxiuMessage> list) {

		// A refresh that returns fewer than 15 items is taken as the whole list, so only pull-down
		// stays enabled; otherwise pull-up paging is offered too. Example: a first page of 8 items
		// sets PULL_FROM_START, and a page of 15 sets BOTH.
		if (refreshing && list.size() < 15) {
			listView.setMode(Mode.PULL_FROM_START);
		} else {
			listView.setMode(Mode.BOTH);
		}

		// A refresh replaces the list instead of extending it.
		if (refreshing) {
			adapter.clear();
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
		// Example: after the first page loads, page becomes 2, which is the number the next page
		// request uses.
		page++;
	}

	private void finishLoading() {
		// Both the full-screen loading view and the pull indicator are cleared before the result
		// is examined, on success and failure alike.
		hidenLoadView();
		listView.onRefreshComplete();

	}

	/**
	 * 重新加载按钮的回调函数
	 */
	private void retryLoad() {
		if (isAvailableNet()) {
			showLoadView();
			loadFirstPage();
		} else {
			ToastUtils.showToast(mActivity, "网络异常!");
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.my_message);
		super.setmBaseView(getWindow().getDecorView());
		super.setTitle("消息");
		messages = new ArrayList<WoxiuMessage>();
		adapter = new MessageAdapter(mActivity, messages);
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_lv);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new MessagePullListener(this));
		((ListView) listView.getRefreshableView()).setOnItemClickListener(this);
		mRetryView.setOnClickListener(this);
		loadFirstPage();
	}

	@Override
	public void loadComplete(Result<ArrayList<WoxiuMessage>> result) {
		finishLoading();
		// A null result means the request failed. If nothing is shown, the retry view appears;
		// otherwise a toast is shown and the current list stays.
		if (result == null && adapter.getCount() == 0) {
			showRetryView();
		} else if (result == null) {
			ToastUtils.showNetworkError(mActivity);
		} else {
			// An empty page means "no data" only when messages is empty; otherwise it means paging
			// has reached the end.
			if (result.getObject().size() == 0) {
				if (messages.size() == 0) {
					showNoDataView("没有消息记录");
				} else {
					ToastUtils.showToast(this, "没有更多数据");
				}
			} else {
				appendMessages(result.getObject());
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.retry_load_ll:
			retryLoad();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the refreshable list are one ahead of the adapter index, so position 1
		// maps to adapter item 0.
		WoxiuMessage msg = (WoxiuMessage) adapter.getItem(position - 1);
		String type = msg.getType();
		if (type != null) {
			if (type.equals("webview")) {
				Intent intent = new Intent(this, AdsWebViewActivity.class);
				intent.putExtra(titleKey, msg.getTitle());
				intent.putExtra(urlKey,
						HttpApi.signUrl(MessageActivity.this, msg.getLink()));
				startActivity(intent);
			} else if (type.equals("shop")) {
				finish();
				// finish runs first, and then the mall is shown on the main screen.
				MainActivity.instance.showMall();
			} else if (type.equals("room")) {
				Intent intent = new Intent(this, LiveRoomActivity.class);
				intent.putExtra(anchorIdKey, msg.getLink());
				startActivity(intent);
			} else if (type.equals("pay")) {
				Intent intent = new Intent(this, PayWebViewActivity.class);
				startActivity(intent);
			}
			// Any message with a non-null type, recognised or not, is marked with status 1 and its
			// row is redrawn. A message with a null type is left untouched.
			msg.setStatus(1);
			adapter.notifyDataSetChanged();

		}

	}
}
