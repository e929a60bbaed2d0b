package com.sylera.ishow.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类。数据放在 mList 中，refreshList 整体替换并刷新；getView 交给子类的
 * getExView，绑定到最后一行时回调 onReachBottom。
 */
public abstract class AdapterBase<T> extends BaseAdapter {

	protected List<T> mList = new ArrayList<T>();

	/**
	 * Replaces the rows with a copy of list and redraws. A null list leaves the adapter empty.
	 */
	public void refreshList(List<T> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 绑定到最后一行时通知子类，可用于加载下一页
		if (position == getCount() - 1) {
			onReachBottom();
		}
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent);

	protected abstract void onReachBottom();
}
