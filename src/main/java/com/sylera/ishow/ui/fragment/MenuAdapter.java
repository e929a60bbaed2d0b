/*
 * List adapter for the slide menu that turns each MenuEntry into a row with its icon and title.
 * The row at selectedPosition gets the active background colour and every other row gets the plain
 * menu colour.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tv.qunxing.meimei.R;

public class MenuAdapter extends ArrayAdapter<MenuEntry> {
	final SlideMenuFragment owner;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedPosition is called; the setter
	 * does not notify the list, so rows repaint only on the next getView.
	 */
	private int selectedPosition;

	public MenuAdapter(SlideMenuFragment slideMenuFragment, Context context) {
		// Resource id 0 is passed because getView inflates its own row layout and never uses the
		// default one.
		super(context, 0);
		this.owner = slideMenuFragment;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public android.view.View getView(int position, android.view.View convertView,
			android.view.ViewGroup parent) {
		// Reuses a recycled row when one is given; otherwise it inflates a new one with no parent.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.slide_menu_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
		icon.setImageResource(getItem(position).iconRes);
		TextView title = (TextView) convertView.findViewById(R.id.row_title);
		title.setText(getItem(position).title);
		if (position == selectedPosition) {
			convertView.setBackgroundColor(owner.getResources().getColor(R.color.slide_menu_activeitembg));
		} else {
			convertView.setBackgroundColor(owner.getResources().getColor(R.color.slide_menu_bg));
		}
		return convertView;
	};
}
