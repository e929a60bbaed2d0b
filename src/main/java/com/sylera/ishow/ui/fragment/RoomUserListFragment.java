/*
 * Lists the viewers of a live room in a pull-to-refresh expandable list and runs actions on a
 * chosen viewer. Helper classes share its package-private fields: UserGroupClickListener records
 * the clicked group and selectedAnchor, UserItemClickListener checks login and calls onUserAction,
 * UserListRefreshListener requests pages, and UserListHandler and UserActionHandler apply the
 * server replies. initData must create the handlers and onActivityCreated must build the adapter
 * before loadAnchorUsers or any refresh runs.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.adapter.RoomUserListAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.view.PullToRefreshExpandableListView;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class RoomUserListFragment extends BaseFragment implements
		View.OnClickListener {
	Anchor anchor;
	private View topButton;
	ExpandableListView listView;
	PullToRefreshExpandableListView refreshView;

	Handler listHandler;
	private Handler actionHandler;
	/**
	 * True for a pull-down, so UserListHandler clears the old rows before adding the new page;
	 * false for a pull-up, which appends.
	 */
	protected boolean refreshing;
	/**
	 * Set on each group click; UserActionHandler removes this row after a successful kick.
	 */
	int groupPosition;
	private ArrayList<Anchor> anchors;
	ViewerActionAdapter userCache;
	Anchor selectedAnchor;
	RoomUserListAdapter userAdapter;
	/**
	 * Next page to request: reset to 1 on pull-down and incremented by UserListHandler after each
	 * page that loads.
	 */
	protected int page = 1;
	UserBean currentUser;
	/**
	 * Cleared by every UserListHandler reply; the first no-data reply shows no toast, and later
	 * ones do once this is false.
	 */
	boolean hasMore = true;
	LiveRoomActivity roomActivity;

	/**
	 * 用户操作请求
	 */
	private void sendAction(int type, String anchorId, String userId,
			String otherId) {
		// The acting user's hex goes in the userId slot and the target viewer's id in otherId; the
		// reply arrives on actionHandler.
		HttpApi.requestUserPermission(requestClient, type, anchorId, userId, otherId,
				actionHandler);
	}

	/**
	 * 登陆对话框
	 */
	final void showLoginDialog() {
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("登录后才能操作")
				.setPositiveButton("登录", new LoginDialogListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();
	}

	@Override
	public void initViews() {
		topButton = (ImageButton) rootView.findViewById(R.id.user_list_ib_top);
		topButton.setOnClickListener(this);
		refreshView = (PullToRefreshExpandableListView) rootView
				.findViewById(R.id.ulPullpd);
		// The inner ExpandableListView takes the adapter and group clicks, while the scroll and
		// refresh listeners go on the wrapper.
		listView = refreshView.getRefreshableView();
		refreshView.setOnScrollListener(new UserListScrollListener(this));
		refreshView
				.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView
				.setOnRefreshListener(new UserListRefreshListener(this));
	}

	/**
	 * 加载用户列表
	 * 
	 * @param anchor
	 */
	public void loadAnchorUsers(Anchor anchor) {
		this.anchor = anchor;
		// Only requests page 1 while the list is empty, so repeated calls do not refetch; later
		// pages come from pull-up.
		if (userAdapter.getGroupCount() <= 0) {

			HttpApi.requestUserList(requestClient, anchor.getUser_id(), 1, listHandler);
		}
	}

	/**
	 * 用户操作
	 */
	public void onUserAction(Anchor anchor, Anchor selectedAnchor,
			String userHex, int index, long id) {
		activity = getActivity();

		// Re-reads the activity and casts it, so the host must be a LiveRoomActivity.
		roomActivity = (LiveRoomActivity) activity;
		String anchorId = anchor.getUser_id();
		String userId = selectedAnchor.getUser_id();

		// When a user is logged in, their user hex replaces the one passed in.
		if (currentUser != null)
			userHex = currentUser.getUser_hex();
		// index is the row tapped inside the expanded group: 0 to 2 go to LiveRoomActivity, while
		// 3, 4 and 5 send permission requests of types 3, 1 and 2.
		switch (index) {
		case 0:
			roomActivity.onAnchorAdded(selectedAnchor);
			break;
		case 1:
			roomActivity.showChatOptionsFor(selectedAnchor);
			break;
		case 2: // 私聊
			roomActivity.showPrivateChat(selectedAnchor);
			break;
		case 4: // 全体禁言
			sendAction(1, anchorId, userHex, userId);
			break;
		case 5: // 解除禁言
			sendAction(2, anchorId, userHex, userId);
			break;
		case 3: // 踢人
			sendAction(3, anchorId, userHex, userId);
			break;
		default:
			break;
		}
	}

	public void bindListeners() {
		listView.setOnGroupClickListener(new UserGroupClickListener(this));
		userAdapter.setOnItemClick(new UserItemClickListener(this));
	}

	@Override
	public void initData() {
		listHandler = new UserListHandler(this);
		actionHandler = new UserActionHandler(this);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userCache = new ViewerActionAdapter(activity);
		currentUser = app.getCurrentUser();
		anchors = new ArrayList<Anchor>();
		// Taken from the activity intent here; loadAnchorUsers may replace it later.
		anchor = (Anchor) activity.getIntent().getSerializableExtra("anchor");
		// 初始化适配器
		userAdapter = new RoomUserListAdapter(activity, userCache);
		listView.setAdapter(userAdapter);
		// Needs listView from initViews and userAdapter from the lines above.
		bindListeners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top button is registered, but its case takes no action.
		case R.id.user_list_ib_top:
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phone_room_user_list, null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
