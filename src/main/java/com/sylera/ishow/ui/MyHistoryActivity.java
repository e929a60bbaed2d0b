/*
 * Lists the anchors the user has watched in a pull-to-refresh list and lets the user clear that
 * history after confirming. refreshHistory requests page 1 under the request code codeHistory, and
 * handleHistory turns the reply into a retry, empty, no-more or appended-page state. The screen
 * reuses the my_follow layout and shows the header's right slot as a clear button that opens
 * confirmClear; confirming goes to MyHistoryDeleteListener. A MyHistoryErrorHandler is created
 * alongside a plain Handler.
 */
package com.sylera.ishow.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.RecommendListAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class MyHistoryActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback<ArrayList<Anchor>> {
	private LinearLayout loadingView;

	private LinearLayout rightContainer;
	private TextView titleView;
	private PullToRefreshListView listView;

	protected boolean refreshing;

	RecommendListAdapter adapter;

	private ArrayList<Anchor> anchors;

	AQuery aQuery;

	private Handler handler;
	Handler clearHandler;

	private ImageButton topButton;
	private Animation fadeAnim;

	/**
	 * Request code passed with every watch-history request.
	 */
	private final int codeHistory = 0;

	/**
	 * Stays null when no user is signed in.
	 */
	private String userHex;

	/**
	 * 当前用户
	 */
	UserBean user;

	int page = 1;

	private void handleHistory(Result<ArrayList<Anchor>> result) {
		finishRefresh();
		// A failed request (null result) shows the retry view only when the list is empty;
		// otherwise a toast is shown and the current rows stay.
		if (result == null && adapter.getCount() == 0) {
			showRetryView();
		} else if (result == null) {
			ToastUtils.showNetworkError(mActivity);
		} else {

			// An empty reply never clears rows or changes the pull mode, even on a refresh, which
			// differs from the follow list.
			if (result.getObject().size() == 0) {
				if (anchors.size() == 0) {
					showNoDataView();
				} else {
					ToastUtils.showToast(this, "没有更多数据");
				}
			} else {
				// Example: a refresh that returns 12 anchors allows only pull-down, while a page
				// of 15 or more enables pull-up paging.
				if (refreshing && result.getObject().size() < 15) {
					listView.setMode(Mode.PULL_FROM_START);
				} else {
					listView.setMode(Mode.BOTH);
				}
				if (refreshing) {
					adapter.clear();
				}
				adapter.addAll(result.getObject());
				adapter.notifyDataSetChanged();

				// The page advances only after a non-empty page, so an empty reply leaves the next
				// request on the same page.
				page++;
			}
		}
	}

	private void confirmClear() {
		// The negative button has no listener, so cancelling only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定清空?")
				.setPositiveButton("确定", new MyHistoryDeleteListener(this))
				.setNegativeButton("取消", null).show();
	}

	final void refreshHistory() {
		refreshing = true;
		page = 1;
		// No offline check is made here: the request is always sent, and a failure arrives as a
		// null result.
		HttpApi.requestWatchHistory(aQuery, codeHistory, page, this);
	}

	private void finishRefresh() {
		loadingView.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}

	public void initHandlers() {
		handler = new Handler();
		clearHandler = new MyHistoryErrorHandler(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.my_follow);
		setmBaseView(getWindow().getDecorView());
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		rightContainer = (LinearLayout) findViewById(R.id.right);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("我看过的");
		// The right slot is made visible and tappable here, and taps reach confirmClear through
		// onClick.
		rightContainer.setVisibility(View.VISIBLE);
		rightContainer.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_lv);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new MyHistoryPullListener(this));
		mRetryView.setOnClickListener(new MyHistoryRetryClickListener(this));
	}

	@Override
	public void loadComplete(Result<ArrayList<Anchor>> result) {
		handleHistory(result);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right:
			confirmClear();
			break;
		case R.id.top_ib:
			// Puts the list into its refreshing state from code.
			listView.setRefreshing();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandlers();
		// aQuery must be set before the adapter and refreshHistory use it.
		aQuery = new AQuery(this);
		user = mWoleApplication.getCurrentUser();
		if (user != null) {
			userHex = user.getUser_hex();
		}
		fadeAnim = Constants.getFadeOutAnim(topButton);
		anchors = new ArrayList<Anchor>();
		adapter = new RecommendListAdapter(aQuery, user,
				LayoutInflater.from(this), anchors, false);
		// listView must already be assigned by initViews at this point, or setAdapter throws.
		listView.setAdapter(adapter);
		refreshHistory();
	}

}
