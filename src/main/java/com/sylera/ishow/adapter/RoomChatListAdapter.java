/*
 * Keeps the most recent chat messages, at most MAX_SIZE, as styled text and shows each in a
 * phone_chat_list_item row. appendSource adds a message, drops the oldest once the limit is
 * reached and refreshes the list; getView binds the message at a position into the row's TextView.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

import tv.qunxing.meimei.R;

public class RoomChatListAdapter extends BaseAdapter {
	
	private static final int MAX_SIZE = 100;//显示的聊天最大数量限制
	
	private Context context;
	private LayoutInflater mInflater;
	private LinkedList<SpannableStringBuilder> mDataSrc;
	private Handler mHandler = new Handler();

	public RoomChatListAdapter(Context cxt) {
		context = cxt;
		mDataSrc = new LinkedList<SpannableStringBuilder>();
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Null and non-empty messages are appended, empty ones ignored; at 100 stored messages the
	 * oldest is removed first, so the size stays 100 after the add.
	 */
	public void appendSource(SpannableStringBuilder cs){
		if(cs == null || cs.length() > 0) {
			if(mDataSrc.size() == MAX_SIZE){
				mDataSrc.removeFirst();
			}
			mDataSrc.add(cs);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDataSrc.size();
	}
	
	@Override
	public SpannableStringBuilder getItem(int pos) {
		return mDataSrc.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v;
		if(convertView == null){
			v = mInflater.inflate(R.layout.phone_chat_list_item, null);
		} else {
			v = convertView;
		}
		TextView chatItem = (TextView) v.findViewById(R.id.phone_chat_msg_txtv);
		// LinkMovementMethod lets clickable spans in the message respond to taps; it is set on
		// each bind, recycled or not.
		chatItem.setMovementMethod(LinkMovementMethod.getInstance());
		// LinkedList.get walks the list, so each bind takes up to MAX_SIZE steps.
		chatItem.setText(mDataSrc.get(pos));
		
		return v;
	}

}
