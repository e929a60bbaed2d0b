/*
 * Base class for Cocos2dx-hosted screens: onCreate fills the shared fields, then calls
 * checkUpdate, the subclass's initLayout and initData, registers a connectivity receiver with this
 * activity as its listener, and creates a VersionCheckHandler. onDestroy unregisters the receiver.
 * Starts and finishes use the same slide animations as BaseActivity. isUpdateRequired decides
 * whether the server's version code is newer than the installed one.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylera.ishow.bean.Version;
import com.sylera.ishow.listener.ConnectionListener;
import com.sylera.ishow.service.ConnChangeReceiver;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.NetworkType;

import org.cocos2dx.lib.Cocos2dxActivity;

import tv.qunxing.meimei.R;

/** 用于BaseFragment有封装方法
 */
public abstract class BaseFragmentActivity extends Cocos2dxActivity implements ConnectionListener {
	protected WoleApplication mWoleApplication;
	protected AQuery aQuery;
	protected Activity mActivity;
	protected SharedPreferences mSharedPreferences;
	/**
	 * 网络改变
	 */
	private ConnChangeReceiver connChangeReceiver;
	
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWoleApplication = (WoleApplication) getApplication();
		AQUtility.setDebug(false);
		this.mActivity = this;
		aQuery = new AQuery(this);
		mSharedPreferences = getSharedPreferences("ishow_share", MODE_APPEND);
		// Runs before initLayout, so the image loader is touched before any subclass view exists.
		checkUpdate();
		initLayout();
		initData();
		initNetListener();
		initHandler();
	}

	private void checkUpdate() {
		// Only obtains the image-loader singleton and discards it; no version comparison happens
		// here.
		ImageLoader.getInstance();
	}

	/**
	 * 判断是否需要更新
	 * 
	 * @param version
	 * @return
	 */
	boolean isUpdateRequired(Version version) {
		// Throws NumberFormatException if the server's code is not an integer. Example: local 12
		// and server 13 gives -1, which is negative, so true; equal or older gives false.
		int ServerVersion = Integer.parseInt(version.getVersionCode());
		int LocalVersion = DeviceInfo.getVersionCode(this);
		if ((LocalVersion - ServerVersion) < 0) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化处理器
	 */
	private void initHandler() {
		// Created last, after the subclass's initLayout and initData have run.
		handler = new VersionCheckHandler(this);
	}

	public abstract void initLayout();

	public abstract void initData();

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Null only if onCreate never reached initNetListener.
		if (connChangeReceiver != null) {
			unregisterReceiver(connChangeReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 判断是否有网络
	 * 
	 * @return
	 */
	protected boolean isAvailableNet() {
		return DeviceInfo.getNetworkType(this) != NetworkType.NONE;
	}

	/**
	 * 网络监听
	 */
	private void initNetListener() {
		connChangeReceiver = new ConnChangeReceiver();
		// With this listener set, connectivity changes reach onNetworkChanged, which does nothing
		// until a subclass overrides it.
		connChangeReceiver.setListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(connChangeReceiver, filter);
	}

	@Override
	public void onNetworkChanged(NetworkType netWorkType) {
	}
}
