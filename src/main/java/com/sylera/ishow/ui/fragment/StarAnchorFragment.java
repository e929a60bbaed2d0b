/*
 * Shows anchor gift rankings chosen on two levels: a board from the title popup and a rank type
 * from tabs. showRank installs a board's sort mode and type list, relabels the four fixed buttons,
 * rebuilds the generated tabs and calls selectType(0). selectType clears the adapters and sends
 * one request with this fragment as callback. loadComplete passes the anchors to displayAnchors,
 * which picks one of three adapters by fourTabs and sortMode. The helper listener classes drive it
 * through its package-visible fields and selectType.
 */
package com.sylera.ishow.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.GiftStarRankAdapter;
import com.sylera.ishow.adapter.RoomFollowAdapter;
import com.sylera.ishow.adapter.RichGiftRankAdapter;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.RankType;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

@SuppressLint("ValidFragment")
public class StarAnchorFragment extends RankBaseFragment implements OnClickListener, ResultCallback<ArrayList<Anchor>> {

	/**
	 * Ranges from 0 to 2 and is sent with each request; while fourTabs is set, it also picks the
	 * adapter. Weekly boards reuse 1 and 2.
	 */
	private int sortMode;

	/**
	 * Package-visible so RankTypeClickListener can dismiss it; null until the title is first
	 * tapped.
	 */
	PopupWindow popupWindow;

	private int rankTid;

	private LayoutInflater layoutInflater;

	private String currentTitle;

	private LinearLayout tabContainer;

	private LinearLayout.LayoutParams tabParams;

	private RoomFollowAdapter rankListAdapter;

	private RichGiftRankAdapter richGiftAdapter;

	private GiftStarRankAdapter giftStarAdapter;

	private ArrayList<Anchor> anchors;

	private ResultCallback resultCallback;

	PullToRefreshListView listView;

	private int initialIndex = 0;
	/**
	 * Reset to 1 on each selection and sent only with weekly star requests.
	 */
	private int page = 1;

	/**
	 * With four types these show types 0 to 3. With three, tabButton2 is hidden and buttons 1, 3
	 * and 4 show types 0, 1 and 2.
	 */
	TextView tabButton4;
	TextView tabButton3;
	TextView tabButton2;
	TextView tabButton1;

	/**
	 * Popup order; RankTypeClickListener maps these positions to boards.
	 */
	ArrayList<String> tabTitles;

	/**
	 * Four types with tids 0 to 3, used by boards 0 to 2; the weekly list below has three, with
	 * tids 1 to 3.
	 */
	ArrayList<RankType> rankTypes;

	ArrayList<RankType> weekRankTypes;
	ArrayList<RankType> currentRankTypes;

	/**
	 * True while currentRankTypes has four entries; it chooses requestTopList over requestWeekStar
	 * and decides the adapter in displayAnchors.
	 */
	boolean fourTabs = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.star_anchor_fragment, null);
		return rootView;
	}

	/**
	 * Adds one tab per type to tabContainer, all the same width. One to four types split the
	 * screen evenly: 1080 px with 3 types gives 360 px each. More types get a quarter of the
	 * screen at 720 px or wider, otherwise 200 px. Tabs are only added, so callers clear the
	 * container first.
	 */
	private void buildTypeTabs(int screenWidth) {

		int typeCount = currentRankTypes.size();
		TextView tagTextView;
		switch (typeCount) {
		case 1:
			tabParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			break;

		case 2:
			tabParams = new LinearLayout.LayoutParams(screenWidth / 2, LayoutParams.WRAP_CONTENT);
			break;

		case 3:
			tabParams = new LinearLayout.LayoutParams(screenWidth / 3, LayoutParams.WRAP_CONTENT);
			break;

		case 4:
			tabParams = new LinearLayout.LayoutParams(screenWidth / 4, LayoutParams.WRAP_CONTENT);
			break;

		default:
			if (screenWidth >= 720) {
				tabParams = new LinearLayout.LayoutParams(screenWidth / 4, LayoutParams.WRAP_CONTENT);
			} else {
				tabParams = new LinearLayout.LayoutParams(200, LayoutParams.WRAP_CONTENT);
			}
			break;
		}

		for (int i = 0; i < typeCount; i++) {
			tagTextView = (TextView) inflater.inflate(R.layout.anchor_type_item, null);
			tagTextView.setText(currentRankTypes.get(i).getName());
			// TypeTabClickListener passes this tag to selectType, so it must equal the type's
			// index in currentRankTypes.
			tagTextView.setTag(i);
			tagTextView.setOnClickListener(new TypeTabClickListener(this));
			tabContainer.addView(tagTextView, tabParams);

		}

	}

	/**
	 * Lists need at least three entries, since indices 0 to 2 are read for the button labels.
	 */
	void showRank(String title, int rankSortMode, ArrayList<RankType> types) {
		currentTitle = title;
		sortMode = rankSortMode;
		titleView.setText(title);
		currentRankTypes = types;
		if (currentRankTypes.size() == 4) {
			fourTabs = true;
			tabButton1.setText(currentRankTypes.get(0).getName());
			tabButton2.setText(currentRankTypes.get(1).getName());
			tabButton3.setText(currentRankTypes.get(2).getName());
			tabButton4.setText(currentRankTypes.get(3).getName());
			tabButton2.setVisibility(View.VISIBLE);
		} else {
			fourTabs = false;
			tabButton1.setText(currentRankTypes.get(0).getName());
			tabButton3.setText(currentRankTypes.get(1).getName());
			tabButton4.setText(currentRankTypes.get(2).getName());
			tabButton2.setVisibility(View.GONE);
		}
		resetTabStyles();
		// Without this the new tabs would follow the old ones, and tab indices would no longer
		// match currentRankTypes.
		tabContainer.removeAllViews();
		buildTypeTabs(activity.getResources().getDisplayMetrics().widthPixels);
		selectType(0);
	}

	/**
	 * Example: board 1 with four types fills RichGiftRankAdapter, while any weekly board has
	 * fourTabs false and fills GiftStarRankAdapter whatever its sortMode.
	 */
	private void displayAnchors(ArrayList<Anchor> anchors) {
		clearAdapters();
		if (fourTabs && sortMode == 0) {
			rankListAdapter.addAll(anchors);
			listView.setAdapter(rankListAdapter);
			rankListAdapter.notifyDataSetChanged();
		} else if (fourTabs && (sortMode == 1 || sortMode == 2)) {
			richGiftAdapter.addAll(anchors);
			listView.setAdapter(richGiftAdapter);
			richGiftAdapter.notifyDataSetChanged();
		} else {
			giftStarAdapter.addAll(anchors);
			listView.setAdapter(giftStarAdapter);
			giftStarAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Order matters here. resultCallback, the tabs and the adapters must all exist before
	 * selectType runs. selectType walks the tab children, clears the adapters and passes
	 * resultCallback to HttpApi.
	 */
	private void initAdapters() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		resultCallback = this;
		currentRankTypes = rankTypes;
		buildTypeTabs(dm.widthPixels);

		// All three adapters receive the same list object.
		anchors = new ArrayList<Anchor>();
		rankListAdapter = new RoomFollowAdapter(requestClient, activity, inflater, anchors);
		richGiftAdapter = new RichGiftRankAdapter(requestClient, activity, inflater, anchors);
		giftStarAdapter = new GiftStarRankAdapter(requestClient, activity, inflater, anchors);

		// Mode 0 and title 0 match board 0, whose type list was installed above.
		sortMode = 0;
		titleView.setText(tabTitles.get(0));
		selectType(0);
	}

	/**
	 * Acts only on the child whose index equals selection, so an index past the tab count does
	 * nothing. A match resets page, reads the tid, empties every adapter, calls showLoading and
	 * sends exactly one request.
	 */
	final void selectType(int selection) {
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			TextView tagTextView = (TextView) tabContainer.getChildAt(i);
			if (i == selection) {
				page = 1;
				rankTid = currentRankTypes.get(i).getTid();
				clearAdapters();
				showLoading();
				// four-tab ranks use the top list, the weekly star ranks are paged
				if (fourTabs) {
					HttpApi.requestTopList(requestClient, sortMode, rankTid, resultCallback);
				} else {
					HttpApi.requestWeekStar(requestClient, page, sortMode, rankTid, resultCallback);
				}
			}
		}
	}

	/**
	 * Leaves buttons 2 to 4 unselected and tabButton1 active, matching the selectType(0) that
	 * showRank runs right after.
	 */
	private void resetTabStyles() {
		tabButton1.setBackgroundResource(R.drawable.button_rank_left_bg);
		tabButton2.setBackgroundResource(R.color.menu_item_active);
		tabButton3.setBackgroundResource(R.color.menu_item_active);
		tabButton4.setBackgroundResource(R.drawable.button_rank_right_bg);
		tabButton1.setTextColor(getResources().getColor(R.color.white));
		tabButton2.setTextColor(getResources().getColor(R.color.white));
		tabButton3.setTextColor(getResources().getColor(R.color.white));
		tabButton4.setTextColor(getResources().getColor(R.color.white));
		tabButton1.setTextColor(getResources().getColor(R.color.menu_item_active));
		tabButton1.setBackgroundResource(R.drawable.button_rank_left_pressed_bg);
	}

	private void initTitles() {
		tabTitles = new ArrayList<String>();
		tabTitles.add("明星礼物榜");
		tabTitles.add("富豪礼物榜");
		tabTitles.add("新晋富豪礼物榜");
		tabTitles.add("本周礼物之星");
		tabTitles.add("上周礼物之星");
	}

	private void initRankTypes() {
		rankTypes = new ArrayList<RankType>();
		rankTypes.add(new RankType("日榜", 0));
		rankTypes.add(new RankType("周榜", 1));
		rankTypes.add(new RankType("30天榜", 2));
		rankTypes.add(new RankType("总榜", 3));

		weekRankTypes = new ArrayList<RankType>();
		weekRankTypes.add(new RankType("默认", 1));
		weekRankTypes.add(new RankType("价值", 2));
		weekRankTypes.add(new RankType("数量", 3));
	}

	private void finishRefresh() {
		hideStatusViews();
		listView.onRefreshComplete();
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

	/**
	 * Clears all three, not only the one on the list, so no earlier rows linger while the next
	 * request runs.
	 */
	private void clearAdapters() {
		rankListAdapter.clear();
		giftStarAdapter.clear();
		richGiftAdapter.clear();

		rankListAdapter.notifyDataSetChanged();
		giftStarAdapter.notifyDataSetChanged();
		richGiftAdapter.notifyDataSetChanged();
	}

	/**
	 * initAdapters runs last because it needs the titles, rank types and tabContainer set above.
	 */
	@Override
	public void initViews() {
		bindView(rootView, this);
		initTitles();
		initRankTypes();
		View head = rootView.findViewById(R.id.star_header);
		TextView titleTextView = (TextView) head.findViewById(R.id.title_tv);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.fans_title_arrow);
		titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		ImageButton leftButton = (ImageButton) head.findViewById(R.id.head3_left_icon);
		leftButton.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		tabButton1 = (TextView) rootView.findViewById(R.id.btn_rank1);
		tabButton1.setOnClickListener(new RankTabClickListener(this));
		tabButton2 = (TextView) rootView.findViewById(R.id.btn_rank2);
		tabButton2.setOnClickListener(new RankTabClickListener(this));
		tabButton3 = (TextView) rootView.findViewById(R.id.btn_rank3);
		tabButton3.setOnClickListener(new RankTabClickListener(this));
		tabButton4 = (TextView) rootView.findViewById(R.id.btn_rank4);
		tabButton4.setOnClickListener(new RankTabClickListener(this));
		tabContainer = (LinearLayout) rootView.findViewById(R.id.type_ll);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_lv);
		// Pulling is disabled; the list reloads only through tab, button or board changes.
		listView.setMode(Mode.DISABLED);
		listView.setOnItemClickListener(new AnchorItemClickListener(this));
		retryLayout.setOnClickListener(this);
		initAdapters();
	}

	@Override
	public void initData() {
	}

	/**
	 * A null result only shows a toast, leaving the list as selectType emptied it; an empty list
	 * shows a toast and is still displayed.
	 */
	@Override
	public void loadComplete(Result<ArrayList<Anchor>> result) {
		finishRefresh();
		if (result == null) {
			ToastUtils.showNetworkError(activity);
		} else {
			ArrayList<Anchor> anchors = result.getObject();
			if (anchors.size() == 0) {
				ToastUtils.showToast(activity, "没有更多数据");
			}
			displayAnchors(anchors);
		}
	}

	/**
	 * The left icon casts the host to MainActivity to toggle its sliding menu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_tv:
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.simple_list, null);
			ListView simpleList = (ListView) view.findViewById(R.id.simple_list);
			simpleList.setAdapter(new RankTitleAdapter(this, tabTitles));

			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Half the screen wide, so 540 px on a 1080 px screen, and shown centered 100 px below
			// the top.
			int popupWidth = screenWidth / 2;
			popupWindow = new PopupWindow(view, popupWidth, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.getContentView().setFocusableInTouchMode(true);
			popupWindow.getContentView().setFocusable(true);
			popupWindow.showAtLocation((View) rootView.findViewById(R.id.title_tv), Gravity.TOP | Gravity.CENTER, 0, 100);

			// Picks call showRank and then dismiss this popup.
			simpleList.setOnItemClickListener(new RankTypeClickListener(this));
			break;

		case R.id.head3_left_icon:
			((MainActivity) activity).getSlidingMenu().toggle();
			break;
		}
	}
}
