/*
 * Keeps an ordered, capped list of styled chat lines and shows each one as the text of an inflated
 * chat row. Lines enter only through appendSource, which drops the oldest line when the list is
 * full, appends non-empty text and asks the list view to redraw; getView then reads lines by
 * position.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

import tv.qunxing.meimei.R;

public class ChatListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/** 最大容量 */
	private static final int MAX_SIZE = 100;
	private LinkedList<SpannableStringBuilder> mDataSrc = new LinkedList<SpannableStringBuilder>();
	/** 上下文 */
	private Context mContext;

	private TextView itemTxtV;

	public ChatListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	/**
	 * Eviction runs before the append, so the list never grows past MAX_SIZE; with 100 lines held,
	 * adding one removes index 0 and leaves 100.
	 */
	public void appendSource(SpannableStringBuilder text) {
		if (mDataSrc.size() == MAX_SIZE) {
			mDataSrc.removeFirst();
		}
		if (!TextUtils.isEmpty(text)) {
			mDataSrc.add(text);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mDataSrc.size();
	}

	@Override
	public Object getItem(int location) {
		return mDataSrc.get(location);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and its text view gets the new line's text each time, so
		// no old text remains.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_list_item, null);
		}
		itemTxtV = (TextView) convertView.findViewById(R.id.chat_msg_txtv);
		SpannableStringBuilder text = mDataSrc.get(position);
		itemTxtV.setText(text);
		return convertView;
	}
}
