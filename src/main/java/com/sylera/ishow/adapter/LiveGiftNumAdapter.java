/*
 * Supplies gift rows to a list view, each row a single TextView showing a gift's name with a
 * 42-by-42 icon on its left. The gift list and a map from picture key to drawable resource id are
 * both fetched from the GiftManager singleton once, at construction. A row's icon comes from that
 * resource map when the gift's key is in it. Otherwise it comes from an image AQuery already holds
 * in its cache for a URL built from the key.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.util.GiftManager;
import com.sylera.ishow.bean.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import tv.qunxing.meimei.R;

public class LiveGiftNumAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<JSONObject> jsonArray;
	/**
	 * Maps a gift's picture key to a local drawable resource id; keys found here never reach the
	 * image cache lookup.
	 */
	private HashMap<String, Integer> numHash;
	private AQuery aQuery;

	public LiveGiftNumAdapter(AQuery aQuery, LayoutInflater layoutInflater) {
		GiftManager gifthManager = GiftManager.getInstance(aQuery);
		this.aQuery = aQuery;
		this.layoutInflater = layoutInflater;
		this.jsonArray = gifthManager.getGiftList();
		this.context = aQuery.getContext();
		numHash = gifthManager.getGiftIcons();
	}

	@Override
	public int getCount() {
		return jsonArray.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return jsonArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout's root must itself be a TextView, because both the inflated and the
		// recycled view are cast to it directly.
		TextView tv = (TextView) (convertView == null ? layoutInflater.inflate(R.layout.live_show_gift_sp_item, null)
				: convertView);
		JSONObject object = getItem(position);
		// Clears any icon left on a recycled row before this gift's icon is chosen.
		tv.setCompoundDrawables(null, null, null, null);
		tv.setText(object.optString(Constants.GIFT_NAME));
		String num = object.optString(Constants.GIFT_PIC_KEY);
		if (numHash.containsKey(num)) {
			Drawable drawable = context.getResources().getDrawable(numHash.get(num));
			drawable.setBounds(0, 0, 42, 42);
			tv.setCompoundDrawables(drawable, null, null, null);
		} else {
			// The picture key fills the %s slot of the URL, so each key maps to its own cached
			// image.
			String url = String.format(Locale.getDefault(),
					"http://cdn.example/style/xiu/v1/img/gf_ios/dyn_ios%s.png", num);
			// This is a cache lookup only and starts no download; on a miss the row shows its text
			// without an icon.
			Bitmap bitmap = aQuery.getCachedImage(url);
			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				bd.setBounds(0, 0, 42, 42);
				tv.setCompoundDrawables(bd, null, null, null);
			} else {
				tv.setCompoundDrawables(null, null, null, null);
			}
		}
		return tv;
	}

}
