/*
 * Shows private chat messages in a list: onCreateView inflates the layout, initViews finds the
 * list, and onActivityCreated builds a RoomChatListAdapter and attaches it. appendMessage forwards
 * each message to that adapter, so it needs onActivityCreated to have run first, while adapter is
 * still null before then.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylera.ishow.adapter.RoomChatListAdapter;

import tv.qunxing.meimei.R;

public class PrivateChatFragment extends BaseFragment {

	private ListView chatList;
	private RoomChatListAdapter adapter;
	
	@Override
	public void initViews() {
		chatList = (ListView) rootView.findViewById(R.id.lv_private_chat);
	}

	public void appendMessage(SpannableStringBuilder source) {
		// Unlike PublicChatFragment, this neither checks the adapter for null nor scrolls to the
		// new row.
		adapter.appendSource(source);
	}

	@Override
	public void initData() {

	}

	/**
	 * initViews must already have found chatList, because the adapter is attached to it here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new RoomChatListAdapter(activity);
		chatList.setAdapter(adapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		rootView = inflater.inflate(R.layout.phone_room_private_chat,null);
		return rootView;
	}

}
