package com.sylera.ishow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylera.ishow.bean.Announcement;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 公告列表：每行标题加内容
 */
public class AnnouncementListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<Announcement> announcements;

	/**
	 * announcements may be null (no extra in the intent), which shows an empty list.
	 */
	public AnnouncementListAdapter(LayoutInflater layoutInflater,
			ArrayList<Announcement> announcements) {
		this.layoutInflater = layoutInflater;
		this.announcements = announcements != null ? announcements
				: new ArrayList<Announcement>();
	}

	@Override
	public int getCount() {
		return announcements.size();
	}

	@Override
	public Announcement getItem(int position) {
		return announcements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.announcement_item, null);
			holder = new ViewHolder();
			holder.title_tv = (TextView) convertView.findViewById(R.id.announcement_title_tv);
			holder.content_tv = (TextView) convertView.findViewById(R.id.announcement_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Announcement item = getItem(position);
		holder.title_tv.setText(item.getTitle());
		holder.content_tv.setText(item.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView title_tv;
		TextView content_tv;
	}
}
