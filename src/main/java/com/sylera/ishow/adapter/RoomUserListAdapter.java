/*
 * Backs an expandable list of room users. Each Anchor is one group row, and every group has
 * exactly one child row holding a grid driven by a shared ViewerActionAdapter. Group rows show
 * identity, level, member badge, nickname and a room number that is labelled and coloured
 * differently for special numbers, plus an indicator that follows the expanded state. Child rows
 * are built once per group position and kept in rowViewHm instead of coming from convertView. The
 * grid's adapter and click listener are reapplied on every child bind.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.ui.fragment.ViewerActionAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import tv.qunxing.meimei.R;

public class RoomUserListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ArrayList<Anchor> anchors;
	private LayoutInflater mInflater;
	private AdapterView.OnItemClickListener gridItemClick;

	/**
	 * One adapter instance is shared by every group's grid, so each expanded group shows the same
	 * grid items.
	 */
	private ViewerActionAdapter childAdapter;

	/**
	 * Maps a group position to its inflated child row. Entries survive clear and addAll, so a
	 * position always gets back the same row, which only hosts the shared grid.
	 */
	private HashMap<Integer, View> rowViewHm;

	public RoomUserListAdapter(Context context,
			ViewerActionAdapter mChildAdapter) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		childAdapter = mChildAdapter;

		anchors = new ArrayList<Anchor>();
		rowViewHm = new HashMap<Integer, View>();
	}

	public void addAll(ArrayList<Anchor> mAnchors) {
		this.anchors.addAll(mAnchors);
	}

	public void clear() {
		this.anchors.clear();
	}

	/**
	 * Returns the live backing list, not a copy, so changes the caller makes show up in the list
	 * after the next refresh.
	 */
	public ArrayList<Anchor> getAnchors() {
		return anchors;
	}

	public void setOnItemClick(AdapterView.OnItemClickListener oic) {
		this.gridItemClick = oic;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The passed convertView is ignored. The child row comes from rowViewHm and is inflated
		// and cached only the first time its group position is shown.
		View v = (View) rowViewHm.get(groupPosition);

		ViewHolders holder;
		if (v != null) {
			holder = (ViewHolders) v.getTag();
		} else {
			holder = new ViewHolders();
			v = (View) mInflater.inflate(R.layout.viewer_child_gridview, null);
			holder.gd = (GridView) v.findViewById(R.id.viewer_gridview);
			v.setTag(holder);
			rowViewHm.put(groupPosition, v);
		}
		// Set on every bind, so a listener given later through setOnItemClick takes effect the
		// next time the child is shown.
		holder.gd.setAdapter(childAdapter);
		holder.gd.setOnItemClickListener(gridItemClick);
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child: the grid row.
		return 1;
	}

	@Override
	public Anchor getGroup(int groupPosition) {
		return anchors.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return anchors.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group reports id 0, which hasStableIds returning false allows.
		return 0;
	}

	/** 是否是靓号 */
	private boolean checkVipID(String vip) {
		// Only the exact string "1" marks a special number. Any other value, such as "0", gives
		// the plain room-number label.
		return vip.equals("1");
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		Anchor anchor = getGroup(groupPosition);

		ViewHolder holder;

		// Recycled group rows reuse their holder, so every view bound below is reassigned for the
		// current user.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.user_list_group, null);
			holder = new ViewHolder();

			holder.iv_identity = (ImageView) convertView
					.findViewById(R.id.iv_identity);
			holder.iv_level = (ImageView) convertView
					.findViewById(R.id.iv_level);
			holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			holder.tv_rid = (TextView) convertView.findViewById(R.id.tv_rid);
			holder.iv_proxy_state = (ImageView) convertView
					.findViewById(R.id.iv_proxy_state);
			holder.iv_family = (ImageView) convertView
					.findViewById(R.id.iv_family);
			holder.iv_green_card = (ImageView) convertView
					.findViewById(R.id.iv_green_card);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.viewer_indicator = (ImageView) convertView
					.findViewById(R.id.viewer_indicator);
			holder.viewer_indicator
					.setBackgroundResource(R.drawable.viewer_indicator_normal);

			convertView.setTag(holder);

		}

		// 会员
		holder.iv_vip.setVisibility(View.GONE);
		// Hidden first so that a recycled row does not keep another user's badge. A vipIconRes
		// result above 0 is used as the drawable to show.
		int vipRes = AnchorUtil.vipIconRes(anchor.getPhoneVip(), 0);
		if (vipRes > 0) {
			holder.iv_vip.setVisibility(View.VISIBLE);
			holder.iv_vip.setBackgroundResource(vipRes);
		}

		if (anchor.getUserType() == 2) { // 管理员
			holder.iv_identity
					.setBackgroundResource(R.drawable.phone_room_identity_manager);
		} else if (anchor.getUserType() == 3) { // 主播
			holder.iv_identity
					.setBackgroundResource(R.drawable.phone_room_identity_live);
		} else { // 观众
			holder.iv_identity
					.setBackgroundResource(R.drawable.phone_room_identity_common_spectator);
		}

		// Reset on each bind because the expanded state belongs to the group position, not to the
		// recycled view.
		if (isExpanded) {
			holder.viewer_indicator
					.setBackgroundResource(R.drawable.viewer_indicator_expanded);
		} else {
			holder.viewer_indicator
					.setBackgroundResource(R.drawable.viewer_indicator_normal);
		}

		holder.tv_name.setText(anchor.getNickname());
		int id = AnchorUtil.gradeIcons[anchor.getGrade_out()];
		Drawable d = mContext.getResources().getDrawable(id);

		holder.iv_level.setBackgroundDrawable(d);
		boolean isVIP = checkVipID(anchor.getIs_good_num());
		// Special numbers get the 靓号 prefix and the type_item_bg_over colour. For example, uid
		// 1234 with flag "1" reads 靓号:1234, while any other flag reads 房间号:1234 in
		// talk_nick_color_normal.
		String rPrefix = isVIP ? "靓号:" : "房间号:";
		holder.tv_rid.setText(rPrefix + anchor.getUid());
		if (isVIP) {
			holder.tv_rid.setTextColor(mContext.getResources().getColor(
					R.color.type_item_bg_over));
		} else {
			holder.tv_rid.setTextColor(mContext.getResources().getColor(
					R.color.talk_nick_color_normal));
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the group row's child views, found once at inflation, so recycled group rows skip the
	 * lookups.
	 */
	class ViewHolder {

		/**
		 * 主播|房管图标
		 */
		ImageView iv_identity;
		ImageView iv_level;
		ImageView iv_vip;
		/**
		 * 房间号
		 */
		TextView tv_rid;
		ImageView iv_proxy_state;
		ImageView iv_family;
		ImageView iv_green_card;
		/**
		 * 昵称
		 */
		TextView tv_name;
	
		ImageView viewer_indicator;
	
	}

	/**
	 * Holds the child row's grid.
	 */
	class ViewHolders {
		GridView gd;
	}
}
