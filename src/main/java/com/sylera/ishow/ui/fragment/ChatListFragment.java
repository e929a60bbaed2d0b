/*
 * Shows the live-room chat: a title bar with a back button and a ListView fed by ChatListAdapter.
 * The adapter is built in onActivityCreated, after initViews has found the list, and appendMessage
 * forwards styled text to it. The back button calls the host activity's LiveRoomCallback, which is
 * captured in onAttach.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.ishow.adapter.ChatListAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.callback.LiveRoomCallback;

import tv.qunxing.meimei.R;

public class ChatListFragment extends BaseAnchorFragment implements View.OnClickListener {
	private LinearLayout infoLayout;
	private TextView titleView;
	private ImageButton backButton;
	private ListView chatListView;
	private ChatListAdapter chatAdapter;
	
	/**
	 * Set in onAttach; stays null when the host activity does not implement LiveRoomCallback.
	 */
	private LiveRoomCallback liveRoomCallback;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	liveRoomCallback = (LiveRoomCallback) activity;
        } catch (ClassCastException e) {
        	liveRoomCallback = null;
        }
    }
	
	@Override
	public void initViews() {
		infoLayout = (LinearLayout) rootView.findViewById(R.id.info_ll);
		// Alpha 240 of 255 leaves the bar background slightly see-through.
		infoLayout.getBackground().setAlpha(240);
		backButton = (ImageButton) rootView.findViewById(R.id.back_ib);
		backButton.setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.title_tv);
		
		chatListView = (ListView) rootView.findViewById(R.id.live_chat_list);
		
	}


	@Override
	public void initData() {
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		chatAdapter = new ChatListAdapter(activity);
		chatListView.setAdapter(chatAdapter);
	}
	
    /**
     * Requires onActivityCreated to have run, since chatAdapter is created there.
     */
    public void appendMessage(SpannableStringBuilder src) {
    	chatAdapter.appendSource(src);
    }
	
	public void showAnchorTitle(Anchor anchor) {
		// titleView is found in initViews, so this must come after the views exist.
		titleView.setText(anchor.getNickname() + "的直播间");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:
			liveRoomCallback.back();
			break;
		default:
			break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.live_show_chat_list, null);
		return rootView;
	}
}
