/*
 * Shows the room's public chat. initViews finds the list, initData creates a ChatScrollHandler,
 * and onActivityCreated attaches a RoomChatListAdapter and schedules one scroll message after 3
 * seconds. setRunning(true) starts a ChatRefreshRunnable thread that keeps redrawing the list
 * while running stays true; setRunning(false) ends that loop.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylera.ishow.adapter.RoomChatListAdapter;

import tv.qunxing.meimei.R;

public class PublicChatFragment extends BaseFragment {

	private Handler scrollHandler;
	ListView chatList;
    RoomChatListAdapter adapter;
    boolean running;

    private void startRefresh() {
		new Thread(new ChatRefreshRunnable(this)).start();
	}

	/**
	 * 初始化view
	 */
	@Override
	public void initViews() {
		chatList = (ListView) rootView.findViewById(R.id.lv_public_chat);
	}

	/**
	 * 加入一条消息
	 */
	public void appendMessage(SpannableStringBuilder source) {
		// Messages that arrive before onActivityCreated has created the adapter are dropped.
		if (adapter != null) {
			adapter.appendSource(source);
			// Jumps to the newest row after each append.
			chatList.setSelection(adapter.getCount() - 1);
		}
	}
	
	public void setRunning(boolean isRun) {
		running = isRun;
		// Each call with true starts another thread, so repeated calls leave several refresh loops
		// running until running is cleared.
		if (running) {
			startRefresh();
		}
	}

	@Override
	public void initData() {
		// 自动回滚消息
		scrollHandler = new ChatScrollHandler(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new RoomChatListAdapter(activity);
		chatList.setAdapter(adapter);
		// Needs scrollHandler from initData; this message fires once, since nothing posts it
		// again.
		scrollHandler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phone_room_public_chat,null);
		return rootView;
	}

}
