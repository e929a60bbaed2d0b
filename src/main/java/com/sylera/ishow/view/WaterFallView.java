/*
 * Shows a pull-to-refresh home grid of anchors, three per row, in a vertical LinearLayout held
 * inside the refreshable ScrollView. updateView is the entry point. A reload clears state and
 * rebuilds or trims the rows. A pull-up first takes back the anchors of an incomplete last row,
 * removing that row, and prepends them so the new data refills it. mAnchors mirrors the anchors
 * placed on screen, and mContentHeight adds up row heights, each row being one third of the screen
 * width. Taps on a cell pass the tagged Anchor's room id to the hosting Activity.
 */
package com.sylera.ishow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.ui.WoleApplication;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 首页的瀑布流
 * 
 */

public class WaterFallView extends PullToRefreshScrollView {
	private Context mContext;
	private LayoutInflater mInflater;
	public LinearLayout mContainer;
	ScrollView mScrollView;
	ArrayList<Anchor> mAnchors;
	private WoleApplication mWoleApplication;
	private Activity mActivity;
	private Handler mHander;
	/**
	 * Heights in pixels: the rows added by the last updateView, and the running total since the
	 * last reset.
	 */
	int mContentHeight, mLoadViewHeight;
	private boolean isreload;
	private View mEmptyView;
	private Bitmap presetBitmap;
	/**
	 * 判断是否向上滚动
	 */
	private boolean upScroll = false;
	/**
	 * 判断是否向下滚动
	 */
	private boolean downScroll = false;

	private int yPiont = 0;

	private int yPiontOld = 0;

	public WaterFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHander = new Handler();
		mLoadViewHeight = 0;
		mContentHeight = 0;
		// The context must be an Activity whose Application is WoleApplication and which
		// implements WaterViewListener; otherwise these casts throw ClassCastException.
		mActivity = (Activity) context;
		mWoleApplication = (WoleApplication) mActivity.getApplication();
		mWaterViewListener = (WaterFallView.WaterViewListener) mActivity;
		init(context);
		setVerticalScrollBarEnabled(true);
	}

	WaterViewListener mWaterViewListener;
	private ItemClickListener mItemClickListener;

	private class ItemClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// All photo ids share one handler. The clicked view's tag holds the Anchor that
			// getGridView bound to it.
			switch (v.getId()) {
			case R.id.iv_item_photo:
			case R.id.iv_item2_photo:
			case R.id.iv_item3_photo:
			case R.id.ll_item_photo:
				Anchor anchor = (Anchor) v.getTag();
				mWaterViewListener.onItemClick(anchor.getRoomid());
				break;

			default:
				break;
			}
		}

	}

	public interface WaterViewListener {
		public void onItemClick(String roomid);

	}

	/**
	 * Used as the row height base: each row is width/3 pixels tall, so a 1080-pixel-wide screen
	 * gives 360-pixel rows.
	 */
	private int getScreenWidth() {
		return this.mContext.getResources().getDisplayMetrics().widthPixels;
	}

	private int getScreenHeight() {
		return this.mContext.getResources().getDisplayMetrics().heightPixels;
	}

	private void init(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mItemClickListener = new ItemClickListener();
		this.mContainer = new LinearLayout(this.mContext);
		LinearLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mContainer.setLayoutParams(lp);
		mContainer.setVerticalScrollBarEnabled(true);
		mContainer.setScrollContainer(true);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mContainer.setBackgroundColor(0xffffffff);
		// The default anchor image is decoded once here and released by destroy().
		presetBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.anchor_default);

		addView(mContainer);
	}

	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// API 9 and up use the subclass that forwards overscroll events; older versions get a
		// plain ScrollView.
		if (Build.VERSION.SDK_INT >= 9) {
			mScrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			mScrollView = new ScrollView(context, attrs);
		}
		mScrollView.setId(R.id.scrollview);
		return mScrollView;
	}

	class InternalScrollViewSDK9 extends ScrollView {

		private OnOverScrollByListener mOnOverScrollByListener;

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The superclass call runs first so scrolling behaves as usual. The listener is only
			// notified, and the result is passed on unchanged.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			if (null != mOnOverScrollByListener) {
				mOnOverScrollByListener.onOverScrollBy(deltaX, scrollX,
						deltaY, scrollY, isTouchEvent);
			}

			return returnValue;
		}

		public void setOnOverScrollByListener(
				OnOverScrollByListener listener) {
			mOnOverScrollByListener = listener;

		}

	}

	interface OnOverScrollByListener {

		public void onOverScrollBy(int deltaX, int scrollX, int deltaY,
				int scrollY, boolean isTouchEvent);

	}

	/**
	 * 添加无数据的view,并锁上pullup
	 * 
	 * @param view
	 */
	public void addEmptyView(View view) {
		// Only added when the container has no rows. The mode is switched to pull-from-start only,
		// which disables pull-up loading until the view is removed on the next updateView.
		if (view != null && mContainer.getChildCount() <= 0) {
			this.mEmptyView = view;
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mContainer.addView(view, params);
			this.setMode(Mode.PULL_FROM_START);
		}
	}

	/**
	 * Binds the anchors at index, index+1 and index+2 into one three-cell row. A cell past the
	 * list end has its photo, name, count and status views hidden. For example, with 7 anchors and
	 * index 6, only the first cell is shown. isAdd true inflates a new row; false reuses the
	 * existing row at index/3, so index 6 reuses row 2.
	 */
	private View getGridView(ArrayList<Anchor> listDatas, int index,
			boolean isAdd) {
		View convertView;
		int curIndex = 0;
		Anchor anchor1 = null;
		Anchor anchor2 = null;
		Anchor anchor3 = null;
		curIndex = index;
		int len = listDatas.size();
		if (len > curIndex) {
			anchor1 = listDatas.get(curIndex);
		}
		curIndex = index + 1;
		if (len > curIndex) {
			anchor2 = listDatas.get(curIndex);

		}
		curIndex = index + 2;
		if (len > curIndex) {
			anchor3 = listDatas.get(curIndex);
		}

		if (isAdd) {
			convertView = mInflater.inflate(R.layout.waterfall_thirdwidth_item,
					null);
		} else {
			int row_index = index / 3;
			convertView = mContainer.getChildAt(row_index);
		}

		AQuery helper = new AQuery(convertView);
		if (anchor1 != null) {
			AQuery rootHelper = helper.id(R.id.iv_item_photo);
			((ImageView) convertView.findViewById(R.id.iv_item_photo))
					.setScaleType(ImageView.ScaleType.CENTER);
			// Loads the room image with memory and file caching, using the default anchor drawable
			// as fallback. The Anchor is then tagged on the view for the click handler.
			rootHelper
					.image(
							anchor1.getRoom_img(),true,true,0,R.drawable.anchor_default,new BitmapAjaxCallback() {
							})
					.clickable(true).clicked(mItemClickListener)
					.tag(anchor1);

			helper.id(R.id.tv_item_name).text(
					anchor1.getNickname());
			helper.id(R.id.tv_item_count).text(
					Integer.toString(anchor1.getCount()));

			convertView.findViewById(R.id.iv_item_photo)
					.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tv_item_name).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.tv_item_count).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.iv_item_fans).setVisibility(
					View.VISIBLE);

			ImageView iv = (ImageView) convertView
					.findViewById(R.id.iv_item_fans);
			// Any value other than 1 counts as offline, which shows the offline icon and hides the
			// viewer count.
			if (anchor1.getIsonline() != 1) {// 0,离线,1在线
				iv.setImageResource(R.drawable.home_offline_icon);
				convertView.findViewById(R.id.tv_item_count).setVisibility(
						View.GONE);
			} else {
				iv.setImageResource(R.drawable.home_online_icon);
			}

		} else {
			convertView.findViewById(R.id.iv_item_photo)
					.setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_item_name).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.tv_item_count).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.iv_item_fans).setVisibility(
					View.GONE);
		}
		if (anchor2 != null) {
			((ImageView) convertView.findViewById(R.id.iv_item2_photo))
					.setScaleType(ImageView.ScaleType.CENTER);
			AQuery rootHelper =helper
					.id(R.id.iv_item2_photo);
			rootHelper
					.image(anchor2.getRoom_img(),true,true,0,R.drawable.anchor_default,new BitmapAjaxCallback() {
					})
					.clickable(true).clicked(mItemClickListener)
					.tag(anchor2);
			helper.id(R.id.tv_item2_name).text(
					anchor2.getNickname());
			helper.id(R.id.tv_item2_count).text(
					Integer.toString(anchor2.getCount()));

			convertView.findViewById(R.id.iv_item2_photo).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.tv_item2_name).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.tv_item2_count).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.iv_item2_fans).setVisibility(
					View.VISIBLE);

			ImageView iv = (ImageView) convertView
					.findViewById(R.id.iv_item2_fans);
			if (anchor2.getIsonline() != 1) {// 0,离线,1在线
				iv.setImageResource(R.drawable.home_offline_icon);
				convertView.findViewById(R.id.tv_item2_count).setVisibility(
						View.GONE);
			} else {
				iv.setImageResource(R.drawable.home_online_icon);
			}
		} else {
			convertView.findViewById(R.id.iv_item2_photo).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.tv_item2_name).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.tv_item2_count).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.iv_item2_fans).setVisibility(
					View.GONE);
		}
		if (anchor3 != null) {
			((ImageView) convertView.findViewById(R.id.iv_item3_photo))
					.setScaleType(ImageView.ScaleType.CENTER);
			AQuery rootHelper =helper
					.id(R.id.iv_item3_photo);
			rootHelper.image(anchor3.getRoom_img(),true,true,0,R.drawable.anchor_default,new BitmapAjaxCallback() {
					})
					.clicked(mItemClickListener).tag(anchor3);
			helper.id(R.id.tv_item3_name).text(
					anchor3.getNickname());
			helper.id(R.id.tv_item3_count).text(
					Integer.toString(anchor3.getCount()));

			convertView.findViewById(R.id.iv_item3_photo).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.tv_item3_name).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.tv_item3_count).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.iv_item3_fans).setVisibility(
					View.VISIBLE);

			ImageView iv = (ImageView) convertView
					.findViewById(R.id.iv_item3_fans);
			if (anchor3.getIsonline() != 1) {// 0,离线,1在线
				iv.setImageResource(R.drawable.home_offline_icon);
				convertView.findViewById(R.id.tv_item3_count).setVisibility(
						View.GONE);
			} else {
				iv.setImageResource(R.drawable.home_online_icon);
			}
		} else {
			convertView.findViewById(R.id.iv_item3_photo).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.tv_item3_name).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.tv_item3_count).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.iv_item3_fans).setVisibility(
					View.GONE);
		}
		return convertView;
	}

	/**
	 * 添加视图
	 * 
	 * @param listDatas
	 */
	public void addViews(ArrayList<Anchor> listDatas) {

		// 要添加的个数
		int addCount = listDatas.size();
		int length = addCount;
		// Steps three anchors at a time, one row each. For example, 7 anchors give i = 0, 3, 6,
		// which is 3 rows, the last holding one anchor.
		for (int i = 0; i < length; i += 3) {
			int count = getScreenWidth() / 3;
			LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
					count);
			View item = getGridView(listDatas, i, true);
			if (item != null) {
				this.mContainer.addView(item, para);
			}
		}
	}

	public void updateView(ArrayList<Anchor> listDatas, boolean isreload) {
		// Any empty-state view is removed first, so rows are never laid out below it.
		this.removeEmptyView();
		this.isreload = isreload;
		if (!isreload) {// pull up
			// The last row's leftover anchors are removed from mAnchors, and its row view is
			// deleted. They are then put at the front of the caller's list, which is modified in
			// place. For example, 10 shown anchors plus 6 new ones become a 7-item list drawn as 3
			// rows.
			if (this.isNeedClip()) {// 需要添加上次裁减的
				listDatas.addAll(0, this.getExcessAnchorinRow());
			}
			this.addViews(listDatas);
		} else {
			// reset empties mAnchors first, so after updateData mAnchors holds exactly the
			// reloaded list.
			this.reset();
			this.reloadView(listDatas);

		}
		// Uses the list after any prepended leftovers, so the added height counts every row drawn
		// by this call.
		mLoadViewHeight = calculateViewHeight(listDatas);
		mContentHeight += mLoadViewHeight;
		// Appends to mAnchors, which also puts back the leftover anchors taken out for clipping,
		// keeping it in screen order.
		updateData(listDatas);
		mHander.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	private int calculateViewHeight(ArrayList<Anchor> listDatas) {
		int height = 0;
		int count = getScreenWidth() / 3;
		int length = listDatas.size();
		// Ceiling division into rows: 7 anchors give 7/3 = 2 plus 1 for the remainder, so 3 rows,
		// each screenWidth/3 tall.
		length = length / 3 + (length % 3 == 0 ? 0 : 1);
		height = length * count;
		return height;
	}

	/**
	 * 添加记录下的data数据
	 * 
	 * @param datas
	 */
	private void updateData(ArrayList<Anchor> datas) {
		if (mAnchors == null) {
			mAnchors = new ArrayList<Anchor>();
		}
		int addCount = datas.size();
		for (int i = 0; i < addCount; i++) {
			mAnchors.add(datas.get(i));
		}
	}

	/**
	 * 重新加载视图,多出的行会被移除
	 * 
	 * @param listDatas
	 */
	private void reloadView(ArrayList<Anchor> listDatas) {
		// An empty container is simply filled by addViews. Otherwise rows are trimmed or appended
		// to match ceil(size/3).
		if (this.mContainer.getChildCount() != 0) {
			int curViews = this.mContainer.getChildCount();
			// 要刷新的
			int reloadCount = listDatas.size();
			int curShouldCount = (int) Math.ceil(reloadCount * 1.0 / 3);
			if (curViews > curShouldCount) {
				// 刷新
				for (int i = 0; i < reloadCount; i += 3) {
					View item = getGridView(listDatas, i, true);
				}
				// Extra rows at the end are removed. For example, 5 rows and 7 anchors need 3
				// rows, so 2 rows are removed starting at position 3.
				int k = curViews - curShouldCount;
				this.mContainer.removeViews(curShouldCount, k);
			} else {
				int reloadViews = curViews * 3;
				for (int i = 0; i < reloadViews; i += 3) {
					View item = getGridView(listDatas, i, true);

				}
				int count = getScreenWidth() / 3;
				LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
						count);
				// New rows start after the existing ones. For example, 2 existing rows and 10
				// anchors give i = 6 and 9, which appends 2 rows.
				for (int i = curViews * 3; i < reloadCount; i += 3) {
					View item = getGridView(listDatas, i, true);
					if (item != null) {
						this.mContainer.addView(item, para);
					}
				}
			}

		} else {
			// 如果没有行,创建
			this.addViews(listDatas);
		}

	}

	/**
	 * 获取 多在一行中的anchor
	 * 
	 * @return
	 */
	public ArrayList<Anchor> getExcessAnchorinRow() {
		ArrayList<Anchor> excessAnchors = new ArrayList<Anchor>();
		try {
			if (this.mAnchors != null) {
				int curAnchorCount = mAnchors.size();
				// The anchor count modulo 3 gives the number of anchors in an incomplete last row.
				// For example, 10 anchors leave 1 over, so lastRowIndex becomes 4 and the row at
				// position 3 is removed.
				int lastRowIndex = curAnchorCount / 3;
				int lastAnchorMore = curAnchorCount % 3;
				if (lastAnchorMore > 0) {
					lastRowIndex += 1;
					// 需要在给到的anchor中获取并移除行
					this.mContainer.removeViewAt(lastRowIndex - 1);
				}

				if (lastAnchorMore == 1) {
					Anchor firstAnchor = mAnchors.get(curAnchorCount - 1);
					excessAnchors.add(firstAnchor);
					mAnchors.remove(curAnchorCount - 1);
				} else if (lastAnchorMore == 2) {
					// Leftovers are returned in their original order. The later index is removed
					// first so the earlier index still points at the right anchor.
					Anchor firstAnchor = mAnchors.get(curAnchorCount - 1);
					Anchor secondAnchor = mAnchors.get(curAnchorCount - 2);
					excessAnchors.add(secondAnchor);
					excessAnchors.add(firstAnchor);
					mAnchors.remove(curAnchorCount - 1);
					mAnchors.remove(curAnchorCount - 2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return excessAnchors;
	}

	public boolean isNeedClip() {
		boolean isNeed = false;
		int curCount = 0;
		if (this.mAnchors != null) {
			curCount = mAnchors.size();
		}
		// True only when the anchor count is not a multiple of three; a null list counts as 0 and
		// gives false.
		isNeed = curCount % 3 > 0;
		return isNeed;
	}

	public void reset() {
		// Rows are cleared only when mAnchors exists, but both height counters are always zeroed.
		if (mAnchors != null) {
			this.mAnchors.clear();
			this.mContainer.removeAllViews();
		}
		this.mContentHeight = 0;
		this.mLoadViewHeight = 0;
	}

	public int getCount() {
		return mAnchors == null ? 0 : mAnchors.size();
	}

	public void destroy() {
		// Recycles the default bitmap once, nulling it so a second call does nothing.
		if (this.presetBitmap != null && !this.presetBitmap.isRecycled()) {
			this.presetBitmap.recycle();
			presetBitmap = null;
		}
	}

	/**
	 * 移除emptyview
	 */
	private void removeEmptyView() {
		if (this.mEmptyView != null) {
			this.mContainer.removeView(mEmptyView);
			mEmptyView = null;
		}
	}

	/**
	 * 隐藏footview
	 */
	public void hideFootlayoutView() {
		this.getFooterLayout().reset();
	}

	public LinearLayout getmContainer() {
		return mContainer;
	}
	
	public interface OnScrollChangeListener {
        public void onSuspend(float dy);
 
        public void onContinue(float dy);
    }
	
	WaterFallView.OnScrollChangeListener onScrollChangeListener;

	public OnScrollChangeListener getOnScrollChangeListener() {
		return onScrollChangeListener;
	}

	public void setOnScrollChangeListener(
			OnScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}
}
