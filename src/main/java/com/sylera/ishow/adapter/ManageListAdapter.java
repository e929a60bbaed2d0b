/*
 * Shows the anchors a user manages. It reuses fields inherited from RecommendListAdapter, such as
 * the inflater, AQuery, activity, display metrics, handler and remembered row, but uses its own
 * row layout and button action. Tapping a row opens LiveRoomActivity for that anchor. Tapping the
 * action button sends a request through HttpApi whose reply arrives on the handler built in
 * initHandler; on success that handler removes the anchor remembered at click time and refreshes
 * the list. Only one target is remembered, so a second tap before the first reply replaces it.
 */
package com.sylera.ishow.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Tag;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 管理主播列表
 * 
 */
public class ManageListAdapter extends RecommendListAdapter {

    public ManageListAdapter(AQuery aQuery, UserBean loginUser,
	    LayoutInflater layoutInflater, ArrayList<Anchor> anchors, boolean isLogin) {
	super(aQuery, loginUser, layoutInflater, anchors, isLogin);
    }

    @Override
    public void addAll(ArrayList<Anchor> anchors) {
	// Appends without notifying the view; callers must call notifyDataSetChanged themselves.
	this.anchors.addAll(anchors);
    }

    @Override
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
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	final ViewHolder holder;
	if (convertView == null) {
	    convertView = layoutInflater.inflate(R.layout.manage_item, null);
	    holder = new ViewHolder();
	    holder.hs = (LinearLayout) convertView.findViewById(R.id.hs);
	    holder.ll_content = (RelativeLayout) convertView.findViewById(R.id.ll_content);
	    holder.header_iv = (ImageView) convertView.findViewById(R.id.header_iv);
	    holder.follow_iv = (ImageView) convertView.findViewById(R.id.follow_iv);
	    holder.grade0_tv = (TextView) convertView.findViewById(R.id.grade0_tv);
	    holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
	    holder.online_count_tv = (TextView) convertView.findViewById(R.id.online_count_tv);
	    holder.ll_action = (LinearLayout) convertView.findViewById(R.id.ll_action);
	    holder.tag_ll = (LinearLayout) convertView.findViewById(R.id.tag_ll);
	    holder.tag_ll2 = (LinearLayout) convertView.findViewById(R.id.tag_ll2);
	    holder.follow_tv = (TextView) convertView.findViewById(R.id.follow_tv);
	    holder.online_label = (TextView) convertView.findViewById(R.id.online_label);
	    holder.follow_anchor_iv = (ImageButton) convertView.findViewById(R.id.follow_anchor_iv);
	    ((LinearLayout.LayoutParams) holder.ll_content.getLayoutParams()).width = dm.widthPixels;
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// Recycled rows still hold the previous anchor's tags, so both tag containers are emptied
	// before they are refilled.
	holder.tag_ll.removeAllViews();
	holder.tag_ll2.removeAllViews();

	final Anchor item = getItem(position);
	// An isonline of 0 hides the label and shows the no-live text instead of a viewer count; any
	// other value shows the count.
	if (item.getIsonline() == 0) {
	    holder.online_label.setVisibility(View.GONE);
	    holder.online_count_tv.setText("暂无直播");
	} else {
	    holder.online_label.setVisibility(View.VISIBLE);
	    holder.online_count_tv.setText(Integer.toString(item.getCount()));
	}

	// Writes the formatted nickname back into the Anchor, so the item itself changes and not just
	// the label.
	item.setNickname(AnchorUtil.formatNickname(item.getNickname()));
	holder.name_tv.setText(item.getNickname());
	// The grade is a numeric string that both the level text and the icon are derived from; a
	// non-numeric value throws NumberFormatException.
	holder.grade0_tv.setText(Integer.toString(AnchorUtil.getGradeLevel(Integer.parseInt(item.getGrade()))));
	Drawable grade0Icon = activity.getResources().getDrawable(
		AnchorUtil.getGradeIcon(Integer.valueOf(item.getGrade())));
	int width = activity.getResources().getInteger(R.integer.grade_size);
	grade0Icon.setBounds(0, 0, width, width);
	holder.grade0_tv.setCompoundDrawables(grade0Icon, null, null, null);

	aQuery.id(holder.header_iv).image(item.getRoom_img(), true, true,
		0, R.drawable.anchor_default, defaultBitmap, 0);

	holder.follow_anchor_iv.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Remembers this row and anchor so the handler knows which anchor to drop when the reply
		// comes back.
		mViewHolder = holder;
		mFollowAnchor = item;
		HttpApi.requestAnchorAction7(aQuery, item, mLoginUser.getUser_hex(), handler2);
	    }
	});
	holder.hs.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(activity, LiveRoomActivity.class);
		intent.putExtra("anchor", item);
		// Request code 3 lets the activity recognise results that come back from the live-room
		// screen.
		activity.startActivityForResult(intent, 3);
	    }
	});

	ArrayList<Tag> tags = item.getTags();
	// Example: with five tags, the first three go into tag_ll and the other two into tag_ll2. With
	// three or fewer, all of them go into tag_ll and the second line is hidden.
	if (tags.size() > 3) {
	    holder.tag_ll2.setVisibility(View.VISIBLE);
	    for (int i = 0; i < tags.size(); i++) {
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.tag_tv,
			null);
		TextView tv = (TextView) layout.findViewById(R.id.tag_tv);
		tv.setText(tags.get(i).getTagname());
		if (i < 3) {
		    holder.tag_ll.addView(layout);
		} else {
		    holder.tag_ll2.addView(layout);
		}
	    }
	} else {
	    holder.tag_ll2.setVisibility(View.GONE);
	    for (int i = 0; i < tags.size(); i++) {
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.tag_tv,
			null);
		TextView tv = (TextView) layout.findViewById(R.id.tag_tv);
		tv.setText(tags.get(i).getTagname());
		holder.tag_ll.addView(layout);
	    }
	}

	return convertView;
    }

    @Override
    public void initHandler() {
	handler2 = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		// A what of 1 means success, so the remembered anchor leaves the list and the view
		// refreshes; -1 only shows a failure message.
		case 1:
		    ToastUtils.showToast(activity, "取消管理成功");
		    anchors.remove(mFollowAnchor);
		    notifyDataSetChanged();
		    break;
		case -1:
		    ToastUtils.showToast(activity, "取消管理失败");
		    break;
		}
	    }
	};
    }

    @Override
    public void setUserBean(UserBean loginUser) {
	mLoginUser = loginUser;
    }

}
