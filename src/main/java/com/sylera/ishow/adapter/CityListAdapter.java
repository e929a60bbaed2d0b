/*
 * Lists cities grouped by their index letter, with a letter header above the first row of each
 * group, and maps a letter to a list position for section jumps. getView compares each item's
 * index with the one before it to decide whether to show the header, so headers mark group starts
 * only when items with equal indexes sit next to each other. A tap on a row's name area goes to a
 * CityNameClickListener built with this adapter and that row's name view.
 */
package com.sylera.ishow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sylera.ishow.bean.CityInfo;
import com.sylera.ishow.ui.CityListActivity;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

	CityListActivity mCityListActivity;
	private LayoutInflater mInflater;
	private ArrayList<CityInfo> mCityInfoList;

	public CityListAdapter(CityListActivity cityListActivity,
			ArrayList<CityInfo> cityInfoList) {
		super();
		mCityListActivity = cityListActivity;
		mInflater = LayoutInflater.from(mCityListActivity);
		mCityInfoList = cityInfoList;
	}

	/**
	 * Items are appended to the same list the caller passed in, and notifyDataSetChanged is not
	 * called, so the view changes only once the caller refreshes it.
	 */
	public void addAll(ArrayList<CityInfo> cityInfoList) {
		mCityInfoList.addAll(cityInfoList);
	}

	@Override
	public int getCount() {
		return mCityInfoList == null ? 0 : mCityInfoList.size();
	}

	@Override
	public Object getItem(int index) {
		return mCityInfoList == null ? null : mCityInfoList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// '!' 定位到列表顶部，其余按首字母查找
		if (sectionIndex == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = mCityInfoList.get(i).getIndex().toUpperCase();
				char firstChar = sortStr.charAt(0);
				if (firstChar == sectionIndex) {
					return i + 1;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityInfo cityInfo = mCityInfoList.get(position);
		if (cityInfo == null) {
			return null;
		}
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_item, null);
		}
		View cityNameLayout = convertView
				.findViewById(R.id.city_name_layout);
		TextView cityNameTxtV = (TextView) convertView
				.findViewById(R.id.tv_city_name);
		View cityLetterLayout = convertView
				.findViewById(R.id.city_letter_layout);
		cityNameLayout.setOnClickListener(new CityNameClickListener(
				CityListAdapter.this, cityNameTxtV));
		TextView cityLetterTxtV = (TextView) convertView
				.findViewById(R.id.tv_city_letter);
		// The first row always shows its letter; later rows show it only when their index differs
		// from the row above, so indexes A, A, B show headers on rows 0 and 2.
		if (position == 0) {
			cityLetterLayout.setVisibility(View.VISIBLE);
			cityLetterTxtV.setVisibility(View.VISIBLE);
			cityLetterTxtV.setText(cityInfo.getIndex());
		} else {
			String lastCatalog = mCityInfoList.get(position - 1).getIndex();
			if (cityInfo.getIndex().equals(lastCatalog)) {
				cityLetterTxtV.setVisibility(View.GONE);
				cityLetterLayout.setVisibility(View.GONE);
			} else {
				cityLetterLayout.setVisibility(View.VISIBLE);
				cityLetterTxtV.setVisibility(View.VISIBLE);
				cityLetterTxtV.setText(cityInfo.getIndex());
			}
		}
		cityNameTxtV.setText(cityInfo.getProvince());
		convertView.setTag("province" + cityInfo.getProvince());
		return convertView;
	}
}
