/*
 * Shows a list of ranking names as one text row each, taken straight from the string list given at
 * construction; that list must not be null.
 */
package com.sylera.ishow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class RankAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<String> arrayList;

	public RankAdapter(LayoutInflater layoutInflater, ArrayList<String> arrayList) {
		this.layoutInflater = layoutInflater;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public String getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows store a holder in their tag and recycled rows reuse it, which avoids repeating
		// the view lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.find_item, null);
			holder = new ViewHolder();
			holder.type_iv = (ImageView) convertView.findViewById(R.id.type_iv);
			holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = getItem(position);
		if (item.equals("明星礼物榜") || item.equals("富豪礼物榜") || item.equals("新晋富豪礼物榜") || item.equals("本周礼物之星")
				|| item.equals("上周礼物之星")) {
		}
		// The item string is the label itself; type_iv is not set here, so it keeps whatever image
		// the layout gives it.
		holder.type_tv.setText(item);
		return convertView;
	}

	class ViewHolder {
		ImageView type_iv;
		TextView type_tv;
	}

}
