/*
 * Binds notice messages to list rows, each showing an envelope icon, a title, a date and the
 * content. The adapter keeps the list it was given, so addAll and clear change the caller's own
 * list and leave refreshing to the caller. The icon reflects read status, and a "more" link
 * appears only for messages that have a type.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylera.ishow.bean.WoxiuMessage;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class MessageAdapter extends BaseAdapter {

	private ArrayList<WoxiuMessage> mMessageList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public MessageAdapter(Context context, ArrayList<WoxiuMessage> messageList) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mMessageList = messageList;
		this.mContext = context;
	}

	/**
	 * Appends into the same list the caller passed in; notifyDataSetChanged is not called here.
	 */
	public void addAll(ArrayList<WoxiuMessage> messageList) {
		this.mMessageList.addAll(messageList);
	}

	public void clear() {
		this.mMessageList.clear();
	}

	@Override
	public int getCount() {
		if (mMessageList != null) {
			return mMessageList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mMessageList != null) {
			return mMessageList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mMessageList == null)
			return null;
		ViewHolder holder = null;
		WoxiuMessage woxiuMessage = mMessageList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.msg_item,
					null);
			holder.msg_iv = (ImageView) convertView.findViewById(R.id.msg_iv);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.msg_title);
			holder.date_tv = (TextView) convertView.findViewById(R.id.msg_date);
			holder.content_tv = (TextView) convertView
					.findViewById(R.id.msg_content);
			holder.lookMore = (TextView) convertView
					.findViewById(R.id.msg_content_more);
			convertView.setTag(holder);
		}
		// The holder is read from the tag on both paths, covering freshly inflated and recycled
		// rows alike.
		holder = (ViewHolder) convertView.getTag();
		// A null or empty type hides the "more" link; any other type shows it.
		if (woxiuMessage.getType() == null || woxiuMessage.getType().equals("")) {
			holder.lookMore.setVisibility(View.GONE);
		} else {
			holder.lookMore.setVisibility(View.VISIBLE);
		}
		// Status 0 shows the closed envelope; every other status is shown as opened.
		if (woxiuMessage.getStatus() == 0) {
			holder.msg_iv.setImageResource(R.drawable.notice_envelope_close);
		} else {
			holder.msg_iv.setImageResource(R.drawable.notice_envelope_opened);
		}
		holder.title_tv.setText(woxiuMessage.getTitle());
		// Keeps only the text before the first space, so a value made of a date, a space and a
		// time shows just the date part. add_time must not be null.
		holder.date_tv.setText(woxiuMessage.getAdd_time().split(" ")[0]);
		holder.content_tv.setText(woxiuMessage.getContent());
		return convertView;
	}

	class ViewHolder {
		ImageView msg_iv;
		TextView title_tv;
		TextView date_tv;
		TextView content_tv;
		TextView lookMore;
	}

}
