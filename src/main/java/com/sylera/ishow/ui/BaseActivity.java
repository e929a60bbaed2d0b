/*
 * Base activity for plain screens: onCreate fills the shared fields, hides the title bar, calls
 * the subclass's initViews, wires the header and registers a connectivity receiver that onDestroy
 * unregisters. A subclass that wants the shared loading, retry and no-data panel or the header
 * passes its root view to setmBaseView; the show and hide methods do nothing while the panel
 * lookup found nothing. Every start and finish plays paired slide animations. A separate
 * full-screen popup spinner is built on demand and dismissed in onDestroy.
 */
package com.sylera.ishow.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.sylera.ishow.service.ConnChangeReceiver;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.NetworkType;

import tv.qunxing.meimei.R;

/**
 * 所有公共操作放在这里
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener{
	
	protected WoleApplication mWoleApplication;
	protected AQuery aQuery;
	/**
	 * Root view given by the subclass; the header and loading-panel lookups search only inside it,
	 * and while it is null they are skipped.
	 */
	protected View mBaseView;
	protected PopupWindow mPopupWindow;
	
	// 回退按钮
	private View mHeadBackIb;

	protected Activity mActivity;
	protected ConnChangeReceiver mNetChangeReceiver;
	protected SharedPreferences mSharedPreferences;
	protected TextView mTitleTv;

	// 公共的加载显示错误的布局

	private LinearLayout mLoadingView;

	/**
	 * 加载布局
	 */
	private LinearLayout mLoadll;

	/**
	 * Protected so subclasses can put a click listener on the retry panel; it is null unless
	 * initCommonView found loading_view.
	 */
	protected LinearLayout mRetryView;

	/**
	 * 转圈圈
	 */
	private ImageView mLoadingAnim;

	/**
	 * 错误信息
	 */
	private LinearLayout mNodataView;
	protected TextView mNodataTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWoleApplication = (WoleApplication) getApplication();
		AQUtility.setDebug(false);
		aQuery = new AQuery(this);
		mActivity = this;
		// The same preferences name is used by BaseFragmentActivity, so both base classes read and
		// write one store.
		mSharedPreferences = getSharedPreferences("ishow_share", MODE_APPEND);
		// Has to run before setContentView, which subclasses call inside initViews on the next
		// line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// initViews runs before initHeadView, so a subclass that sets mBaseView directly instead
		// of through setmBaseView still gets its header wired here.
		initViews();
		initHeadView();
		initNetListenner();

	}

	/**
	 * 初始化网络变化
	 */
	private void initNetListenner() {
		mNetChangeReceiver = new ConnChangeReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// No listener is attached to this receiver here, unlike in BaseFragmentActivity.
		mActivity.registerReceiver(mNetChangeReceiver, mFilter);
	}

	/**
	 * 初始化用户界面
	 */
	public abstract void initViews();
	
	/**
	 * 当网络改变的时候
	 */
	public void netWorkChanged(NetworkType netType) {
		
	}

	/**
	 * 初始化头部空间
	 */
	protected void initHeadView() {
		if (mBaseView != null) {
			// The base view must contain R.id.left; if it does not, findViewById gives null and
			// the next line throws.
			mHeadBackIb = mBaseView.findViewById(R.id.left);
			mHeadBackIb.setOnClickListener(this);
			mTitleTv = (TextView) mBaseView.findViewById(R.id.title_tv);
		}
	}

	@Override
	protected void onDestroy() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (mNetChangeReceiver != null) {
			mActivity.unregisterReceiver(mNetChangeReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Subclasses that call super.onClick get this back-button handling.
		case R.id.left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Reverse of the start animation: the old screen slides back in from the left.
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


	/**
	 * 判断是否有网络
	 * 
	 * @return
	 */
	protected boolean isAvailableNet() {
		return DeviceInfo.getNetworkType(BaseActivity.this) != NetworkType.NONE;
	}

	public View getmBaseView() {
		return mBaseView;
	}

	public void setmBaseView(View mBaseView) {
		this.mBaseView = mBaseView;
		// initCommonView runs first and dereferences the view, so passing null throws.
		initCommonView();
		initHeadView();
	}
	
	

	/**
	 * 显示等待加载的窗口
	 */
	protected void showLoadView() {
		if (mLoadingView != null) {
			// Resetting every child first means only the parts named below stay visible.
			hidenLoadView();
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadll.setVisibility(View.VISIBLE);
			mLoadingAnim.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏加载窗口
	 */
	protected void hidenLoadView() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
			mLoadll.setVisibility(View.GONE);
			mRetryView.setVisibility(View.GONE);
			mLoadingAnim.setVisibility(View.GONE);
			mNodataView.setVisibility(View.GONE);
		}
	}

	
	
	
	protected void showLoading(){
		// The popup and its animation are built once and reused, so the animation is started only
		// on first use.
		if(mPopupWindow == null){
			View loadView = LayoutInflater.from(this).inflate(R.layout.loading, null);
			ImageView ivLoading = (ImageView)loadView.findViewById(R.id.loading);
			ivLoading.setBackgroundResource(R.drawable.loading_animation);
			AnimationDrawable drawable = (AnimationDrawable)ivLoading.getBackground();
			drawable.start();
			mPopupWindow = new PopupWindow(loadView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		mPopupWindow.setOutsideTouchable(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 重试加载数据
	 */
	protected void showRetryView() {
		if (mLoadingView != null) {
			hidenLoadView();
			mLoadingView.setVisibility(View.VISIBLE);
			mRetryView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示没有数据
	 * 
	 * @param text
	 */
	protected void showNoDataView(String... text) {
		// Tests mNodataView rather than mLoadingView; initCommonView sets both together. With no
		// argument the previous message text is kept.
		if (mNodataView != null) {
			hidenLoadView();
			mLoadingView.setVisibility(View.VISIBLE);
			mNodataView.setVisibility(View.VISIBLE);
			if (text.length > 0) {
				mNodataTv.setText(text[0]);
			}
		}
	}

	/**
	 * 初始化公共的加载布局
	 */
	protected void initCommonView() {
		// When the layout has loading_view, every other panel child is assumed to exist too; a
		// missing one stays null and later show or hide calls throw.
		if (mBaseView.findViewById(R.id.loading_view) != null) {
			mLoadingView = (LinearLayout) mBaseView
					.findViewById(R.id.loading_view);
			mLoadll = (LinearLayout) mBaseView.findViewById(R.id.loading_ll);
			mRetryView = (LinearLayout) mBaseView
					.findViewById(R.id.retry_load_ll);

			mLoadingAnim = (ImageView) mBaseView.findViewById(R.id.loading);

			mNodataView = (LinearLayout) mBaseView.findViewById(R.id.nodata_ll);
			mNodataTv = (TextView) mBaseView.findViewById(R.id.nodata_tv);
		}

	}

	/**
	 * Overloads Activity.setTitle, and a String argument picks this version. It needs mTitleTv,
	 * which is set only when a base view with title_tv was passed, otherwise it throws.
	 */
	protected void setTitle(String title) {
		mTitleTv.setText(title);
	}
}
