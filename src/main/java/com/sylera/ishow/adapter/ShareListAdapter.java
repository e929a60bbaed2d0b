/*
 * Renders share targets as rows, each with a coloured rounded icon and an app name, taken from the
 * AppInfo at that position in the inherited mList. Rows are inflated once and reused through a
 * static ViewHolder kept in the view tag.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylera.ishow.bean.AppInfo;
import com.sylera.ishow.view.RoundCornerImageView;

import tv.qunxing.meimei.R;

/**
 * 分享列表适配
 */
public class ShareListAdapter extends AdapterBase<AppInfo> {
	private Context context;
	private LayoutInflater inflater;

	public ShareListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onReachBottom() {

	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder sHolder = null;
		// Only new rows inflate item_appshare and look up their two views. Recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			sHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_appshare, null);
			sHolder.appIconIv = (RoundCornerImageView) convertView
					.findViewById(R.id.app_icon_iv);
			sHolder.appNameTv = (TextView) convertView
					.findViewById(R.id.app_name_tv);
			convertView.setTag(sHolder);
		} else {
			sHolder = (ViewHolder) convertView.getTag();
		}
		AppInfo appInfo = mList.get(position);

		// Both values are resource ids carried by AppInfo: the colour id is resolved to a colour
		// for the icon's background, and the drawable id becomes its image.
		sHolder.appIconIv.setBackgroundColor(context.getResources().getColor(
				appInfo.getBackground_color_id()));
		sHolder.appIconIv.setImageResource(appInfo.getIcon_drawable_id());

		sHolder.appNameTv.setText(appInfo.getAppName());

		return convertView;
	}

	/**
	 * Static because it needs no reference to the adapter.
	 */
	static class ViewHolder {
		RoundCornerImageView appIconIv;
		TextView appNameTv;
	}

}
