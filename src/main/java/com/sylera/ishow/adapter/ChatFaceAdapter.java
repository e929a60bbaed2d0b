package com.sylera.ishow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylera.ishow.util.EmojiUtil;

import java.util.ArrayList;

/**
 * 表情选择格子。每格一个表情图，item 是表情名（如 [`x_kiss`]），与 EmojiUtil 的表情表对应。
 */
public class ChatFaceAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mNames;
	/**
	 * Cell size in pixels: 40dp.
	 */
	private int mCellSize;

	/**
	 * All x emoji, in the order of EmojiUtil.getEmojiNames(0), so a grid position matches the
	 * index ChatInputFragment.getFaceSpan looks up.
	 */
	public ChatFaceAdapter(Context context) {
		this(context, EmojiUtil.getEmojiNames(0));
	}

	/**
	 * One page of emoji names, for example from EmojiUtil.getEmojiPage.
	 */
	public ChatFaceAdapter(Context context, ArrayList<String> names) {
		mContext = context;
		mNames = names;
		mCellSize = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return mNames.size();
	}

	@Override
	public String getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int padding = mCellSize / 8;
			imageView.setPadding(padding, padding, padding, padding);
		} else {
			imageView = (ImageView) convertView;
		}
		Object resId = EmojiUtil.getAllEmojiMap().get(getItem(position));
		if (resId != null) {
			imageView.setImageResource((Integer) resId);
		} else {
			imageView.setImageDrawable(null);
		}
		return imageView;
	}
}
