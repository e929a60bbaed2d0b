package com.sylera.ishow.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Click on a city row: hands the shown city name back through CityListActivity.
 */
class CityNameClickListener implements View.OnClickListener {
	final CityListAdapter adapter;
	private final TextView cityNameView;

	CityNameClickListener(CityListAdapter adapter, TextView cityNameView) {
		this.adapter = adapter;
		this.cityNameView = cityNameView;
	}

	@Override
	public void onClick(View v) {
		adapter.mCityListActivity.returnSelectedCity(cityNameView.getText()
				.toString());
	}
}
