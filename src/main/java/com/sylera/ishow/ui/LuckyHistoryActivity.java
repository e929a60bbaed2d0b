/*
 * Shows the signed-in user's lottery win records in a list and lets the user open a form to claim
 * a prize. Loading goes through HttpApi with a LuckyHistoryHandler built around this activity, so
 * replies arrive as Handler messages rather than through a ResultCallback. A claim opens
 * LuckUserInfoActivity for a result, and a result code of 200 triggers a fresh load.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.ishow.adapter.LuckHistoryAdapter;
import com.sylera.ishow.adapter.LuckHistoryAdapter.GetPrizeClickListenner;
import com.sylera.ishow.bean.LuckDraw;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class LuckyHistoryActivity extends BaseActivity implements
		GetPrizeClickListenner {
	LinearLayout loadingView;
	private TextView titleView;

	ListView listView;
	LuckHistoryAdapter adapter;
	ArrayList<LuckDraw> records;
	private Handler handler;
	/**
	 * This request code is used when starting the claim screen, but onActivityResult never checks
	 * it.
	 */
	private static int prizeRequestCode = 100;

	/**
	 * 中奖纪录接口请求
	 */
	private void loadRecords() {
		// Without a signed-in user only a toast is shown, and the handler receives nothing.
		if (mWoleApplication.getCurrentUser() != null) {
			HttpApi.requestMyLotteryRecord(aQuery, mWoleApplication.getCurrentUser()
					.getUser_hex(), handler);
		} else {
			ToastUtils.showToast(mActivity, "请登录!");
		}
	}

	private void initHandler() {
		handler = new LuckyHistoryHandler(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.luck_history);
		mBaseView = getWindow().getDecorView();

		titleView = (TextView) findViewById(R.id.title_tv);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		titleView.setText("中奖记录");
		listView = (ListView) findViewById(R.id.histroy_listview);
		// The handler must exist before loadRecords runs, because it is passed into the request.
		initHandler();
		loadRecords();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any returning activity that reports 200 reloads the records, not only the claim screen.
		if (resultCode == 200) {
			loadRecords();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onGetPrizeClick(String rid) {
		Intent rintent = new Intent(this, LuckUserInfoActivity.class);
		// The record id travels to the claim screen as the "rid" extra.
		rintent.putExtra("rid", rid);
		startActivityForResult(rintent, prizeRequestCode);

	}

}
