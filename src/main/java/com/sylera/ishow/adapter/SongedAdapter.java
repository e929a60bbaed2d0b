/*
 * Backs a ListView of songs already sung; each row shows the song's name, nickname, status and
 * time text. Rows are inflated once and then reused through a ViewHolder kept in the view's tag.
 * The adapter shares the list given to its constructor, so addAll and clear change it in place,
 * and notifyDataSetChanged is needed to refresh the view.
 */
package com.sylera.ishow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylera.ishow.bean.Song;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 已演唱的适配器
 * 
 */
public class SongedAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<Song> songs;

	public SongedAdapter(LayoutInflater layoutInflater, ArrayList<Song> songs) {
		this.layoutInflater = layoutInflater;
		this.songs = songs;
	}

	public void addAll(ArrayList<Song> songs) {
		this.songs.addAll(songs);
	}

	public void clear() {
		this.songs.clear();
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Song getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, and hasStableIds keeps BaseAdapter's default of false,
		// so ids are not treated as stable across changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A null parent means the row root's XML layout params are not applied by the
			// inflater.
			convertView = layoutInflater.inflate(R.layout.songed_list_item,
					null);
			holder.song_name_tv = (TextView) convertView
					.findViewById(R.id.song_name_tv);
			holder.song_nickname_tv = (TextView) convertView
					.findViewById(R.id.song_nickname_tv);
			holder.song_status_tv = (TextView) convertView
					.findViewById(R.id.song_status_tv);
			holder.song_time_tv = (TextView) convertView
					.findViewById(R.id.song_time_tv);
			// The holder is cached in the tag so that recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Song item = getItem(position);
		// Every field is set on each bind, so a recycled row keeps none of its previous song's
		// text.
		holder.song_name_tv.setText(item.getSongsname());
		holder.song_time_tv.setText(item.getDtime());
		holder.song_status_tv.setText(item.getStatus());
		holder.song_nickname_tv.setText(item.getNickname());
		return convertView;
	}

	static class ViewHolder {
		TextView song_name_tv;
		TextView song_nickname_tv;
		TextView song_status_tv;
		TextView song_time_tv;
	}
}
