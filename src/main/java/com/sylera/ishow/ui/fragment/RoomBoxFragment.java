/*
 * Shows the room box panel, with a rank area and a song area, and reports taps on them to the host
 * activity. In onActivityCreated it takes the host as RoomBoxListener and finds both areas. It
 * then binds RoomBoxRankClickListener and RoomBoxSongClickListener, which send actions 1 and 2.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import tv.qunxing.meimei.R;

public class RoomBoxFragment extends BaseFragment implements OnClickListener {

	RoomBoxListener roomBoxListener;

	private RelativeLayout rankBox;

	private View songBox;

	private void bindClicks() {
		rankBox.setOnClickListener(new RoomBoxRankClickListener(this));
		songBox.setOnClickListener(new RoomBoxSongClickListener(this));
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement RoomBoxListener, or this cast throws
		// ClassCastException.
		roomBoxListener = (RoomBoxListener) activity;
		rankBox = (RelativeLayout) rootView.findViewById(R.id.fs_rank_ly);
		songBox = rootView.findViewById(R.id.fs_song_ly);
		bindClicks();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phone_room_box, null);
		return rootView;
	}

}
