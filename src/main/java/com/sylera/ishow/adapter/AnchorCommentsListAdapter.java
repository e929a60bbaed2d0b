package com.sylera.ishow.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.util.EmojiUtil;
import com.sylera.ishow.util.UiUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 主播动态下展开的评论列表（AnchorInfoListAdapter/AnchorMoodListAdapter 的 cnt_lv）。
 */
public class AnchorCommentsListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<MsgComment> comments;
	private Context context;

	public AnchorCommentsListAdapter(AQuery aQuery, LayoutInflater layoutInflater,
			ArrayList<MsgComment> comments) {
		this.layoutInflater = layoutInflater;
		this.comments = comments;
		this.context = aQuery.getContext();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public MsgComment getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void click() {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.anchor_cnt_item, null);
			holder = new ViewHolder();
			holder.cnt_name = (TextView) convertView.findViewById(R.id.cnt_name);
			holder.cnt_text = (TextView) convertView.findViewById(R.id.cnt_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgComment comment = getItem(position);
		SpannableStringBuilder name = UiUtils.buildColoredText(context,
				comment.getCmt_user_nickname(), R.color.common_sys2);
		// reply_to 为 "0" 表示直接评论，否则是回复某人
		if (!"0".equals(comment.getReply_to())) {
			name.append(UiUtils.buildColoredText(context, " 回复 ", R.color.common_666));
			name.append(UiUtils.buildColoredText(context,
					comment.getTo_user_nickname(), R.color.common_sys2));
		}
		name.append(UiUtils.buildColoredText(context, "：", R.color.common_sys2));
		holder.cnt_name.setText(name);
		holder.cnt_text.setText(EmojiUtil.parseEmojiText(comment.getContent(), context));
		return convertView;
	}

	class ViewHolder {
		TextView cnt_name;
		TextView cnt_text;
	}
}
