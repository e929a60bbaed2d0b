/*
 * Lists a user's draw history as rows of time and prize, with a claim button shown only on some
 * rows. Which rows show the button is fixed in the constructor, which builds a list of flags
 * parallel to the draw list. That list must therefore not grow after construction unless the
 * adapter is rebuilt. A tap on the button passes the draw's rid to the hosting Context, which must
 * implement GetPrizeClickListenner.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylera.ishow.bean.LuckDraw;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class LuckHistoryAdapter extends BaseAdapter {

	private ArrayList<LuckDraw> mLuckHistoryList;
	private LayoutInflater mLayoutInflater;
	LuckHistoryAdapter.GetPrizeClickListenner mGetPrizeListenner;
	/**
	 * Holds one flag per draw, in list order; a true flag is the only case in which the claim
	 * button is shown.
	 */
	private ArrayList<Boolean> mStates = new ArrayList<Boolean>();
	private Context mContext;

	public static interface GetPrizeClickListenner {
		public void onGetPrizeClick(String rid);
	}

	public LuckHistoryAdapter(Context context, ArrayList<LuckDraw> luckList) {
		this.mLuckHistoryList = luckList;
		this.mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		// The Context doubles as the click listener; if it does not implement the interface, this
		// cast throws ClassCastException.
		this.mGetPrizeListenner = (GetPrizeClickListenner) context;
		for (LuckDraw luckDraw : mLuckHistoryList) {
			// Example: type 3 with submit 0 gives true, while type 3 with submit 1, or any other
			// type, gives false.
			if (luckDraw.getType() == 3 && luckDraw.getSubmit() == 0) {
				mStates.add(true);
			} else {
				mStates.add(false);
			}
		}
	}

	private void resetHolderView() {

	}

	@Override
	public int getCount() {
		if (mLuckHistoryList != null) {
			return mLuckHistoryList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mLuckHistoryList != null) {
			return mLuckHistoryList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mLuckHistoryList == null)
			return null;
		ViewHolder holder = null;
		final LuckDraw luckDraw = mLuckHistoryList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.luck_history_item,
					null);
			holder.mLuckTime = (TextView) convertView
					.findViewById(R.id.history_time_tv);
			holder.mLuckPrize = (TextView) convertView
					.findViewById(R.id.history_prize_tv);
			holder.mGetPrize = (TextView) convertView
					.findViewById(R.id.history_getprize_tv);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so new and recycled rows are bound
		// the same way.
		holder = (ViewHolder) convertView.getTag();
		holder.mLuckTime.setText(luckDraw.getDtime());
		holder.mLuckPrize.setText(luckDraw.getAwards());
		if (mStates.get(position)) {
			holder.mGetPrize.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so rows stay aligned whether or
			// not it shows.
			holder.mGetPrize.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on each bind, so a recycled button reports the rid of the draw now
		// at this position.
		holder.mGetPrize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGetPrizeListenner.onGetPrizeClick(luckDraw.getRid());
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView mLuckTime;
		TextView mLuckPrize;
		TextView mGetPrize;
	}
}
