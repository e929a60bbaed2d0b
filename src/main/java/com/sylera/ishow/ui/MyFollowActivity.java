/*
 * Lists the anchors the signed-in user follows in a pull-to-refresh list, loading pages from
 * HttpApi by the user's hex id. onCreate builds the adapter and starts refreshAnchors, which
 * resets to page 1. loadComplete then sets the list's pull mode, clears or appends rows and
 * advances the page. Pull gestures go through MyFollowPullListener and taps on the retry view go
 * through MyFollowRetryClickListener, and both listeners hold this activity.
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

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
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

public class MyFollowActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback<ArrayList<Anchor>> {
	private LinearLayout loadingView;

	private LinearLayout rightContainer;
	private TextView titleView;
	private PullToRefreshListView listView;

	protected boolean refreshing;

	private RecommendListAdapter adapter;

	private ArrayList<Anchor> anchors;

	private Handler handler;

	private ImageButton topButton;
	private Animation fadeAnim;
	/**
	 * 当前用户
	 */
	UserBean user;
	/**
	 * http请求
	 */
	AQuery aQuery;
	/**
	 * Empty when no user is signed in, so the request is still sent, with an empty id.
	 */
	private String userHex;

	/**
	 * Next page to request. refreshAnchors resets it to 1, and it advances after each non-empty
	 * page.
	 */
	int page = 1;

	private void appendAnchors(ArrayList<Anchor> list) {
		if (refreshing) {
			adapter.clear();
		}
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
		page++;
	}

	final void refreshAnchors() {
		// When offline, the retry view is shown only if there is nothing on screen to keep. When
		// offline with rows already shown, the request is still sent.
		if (!isAvailableNet() && adapter.getCount() == 0) {
			showRetryView();
		} else {
			refreshing = true;
			page = 1;
			HttpApi.requestInterestAnchors(aQuery, userHex, page,
					this);
			// Pull-up paging stays off until the reply decides whether more pages exist.
			listView.setMode(Mode.PULL_FROM_START);
		}
	}

	private void finishRefresh() {
		loadingView.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}

	public void initHandler() {
		handler = new Handler();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.my_follow);
		super.setmBaseView(getWindow().getDecorView());
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		rightContainer = (LinearLayout) findViewById(R.id.right);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("我关注的");
		rightContainer.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_lv);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new MyFollowPullListener(this));
		mRetryView.setOnClickListener(new MyFollowRetryClickListener(this));
	}

	@Override
	public void loadComplete(Result<ArrayList<Anchor>> result) {
		// The loading and pull indicators end before the result is inspected.
		finishRefresh();
		if (result == null && adapter.getCount() == 0) {
			showRetryView();
		} else if (result == null) {
			ToastUtils.showNetworkError(mActivity);
		} else {
			// Example: a refresh that returns 10 anchors allows only pull-down, while 15 or more
			// anchors, or any later page, also enables pull-up paging.
			if (refreshing && result.getObject().size() < 15) {
				listView.setMode(Mode.PULL_FROM_START);
			} else {
				listView.setMode(Mode.BOTH);
			}
			if (result.getObject().size() == 0) {
				// An empty refresh removes the rows already shown.
				if (refreshing) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				// anchors is the list handed to the adapter; when it is empty the no-data view
				// appears instead of a toast.
				if (anchors.size() == 0) {
					showNoDataView();
				} else {
					ToastUtils.showToast(this, "没有更多数据");
				}
			} else {
				appendAnchors(result.getObject());
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Neither case does anything beyond the base class handling, and the right container is
		// hidden in initViews.
		case R.id.right:

			break;
		case R.id.top_ib:
			break;
		default:
			break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class declares its own aQuery field, which hides the inherited one; the requests
		// and the adapter use this one.
		aQuery = new AQuery(this);
		initHandler();
		user = mWoleApplication.getCurrentUser();
		if (user != null) {
			userHex = user.getUser_hex();
		} else {
			userHex = "";
		}
		fadeAnim = Constants.getFadeOutAnim(topButton);

		anchors = new ArrayList<Anchor>();
		adapter = new RecommendListAdapter(aQuery, user,
				LayoutInflater.from(this), anchors, true);
		// listView must already be assigned by initViews at this point, or setAdapter throws.
		listView.setAdapter(adapter);
		refreshAnchors();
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
