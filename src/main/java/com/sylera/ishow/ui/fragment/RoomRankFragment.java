/*
 * Shows a fan ranking for the anchor passed in the arguments, with one pager page per tab. The
 * tabs are today, week, month and all when LiveVideoFragment.videoPlaying is set; otherwise the
 * today tab is hidden and left out. Every page's ListView shares a single RoomRankAdapter, so
 * selecting a tab requests its ranking and RankHandler refills that one adapter. initData must
 * create handler and initViews must build tabs before onActivityCreated calls setupPager and
 * selectTab(0).
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.ishow.adapter.FollowsFragPagerAdapter;
import com.sylera.ishow.adapter.RoomRankAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class RoomRankFragment extends BaseFragment implements View.OnClickListener{

	private Handler handler;
    private LinearLayout tabLayout;
    private TextView todayTab;
    private TextView weekTab;
    private TextView monthTab;
    private TextView allTab;
    private Anchor anchor;
    private ArrayList<TextView> tabs;
    private ListView rankList;

    RoomRankAdapter rankAdapter;
    private String userId;

    ViewPager pager;
    private LayoutInflater inflater;
	
    /**
     * Maps a tab position to the ranking type sent to the server. With the today tab, positions 0,
     * 1, 2, 3 give types 1, 2, 5, 4; without it, positions 0, 1, 2 give 2, 5, 4, so week, month
     * and all keep the same type either way.
     */
    private void selectTab(int pos){

    	int type = 2;
    	if(LiveVideoFragment.videoPlaying){
    		type = pos + 1;
    		if(pos == 2) type += 2;
    	}else{
    		type = pos + 2;
    		if(pos == 1) type += 2; 
    	}
    	loadRank(userId, type);
    	// Resets every tab to the hover color, then gives the selected one the over color.
    	for(int i=0;i<tabs.size();i++){
    		tabs.get(i).setBackgroundColor(getResources().getColor(R.color.type_item_bg_hover));
    		if(i == pos){
    			tabs.get(i).setBackgroundColor(getResources().getColor(R.color.type_item_bg_over));
    		}
    	}
    }
	
    private void loadRank(String userId,int type) {
    	// Replies go to handler, a RankHandler, which refills the shared rankAdapter.
    	HttpApi.requestRoomRank(requestClient, userId, type, handler);
	}
	private void setupPager() {

		pager = (ViewPager) rootView.findViewById(R.id.room_rank_pager);

		ArrayList<View> list = new ArrayList<View>();

		rankAdapter = new RoomRankAdapter(requestClient,activity, inflater);
		
		// Each tab gets its own inflated list page, but all pages share rankAdapter; afterwards
		// rankList holds only the last page's list.
		for (int i = 0; i < tabs.size(); i++) {
			View v = inflater.inflate(R.layout.phone_room_rank_listview, null);
			rankList = (ListView) v.findViewById(R.id.rank_list1);
			rankList.setAdapter(rankAdapter);
			list.add(v);
		}

		final int catSize = tabs.size();
		// Keeps every page alive, so no list is destroyed and rebuilt while swiping.
		pager.setOffscreenPageLimit(catSize);
        pager.setAdapter(new FollowsFragPagerAdapter(list));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		// Starts at 0, so selecting page 0 does not trigger a load; onActivityCreated loads page 0
		// itself through selectTab(0).
		private int last;

			/**
			 * 当页面滑动状态改变时候调用的方法 state必须是下列值之一： 1、0：空闲状态；2、1：正在拖拽、滚动；3、2：滚动完成；
			 */
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			/*
			 * 当页面被滚动的时候调用。 index：当前页面
			 * positionOffset：页面的滚动的百分比，值从0-1递增到1；
			 * positionOffsetPixels：滚动距离的像素；
			 */
			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
			}

			/*
			 * 选中的新页面
			 */
			@Override
			public void onPageSelected(int index) {
				if (last != index) {
					selectTab(index);
				}
				last = index;
			}
		});
		
        pager.setCurrentItem(0);
	}
	
	@Override
	public void initViews() {
		View titleView = rootView.findViewById(R.id.in_title_layout);
		TextView titleTV = (TextView) titleView.findViewById(R.id.title_tv);
		titleTV.setText("粉丝排行榜");
		View leftBtn = titleView.findViewById(R.id.left);
		leftBtn.setOnClickListener(this);

		
		tabLayout = (LinearLayout) rootView.findViewById(R.id.rank_tab_layout);
		todayTab = (TextView) rootView.findViewById(R.id.rank_tab_today);
		weekTab = (TextView) rootView.findViewById(R.id.rank_tab_week);
		monthTab = (TextView) rootView.findViewById(R.id.rank_tab_month);
		allTab = (TextView) rootView.findViewById(R.id.rank_tab_all);
		tabs = new ArrayList<TextView>();
		// The today tab joins the list, and so the pager, only while video is playing; this must
		// stay in step with selectTab's position-to-type mapping.
		if(LiveVideoFragment.videoPlaying) tabs.add(todayTab);
		tabs.add(weekTab);
		tabs.add(monthTab);
		tabs.add(allTab);
		
		if(LiveVideoFragment.videoPlaying)
			todayTab.setVisibility(View.VISIBLE);
		else
			todayTab.setVisibility(View.GONE);
		for(int i=0;i<tabs.size();i++){
			final int pos = i;
			// Each listener holds its tab position, which equals the pager page index.
			tabs.get(i).setOnClickListener(new RankTabClickListener2(this,pos));
		}
	}

	@Override
	public void initData() {
		handler = new RankHandler(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Expects the arguments to carry an Anchor under "anchor"; its user id keys every rank
		// request.
		anchor = (Anchor) this.getArguments().getSerializable("anchor");
		userId = anchor.getUser_id();
		setupPager();
        selectTab(0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// Calls clearFollowFragment on the host, which must therefore be a LiveRoomActivity.
		if (v.getId() == R.id.left)
			((LiveRoomActivity) activity).clearFollowFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because setupPager inflates the per-tab pages later.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.phone_room_rank_list,null);
		return rootView;
	}

}
