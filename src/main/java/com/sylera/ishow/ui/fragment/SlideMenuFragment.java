/*
 * Side-menu fragment that shows the user's avatar and name above a fixed list of seven entries,
 * and forwards list clicks to the host activity when it implements MenuItemListener. A click on
 * the avatar closes the sliding menu and opens either the user's page or the login screen. A swipe
 * of more than 50 pixels up, down or to the left on the root view also toggles the menu. initViews
 * reads rootView, so it must run after onCreateView.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.ui.LoginActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.BitmapUtil;
import com.sylera.ishow.view.RoundImage;

import tv.qunxing.meimei.R;

public class SlideMenuFragment extends BaseFragment implements
		View.OnTouchListener, AdapterView.OnItemClickListener, ImageLoadingListener {
	private MenuItemListener menuListener;
	private RoundImage avatarView;
	private TextView nameView;
	private ListView menuList;
	private View rootView;
	MenuAdapter menuAdapter;
	/**
	 * Touch coordinates from the last ACTION_DOWN and ACTION_UP, which onTouch compares.
	 */
	float downX = 0;
	float upX = 0;
	float downY = 0;
	float upY = 0;

	/**
	 * When logged in, the photo loads asynchronously with this fragment as listener, and
	 * onLoadingComplete applies the rounded bitmap. Otherwise the bundled default image is rounded
	 * and set at once.
	 */
	private void updateUserInfo() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (app.isLoggedIn()) {
			UserBean user = app.getCurrentUser();
			imageLoader.displayImage(user.getPhoto(), avatarView,
					app.getImageOptions(), this);
			nameView.setText(user.getNickname());
		} else {
			Bitmap defaultBitmap = BitmapUtil.loadBitmap(activity,
					R.drawable.anchor_default);
			avatarView.setImageBitmap(BitmapUtil.roundCorners(defaultBitmap,
					2.0f));
			nameView.setText("登录/注册");
		}
	}

	@Override
	public void initViews() {
		avatarView = (RoundImage) rootView.findViewById(R.id.slide_head_img);
		nameView = (TextView) rootView.findViewById(R.id.slide_name_tv);
		rootView.setOnTouchListener(this);
		menuList = (ListView) rootView.findViewById(R.id.slide_menu_list);
		// Entries are added in a fixed order, and the listener receives their list positions, so
		// reordering them changes the position each click reports.
		menuAdapter = new MenuAdapter(this, getActivity());
		menuAdapter.add(new MenuEntry(this, "首页推荐",
				R.drawable.left_menu_recommend));
		menuAdapter.add(new MenuEntry(this, "同城", R.drawable.tab_bar_location_normal));
		menuAdapter.add(new MenuEntry(this, "找主播",
				R.drawable.left_menu_find_icon));
		menuAdapter.add(new MenuEntry(this, "商城",
				R.drawable.left_menu_shopping_icon));
		menuAdapter
				.add(new MenuEntry(this, "排行榜", R.drawable.left_menu_rank_icon));
		menuAdapter.add(new MenuEntry(this, "设置",
				R.drawable.left_menu_settings_icon));
		menuAdapter.add(new MenuEntry(this, "帮助", R.drawable.left_menu_help));
		// The fragment itself is the click listener; onClick reacts only to the avatar's id.
		avatarView.setOnClickListener(this);
		menuList.setOnItemClickListener(this);
		menuList.setAdapter(menuAdapter);
		// This runs last because it needs avatarView and nameView from above.
		updateUserInfo();
	}

	public MenuAdapter getMenuAdapter() {
		return menuAdapter;
	}

	public void refreshUserInfo() {
		updateUserInfo();
	}

	@Override
	public void initData() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement MenuItemListener is accepted: menuListener stays null,
		// and onItemClick then does nothing.
		try {
			menuListener = (MenuItemListener) activity;
		} catch (ClassCastException e) {
			menuListener = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The menu closes first. A logged-in user gets their own page; otherwise LoginActivity
		// starts with request code 1 through the activity, so the result goes to the activity and
		// not to this fragment.
		case R.id.slide_head_img:
			((MainActivity) activity).getSlidingMenu().toggle();
			if(app.isLoggedIn()){
				((MainActivity) activity).showMine();
			}else{
				activity.startActivityForResult(new Intent(activity,LoginActivity.class), 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.slide_menu_list, null);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (menuListener != null) {
			menuListener.onMenuItemSelected(parent, view, position, id);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// This ignores the view argument and always sets avatarView, rounding corners by the
			// same 2.0f as the default image.
			avatarView.setImageBitmap(BitmapUtil.roundCorners(loadedImage, 2.0f));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with StatService.onResume below so the statistics service can time this page.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			// For example, down at y=300 and up at y=240 gives 60 > 50, so the menu toggles. A
			// rightward swipe from x=100 to x=200 toggles nothing, because only downX - upX is
			// tested.
			upY = event.getY();
			// a vertical swipe or a swipe to the left closes the menu
			if ((downY - upY) > 50) {
				((MainActivity) activity).getSlidingMenu().toggle();
			} else if ((upY - downY) > 50) {
				((MainActivity) activity).getSlidingMenu().toggle();
			} else if ((downX - upX) > 50) {
				((MainActivity) activity).getSlidingMenu().toggle();
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after this listener.
		return false;
	}

}
