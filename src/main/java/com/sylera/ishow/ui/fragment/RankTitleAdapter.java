/*
 * Supplies the board titles to the popup list in StarAnchorFragment, one text row per string.
 */
package com.sylera.ishow.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

class RankTitleAdapter extends BaseAdapter {

	final StarAnchorFragment fragment;

	private ArrayList<String> items;

	/**
	 * The raw list must hold only Strings, because getText reads each element as a String.
	 */
	public RankTitleAdapter(StarAnchorFragment fragment, ArrayList items) {
		this.fragment = fragment;
		this.items = items;
	}

	public String getText(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getText(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; RankTypeClickListener goes by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String rankText = getText(position);
		// A fresh row is inflated from the fragment's activity on each call, replacing any
		// convertView passed in.
		convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.simple_list_item, null);
		TextView typeText = (TextView) convertView.findViewById(R.id.simple_list_text);
		typeText.setText(rankText);
		return convertView;
	}
}
