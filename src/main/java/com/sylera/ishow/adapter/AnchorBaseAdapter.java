package com.sylera.ishow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.util.UiUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 主播列表（推荐更多、星级、附近、关注），每行两个主播，行布局同首页的 anchor_halfwidth_item。
 * 点击封面进入直播间：Activity 实现了 AnchorRoomImgClickListener 时交给它，否则直接打开。
 */
public class AnchorBaseAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mLayoutInflater;
	private ArrayList<Anchor> mAnchors;
	private ImageLoader imageLoager = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private FrameLayout.LayoutParams params;
	private AnchorHomeAdapter.AnchorRoomImgClickListener listener;

	/**
	 * anchors may be null; the adapter then starts with its own empty list. reset and addAnchors
	 * change the list that was passed in.
	 */
	public AnchorBaseAdapter(Activity activity, ArrayList<Anchor> anchors) {
		mActivity = activity;
		mLayoutInflater = LayoutInflater.from(activity);
		mAnchors = anchors != null ? anchors : new ArrayList<Anchor>();
		if (activity instanceof AnchorHomeAdapter.AnchorRoomImgClickListener) {
			listener = (AnchorHomeAdapter.AnchorRoomImgClickListener) activity;
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anchor_default)
				.showImageForEmptyUri(R.drawable.anchor_default)
				.showImageOnFail(R.drawable.anchor_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 与首页一致：图片高度为屏幕宽度的 3/8 减 10
		int height = UiUtils.getScreenWidth(activity) * 3 / 8 - 10;
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
	}

	/**
	 * 清空列表；调用方负责 notifyDataSetChanged
	 */
	public void reset() {
		mAnchors.clear();
	}

	public void addAnchors(ArrayList<Anchor> anchors) {
		mAnchors.addAll(anchors);
	}

	/**
	 * For a PauseOnScrollListener on the list.
	 */
	public ImageLoader getImageLoager() {
		return imageLoager;
	}

	/**
	 * Rows, two anchors each; an odd last anchor gets a row of its own.
	 */
	@Override
	public int getCount() {
		return (mAnchors.size() + 1) / 2;
	}

	@Override
	public Anchor getItem(int position) {
		return mAnchors.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.anchor_halfwidth_item, null);
			holder = new ViewHolder();
			holder.mFirstIv = (ImageView) convertView.findViewById(R.id.iv_item_photo);
			holder.mFirstAnchorName = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.mFirstFansCount = (TextView) convertView.findViewById(R.id.tv_item_count);
			holder.mFirstFans = (ImageView) convertView.findViewById(R.id.iv_item_fans);
			holder.mSecondIv = (ImageView) convertView.findViewById(R.id.iv_item2_photo);
			holder.mSecondAnchorName = (TextView) convertView.findViewById(R.id.tv_item2_name);
			holder.mSecondFansCount = (TextView) convertView.findViewById(R.id.tv_item2_count);
			holder.mSecondFans = (ImageView) convertView.findViewById(R.id.iv_item2_fans);
			holder.mFirstIv.setLayoutParams(params);
			holder.mSecondIv.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Anchor first = mAnchors.get(position * 2);
		setAnchorView(first, holder.mFirstIv, holder.mFirstAnchorName,
				holder.mFirstFans, holder.mFirstFansCount);
		// 奇数个主播时最后一行只有一个，隐藏第二个位置
		int second = position * 2 + 1;
		int visibility = second < mAnchors.size() ? View.VISIBLE : View.GONE;
		holder.mSecondIv.setVisibility(visibility);
		holder.mSecondAnchorName.setVisibility(visibility);
		holder.mSecondFans.setVisibility(visibility);
		holder.mSecondFansCount.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			setAnchorView(mAnchors.get(second), holder.mSecondIv,
					holder.mSecondAnchorName, holder.mSecondFans, holder.mSecondFansCount);
		}
		return convertView;
	}

	private void setAnchorView(final Anchor anchor, ImageView photo, TextView name,
			ImageView fans, TextView count) {
		imageLoager.displayImage(anchor.getRoom_img(), photo, options);
		name.setText(anchor.getNickname());
		// 只有在线（isonline 为 1）才显示观众数
		if (anchor.getIsonline() != 1) {
			fans.setImageResource(R.drawable.home_offline_icon);
			count.setText("");
		} else {
			fans.setImageResource(R.drawable.home_online_icon);
			count.setText(String.valueOf(anchor.getCount()));
		}
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.goToLiveRoom(anchor);
				} else {
					Intent intent = new Intent(mActivity, LiveRoomActivity.class);
					intent.putExtra("anchor", anchor);
					mActivity.startActivity(intent);
				}
			}
		});
	}

	class ViewHolder {
		ImageView mFirstIv;
		TextView mFirstAnchorName;
		ImageView mFirstFans;
		TextView mFirstFansCount;
		ImageView mSecondIv;
		TextView mSecondAnchorName;
		ImageView mSecondFans;
		TextView mSecondFansCount;
	}
}
