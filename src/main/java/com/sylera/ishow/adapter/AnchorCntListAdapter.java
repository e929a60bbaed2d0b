package com.sylera.ishow.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.util.EmojiUtil;
import com.sylera.ishow.util.UiUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 一条动态的评论列表（AnchorCommentFragment/AnchorCommentFragment2）。行的写法同
 * SnsMoodAdapter 里的评论行：直接评论显示 "名字：内容"，回复显示 "名字 回复 对方：内容"。
 */
public class AnchorCntListAdapter extends BaseAdapter {

	/**
	 * 宿主 fragment 的回调
	 */
	public interface MoreCommentListener {
		void showCommentFragment(SnsMood snsMood, MsgComment comment);

		void hidenChatFragmet();

		boolean isOpenCommentFragmet();
	}

	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<MsgComment> comments;
	/**
	 * True shows at most SnsMoodAdapter.CMTMAXNUM rows, as under a mood; false shows them all.
	 */
	private boolean isLimit;
	private MoreCommentListener listener;

	/**
	 * Keeps the list passed in, so clear and addAll change the caller's list; the caller must
	 * call notifyDataSetChanged afterwards.
	 */
	public AnchorCntListAdapter(Context context, LayoutInflater layoutInflater,
			ArrayList<MsgComment> comments, boolean isLimit) {
		this.context = context;
		this.layoutInflater = layoutInflater;
		this.comments = comments;
		this.isLimit = isLimit;
	}

	public void setComentListener(MoreCommentListener listener) {
		this.listener = listener;
	}

	public void clear() {
		comments.clear();
	}

	public void addAll(ArrayList<MsgComment> list) {
		comments.addAll(list);
	}

	@Override
	public int getCount() {
		if (isLimit && comments.size() > SnsMoodAdapter.CMTMAXNUM) {
			return SnsMoodAdapter.CMTMAXNUM;
		}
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
		// 点评论时先收起打开着的回复框
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && listener.isOpenCommentFragmet()) {
					listener.hidenChatFragmet();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView cnt_name;
		TextView cnt_text;
	}
}
