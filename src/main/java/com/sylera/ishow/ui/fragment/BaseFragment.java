/*
 * Base for the app's fragments: onActivityCreated caches the activity, application, preferences,
 * AQuery client and inflater, calls the subclass's initViews and then initData, and finally
 * registers a connectivity receiver that onDestroyView unregisters. Subclasses call bindView (or
 * initLoadingViews directly) to find the shared loading, retry and no-data views in contentView.
 * After that, showLoading, showRetry and showNoData each hide all status views and reveal one. The
 * header's left icon toggles the host's sliding menu, and activity launches get a fixed
 * transition.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.sylera.ishow.listener.ConnectionListener;
import com.sylera.ishow.service.ConnChangeReceiver;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.NetworkType;

import tv.qunxing.meimei.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, ConnectionListener {

	public abstract void initViews();
	public abstract void initData();
	
	protected FragmentActivity activity;
	protected WoleApplication app;
	protected AQuery requestClient;
	protected PopupWindow popupWindow;
	protected LayoutInflater inflater;
	protected ImageButton leftIconButton;
	protected TextView titleView;
	protected SharedPreferences preferences;
	protected View rootView;
	protected LinearLayout loadingView;
	private View loadingImage;
	protected LinearLayout loadingLayout;
	protected LinearLayout retryLayout;
	protected LinearLayout noDataLayout;
	protected TextView noDataText;
	protected View contentView;
	private BaseFragment parentFragment;
	protected ConnChangeReceiver connReceiver;
	
	/**
	 * Records the inflated view as contentView before looking up the status and header views,
	 * because both lookups do nothing while contentView is null.
	 */
	protected void bindView(View anchorView, BaseFragment parent) {
		parentFragment = parent;
		contentView = anchorView;
		initLoadingViews();
		initHeader();
	}
	
	/**
	 * The receiver gets this fragment as its ConnectionListener, so connectivity broadcasts can
	 * reach onNetworkChanged, which is empty here and overridden by subclasses.
	 */
	private void registerConnReceiver() {
		connReceiver = new ConnChangeReceiver();
		connReceiver.setListener(this);
		// 注册网络广播监听
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		activity.registerReceiver(connReceiver, intentFilter);
	}

	@Override
	public void onNetworkChanged(NetworkType networkType) {
	}

	protected void setTitle(String title) {
		if(titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * The optional argument replaces the no-data message; with no arguments the text already in
	 * the layout stays. Does nothing until the no-data layout has been found.
	 */
	protected void showNoData(String... text) {
		if(noDataLayout != null) {
			hideStatusViews();
			loadingView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			if(text.length > 0) {
				noDataText.setText(text[0]);
			}
		}
	}

	protected void initHeader() {
		if(contentView != null) {
			leftIconButton = (ImageButton) contentView.findViewById(R.id.head3_left_icon);
			if(leftIconButton != null) {
				leftIconButton.setOnClickListener(this);
			}
			titleView = (TextView) contentView.findViewById(R.id.title_tv);
		}
	}

	protected void initLoadingViews() {
		if(contentView != null) {
			loadingView = (LinearLayout) contentView.findViewById(R.id.loading_view);
			loadingLayout = (LinearLayout) contentView.findViewById(R.id.loading_ll);
			retryLayout = (LinearLayout) contentView.findViewById(R.id.retry_load_ll);
			loadingImage = (ImageView) contentView.findViewById(R.id.loading);
			noDataLayout = (LinearLayout) contentView.findViewById(R.id.nodata_ll);
			noDataText = (TextView) contentView.findViewById(R.id.nodata_tv);
		}
	}
	
	/**
	 * Like showRetry and showNoData, it first clears every status view so only one state shows at
	 * a time; it is a no-op before initLoadingViews has found the views.
	 */
	protected void showLoading() {
		if(loadingView != null) {
			hideStatusViews();
			loadingView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.VISIBLE);
		}
	}

	protected void hideStatusViews() {
		if(loadingView != null) {
			loadingView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);
			loadingImage.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
		}
	}
	
	protected void showRetry() {
		if(loadingView != null) {
			hideStatusViews();
			loadingView.setVisibility(View.VISIBLE);
			retryLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any network type other than NONE counts as available.
	 */
	protected boolean isNetworkAvailable() {
		return DeviceInfo.getNetworkType(activity) != NetworkType.NONE;
	}
	
	protected void dismissPopup() {
		if(popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity must be set before initViews runs, since subclasses inflate views and build
		// adapters with it.
		activity = getActivity();
		app = (WoleApplication)activity.getApplication();
		preferences = activity.getSharedPreferences("ishow_share", Context.MODE_APPEND);
		AQUtility.setDebug(false);
		requestClient = new AQuery(activity);
		inflater = LayoutInflater.from(activity);
		// initViews runs before initData, and the receiver is registered last, so a connectivity
		// callback can only arrive after the views have been built.
		initViews();
		initData();
		registerConnReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Assumes the host is MainActivity; with any other activity this cast throws.
		case R.id.head3_left_icon:
			((MainActivity)activity).getSlidingMenu().toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Skips unregistering when onActivityCreated never registered a receiver.
		if(connReceiver != null) {
			activity.unregisterReceiver(connReceiver);
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch from a fragment, including startActivityForResult below, applies the
		// slide_right_in / slide_left_out transition pair.
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
