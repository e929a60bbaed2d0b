/*
 * Social feed with three tabs, coded 11, 22 and 33 and loaded by loadNewest, loadFollow and
 * loadUser, all filling one pull-to-refresh list of moods from HttpApi. Each request carries its
 * tab code, and loadComplete drops any result whose code differs from currentTab, so a late reply
 * for a tab the user has left never reaches the list. Paging rests on page, isRefresh, noMoreData,
 * lastResult and a loading footer. Child fragments for the comment panel and the anchor comment
 * list sit over the feed, and handleBack routes the back key among them.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.adapter.SnsMoodAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.AnchorInfoActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.SendMoodActivity;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class SnsIndexFragment extends BaseFragment implements
		AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView>,
		ResultCallback<ArrayList<SnsMood>>, SnsMoodAdapter.SnsMoodListener,ChatHost {
	private TextView newestTv;
	private TextView followTv;
	private TextView userTv;
	private TextView sendTv;
	private ListView moodListView;
	/**
	 * Last non-empty result; its type string becomes the request type for the following pages.
	 */
	private Result<ArrayList<SnsMood>> lastResult;
	private PullToRefreshListView pullToRefreshView;
	private ArrayList<SnsMood> moodCache;
	private SnsMoodAdapter moodAdapter;
	private ArrayList<SnsMood> moodList;
	private View loadingMoreView;
	/**
	 * Set when a later page comes back empty. It blocks scroll loading until a pull refresh, a tab
	 * switch or a reload clears it.
	 */
	private boolean noMoreData;
	private CommentFragment commentFragment;
	private FrameLayout commentContainer, replyContainer;
	private Fragment currentFragment;
	private AnchorInfoFragment anchorInfoFragment;
	private AnchorCommentFragment2 anchorCommentFragment;
	/**
	 * Next page to request, starting at 1. appendMoods increments it only after a non-empty page,
	 * so an empty or failed load asks for the same number again.
	 */
	private int page = 1;
	private int requestType = 0;
	/**
	 * When true, appendMoods replaces the rows instead of appending. Only onRefresh sets it true
	 * and only a scroll load sets it false.
	 */
	private boolean isRefresh = true;
	private boolean commentOpen = false;
	private boolean scrollLoadEnabled = true;
	/**
	 * Starts at 11 to match the loadNewest call in initViews.
	 */
	private int currentTab = 11;

	/**
	 * Any value other than 11, 22 or 33 sends no request.
	 */
	private void loadTab(int tab) {
		if (tab == 11) {
			loadNewest();
		} else if (tab == 22) {
			loadFollow();
		} else if (tab == 33) {
			loadUser();
		}
	}

	/**
	 * Resets all three tabs to their unselected backgrounds and white text, then colours the given
	 * button's text. Callers set the selected background afterwards, because doing it first would
	 * be overwritten here.
	 */
	private void highlightTab(View button) {
		newestTv.setBackgroundResource(R.drawable.button_rank_left_bg);
		followTv.setBackgroundResource(R.color.menu_item_active);
		userTv.setBackgroundResource(R.drawable.button_rank_right_bg);
		newestTv.setTextColor(getResources().getColor(R.color.white));
		followTv.setTextColor(getResources().getColor(R.color.white));
		userTv.setTextColor(getResources().getColor(R.color.white));
		((TextView) button).setTextColor(getResources().getColor(
				R.color.menu_item_active));
	}

	private void appendMoods(ArrayList<SnsMood> moods) {
		if (isRefresh) {
			moodAdapter.clear();
			moodAdapter.addAll(moods);
		} else {
			moodAdapter.addAll(moods);
		}
		// Advances after refreshes as well as appends; after a refresh page becomes 2, so the next
		// scroll load asks for page 2.
		page++;
		moodAdapter.notifyDataSetChanged();
	}

	/**
	 * loadComplete calls this for every response, including failures and dropped ones, so the
	 * footer and the refresh spinner are cleared whatever the outcome.
	 */
	private void finishLoading() {
		hideStatusViews();
		moodListView.removeFooterView(loadingMoreView);
		pullToRefreshView.onRefreshComplete();
	}

	private void initListView() {
		pullToRefreshView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_to_refresh_lv);
		LayoutInflater inflater = LayoutInflater.from(activity);
		pullToRefreshView.setOnRefreshListener(this);
		loadingMoreView = inflater.inflate(R.layout.loading_more, null);
		moodListView = pullToRefreshView.getRefreshableView();
		moodCache = new ArrayList<SnsMood>();
		moodList = new ArrayList<SnsMood>();
		moodAdapter = new SnsMoodAdapter(requestClient, inflater, moodList,
				this);
		moodAdapter.setUserMood(false);
		moodListView.setAdapter(moodAdapter);
		moodListView.setDividerHeight(0);
		moodListView.setOnScrollListener(this);
		leftIconButton.setOnClickListener(this);
	}

	private void loadNewest() {
		moodAdapter.setUserMood(false);
		// Pages after the first send the type taken from the previous result; see getRequestType.
		HttpApi.requestAllZbMoods(requestClient, 11, page,
				getRequestType(), this);
	}

	private void loadFollow() {
		moodAdapter.setUserMood(false);
		HttpApi.requestSnsIndex(requestClient, 22, page,
				getRequestType(), this);
	}

	private void loadUser() {
		moodAdapter.setUserMood(true);
		// Unlike the other two tabs, this request carries no request type.
		HttpApi.requestMySnsMsg(requestClient, 33, page, this);
	}

	/**
	 * Page 1 always sends 0. Later pages parse lastResult.getType() as an integer, so page 3 after
	 * a result of type "5" sends 5. If lastResult is still null, the previous requestType is
	 * reused, and a non-numeric type throws NumberFormatException.
	 */
	private int getRequestType() {
		if (page == 1) {
			requestType = 0;
		} else {
			if (lastResult != null) {
				requestType = Integer.valueOf(lastResult.getType());
			}
		}
		return requestType;
	}

	/**
	 * Hiding the reply area shows the sliding menu again, and showReplyContainer hides it, so the
	 * two stay paired.
	 */
	private void hideReplyContainer() {
		replyContainer.setVisibility(View.GONE);
		((MainActivity) activity).showMenu();
	}

	private void showReplyContainer() {
		replyContainer.setVisibility(View.VISIBLE);
		((MainActivity) activity).hideMenu();
	}

	/**
	 * Starts over at page 1, clears rows and any loading footer, and shows the loading view;
	 * callers send the request themselves afterwards.
	 */
	private void resetList() {
		noMoreData = false;
		page = 1;
		moodAdapter.clear();
		moodListView.removeFooterView(loadingMoreView);
		moodAdapter.notifyDataSetChanged();
		showLoading();
	}

	@Override
	public void initViews() {
		bindView(rootView, this);
		newestTv = (TextView) rootView.findViewById(R.id.newest_mood_tv);
		followTv = (TextView) rootView.findViewById(R.id.follow_mood_tv);
		userTv = (TextView) rootView.findViewById(R.id.user_mood_tv);
		sendTv = (TextView) rootView.findViewById(R.id.send_mood_tv);
		commentContainer = (FrameLayout) rootView.findViewById(R.id.comment_ll);
		replyContainer = (FrameLayout) rootView.findViewById(R.id.reply_fragment);
		newestTv.setOnClickListener(this);
		followTv.setOnClickListener(this);
		userTv.setOnClickListener(this);
		sendTv.setOnClickListener(this);
		userTv.setBackgroundResource(R.drawable.button_rank_right_bg);
		initListView();
		// The first load happens here, before the comment panel exists, so its reply must not
		// touch commentFragment.
		loadNewest();
		commentFragment = new CommentFragment();
		commentFragment.setCallback(this);
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		// The comment panel is added once and kept hidden; afterwards showCommentFragment and
		// hidenChatFragmet only show or hide it, so the same instance is reused.
		transaction.add(R.id.comment_ll, commentFragment, "comment_ll");
		transaction.hide(commentFragment);
		transaction.commitAllowingStateLoss();
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The old rows stay on screen until the reply arrives, and appendMoods then replaces them
		// because isRefresh is true.
		isRefresh = true;
		noMoreData = false;
		page = 1;
		loadTab(currentTab);
	}

	/**
	 * Clearing currentFragment sends the next back press straight to the activity.
	 */
	public void closeAnchorComment() {
		hideReplyContainer();
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.remove(anchorCommentFragment);
		currentFragment = null;
		transaction.commitAllowingStateLoss();
	}

	public void closeAnchorInfo() {
		hideReplyContainer();
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.remove(anchorInfoFragment);
		currentFragment = null;
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void initData() {

	}

	/**
	 * Unlike onRefresh, this empties the list and shows the loading view before reloading, and
	 * leaves isRefresh unchanged.
	 */
	public void refresh() {
		resetList();
		loadTab(currentTab);
	}

	/**
	 * Order matters. An open anchor page or comment list handles back first. Next comes the
	 * comment panel, if it is open and slidingMenu.isMenuShowing() is false. Anything else goes to the
	 * activity.
	 */
	public void handleBack() {
		if (currentFragment == null) {
			((MainActivity) activity).handleBack();
		} else {
			SlidingMenu slidingMenu = ((MainActivity) activity)
					.getSlidingMenu();
			if (anchorInfoFragment != null
					&& currentFragment == anchorInfoFragment) {
				anchorInfoFragment.handleBack();
			} else if (currentFragment == anchorCommentFragment) {
				anchorCommentFragment.goBack();
			} else if (commentOpen && !slidingMenu.isMenuShowing()) {
				hidenChatFragmet();
			} else {
				((MainActivity) activity).handleBack();
			}
		}
	}

	@Override
	public void onRequestComplete() {
		// Hides the comment panel and shows the menu again.
		hidenChatFragmet();
	}

	@Override
	public void goToAnchorFrg(String anchorId) {
		Intent intent = new Intent(activity, AnchorInfoActivity.class);
		// The anchor id travels under the key common_key.
		intent.putExtra("common_key", anchorId);
		startActivity(intent);
	}

	@Override
	public void gotoMoreCommentFrg(SnsMood mood) {
		showReplyContainer();
		anchorCommentFragment = new AnchorCommentFragment2();
		anchorCommentFragment.setAnchorId(mood.getMsgid());
		Anchor anchor = new Anchor();
		anchor.setUser_id(mood.getUser_id());
		anchorCommentFragment.setAnchor(anchor);
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.add(R.id.reply_fragment, anchorCommentFragment);
		currentFragment = anchorCommentFragment;
		transaction.commit();
	}

	@Override
	public void hidenChatFragmet() {
		((MainActivity) activity).showMenu();
		commentFragment.resetInput();
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.hide(commentFragment);
		transaction.commitAllowingStateLoss();
		commentOpen = false;
	}

	@Override
	public boolean isOpenCommentFragmet() {
		return commentOpen;
	}

	@Override
	public void loadComplete(Result<ArrayList<SnsMood>> result) {
		finishLoading();
		if (result == null && moodAdapter.getCount() == 0) {
			showRetry();
		} else if (result == null) {
			ToastUtils.showNetworkError(activity);
		// results that belong to a tab other than the selected one are ignored
		} else if (currentTab == 11 && result.getRequestCode() != 11) {
			return;
		} else if (currentTab == 22 && result.getRequestCode() != 22) {
			return;
		} else if (currentTab == 33 && result.getRequestCode() != 33) {
			return;
		} else {
			if (result.getObject().size() == 0) {
				if (moodAdapter.getCount() == 0) {
					if (app.isLoggedIn()) {
						// On an empty first page, the message shown depends on whether a user is
						// logged in.
						showNoData(new String[] { "没有数据" });
					} else {
						showNoData(new String[] { "未登录" });
					}
				} else {
					noMoreData = true;
					ToastUtils.showToast(activity, "没有更多数据");
				}
			} else {
				lastResult = result;
				appendMoods(result.getObject());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 77 matches the SendMoodActivity launch in onClick. On success the returned Result's
		// message is shown, and the current tab reloads from page 1.
		if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
			Result result = (Result) data.getSerializableExtra("common_key");
			ToastUtils.showToast(activity, result.getMsg());
			resetList();
			loadTab(currentTab);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.retry_load_ll:
			// Retries the current tab with whatever page and request type are still set.
			loadTab(currentTab);
			showLoading();
			break;
		case R.id.send_mood_tv:
			if (!app.isLoggedIn()) {
				ToastUtils.showToast(activity, "未登录!");
			} else {
				Intent intent = new Intent(activity, SendMoodActivity.class);
				startActivityForResult(intent, 77);
			}
			break;
		case R.id.newest_mood_tv:
			// Each tab button sets currentTab before resetList and the load, so loadComplete
			// accepts only the new tab's reply.
			currentTab = 11;
			highlightTab(v);
			v.setBackgroundResource(R.drawable.button_rank_left_pressed_bg);
			resetList();
			loadNewest();
			break;
		case R.id.follow_mood_tv:
			currentTab = 22;
			highlightTab(v);
			v.setBackgroundResource(R.color.white);
			resetList();
			loadFollow();
			break;
		case R.id.user_mood_tv:
			currentTab = 33;
			highlightTab(v);
			v.setBackgroundResource(R.drawable.button_rank_right_pressed_bg);
			resetList();
			loadUser();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sns_index, null);
		return rootView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads the next page when at least 18 rows exist, the last row is visible and exactly one
		// footer is present. Example: 20 rows, first visible 12 and 8 visible gives 20 >= 20. A
		// load then starts, and loadingMoreView becomes a second footer, which blocks further
		// loads until finishLoading removes it.
		if (totalItemCount >= 9 * 2
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& moodListView.getFooterViewsCount() == 1 && !noMoreData && isNetworkAvailable()) {
			loadingMoreView.setVisibility(View.VISIBLE);
			moodListView.addFooterView(loadingMoreView);
			isRefresh = false;
			loadTab(currentTab);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void showCommentFragment(SnsMood snsMood, MsgComment commentBean) {
		((MainActivity) activity).hideMenu();
		// The panel is shown and made currentFragment before setupReply receives the mood and
		// comment, and commentOpen marks it open for handleBack.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.show(commentFragment);
		currentFragment = commentFragment;
		transaction.commitAllowingStateLoss();
		commentFragment.setupReply(snsMood, commentBean);
		commentOpen = true;
	}

}
