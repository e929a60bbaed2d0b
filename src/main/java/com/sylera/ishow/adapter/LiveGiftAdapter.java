/*
 * Lists gift types from GiftManager as text rows, each with a 42×42 icon to the left of the name.
 * The type list and the id-to-drawable map are read from the GiftManager instance once, in the
 * constructor. For each row, the icon comes from a local drawable when the gift id is in that map;
 * otherwise it comes from AQuery's cache for the URL GiftManager builds, and the row has no icon
 * when that image is not cached.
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

import org.json.JSONObject;

import tv.qunxing.meimei.R;

public class LiveGiftAdapter extends BaseAdapter {
	private AQuery aQuery;
	private LayoutInflater layoutInflater;
	private HashMap<String, Integer> typeHash;
	private ArrayList<JSONObject> jsonArray;
	private Context context;

	public LiveGiftAdapter(AQuery aQuery,
			LayoutInflater layoutInflater) {
		super();

		GiftManager instance = GiftManager.getInstance(aQuery);
		this.aQuery = aQuery;
		this.layoutInflater = layoutInflater;
		jsonArray = instance.getGiftTypes();
		context = aQuery.getContext();
		typeHash = instance.getIconIds();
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
		View view;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.live_show_gift_sp_item, null);
		} else {
			view = convertView;
		}
		JSONObject item = getItem(position);
		// The root of the item layout must itself be a TextView, because the view is cast
		// directly.
		TextView tv_item = (TextView) view;
		tv_item.setText(item.optString(Constants.GIFT_NAME));
		String gid = item.optString(Constants.GIFT_ID);
		if (typeHash.containsKey(gid)) {
			Drawable drawable = context.getResources().getDrawable(
					typeHash.get(gid));
			// setCompoundDrawables draws using the drawable's bounds, so the bounds are set first.
			drawable.setBounds(0, 0, 42, 42);
			tv_item.setCompoundDrawables(drawable, null, null, null);
		} else {
			String giftIconUrl = GiftManager.getInstance(
					aQuery).getGiftIconUrl(gid, 1);
			// Only the cache is checked and no download starts here, so the icon appears on a
			// later bind once the image has been cached.
			Bitmap bitmap = aQuery.getCachedImage(giftIconUrl);
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				drawable.setBounds(0, 0, 42, 42);
				tv_item.setCompoundDrawables(drawable, null, null, null);
			} else {
				// Cleared so a recycled row does not keep the icon of the previous type.
				tv_item.setCompoundDrawables(null, null, null, null);
			}
		}
		return view;
	}
}
