/*
 * Backs a ListView of songs that can be booked: getView inflates a row or reuses one through the
 * ViewHolder kept in the view's tag, fills in the song name and author, and wires the booking text
 * so that a touch-down calls bookSong on the owning SongFragment with that song's id. The adapter
 * works directly on the list passed to its constructor, so addAll and clear change the caller's
 * list in place, and notifyDataSetChanged must follow for the view to redraw.
 */
package com.sylera.ishow.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylera.ishow.bean.Song;
import com.sylera.ishow.ui.fragment.SongFragment;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 演唱列表的适配器
 * 
 */
public class SongAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<Song> songs;

	/**
	 * Receives the bookSong calls made from each row's touch listener.
	 */
	SongFragment liveShowSongFragment;

	public SongAdapter(LayoutInflater layoutInflater, ArrayList<Song> songs,
			SongFragment liveShowSongFragment) {
		this.layoutInflater = layoutInflater;
		this.songs = songs;
		this.liveShowSongFragment = liveShowSongFragment;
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
		// Ids are plain positions, so they shift whenever the list is cleared or refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the row root's layout
			// params.
			convertView = layoutInflater.inflate(R.layout.song_list_item, null);
			holder.song_name_tv = (TextView) convertView
					.findViewById(R.id.song_name_tv);
			holder.song_anchor_tv = (TextView) convertView
					.findViewById(R.id.song_anchor_tv);
			holder.book_tv = (TextView) convertView.findViewById(R.id.book_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the anonymous touch listener below captures the song bound at this
		// position.
		final Song item = getItem(position);
		holder.song_name_tv.setText(item.getSongsname());
		// A null or empty author falls back to a fixed placeholder label.
		if (item.getAuthor() != null && !item.getAuthor().equals("")) {
			holder.song_anchor_tv.setText(item.getAuthor());
		} else {
			holder.song_anchor_tv.setText("佚名");
		}
		// A new listener replaces the old one on every bind, so a recycled row always books the
		// song it currently shows.
		holder.book_tv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN books, and returning true consumes every event of the gesture,
				// so one tap triggers one booking and no click handling runs.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					liveShowSongFragment.bookSong(item.getSongid());
					break;
				}
				return true;
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView song_name_tv;
		TextView song_anchor_tv;
		TextView book_tv;
	}

}
