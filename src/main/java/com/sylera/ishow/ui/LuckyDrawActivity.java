/*
 * Drives a treasure-box lottery screen: it shows how many keys of each of three kinds the
 * signed-in user holds, lists prizes, and sends an open-box request when a box button is tapped.
 * Every HttpApi request passes this activity as its ResultCallback along with one of three request
 * codes, and loadComplete sends each reply to its handler by that code. initViews binds the views
 * and creates the Handler before it fires the key-count and prize-list requests, because the prize
 * handler later posts a scroll task through that Handler. resetBoxes returns the screen to its
 * closed state: it re-requests key counts and swaps all three box images to their closed
 * drawables.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.LuckDraw;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.NetworkType;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.qunxing.meimei.R;

public class LuckyDrawActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback<Result> {
	LinearLayout userPrizeContainer;
	private LinearLayout realPrizeContainer, rightContainer;
	ScrollView scrollView;
	private TextView titleView, coOpenButton, silverOpenButton, goldenOpenButton,
			silverKeysView, coKeysView, goldenKeysView, historyButton,
			rightTextView;
	private ImageView coBoxImage, silverBoxImage, goldenBoxImage;
	private View rightIconView;

	/**
	 * Request codes come back in Result.getRequestCode(), and loadComplete switches on them, so
	 * each one must stay distinct.
	 */
	private final int requestOpenBox = 0;
	private final int requestAllPrizes = 1;
	private final int requestKeyCounts = 2;
	/**
	 * Holds the last prize reply, keyed by "entity" for the rows placed in realPrizeContainer and
	 * by "all" for the rows placed in userPrizeContainer.
	 */
	private HashMap<String, ArrayList> luckDataMap;
	/**
	 * Holds the last key-count reply: key "3" feeds the copper count, "2" the silver count and "1"
	 * the gold count.
	 */
	private Map<String, String> keyCountMap;
	Handler handler;
	int pendingRequest;

	/**
	 * 点击宝箱后的回调函数
	 * 
	 * @param result
	 */
	private void handleOpenResult(Result result) {
		// A code of 404 marks a failed request. Code 1 is treated as a successful open, and any
		// other code is treated as a failure whose message is shown with a retry listener.
		if (result.getCode() == 404) {
			showNetError();
		} else if (result.getCode() == 1) {
			// MainActivity.instance is static and may be null, so the call is skipped in that
			// case.
			if (MainActivity.instance != null) {
				MainActivity.instance.onFollowClicked();
			}
			DialogUtils.showMessageWithListener(mActivity, result.getMsg(),
					new LuckyDrawDialogListener(this));
		} else {
			DialogUtils.showMessageWithListener(mActivity, result.getMsg(),
					new LuckyDrawRetryListener(this));
		}
	}

	/**
	 * 打开宝箱请求
	 * 
	 * @param type
	 */
	private void openBox(String type) {

		// Without a signed-in user no request is sent, but the caller in onClick still switches
		// the box image to open.
		if (mWoleApplication.getCurrentUser() != null) {
			HttpApi.requestLottery(aQuery, requestOpenBox, type, this);
		} else {
			ToastUtils.showToast(mActivity, "请登录!");
		}

	}

	/**
	 * 展示奖品列表
	 * 
	 * @param luckDataMap
	 */
	private void showUserPrizes(HashMap<String, ArrayList> luckDataMap) {

		// The "entity" list must be present, because iterating a null list throws. Rows are
		// appended without clearing the container, so a second reply adds to the rows already
		// shown.
		ArrayList<LuckDraw> myPrizes = luckDataMap.get("entity");

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		for (LuckDraw d : myPrizes) {
			// Each prize gets its own inflated row. Inflating with a null parent means the row
			// takes default layout params when it is added.
			View prizeStr = inflater.inflate(R.layout.realprize, null);
			TextView userName = (TextView) prizeStr
					.findViewById(R.id.luck_username_scroll);
			TextView prizeName = (TextView) prizeStr
					.findViewById(R.id.real_prize);
			userName.setText(d.getNickname());
			prizeName.setText("获得了" + d.getAwards());
			realPrizeContainer.addView(prizeStr);
		}

	}

	/**
	 * 展示拥有的钥匙数
	 * 
	 * @param keyCountMap
	 */
	private void showKeyCounts(Map<String, String> keyCountMap) {

		// A missing or empty value shows 0. Example: a map {"3":"2"} with no "2" or "1" entry
		// shows copper 2, silver 0 and gold 0.
		if (keyCountMap.get("3") == null || keyCountMap.get("3").equals("")) {
			coKeysView.setText("铜钥匙0把");
		} else {
			coKeysView.setText("铜钥匙" + keyCountMap.get("3") + "把");
		}
		if (keyCountMap.get("2") == null || keyCountMap.get("2").equals("")) {
			silverKeysView.setText("银钥匙0把");
		} else {
			silverKeysView.setText("银钥匙" + keyCountMap.get("2") + "把");
		}
		if (keyCountMap.get("1") == null || keyCountMap.get("1").equals("")) {
			goldenKeysView.setText("金钥匙0把");
		} else {
			goldenKeysView.setText("金钥匙" + keyCountMap.get("1") + "把");
		}

	}

	/**
	 * 获取所有奖品列表
	 */
	private void requestAllPrizes() {
		HttpApi.requestLotteryData(aQuery, requestAllPrizes, this);
	}

	/**
	 * 获取奖品回调函数
	 * 
	 * @param result
	 */
	private void handleAllPrizes(Result result) {
		if (result.getCode() == 404) {
			showNetError();
		} else {
			// This unchecked cast assumes the prize reply holds a HashMap of lists; any other
			// object type throws ClassCastException here.
			luckDataMap = (HashMap<String, ArrayList>) result.getObject();

			showPrizeLists(luckDataMap);

		}
	}

	/**
	 * 展示所有人的奖品（逐条添加）
	 * 
	 * @param luckDataMap
	 */
	private void showAllPrizes(HashMap<String, ArrayList> luckDataMap) {

		// Rows from the "all" list are recoloured explicitly, unlike the rows from "entity", so
		// the same realprize layout looks different in the two containers.
		ArrayList<LuckDraw> allPrizes = luckDataMap.get("all");

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		for (LuckDraw d : allPrizes) {
			View prizeStr = inflater.inflate(R.layout.realprize, null);
			TextView txtcongratulation = (TextView) prizeStr
					.findViewById(R.id.luck_congrations);
			TextView userName = (TextView) prizeStr
					.findViewById(R.id.luck_username_scroll);
			TextView prizeName = (TextView) prizeStr
					.findViewById(R.id.real_prize);
			txtcongratulation.setTextColor(getResources().getColor(
					R.color.common_333));
			userName.setTextColor(getResources().getColor(
					R.color.luck_user_net_text));
			prizeName.setTextColor(getResources().getColor(R.color.common_333));
			userName.setText(d.getNickname());
			prizeName.setText("获得了" + d.getAwards());
			userPrizeContainer.addView(prizeStr);
		}

		// The scroll is deferred: it runs later on the handler's thread, after this callback
		// returns, rather than while rows are still being added.
		scrollToEnd();
	}

	/**
	 * 获取拥有的钥匙数
	 */
	private void requestKeyCounts() {
		HttpApi.requestMyKeys(aQuery, requestKeyCounts, this);
	}

	/**
	 * 获取钥匙数回调函数
	 * 
	 * @param result
	 */
	private void handleKeyCounts(Result result) {

		if (result.getCode() == 404) {
			showNetError();
		} else {

			// This unchecked cast assumes the key-count reply carries a map of strings.
			keyCountMap = (Map<String, String>) result.getObject();
			showKeyCounts(keyCountMap);

		}

	}

	/**
	 * 展示所有
	 */
	private void showPrizeLists(HashMap<String, ArrayList> luckDataMap) {

		// The "entity" rows are built first, then the "all" rows, which also trigger the scroll.
		showUserPrizes(luckDataMap);
		showAllPrizes(luckDataMap);
	}

	/**
	 * 刷新宝箱状态（钥匙数，宝箱状态）
	 */
	final void resetBoxes() {
		// Key counts refresh asynchronously, while the box images close at once without waiting
		// for the reply.
		requestKeyCounts(); // 刷新钥匙数
		coBoxImage.setImageResource(R.drawable.co_box_close);
		silverBoxImage.setImageResource(R.drawable.sliver_box_close);
		goldenBoxImage.setImageResource(R.drawable.golden_box_close);
	}

	/**
	 * 执行滚动
	 */
	private void scrollToEnd() {

		LuckyDrawScrollTask scrollTask = new LuckyDrawScrollTask(this);

		// handler is created by initHandler from initViews; posting before that point would throw.
		handler.post(scrollTask);

	}

	private void showNetError() {
		ToastUtils.showNetworkError(mActivity);
	}

	public void initHandler() {

		handler = new Handler();
	}

	@Override
	public void initViews() {
		setContentView(R.layout.luck);
		mBaseView = getWindow().getDecorView();

		scrollView = (ScrollView) findViewById(R.id.luck_scrollview);
		userPrizeContainer = (LinearLayout) findViewById(R.id.luck_user_container);
		historyButton = (TextView) findViewById(R.id.get_myluck_history);
		coBoxImage = (ImageView) findViewById(R.id.co_box_iv);
		silverBoxImage = (ImageView) findViewById(R.id.sliver_box_iv);
		goldenBoxImage = (ImageView) findViewById(R.id.golden_box_iv);
		titleView = (TextView) findViewById(R.id.title_tv);
		coKeysView = (TextView) findViewById(R.id.co_keys);
		silverKeysView = (TextView) findViewById(R.id.sliver_keys);
		goldenKeysView = (TextView) findViewById(R.id.golden_keys);
		realPrizeContainer = (LinearLayout) findViewById(R.id.real_priz_ll);
		rightContainer = (LinearLayout) findViewById(R.id.right);
		rightTextView = (TextView) findViewById(R.id.head2_right_tv);
		rightIconView = findViewById(R.id.head2_right_icon);
		// The header's right slot is reused as a text-only "规则" (rules) button: the container is
		// shown and its icon is hidden.
		rightContainer.setVisibility(View.VISIBLE);
		rightIconView.setVisibility(View.GONE);
		rightTextView.setText("规则");
		titleView.setText("寻宝");
		coOpenButton = (TextView) findViewById(R.id.luck_co_open);
		silverOpenButton = (TextView) findViewById(R.id.luck_sliver_open);
		goldenOpenButton = (TextView) findViewById(R.id.luck_golden_open);
		coOpenButton.setOnClickListener(this);
		silverOpenButton.setOnClickListener(this);
		goldenOpenButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		// The box images also get this listener, but onClick has no case for their ids, so tapping
		// them only reaches the base class handling.
		coBoxImage.setOnClickListener(this);
		silverBoxImage.setOnClickListener(this);
		goldenBoxImage.setOnClickListener(this);

		// The Handler must exist before the first requests are sent, because their replies can
		// post the scroll task.
		initHandler();
		// Without a signed-in user nothing is loaded here; key counts can still refresh later when
		// netWorkChanged reports a connection.
		if (mWoleApplication.getCurrentUser() != null) {
			requestKeyCounts();
			requestAllPrizes();
		}

	}

	@Override
	public void loadComplete(Result result) {
		// Replies with an unknown request code are ignored.
		switch (result.getRequestCode()) {
		case requestOpenBox:
			handleOpenResult(result);
			break;
		case requestAllPrizes:
			handleAllPrizes(result);
			break;
		case requestKeyCounts:
			handleKeyCounts(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void netWorkChanged(NetworkType newType) {
		super.netWorkChanged(newType);
		// Any connected network type re-requests key counts, whether or not a user is signed in.
		// The prize lists are not reloaded.
		if (NetworkType.NONE != newType) {
			requestKeyCounts();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The type strings sent are "1" for copper, "2" for silver and "3" for gold. The box image
		// switches to open immediately, before any reply arrives or even when none is sent.
		case R.id.luck_co_open:
			openBox("1");
			coBoxImage.setImageResource(R.drawable.co_box_open);
			break;
		case R.id.luck_sliver_open:
			openBox("2");
			silverBoxImage.setImageResource(R.drawable.sliver_box_open);
			break;
		case R.id.luck_golden_open:
			openBox("3");
			goldenBoxImage.setImageResource(R.drawable.golden_box_open);
			break;
		case R.id.get_myluck_history:
			// Logs a "winrecord" event with the statistics service before opening the history
			// screen.
			StatService.onEvent(this, "winrecord", "中奖纪录", 1);
			Intent goHistoryIntent = new Intent(this, LuckyHistoryActivity.class);
			startActivity(goHistoryIntent);
			break;
		case R.id.head2_right_tv:
			Intent goRulesIntent = new Intent(this, LuckRuleActivity.class);
			startActivity(goRulesIntent);
			break;
		default:
			break;
		}

	}
}
