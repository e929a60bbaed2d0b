package com.sylera.ishow.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 直播间聊天区：公聊、私聊、观众、百宝箱四页加顶部标签，放进直播间布局的 chat_ll。
 * 页面顺序即传入的 fragment 顺序。
 */
public class ChatFragViewPager implements ViewPager.OnPageChangeListener {

	/**
	 * 由直播间 Activity 实现
	 */
	public interface ChatFragViewPagerListener {
		void gotoUserList();

		void showChatOptionsFragment();

		void hideChatOptionsFragment();
	}

	private static final int PAGE_PRIVATE = 1;
	private static final int PAGE_USER_LIST = 2;
	private FragmentActivity activity;
	private ChatFragViewPagerListener listener;
	private ViewPager content_Pager;
	private TextView[] tabs;
	private TextView room_tab_viewer;
	private View privateNotice;

	/**
	 * activity must implement ChatFragViewPagerListener and its layout must hold chat_ll. Built
	 * again (after a reconnect), it reuses the pager already in chat_ll.
	 */
	public ChatFragViewPager(FragmentActivity activity, final ArrayList<Fragment> fragments) {
		this.activity = activity;
		this.listener = (ChatFragViewPagerListener) activity;
		ViewGroup chatLayout = (ViewGroup) activity.findViewById(R.id.chat_ll);
		content_Pager = (ViewPager) chatLayout.findViewById(R.id.content_pager);
		if (content_Pager == null) {
			LayoutInflater.from(activity).inflate(R.layout.chat_frag_viewpager, chatLayout, true);
			content_Pager = (ViewPager) chatLayout.findViewById(R.id.content_pager);
		}
		room_tab_viewer = (TextView) chatLayout.findViewById(R.id.room_tab_viewer);
		privateNotice = chatLayout.findViewById(R.id.room_tab_private_notice);
		tabs = new TextView[] { (TextView) chatLayout.findViewById(R.id.room_tab_public),
				(TextView) chatLayout.findViewById(R.id.room_tab_private), room_tab_viewer,
				(TextView) chatLayout.findViewById(R.id.room_tab_box) };
		for (int i = 0; i < tabs.length; i++) {
			final int page = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					content_Pager.setCurrentItem(page);
				}
			});
		}

		content_Pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		// 各页都保留，离开的聊天页也能继续收消息
		content_Pager.setOffscreenPageLimit(fragments.size() - 1);
		content_Pager.setOnPageChangeListener(this);
		content_Pager.setCurrentItem(0);
		selectTab(0);
	}

	public ViewPager getContent_Pager() {
		return content_Pager;
	}

	public TextView getRoom_tab_viewer() {
		return room_tab_viewer;
	}

	/**
	 * Marks the private tab when a private message arrives while another page is showing.
	 */
	public void setPrivateNotice() {
		if (content_Pager.getCurrentItem() != PAGE_PRIVATE) {
			privateNotice.setVisibility(View.VISIBLE);
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == position);
			tabs[i].setTextColor(activity.getResources().getColor(
					i == position ? R.color.common_pink : R.color.common_666));
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (position == PAGE_PRIVATE) {
			privateNotice.setVisibility(View.GONE);
		}
		// 聊天输入栏只在公聊和私聊页显示
		if (position < PAGE_USER_LIST) {
			listener.showChatOptionsFragment();
		} else {
			listener.hideChatOptionsFragment();
		}
		if (position == PAGE_USER_LIST) {
			listener.gotoUserList();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
