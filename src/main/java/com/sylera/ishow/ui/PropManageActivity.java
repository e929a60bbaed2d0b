/*
 * Shows the user's props in a three-column pull-to-refresh grid. onCreate shows the loading view
 * and calls loadProps, and a pull calls it again through onRefresh. The refreshing flag records
 * which kind of load is in flight. loadComplete ends that load's indicator, then shows the retry
 * view, an empty notice or the list.
 */
package com.sylera.ishow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sylera.ishow.adapter.PropListAdapter;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.List;

import tv.qunxing.meimei.R;

/**
 * 我的道具界面
 * 
 */
public class PropManageActivity extends BaseActivity implements
		OnRefreshListener<GridView>, ResultCallback<Result>{
	private PullToRefreshGridView pullGridView;
	private PropListAdapter adapter;
	private GridView gridView;
	/**
	 * Fixed type code sent with every list request.
	 */
	private final int propType = 34;
	/**
	 * True while a pull-started request is pending; it decides whether loadComplete ends the pull
	 * gesture or hides the loading view, and it blocks a second pull request.
	 */
	private boolean refreshing;
	private TextView myPropTextView;

	/**
	 * 获取道具列表
	 */
	final void loadProps() {
		HttpApi.requestMyCar(aQuery, propType, this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_porp);
		mBaseView = getWindow().getDecorView();
		ImageButton mLeftBtn = (ImageButton) findViewById(R.id.left);
		TextView mTitleTv = (TextView) findViewById(R.id.title_tv);
		myPropTextView = (TextView) findViewById(R.id.myprop_tv);
		pullGridView = (PullToRefreshGridView) findViewById(R.id.myprop_grid_view);
		gridView = pullGridView.getRefreshableView();
		gridView.setNumColumns(3);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		pullGridView.setOnRefreshListener(this);
		mLeftBtn.setOnClickListener(this);
		mTitleTv.setText("我的道具");

	}
	
	private void bindListeners(){
		mRetryView.setOnClickListener(new PropManageRetryListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonView();
		// Runs after initCommonView and attaches the retry listener to mRetryView.
		bindListeners();
		showLoadView();
		loadProps();
	}

	@Override
	public void loadComplete(Result<Result> result) {
		if (refreshing) {
			pullGridView.onRefreshComplete();
			refreshing = false;
		} else {
			hidenLoadView();
		}
		if(result==null){
			showRetryView();
		} else {
			Object object = result.getObject();
			// A 404 code or a missing list is handled like a network failure: a toast plus the
			// retry view.
			if (result.getCode() == 404 || object == null) {
				ToastUtils.showNetworkError(mActivity);
				showRetryView();
			} else {
				List propList = (List) object;
				if (propList.size() == 0) {
					showNoDataView("没有道具");
				} else {
					// The adapter is created on the first non-empty list and reused afterwards,
					// with each later list passed to refreshList.
					if (adapter == null) {
						adapter = new PropListAdapter(this);
						gridView.setAdapter(adapter);
					}
					adapter.refreshList(propList);
					myPropTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (!refreshing) {
			loadProps();
			refreshing = true;
		}
	}
	
}
