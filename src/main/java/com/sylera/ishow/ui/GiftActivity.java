/*
 * Shows a rewards screen with three tabs (sign-in, tasks and points goods), each a fragment
 * stacked in one container and switched by showing one and hiding the other two. initData adds all
 * three with only sign-in visible. initLayout wires the back button and the tab buttons and reads
 * a tab request from the launching intent. onClick performs each switch and recolors the tab
 * buttons. Results from started activities refresh the task list and are passed on to the Tencent
 * SDK instance.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.sylera.ishow.ui.fragment.GoodsPointsFragment;
import com.sylera.ishow.ui.fragment.SignInFragment;
import com.sylera.ishow.ui.fragment.TaskFragment;

import tv.qunxing.meimei.R;

public class GiftActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private SignInFragment signInFragment;
	private TaskFragment taskFragment;
	private GoodsPointsFragment pointsFragment;
	private TextView signInButton;
	private TextView taskButton;
	private TextView pointsButton;
	/**
	 * Tab requested through the "common_key" extra; only the value 8 is acted on, in
	 * onWindowFocusChanged, and any focus loss resets it to 0.
	 */
	private int pendingTab = 0;

	public Tencent tencent;

	/**
	 * An active tab gets menu_item_active text on a white background, and an inactive one swaps
	 * the two colors; a null button is ignored.
	 */
	private void setTabActive(TextView button, boolean isActive) {
		if (button == null) {
			return;
		}
		if (isActive) {
			button.setTextColor(getResources().getColor(
					R.color.menu_item_active));
			button.setBackgroundResource(R.color.white);
		} else {
			button.setTextColor(getResources().getColor(R.color.white));
			button.setBackgroundResource(R.color.menu_item_active);
		}
	}

	private void onFollowClicked() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	@Override
	public void initData() {
		 FragmentTransaction ft=getSupportFragmentManager().beginTransaction(); 
		 signInFragment= new SignInFragment();
		 taskFragment=new  TaskFragment();
		 pointsFragment=new      GoodsPointsFragment();
		 ft.add(R.id.gift_container,signInFragment,"signIn"); 
		 ft.add(R.id.gift_container,taskFragment,"task");
		 ft.add(R.id.gift_container,pointsFragment,"points");
		 // Hiding the task and points fragments in the same commit leaves sign-in as the first
		 // visible tab.
		 ft.hide(taskFragment);
		 ft.hide(pointsFragment);
		 ft.commitAllowingStateLoss();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_gift);
		// 初始化腾讯 SDK
		onFollowClicked();

		ImageButton leftButton = (ImageButton) this.findViewById(R.id.left);
		TextView title = (TextView) this.findViewById(R.id.title_tv);
		signInButton = (TextView) this.findViewById(R.id.btn_signin);
		taskButton = (TextView) this.findViewById(R.id.btn_task);
		pointsButton = (TextView) this.findViewById(R.id.btn_points);
		leftButton.setOnClickListener(this);

		title.setText("奖励");

		signInButton.setOnClickListener(this);
		taskButton.setOnClickListener(this);
		pointsButton.setOnClickListener(this);

		pendingTab = getIntent().getIntExtra("common_key", 0);
	}

	@Override
	public void giftPlayEnded() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes reload the task list; with code 10, a cancelled result marks the
		// share task done through TaskFragment's static adapter.
		if (requestCode == 1
				|| requestCode == 5
				|| requestCode == 2
				|| requestCode == 11) {
			taskFragment.reloadTasks();
		}
		if (requestCode == 10
				&& resultCode == Activity.RESULT_CANCELED) {
			TaskFragment.taskAdapter.setShareDone();
		}
		super.onActivityResult(requestCode, resultCode, data);
		// The Tencent instance created in initLayout receives every result too, so it must exist
		// before any started activity returns here.
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		 // A transaction is begun for every click; in the back-button case it is never committed.
		 FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.btn_signin:
			setTabActive(signInButton, true);
			setTabActive(taskButton, false);
			setTabActive(pointsButton, false);

			ft.show(signInFragment);
			ft.hide(taskFragment);
			ft.hide(pointsFragment);
			ft.commitAllowingStateLoss(); 
			break;
		case R.id.btn_task:
			setTabActive(taskButton, true);
			setTabActive(signInButton, false);
			setTabActive(pointsButton, false);

			ft.show(taskFragment);
			ft.hide(signInFragment);
			ft.hide(pointsFragment);
			ft.commitAllowingStateLoss();
			
			// Switching to tasks or points also reloads that tab's data on each visit.
			taskFragment.reloadTasks();
			break;
		case R.id.btn_points:
			setTabActive(pointsButton, true);
			setTabActive(signInButton, false);
			setTabActive(taskButton, false);

			ft.show(pointsFragment);
			ft.hide(signInFragment);
			ft.hide(taskFragment);
			ft.commitAllowingStateLoss();
			
			pointsFragment.loadGoods();
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Example: launched with common_key 8, the first focus gain clicks the points tab; the
		// next focus loss sets pendingTab to 0, so later focus gains do not click it again.
		if (hasFocus && pendingTab != 0 && pendingTab == 8) {
			pointsButton.performClick();
		} else {
			pendingTab = 0;
		}
	}
}
