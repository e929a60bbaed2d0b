/*
 * Feeds a ranked list of Anchor entries into a list view, one row per entry, in the order they are
 * held. Callers fill the backing list through addAll and empty it through clear. getView then
 * inflates a row or reuses one, with its child views cached in a ViewHolder tag. It fills in the
 * nickname, the bean count, a rank marker chosen by position, an avatar loaded through AQuery with
 * a bundled fallback, and a grade icon. Nothing in this class calls notifyDataSetChanged, so
 * callers must call it after changing the list.
 */
package com.sylera.ishow.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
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

public class RoomRankAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<Anchor> anchors;
	private Activity activity;
	private AQuery aQuery;
	/**
	 * Decoded once in the constructor from the same drawable used as the load fallback. It is then
	 * passed to every avatar load as the preset image.
	 */
	private Bitmap defaultBitmap;

	public RoomRankAdapter(AQuery aQuery,Activity activity,
			LayoutInflater layoutInflater) {
		this.layoutInflater = layoutInflater;
		this.anchors = new ArrayList<Anchor>();
		this.activity = activity;
		this.aQuery = aQuery;
		this.defaultBitmap=BitmapFactory.decodeResource(aQuery.getContext().getResources(), R.drawable.anchor_default);
	}

	public void addAll(ArrayList<Anchor> anchors) {
		// Appends rather than replaces, so a reload needs clear first.
		this.anchors.addAll(anchors);
	}

	public void clear() {
		this.anchors.clear();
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
		// The position doubles as the id, so ids follow the list order rather than the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null convertView means no recycled row is available. Otherwise the holder stored in
		// the tag is reused, and every field below must be set again because the row may have
		// shown another entry.
		if (convertView == null) {

			convertView = layoutInflater.inflate(
					R.layout.phone_room_rank_list_item, null);

			holder = new ViewHolder(this);

			holder.rank_name = (TextView) convertView
					.findViewById(R.id.rank_name);
			holder.rank_idx = (ImageView) convertView
					.findViewById(R.id.rank_idx);
			holder.rank_avatar = (ImageView) convertView
					.findViewById(R.id.rank_avatar);
			holder.rank_lv = (ImageView) convertView.findViewById(R.id.rank_lv);
			holder.rank_dou = (TextView) convertView.findViewById(R.id.rank_dou);
			holder.rank_idx_text=(TextView)convertView.findViewById(R.id.rank_idx_text);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Anchor anchor = getItem(position);

		// Writes the formatted nickname back into the Anchor itself, so the stored entry holds the
		// formatted form after its row is first bound.
		anchor.setNickname(AnchorUtil.formatNickname(anchor.getNickname()));
		
		//设置昵称
		holder.rank_name.setText(anchor.getNickname());
		//设置豆数
		holder.rank_dou.setText(Integer.toString(anchor.getGdou()));

		// Position picks the marker. Index 0 shows the first icon from rankIcons. Indexes 1 to 4
		// show the rank number as text, in rank_color for 1 and 2 and in rank_color2 for 3 and 4.
		// From 5 on, both markers are INVISIBLE, so they keep their space. For example, position 3
		// shows "4" in rank_color2.
		if (position < 5) {
			if (position == 0) {
				Drawable drawable = activity.getResources().getDrawable(
						AnchorUtil.rankIcons[position]);
				holder.rank_idx.setImageDrawable(drawable);
				holder.rank_idx.setVisibility(View.VISIBLE);
				holder.rank_idx_text.setVisibility(View.GONE);
			} else {
				holder.rank_idx_text.setText(Integer.toString(position + 1));
				holder.rank_idx_text.setTextSize(25f);
				
				if(position<=2){
					holder.rank_idx_text.setTextColor(activity.getResources().getColor(R.color.rank_color));
				}else{
					holder.rank_idx_text.setTextColor(activity.getResources().getColor(R.color.rank_color2));
				}
				
				holder.rank_idx.setVisibility(View.GONE);
				holder.rank_idx_text.setVisibility(View.VISIBLE);
			}
		} else {
			holder.rank_idx.setVisibility(View.INVISIBLE);
			holder.rank_idx_text.setVisibility(View.INVISIBLE);
		}

		((AQuery)aQuery.id(holder.rank_avatar))
		.image(anchor.getPhoto(), true, true, 0, R.drawable.anchor_default, defaultBitmap, 0);

		// The grade is used as an index into gradeIcons. If the table held 20 icons, a grade of 25
		// would be clamped below to index 19.
		int idx = anchor.getGrade_out();

		// 等级超出图标范围时使用最高等级图标
		if (idx >= AnchorUtil.gradeIcons.length) {
			idx = AnchorUtil.gradeIcons.length - 1;
		}

		// A failure to load the icon is only logged, and the row is still returned with rank_lv
		// left showing whatever image it had before.
		try {
			Drawable drawable = activity.getResources().getDrawable(
					AnchorUtil.gradeIcons[idx]);
			holder.rank_lv.setImageDrawable(drawable);
		} catch (Exception e) {
			Log.e("", "error? " + e.getMessage());
		}
		return convertView;
	}

	/**
	 * Caches the six child views found once per inflated row, so recycled rows skip the
	 * findViewById lookups.
	 */
	class ViewHolder {
		TextView rank_name;
		ImageView rank_idx;
		ImageView rank_avatar;
		ImageView rank_lv;
		TextView rank_dou;
		TextView rank_idx_text;

		ViewHolder(RoomRankAdapter adapter) {
		}
	}

}
