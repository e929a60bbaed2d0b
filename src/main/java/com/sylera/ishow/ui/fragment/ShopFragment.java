/*
 * Shop screen that keeps two child fragments, a VIP shop and a car shop, in one container and
 * switches between them with two tab buttons. initViews wires the buttons and calls addFragments.
 * That method adds both children once and hides the one the constructor's tab index did not pick.
 * Tab clicks then show one child and hide the other, so the hidden child is kept rather than
 * recreated.
 */
package com.sylera.ishow.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import tv.qunxing.meimei.R;

/**
 * <p>
 * 描述：商城
 * <p>
 */
@SuppressLint("ValidFragment")
public class ShopFragment extends BaseAnchorFragment {
	/* 标题 */
	private TextView titleText;
	private ImageButton backButton;
	// 商城内容
	private VipShopFragment vipFragment;
	private CarShopFragment carFragment;
	private TextView vipButton, carButton;
	/**
	 * 1 opens on the car tab; any other value opens on the VIP tab.
	 */
	private int tabIndex=0;

	public ShopFragment(int tabIndex) {
		super();
		this.tabIndex = tabIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.contentView = inflater.inflate(R.layout.fragment_shopmain, null);
		return this.contentView;
	}

	@Override
	public void initViews() {
		// 标题
		backButton = (ImageButton) this.contentView.findViewById(R.id.head3_left_icon);
		backButton.setOnClickListener(this);
		titleText = (TextView) this.contentView.findViewById(R.id.title_tv);
		titleText.setText("商城");
		vipButton = (TextView) contentView.findViewById(R.id.btn_vip);
		carButton = (TextView) contentView.findViewById(R.id.btn_car);
		vipButton.setOnClickListener(this);
		carButton.setOnClickListener(this);
		addFragments();
	}
	
	/**
	 * Passes the call through to the VIP child, so it works only after initViews has created that
	 * child.
	 */
	public void updateDiamondState(){
		vipFragment.updateDiamondState();
	}
	
	public void addFragments(){
		FragmentManager fm=getChildFragmentManager();
		FragmentTransaction transaction=fm.beginTransaction();
		vipFragment=new VipShopFragment(0);
		carFragment=new CarShopFragment();
		transaction.add(R.id.shop_container, vipFragment, "vip");
		transaction.add(R.id.shop_container, carFragment, "car");
		// For the default tab, the buttons keep the colors from the layout; only index 1 repaints
		// them.
		if(tabIndex==1){
			setTabState(carButton, true);
			setTabState(vipButton, false);
			transaction.hide(vipFragment);
		}else{
			transaction.hide(carFragment);
		}
		transaction.commit();
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * Active tab: accent-colored text on white. Inactive tab: white text on the accent color. A
	 * null button is skipped.
	 */
	private void setTabState(TextView btn,boolean active){
		if(btn!=null){
			if(active){
				btn.setTextColor(getResources().getColor(R.color.menu_item_active));
				btn.setBackgroundResource(R.color.white);
			}else{
				btn.setTextColor(getResources().getColor(R.color.white));
				btn.setBackgroundResource(R.color.menu_item_active);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		FragmentManager fm=getChildFragmentManager();
		// A transaction is opened on every click but committed only for the two tab buttons.
		FragmentTransaction transaction=fm.beginTransaction();
		switch (v.getId()) {
		case R.id.btn_vip:
			setTabState(vipButton, true);
			setTabState(carButton, false);
			transaction.show(vipFragment);
			transaction.hide(carFragment);
			transaction.commit();
			break;
		case R.id.btn_car:
			setTabState(carButton, true);
			setTabState(vipButton, false);
			transaction.show(carFragment);
			transaction.hide(vipFragment);
			transaction.commit();
			break;
		default:
			break;
		}
	}
	
	
}
