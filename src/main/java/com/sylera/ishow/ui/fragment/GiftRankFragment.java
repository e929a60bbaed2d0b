/*
 * Shows one of several gift leaderboards in a pull-to-refresh list, with a row of type tabs and
 * four rank buttons above it. The constructor fills the fixed title and rank-type lists.
 * onActivityCreated then lays out tabs for currentRankTypes, installs one of three adapters and
 * calls selectType(0), which clears the list and sends either a top-list request or a paged
 * week-star request with this fragment as callback. loadComplete ends the loading state and hands
 * the rows to appendAnchors. switchRank swaps the active title, index and type list and re-runs
 * onActivityCreated, so the views from initViews must already exist. Paging through page and
 * refreshing applies only when hasFourRanks is false.
 */
package com.sylera.ishow.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.callback.ListenerHost;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.adapter.GiftStarRankAdapter;
import com.sylera.ishow.adapter.RoomFollowAdapter;
import com.sylera.ishow.adapter.RichGiftRankAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.RankType;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 礼物排行榜
 */
@SuppressLint("ValidFragment")
public class GiftRankFragment extends RankBaseFragment implements OnClickListener,
		ResultCallback<ArrayList<Anchor>>{

	/**
	 * Package-private so the item-click and refresh listeners can reach the list and its adapter.
	 */
	PullToRefreshListView listView;
	private LinearLayout loadingView;
	private Callback2 navigator;
	private ListenerHost activityListener;
	TextView rankButton1;
	TextView rankButton2;
	TextView rankButton3;
	TextView rankButton4;
	private LayoutInflater inflater;
	private ArrayList<Anchor> anchors;
	private GiftStarRankAdapter giftStarAdapter;
	private Handler handler;
	/**
	 * Next week-star page to request; selectType resets it to 1 and appendAnchors advances it only
	 * in the paged, non-four-rank mode.
	 */
	int page = 1;
	private String sortKey = "";
	private RichGiftRankAdapter richGiftAdapter;
	private RoomFollowAdapter rankListAdapter;

	private HorizontalScrollView scrollView;
	private LinearLayout typeContainer;
	private LayoutParams itemLayoutParams;
	private TextView lineView;
	/**
	 * True when currentRankTypes has exactly four entries; it decides between unpaged top-list
	 * requests and paged week-star requests, and which adapter and buttons are used.
	 */
	private boolean hasFourRanks = false;
	/**
	 * tid of the tab last chosen in selectType, reused by RankRefreshListener for later pages.
	 */
	int selectedTid;
	private Bundle savedState;
	ArrayList<RankType> rankTypes;
	ArrayList<String> titles;
	/**
	 * Always this fragment, kept as a field so listeners can pass it to HttpApi as the result
	 * callback.
	 */
	ResultCallback callback;
	private String title;
	/**
	 * Sent with each request; in four-rank mode the values 1 and 2 select the rich-gift adapter
	 * and turn off item clicks.
	 */
	int rankIndex;
	ArrayList<RankType> currentRankTypes;
	ArrayList<RankType> sortTypes;
	/**
	 * Set by RankRefreshListener: true on pull-down so appendAnchors clears the old rows first,
	 * false on pull-up so rows are appended.
	 */
	protected boolean refreshing;
	PopupWindow titlePopup;

	/**
	 * titles and rankTypes must be filled before they are read, so loadTitles and initRankTypes
	 * run first. The fragment starts on the first title with the four time-span types, so
	 * hasFourRanks begins true.
	 */
	public GiftRankFragment() {
		loadTitles();
		initRankTypes();
		callback = this;
		title = titles.get(0);
		rankIndex = 0;
		currentRankTypes = rankTypes;
		if (currentRankTypes.size() == 4) {
			hasFourRanks = true;
		} else {
			hasFourRanks = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.star_anchor_fragment, null);
		return rootView;
	}

	/**
	 * Gives each tab an equal share of the width for one to four types; for example, a width of
	 * 1080 with four types gives 270 px each. Above four types, tabs are a quarter of the width on
	 * screens at least 720 px wide and a fixed 200 px otherwise.
	 */
	private void buildTypeTabs(int width) {
		int size = currentRankTypes.size();
		switch (size) {
		case 1:
			itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			break;
		case 2:
			itemLayoutParams = new LayoutParams(width / 2, LayoutParams.WRAP_CONTENT);
			break;
		case 3:
			itemLayoutParams = new LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
			break;
		case 4:
			itemLayoutParams = new LayoutParams(width / 4, LayoutParams.WRAP_CONTENT);
			break;
		default:
			if (width >= 720) {
				itemLayoutParams = new LayoutParams(width / 4, LayoutParams.WRAP_CONTENT);
			} else {
				itemLayoutParams = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
			}
			break;
		}
		// Old tabs are removed because switchRank rebuilds the row in the same container.
		typeContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) inflater.inflate(R.layout.anchor_type_item, null);
			tv.setText(currentRankTypes.get(i).getName());
			// The tag holds the tab position, which the click listener can pass back to
			// selectType.
			tv.setTag(i);
			tv.setOnClickListener(new ListTagClickListener(this));
			typeContainer.addView(tv, itemLayoutParams);
		}
	}

	/**
	 * Requires at least three rank types and that initViews has already run. With four types each
	 * button shows one; with three, buttons 1, 3 and 4 show them and button 2 is gone. For
	 * example, sortTypes puts 默认, 价值 and 数量 on buttons 1, 3 and 4.
	 */
	void switchRank(String title, int rankIndex, ArrayList<RankType> rankTypes) {
		this.title = title;
		this.rankIndex = rankIndex;
		this.currentRankTypes = rankTypes;
		if (currentRankTypes.size() == 4) {
			hasFourRanks = true;
			rankButton1.setText(currentRankTypes.get(0).getName());
			rankButton2.setText(currentRankTypes.get(1).getName());
			rankButton3.setText(currentRankTypes.get(2).getName());
			rankButton4.setText(currentRankTypes.get(3).getName());
			rankButton2.setVisibility(View.VISIBLE);
		} else {
			hasFourRanks = false;
			rankButton1.setText(currentRankTypes.get(0).getName());
			rankButton3.setText(currentRankTypes.get(1).getName());
			rankButton4.setText(currentRankTypes.get(2).getName());
			rankButton2.setVisibility(View.GONE);
		}
		// Re-running the activity setup with the stored bundle rebuilds the tabs and adapter for
		// the new list and reloads its first type.
		this.onActivityCreated(savedState);
	}

	/**
	 * In paged mode rows are appended and page moves on, so after page 1 loads, page 2 is what the
	 * next pull-up requests. In four-rank mode there is no paging, and rows go to whichever of the
	 * two adapters is non-null.
	 */
	private void appendAnchors(ArrayList<Anchor> anchors) {
		if (!hasFourRanks) {
			if (refreshing) {
				giftStarAdapter.clear();
			}
			giftStarAdapter.addAll(anchors);
			giftStarAdapter.notifyDataSetChanged();
			page++;
		} else {
			if (rankListAdapter == null) {
				richGiftAdapter.addAll(anchors);
				richGiftAdapter.notifyDataSetChanged();
			} else {
				rankListAdapter.addAll(anchors);
				rankListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void loadTitles() {
		titles = new ArrayList<String>();
		titles.add("明星礼物榜");
		titles.add("富豪礼物榜");
		titles.add("新晋富豪礼物榜");
		titles.add("本周礼物之星");
		titles.add("上周礼物之星");

	}

	/**
	 * Highlights tab id and dims the others. For the chosen tab it empties the active adapter,
	 * resets page to 1 and requests that type's tid. It must run after buildTypeTabs because it
	 * walks typeContainer's children, and currentRankTypes must have an entry at id.
	 */
	final void selectType(int id) {
		for (int i = 0; i < typeContainer.getChildCount(); i++) {
			TextView child = (TextView) typeContainer.getChildAt(i);
			if (i == id) {
				child.setBackgroundColor(getResources().getColor(R.color.type_item_bg_over));
				if (hasFourRanks) {
					if (rankListAdapter != null) {
						rankListAdapter.clear();
					} else {
						richGiftAdapter.clear();
					}
				} else {
					giftStarAdapter.clear();
				}
				page = 1;
				selectedTid = currentRankTypes.get(id).getTid();
				if (hasFourRanks) {
					HttpApi.requestTopList(requestClient, rankIndex, selectedTid, this.callback);
				} else {
					HttpApi.requestWeekStar(requestClient, page, rankIndex, selectedTid, this.callback);
				}
			} else {
				child.setBackgroundColor(getResources().getColor(R.color.type_item_bg_hover));
			}
		}
	}

	/**
	 * Uses tids 0 to 3 for the time-span tabs; sortTypes holds a second, three-entry set with tids
	 * 1 to 3 that switchRank can use.
	 */
	private void initRankTypes() {
		rankTypes = new ArrayList<RankType>();
		rankTypes.add(new RankType("日榜", 0));
		rankTypes.add(new RankType("周榜", 1));
		rankTypes.add(new RankType("30天榜", 2));
		rankTypes.add(new RankType("总榜", 3));
		sortTypes = new ArrayList<RankType>();
		sortTypes.add(new RankType("默认", 1));
		sortTypes.add(new RankType("价值", 2));
		sortTypes.add(new RankType("数量", 3));
	}

	/**
	 * Called on every result, success or failure, so both the loading view and the pull-to-refresh
	 * indicator are cleared.
	 */
	private void finishLoading() {
		hideStatusViews();
		listView.onRefreshComplete();
	}

	@Override
	public void initViews() {
		bindView(rootView, this);
		View header = rootView.findViewById(R.id.star_header);
		TextView tvTitle = (TextView) header.findViewById(R.id.title_tv);
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources()
				.getDrawable(R.drawable.fans_title_arrow), null);
		tvTitle.setOnClickListener(this);
		tvTitle.setText(title);
		ImageButton btn = (ImageButton) header.findViewById(R.id.head3_left_icon);
		btn.setOnClickListener(this);
		rankButton1 = (TextView) rootView.findViewById(R.id.btn_rank1);
		rankButton1.setOnClickListener(new RankTabClickListener3(this));
		rankButton2 = (TextView) rootView.findViewById(R.id.btn_rank2);
		rankButton2.setOnClickListener(new RankTabClickListener3(this));
		rankButton3 = (TextView) rootView.findViewById(R.id.btn_rank3);
		rankButton3.setOnClickListener(new RankTabClickListener3(this));
		rankButton4 = (TextView) rootView.findViewById(R.id.btn_rank4);
		rankButton4.setOnClickListener(new RankTabClickListener3(this));
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.type_hlv);
		loadingView = (LinearLayout) rootView.findViewById(R.id.loading_view);
		typeContainer = (LinearLayout) rootView.findViewById(R.id.type_ll);
		lineView = (TextView) rootView.findViewById(R.id.line_tv);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_lv);
		// Only paged mode allows pulling in both directions; a four-rank list arrives in one
		// response, so pulling is turned off.
		if (!hasFourRanks) {
			listView.setMode(Mode.BOTH);
			listView.setOnRefreshListener(new RankRefreshListener(this));
		} else {
			listView.setMode(Mode.DISABLED);
		}
		// Equivalent to "not four-rank with rankIndex 1 or 2": rows of the rich-gift lists get no
		// click handler, while other rows open the live room.
		if ((!hasFourRanks || rankIndex != 1) && (!hasFourRanks || rankIndex != 2)) {
			listView.setOnItemClickListener(new GiftRankItemClickListener(this));
		}
	}

	@Override
	public void initData() {
		handler = new Handler();
	}

	/**
	 * A null result means the request failed and only a toast is shown. An empty list shows a
	 * no-more-data toast but is still passed to appendAnchors.
	 */
	@Override
	public void loadComplete(Result<ArrayList<Anchor>> result) {
		finishLoading();
		if (result == null) {
			ToastUtils.showNetworkError(activity);
		} else {
			if (result.getObject().size() == 0) {
				ToastUtils.showToast(activity, "没有更多数据");
			}
			appendAnchors(result.getObject());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept so that switchRank can call this method again later.
		savedState = savedInstanceState;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		sortKey = HttpApi.currentUserHex();
		buildTypeTabs(dm.widthPixels);
		// A fresh list for each setup, on which the new adapter is built.
		anchors = new ArrayList<Anchor>();
		// Exactly one adapter is left non-null: RichGiftRankAdapter for four ranks with rankIndex
		// 1 or 2, RoomFollowAdapter for other four-rank lists, GiftStarRankAdapter otherwise.
		// selectType and appendAnchors choose by this.
		if (hasFourRanks) {
			if (rankIndex == 1|| rankIndex == 2) {
				richGiftAdapter = new RichGiftRankAdapter(requestClient, activity, inflater, anchors);
				listView.setAdapter(richGiftAdapter);
				rankListAdapter = null;
			} else {
				richGiftAdapter = null;
				rankListAdapter = new RoomFollowAdapter(requestClient, activity, inflater, anchors);
				listView.setAdapter(rankListAdapter);
			}
		} else {
			rankListAdapter = null;
			richGiftAdapter = null;
			giftStarAdapter = new GiftStarRankAdapter(requestClient, activity, inflater, anchors);
			listView.setAdapter(giftStarAdapter);
		}
		// Loads the first tab at once, after both the tabs and the adapter exist.
		selectType(0);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			navigator = (Callback2) activity;
			activityListener = (ListenerHost) activity;
		} catch (ClassCastException cce) {
			activityListener = null;
			navigator = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			navigator.execute();
			break;
		case R.id.title_tv:
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View menu = inflater.inflate(R.layout.simple_list, null);
			ListView lv = (ListView) menu.findViewById(R.id.simple_list);
			lv.setAdapter(new StringListAdapter(this, titles));
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The popup lists the titles, is half the screen width, and is shown centred near the
			// top, 100 px down; choosing a title is handled by RankItemClickListener.
			titlePopup = new PopupWindow(menu, (int) dm.widthPixels / 2, LayoutParams.WRAP_CONTENT, true);
			// A background drawable together with outside-touchable lets a touch outside the popup
			// dismiss it.
			titlePopup.setBackgroundDrawable(new BitmapDrawable());
			titlePopup.setOutsideTouchable(true);
			titlePopup.setFocusable(true);
			titlePopup.getContentView().setFocusableInTouchMode(true);
			titlePopup.getContentView().setFocusable(true);
			titlePopup.showAtLocation((View) rootView.findViewById(R.id.title_tv), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
			lv.setOnItemClickListener(new RankItemClickListener(this));
			break;
		case R.id.head3_left_icon:
			((MainActivity) activity).getSlidingMenu().toggle();
			break;
		}
	}

	/**
	 * Paired with onResume so Baidu statistics marks this page as paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Marks the page as resumed for Baidu statistics, paired with the pause call.
		StatService.onResume(this);
	}
}
