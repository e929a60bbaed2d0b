/*
 * Shows one page of up to eight gifts in a grid, copying gifts from page*8 up to (page+1)*8 out of
 * the full list. Each position's row is inflated once and cached in rowViewHm along with a
 * GiftItem holder and a MyOnClickListener; setViewItem fills in the name, the price or count, the
 * thumbnail, a VIP mask and a highlight for GiftShow's selected gift. The constructor casts the
 * context to Activity, reads the current user from its WoleApplication, and casts the context to
 * GiftAdapterListener, so the host must meet all three.
 */
package com.sylera.ishow.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.bean.Gift;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.view.GiftShow;

import java.util.ArrayList;
import java.util.HashMap;

import tv.qunxing.meimei.R;

/**
 * 礼物gridview适配器
 */
public class GiftAdapter extends BaseAdapter {

	private AQuery aQuery;
	/**
	 * Set true whenever a position is bound. While it is true, a later call for position 0 skips
	 * setViewItem; MyOnClickListener clears it after a selection so the next pass binds position 0
	 * again.
	 */
	boolean position0;
	ArrayList<Gift> mList;

	Context mContext;
	private int type;
	private int page;
	private GridView localGridView;

	private HashMap<Integer, View> rowViewHm;

	public boolean notRefreshTxt;
	GiftAdapterListener mGiftAdapterListener;
	private GiftItem mGiftItem;
	private int Height;
	UserBean user;

	public GiftAdapter(Context context, ArrayList<Gift> dataList, int page,
			GridView gridview, int type) {
		this.page = page;
		this.localGridView = gridview;
		this.type = type;
		this.mContext = context;
		user = ((WoleApplication) ((Activity) context).getApplication())
		.getCurrentUser();
		mGiftItem = new GiftItem(this);
		mList = new ArrayList<Gift>();
		rowViewHm = new HashMap<Integer, View>();
		// With 20 gifts and page 2, i runs from 16 to min(20, 24) = 20, giving 4 gifts; a page
		// past the end of the list gives an empty adapter.
		int min = Math.min(dataList.size(), (page + 1) * 8);
		for (int i = page * 8; i < min; i++) {
			mList.add(dataList.get(i));
		}
		mGiftAdapterListener = (GiftAdapterListener) context;
	}

	/**
	 * 添加礼物图标
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setViewItem(View view, Gift gift) {
		mGiftItem = (GiftItem) view.getTag();
		mGiftItem.gift_thumb_mask.setVisibility(View.GONE);
		// Gifts with getZs() > 0 are dimmed to alpha 60 and shown with the mask; a user whose
		// phone VIP level, read through parseIntOrDefault with default 1, is 4 or more gets full
		// alpha and no mask. The alpha calls run only on API 16 and above, where setImageAlpha
		// exists.
		if (gift.getZs() > 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mGiftItem.gift_thumb.setImageAlpha(60);
			}
			mGiftItem.gift_thumb_mask.setVisibility(View.VISIBLE);
			if (user == null
					|| AnchorUtil.parseIntOrDefault(user.getPhone_vip(), 1) < 4) {

			} else {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						mGiftItem.gift_thumb.setImageAlpha(255);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mGiftItem.gift_thumb_mask.setVisibility(View.GONE);
			}
		}
		mGiftItem.gift_name.setText(gift.getGname());
		mGiftItem.gift_price.setText(gift.getDou() + "豆");
		// A negative type shows the gift's count in place of its bean price.
		if (type < 0) {
			mGiftItem.gift_price.setText(gift.getGnum() + "个");
		}
		aQuery = new AQuery(view);
		aQuery.find(R.id.gift_thumb).policy(0).image(
				gift.getUrl(), true, true);
		Gift mGift = GiftShow.getSelectGift();
		if (mGift != null && mGift.getGid() == gift.getGid()) {
			view.setBackgroundResource(R.drawable.gift_select_bg);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Gift getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are cached by position and the convertView argument is ignored, so each position
		// keeps its own row, holder and listener for as long as the adapter exists.
		View rowView = rowViewHm.get(position);
		MyOnClickListener onClickListener;
		if (rowView == null) {
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.kk_room_pop_gift_item, null);
			// Row height is a quarter of the screen width plus 5 pixels, so a 1080 px wide screen
			// gives 275; this local variable hides the Height field.
			int Height = mContext.getResources().getDisplayMetrics().widthPixels / 4 + 5;
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, Height);
			rowView.setLayoutParams(layoutParams);
			mGiftItem = new GiftItem(this);
			mGiftItem.gift_thumb = (ImageView) rowView
					.findViewById(R.id.gift_thumb);
			mGiftItem.gift_thumb_mask = (ImageView) rowView
					.findViewById(R.id.gift_thumb_mask);
			mGiftItem.gift_name = (TextView) rowView
					.findViewById(R.id.gift_name);
			mGiftItem.gift_price = (TextView) rowView
					.findViewById(R.id.gift_price);
			mGiftItem.rl_gift_thumb = rowView.findViewById(R.id.rl_gift_thumb);
			onClickListener = new MyOnClickListener(this); // 传参
			rowView.setOnClickListener(onClickListener);

			rowView.setTag(mGiftItem);
			rowView.setTag(rowView.getId(), onClickListener); // 传参
			rowViewHm.put(position, rowView);
		} else {
			mGiftItem = (GiftItem) rowView.getTag();
			onClickListener = (MyOnClickListener) rowView.getTag(rowView // 传参
					.getId());

		}
		onClickListener.SetPos(position);
		if (position == 0 && position0) {

		} else {
			position0 = true;
			setViewItem(rowView, getItem(position));
		}
		return rowView;
	}

	public void setGridView(GridView localGridView) {
		this.localGridView = localGridView;
	}

	/**
	 * 选中礼物的回调，由宿主 Activity 实现
	 */
	public interface GiftAdapterListener {
		void SelectGift(Gift gift);
	}
}
