/*
 * Shows a ranking of anchors by gift, one row per Anchor, with rank, nickname, gift name and
 * count, gift image, avatar and live status. Rows reuse convertView, with a ViewHolder kept in its
 * tag. Images load through the shared AQuery, and the avatar falls back to a default bitmap
 * decoded once in the constructor. addAll and clear change the caller's list in place without
 * notifying, so the caller refreshes the view.
 */
package com.sylera.ishow.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class GiftStarRankAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private AQuery aQuery;
	private Bitmap defaultBitmap;
	private ArrayList<Anchor> anchors;
	private Activity activity;
	/**
	 * A format template whose %s is replaced with the anchor's gid in getView to build the gift
	 * image URL.
	 */
	private String gift_url = "http://s1.cdn.example/style/xiu/base/v1/img/mobile/gift/42/gf_%s.png";

	public GiftStarRankAdapter(AQuery aQuery, Activity activity,
			LayoutInflater layoutInflater, ArrayList<Anchor> anchors) {
		this.layoutInflater = layoutInflater;
		this.anchors = anchors;
		this.activity = activity;
		this.aQuery = aQuery;
		// Decoded once so every row shares one fallback bitmap, with no decoding per row.
		defaultBitmap = BitmapFactory.decodeResource(aQuery.getContext()
				.getResources(), R.drawable.anchor_default);
	}

	public void addAll(ArrayList<Anchor> rankList) {
		anchors.addAll(rankList);
	}

	public void clear() {
		anchors.clear();
	}

	@Override
	public int getCount() {
		return anchors.size();
	}

	@Override
	public Anchor getItem(int position) {
		return anchors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.rank_item3, null);
			viewHolder = new ViewHolder(this);
			viewHolder.rank_tv = (TextView) convertView
					.findViewById(R.id.rank_tv);
			viewHolder.liwu_name_tv = (TextView) convertView
					.findViewById(R.id.liwu_name_tv);
			viewHolder.liwu_num_tv = (TextView) convertView
					.findViewById(R.id.liwu_num_tv);
			viewHolder.header_iv = (ImageView) convertView
					.findViewById(R.id.header_iv);
			viewHolder.liwu_iv = (ImageView) convertView
					.findViewById(R.id.liwu_iv);
			viewHolder.name_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			viewHolder.online_count_tv = (TextView) convertView
					.findViewById(R.id.online_count_tv);
			viewHolder.online_label = (TextView) convertView
					.findViewById(R.id.online_label);
			viewHolder.rank_iv = (ImageView) convertView
					.findViewById(R.id.rank_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Anchor anchor = getItem(position);
		// Only the top row uses an icon, rankIcons[0]; other rows show the number position+1, so
		// position 4 shows "5". Both views are set on every call, because a recycled row may still
		// be in the other state.
		if (position == 0) {
			viewHolder.rank_iv.setVisibility(View.VISIBLE);
			viewHolder.rank_iv.setImageDrawable(activity.getResources().getDrawable(AnchorUtil.rankIcons[position]));
			viewHolder.rank_tv.setVisibility(View.GONE);
		} else {
			viewHolder.rank_iv.setVisibility(View.GONE);
			viewHolder.rank_tv.setVisibility(View.VISIBLE);
			viewHolder.rank_tv.setText(Integer.toString(position + 1));
		}
		viewHolder.liwu_num_tv.setText("(" + anchor.getGnum() + "个)");
		// The formatted nickname is written back into the Anchor, which changes the list item
		// itself, so later binds format the value again.
		anchor.setNickname(AnchorUtil.formatNickname(anchor.getNickname()));
		viewHolder.name_tv.setText(anchor.getNickname());
		viewHolder.liwu_name_tv.setText(anchor.getGname());
		aQuery.id(viewHolder.liwu_iv).image(
				String.format(gift_url, anchor.getGid()), true, true);
		// An isonline value of 0 hides the label and shows the no-live text; any other value shows
		// the anchor's count.
		if (anchor.getIsonline() == 0) {
			viewHolder.online_label.setVisibility(View.GONE);
			viewHolder.online_count_tv.setText("暂无直播");
		} else {
			viewHolder.online_label.setVisibility(View.VISIBLE);
			viewHolder.online_count_tv.setText(Integer.toString(anchor
					.getCount()));
		}
		// AQuery arguments: memory and file caching on, target width 0, anchor_default as the
		// fallback resource, defaultBitmap as the preset shown while loading, and no animation.
		aQuery.id(viewHolder.header_iv).image(
				anchor.getPhoto(), true, true, 0,
				R.drawable.anchor_default, defaultBitmap, 0);
		return convertView;
	}

	class ViewHolder {
		TextView rank_tv;
		TextView liwu_name_tv;
		TextView liwu_num_tv;
		ImageView header_iv;
		ImageView liwu_iv;
		TextView name_tv;
		TextView online_count_tv;
		TextView online_label;
		ImageView rank_iv;

		ViewHolder(GiftStarRankAdapter adapter) {
		}
	}
}
