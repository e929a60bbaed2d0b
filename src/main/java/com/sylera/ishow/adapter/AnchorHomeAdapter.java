/*
 * Feeds a home-screen list with mixed rows: an optional ad pager, an optional recommend row of
 * three top anchors, tag headers, and rows of up to two anchors. The constructor reads a
 * HomeReCommend and appends a popular tag to its tags. It then flattens the anchors of every tag,
 * plus the popular list, into one list and works out where the tag headers fall. Finally it pairs
 * the anchors into AnchorBase rows and inserts null placeholders at the ad and tag slots, so list
 * positions line up with getItemViewType. getView picks each position's type, inflates or reuses a
 * holder and binds images through the shared ImageLoader. Taps on anchor images go to the Context,
 * which must implement AnchorRoomImgClickListener; tag and recommend taps start activities.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.AnchorBase;
import com.sylera.ishow.bean.HomeAd;
import com.sylera.ishow.bean.HomeReCommend;
import com.sylera.ishow.bean.HomeTag;
import com.sylera.ishow.ui.RecommendMoreActivity;
import com.sylera.ishow.ui.WoxiuRecomdActivity;
import com.sylera.ishow.util.UiUtils;
import com.sylera.ishow.view.CustomViewpager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tv.qunxing.meimei.R;

public class AnchorHomeAdapter extends BaseAdapter {

	Context mContext;

	/**
	 * Rows in list order, one per list position; entries are null at the ad slot and at every tag
	 * header position, so getView reads tag headers from mHomeTagList instead.
	 */
	List<AnchorBase> mBaseAnchorList;

	private HomeReCommend mRecommend;

	/**
	 * Taken from the HomeReCommend in the constructor; mHomeTagList ends with the popular tag that
	 * addPouplarTag appends.
	 */
	private ArrayList<HomeAd> mAds;
	private ArrayList<HomeTag> mHomeTagList;
	private ArrayList<Anchor> mTopList;
	/**
	 * Flat anchor list in display order, each label tag's anchors followed by the popular list;
	 * toAnchorBaseList pairs it into rows.
	 */
	private List<Anchor> mAnchorList;

	private LayoutInflater mLayoutInflater;
	/**
	 * Static, so every adapter instance and every getImageLoager caller use the same loader.
	 */
	private static ImageLoader imageLoager = ImageLoader.getInstance();
	/**
	 * Extra keys under which MoreClickListener passes the tag id and name to
	 * RecommendMoreActivity.
	 */
	private final String TAG_ID = "tagId";
	private final String TAG_NAME = "tagName";

	/**
	 * The Context itself, cast in the constructor; OnClick hands the tapped Anchor to it.
	 */
	AnchorRoomImgClickListener listener;
	private DisplayImageOptions options;
	// 标签序号数组 //
	private ArrayList<Integer> mTagArray;
	private int mCurrentIndex = 0;
	/**
	 * Filled by initImageParams: params sizes the two images of an anchor row, recommendParams and
	 * woxiu_recomParams size the recommend row, and mAdParams sizes each ad page.
	 */
	private FrameLayout.LayoutParams params;
	private android.widget.LinearLayout.LayoutParams woxiu_recomParams;
	private android.widget.FrameLayout.LayoutParams recommendParams;
	private android.view.ViewGroup.LayoutParams mAdParams;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * A synchronized static list, so all instances share one record of shown URIs and
		 * concurrent callbacks can add to it; nothing in this class removes entries.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// FadeInBitmapDisplayer.animate runs with 500 only on the first completed load of each URI. Later loads of
				// the same URI leave the view as it is.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Tags with a null list, such as the popular tag, add nothing here; the popular anchors come
	 * from getPopularList at the end instead, so they follow all label anchors and fall under the
	 * last tag header.
	 */
	private void addAllAnchors() {
		for (HomeTag tag : mHomeTagList) {
			if (tag.getList() != null)
				mAnchorList.addAll(tag.getList());
		}
		if (mRecommend.getPopularList() != null)
			mAnchorList.addAll(mRecommend.getPopularList());
	}

	public interface AnchorRoomImgClickListener {
		public void goToLiveRoom(Anchor anchor);
	}

	public static ImageLoader getImageLoager() {
		return imageLoager;
	}

	/**
	 * Built per row in getView; the id of the tapped view picks which anchor of that row is sent
	 * to the listener, so one instance serves every image of the row.
	 */
	class OnClick implements View.OnClickListener {

		final AnchorHomeAdapter adapter;
		int position;

		public OnClick(AnchorHomeAdapter anchorHomeAdapter, int position) {
			adapter = anchorHomeAdapter;
			this.position = position;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_item_photo:
				Anchor anchor = adapter.mBaseAnchorList.get(position)
						.getmFirstAnchor();
				adapter.listener.goToLiveRoom(anchor);
				break;
			case R.id.iv_item2_photo:
				anchor = adapter.mBaseAnchorList.get(position)
						.getmSecondAnchor();
				adapter.listener.goToLiveRoom(anchor);
				break;
			case R.id.iv_item3_photo:
				anchor = adapter.mBaseAnchorList.get(position).getmThridAnchor();
				adapter.listener.goToLiveRoom(anchor);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds the views of either an anchor row or the recommend row; getHolderView fills
	 * woxiuRecomIv only for the recommend layout.
	 */
	class ViewHolder {
		public ImageView mFirstIv;
		private TextView mFirstAnchorName;
		private ImageView mFirstFans;
		private TextView mFirstFansCount;
		private ImageView mSecondIv;
		private TextView mSecondAnchorName;
		private ImageView mSecondFans;
		private TextView mSecondFansCount;
		private ImageView mThridIv;
		private TextView mThridAnchorName;
		private TextView mThridFansCount;
		private ImageView mThridFans;
		public ImageView woxiuRecomIv;

		ViewHolder() {
		}
	}

	/**
	 * Built once when the ad row is inflated; a reused ad view keeps its pager, dots and adapter
	 * unchanged.
	 */
	class AdHolder {
		public LinearLayout viewContainer;
		public ImageView[] imageArrays;
		public CustomViewpager viewPager;
		public AdsAdapter adsAdapter;

		AdHolder() {
		}
	}

	class TagHolder {
		public LinearLayout tagLayout;
		public TextView mTagName;
		public LinearLayout mainll;
		public LinearLayout morell;
		public View tagColorView;

		TagHolder() {
		}
	}

	/**
	 * Opens RecommendMoreActivity for one tag with its id and name, and does nothing when mContext
	 * is null.
	 */
	class MoreClickListener implements View.OnClickListener {

		final int mId;
		final String mName;

		private MoreClickListener(int id, String name) {
			mId = id;
			mName = name;
		}

		@Override
		public void onClick(View v) {
			if (mContext != null) {
				Intent intent = new Intent(mContext,
						RecommendMoreActivity.class);
				intent.putExtra(TAG_ID, mId);
				intent.putExtra(TAG_NAME, mName);
				mContext.startActivity(intent);
			}
		}
	}

	private int voiceColor;
	private int skillColor;
	private int phoneColor;
	private int starColor;
	private int popularColor;
	private Integer[] mTagColor;

	/**
	 * getItemViewType returns only ANCHOR_TAG (0), ANCHOR (1), ANCHOR_RECOMMEND (2) and HOME_ADS
	 * (8); getViewTypeCount is sized against these.
	 */
	private final int ANCHOR_RECOMMEND = 2;
	private final int HOME_ADS = 8;
	private final int ANCHOR_VOICE = 3;
	private final int ANCHOR_SKILL = 4;
	private final int ANCHOR_STAR = 5;
	private final int ANCHOR_PHONE = 6;
	private final int ANCHOR_POPULAR = 7;

	private final int ANCHOR_TAG = 0;
	private final int ANCHOR = 1;

	/**
	 * 主页标签的颜色list
	 */
	private void initAnchorTagColor() {
		// Reads colors from resources, so mContext must already be set; the constructor calls this
		// last.
		voiceColor = mContext.getResources().getColor(R.color.home_tag_voice);
		skillColor = mContext.getResources().getColor(R.color.home_tag_skill);
		phoneColor = mContext.getResources().getColor(R.color.home_tag_phone);
		popularColor = mContext.getResources()
				.getColor(R.color.home_tag_popular);
		starColor = mContext.getResources().getColor(R.color.home_tag_star);
		// Order matters: getView gives the i-th tag header mTagColor[i], so the first five headers
		// get voice, skill, phone, star and popular colors, and any later header falls back to
		// voiceColor.
		mTagColor = new Integer[] { voiceColor, skillColor, phoneColor,
				starColor, popularColor };
	}

	/**
	 * A tag position gives the HomeTag at the same index in mHomeTagList; any other position gives
	 * its row, which is null at the ad slot.
	 */
	public Object getItem(int position) {
		if (mTagArray.contains(position) && mHomeTagList != null)
			return mHomeTagList.get(toIndex(position));
		else if (mBaseAnchorList != null)
			return mBaseAnchorList.get(position);
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Positions 0 and 1 follow the slots that initTagPosition and addNullObject reserve. With ads
	 * and recommend, 0 is ads, 1 recommend and 2 the first tag; with ads only, 0 is ads and 1 a
	 * tag; with recommend only, 0 is recommend and 1 a tag; with neither, 0 is a tag. Later
	 * positions are tags if mTagArray lists them, else anchor rows.
	 */
	public int getItemViewType(int position) {
		boolean hasAds = mAds != null && mAds.size() > 0;
		boolean hasRecom = mTopList != null && mTopList.size() >= 3;
		int itemType = ANCHOR;
		if (position == 0 && hasAds) {
			itemType = HOME_ADS;
		} else if (position == 0 && !hasAds && !hasRecom) {
			itemType = ANCHOR_TAG;
		} else if (position == 0 && !hasAds && hasRecom) {
			itemType = ANCHOR_RECOMMEND;
		} else if (position == 1 && !hasAds && hasRecom) {
			itemType = ANCHOR_TAG;
		} else if (position == 1 && hasAds && hasRecom) {
			itemType = ANCHOR_RECOMMEND;
		} else if (position == 1 && hasAds && !hasRecom) {
			itemType = ANCHOR_TAG;
		} else if (mTagArray.contains(position)) {
			itemType = ANCHOR_TAG;
		}
		return itemType;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		final int type = getItemViewType(position);
		TagHolder tagHolder = null;
		AnchorBase item = null;
		HomeTag tag = null;
		switch (type) {
		case ANCHOR:
		case ANCHOR_RECOMMEND:
			// Non-null here, because placeholders sit only at the ad and tag positions.
			item = mBaseAnchorList.get(position);
			break;
		case ANCHOR_TAG:
			// Holds at least the popular tag after construction.
			if (mHomeTagList.size() > 0) {
				tag = mHomeTagList.get(toIndex(position));
			}
			break;
		default:
			break;
		}

		// ListView hands back a convertView only of the same view type, so each cast in the else
		// branch matches the holder created here.
		if (convertView == null) {
			switch (type) {
			case HOME_ADS:
				AdHolder adHolder = new AdHolder();
				convertView = mLayoutInflater.inflate(R.layout.home_ads, null);
				adHolder = getAdHolderView(adHolder, convertView, mAds);
				convertView.setTag(adHolder);
				break;
			case ANCHOR:
				ViewHolder viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.anchor_halfwidth_item, null);
				holder = getHolderView(convertView, viewHolder, type);
				convertView.setTag(holder);
				break;
			case ANCHOR_RECOMMEND:
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.recommend_layout, null);
				holder = getHolderView(convertView, viewHolder, type);
				convertView.setTag(holder);
				break;
			case ANCHOR_TAG:
				tagHolder = new TagHolder();
				convertView = mLayoutInflater.inflate(R.layout.index_tag, null);
				tagHolder.mTagName = (TextView) convertView
						.findViewById(R.id.home_tag_tv);
				tagHolder.morell = (LinearLayout) convertView
						.findViewById(R.id.home_tag_ll);
				tagHolder.mainll = (LinearLayout) convertView
						.findViewById(R.id.home_tag_main_ll);
				tagHolder.tagColorView = convertView
						.findViewById(R.id.home_tag_view);
				tagHolder.tagLayout = (LinearLayout) convertView;
				convertView.setTag(tagHolder);
				break;
			}
		} else {
			switch (type) {
			case ANCHOR:
				holder = (ViewHolder) convertView.getTag();
				break;
			case ANCHOR_RECOMMEND:
				holder = (ViewHolder) convertView.getTag();
				break;
			case ANCHOR_TAG:
				tagHolder = (TagHolder) convertView.getTag();
				break;
			case HOME_ADS:
				// A reused ad view is returned as is; its pager keeps the pages built at inflate
				// time.
				AdHolder tempadHolder = (AdHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case HOME_ADS:
			break;
		case ANCHOR_RECOMMEND:
			// A new OnClick per bind, so a recycled row's images report this position rather than
			// the one they were first bound to.
			OnClick localOnClick = new OnClick(this, position);
			holder.mFirstIv.setOnClickListener(localOnClick);
			holder.mSecondIv.setOnClickListener(localOnClick);
			holder.mThridIv.setOnClickListener(localOnClick);
			holder.woxiuRecomIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logs a StatService event before opening WoxiuRecomdActivity.
					StatService.onEvent(mContext, "come", "come", 1);
					Intent intent = new Intent(mContext, WoxiuRecomdActivity.class);
					mContext.startActivity(intent);
				}
			});
			setHolderView(holder, position, item);
			break;
		case ANCHOR:
			localOnClick = new OnClick(this, position);
			holder.mFirstIv.setOnClickListener(localOnClick);
			holder.mSecondIv.setOnClickListener(localOnClick);
			setHolderView(holder, position, item);
			break;
		case ANCHOR_TAG:
			if (tag != null) {
				tagHolder.mTagName.setText(tag.getName());
			}
			// Finds this position's index in mTagArray, which picks the color. Example: with
			// headers at 2, 5 and 8, position 5 is index 1 and gets skillColor.
			for (int i = 0; i < mTagArray.size(); i++) {
				if (position == mTagArray.get(i)) {
					if (i >= mTagColor.length) {
						tagHolder.tagColorView
								.setBackgroundColor(mTagColor[0]);
						tagHolder.mTagName.setTextColor(mTagColor[0]);
					} else {
						tagHolder.tagColorView
								.setBackgroundColor(mTagColor[i]);
						tagHolder.mTagName.setTextColor(mTagColor[i]);
					}
				}
			}
			// The last header, which is the popular tag, hides its "more" area; the others set it
			// visible again because a recycled header may have been hidden.
			if (position == mTagArray.get(mTagArray.size() - 1)) {
				tagHolder.morell.setVisibility(View.GONE);
			} else {
				tagHolder.morell.setVisibility(View.VISIBLE);
			}
			// Set on every bind so a recycled header opens the tag it now shows.
			tagHolder.mainll.setOnClickListener(new MoreClickListener(tag
					.getId(), tag.getName()));
			break;
		}

		return convertView;
	}

	/**
	 * Maps a header position to its index in mTagArray, which is also its index in mHomeTagList; a
	 * position not in the list maps to 0, the first tag.
	 */
	private int toIndex(int position) {
		int i = 0;
		for (; i < mTagArray.size(); i++) {
			if (position == mTagArray.get(i)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Looks up the same ids in both layouts. It then sizes the two images of an anchor row with
	 * params, or the first image and the woxiu image of the recommend row with recommendParams and
	 * woxiu_recomParams.
	 */
	private AnchorHomeAdapter.ViewHolder getHolderView(View convertView,
			ViewHolder holder, int itemType) {
		holder.mFirstIv = (ImageView) convertView
				.findViewById(R.id.iv_item_photo);
		holder.mFirstAnchorName = (TextView) convertView
				.findViewById(R.id.tv_item_name);
		holder.mFirstFansCount = (TextView) convertView
				.findViewById(R.id.tv_item_count);
		holder.mFirstFans = (ImageView) convertView
				.findViewById(R.id.iv_item_fans);
		holder.mSecondIv = (ImageView) convertView
				.findViewById(R.id.iv_item2_photo);
		holder.mSecondAnchorName = (TextView) convertView
				.findViewById(R.id.tv_item2_name);
		holder.mSecondFansCount = (TextView) convertView
				.findViewById(R.id.tv_item2_count);
		holder.mSecondFans = (ImageView) convertView
				.findViewById(R.id.iv_item2_fans);
		holder.mThridIv = (ImageView) convertView
				.findViewById(R.id.iv_item3_photo);
		holder.mThridAnchorName = (TextView) convertView
				.findViewById(R.id.tv_item3_name);
		holder.mThridFansCount = (TextView) convertView
				.findViewById(R.id.tv_item3_count);
		holder.mThridFans = (ImageView) convertView
				.findViewById(R.id.iv_item3_fans);
		if (itemType == ANCHOR) {
			holder.mFirstIv.setLayoutParams(params);
			holder.mSecondIv.setLayoutParams(params);
		} else {
			holder.woxiuRecomIv = (ImageView) convertView.findViewById(R.id.woxiu_recommend_iv);
			
			holder.mFirstIv.setLayoutParams(recommendParams);
			holder.woxiuRecomIv.setLayoutParams(woxiu_recomParams);
		}
		return holder;
	}

	private void setHolderView(ViewHolder holder, int position, AnchorBase item) {
		// Each slot shows the loader's default drawable while loading or on failure, the nickname,
		// and an online icon with the count when getIsonline() is 1, else the offline icon and
		// empty text.
		imageLoager.displayImage(item.getmFirstAnchor().getRoom_img(), holder.mFirstIv, options, null);
		holder.mFirstAnchorName.setText(item.getmFirstAnchor().getNickname());
		if (item.getmFirstAnchor().getIsonline() != 1) {
			holder.mFirstFans.setImageResource(R.drawable.home_offline_icon);
			holder.mFirstFansCount.setText("");
		} else {
			holder.mFirstFans.setImageResource(R.drawable.home_online_icon);
			holder.mFirstFansCount.setText(String.valueOf(item.getmFirstAnchor().getCount()));
		}
		// A row from an odd-length list has no second anchor and its second slot is hidden;
		// showItemView restores it when a recycled view gets a full row.
		if (item.getmSecondAnchor() != null) {
			showItemView(holder);
			imageLoager.displayImage(item.getmSecondAnchor().getRoom_img(), holder.mSecondIv, options, null);
			holder.mSecondAnchorName.setText(item.getmSecondAnchor().getNickname());
			if (item.getmSecondAnchor().getIsonline() != 1) {
				holder.mSecondFans.setImageResource(R.drawable.home_offline_icon);
				holder.mSecondFansCount.setText("");
			} else {
				holder.mSecondFans.setImageResource(R.drawable.home_online_icon);
				holder.mSecondFansCount.setText(String.valueOf(item.getmSecondAnchor().getCount()));
			}
		} else {
			hidenItemView(holder);
		}
		// toAnchorBaseList sets a third anchor only on the recommend row, so anchor rows leave the
		// third-slot views alone.
		if (item.getmThridAnchor() != null) {
			imageLoager.displayImage(item.getmThridAnchor().getRoom_img(), holder.mThridIv, options, null);
			holder.mThridAnchorName.setText(item.getmThridAnchor().getNickname());
			if (item.getmThridAnchor().getIsonline() != 1) {
				holder.mThridFans.setImageResource(R.drawable.home_offline_icon);
				holder.mThridFansCount.setText("");
			} else {
				holder.mThridFans.setImageResource(R.drawable.home_online_icon);
				holder.mThridFansCount.setText(String.valueOf(item.getmThridAnchor().getCount()));
			}
		}
	}

	private void showItemView(ViewHolder holder) {
		holder.mSecondAnchorName.setVisibility(View.VISIBLE);
		holder.mSecondFans.setVisibility(View.VISIBLE);
		holder.mSecondFansCount.setVisibility(View.VISIBLE);
		holder.mSecondIv.setVisibility(View.VISIBLE);
	}

	private void hidenItemView(ViewHolder holder) {
		holder.mSecondAnchorName.setVisibility(View.GONE);
		holder.mSecondFans.setVisibility(View.GONE);
		holder.mSecondFansCount.setVisibility(View.GONE);
		holder.mSecondIv.setVisibility(View.GONE);
	}

	/**
	 * 广告位填充
	 */
	private AdHolder getAdHolderView(AdHolder holder, View convertView,
			ArrayList<HomeAd> ads) {
		// Builds an indicator dot and a page image for each ad, then wires them into an AdsAdapter
		// that serves as both the pager's adapter and its page-change listener. getView calls this
		// only when inflating the ad row.
		ImageView[] tips = new ImageView[ads.size()];
		ImageView[] imageViewArray = new ImageView[ads.size()];
		holder.viewContainer = (LinearLayout) convertView
				.findViewById(R.id.ad_piont_group);
		holder.viewPager = (CustomViewpager) convertView
				.findViewById(R.id.ad_viewpager);
		for (int i = 0; i < ads.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
			tips[i] = imageView;
			// The first dot starts active to match the pager's first page.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.home_ad_node_actived);
			} else {
				tips[i].setBackgroundResource(R.drawable.home_ad_node_normal);
			}
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					new android.view.ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			params.gravity = Gravity.BOTTOM;
			params.leftMargin = 5;
			params.rightMargin = 5;
			holder.viewContainer.addView(imageView, params);
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(mAdParams);
			// Pages use mAdParams, one fifth of the screen width high, e.g. 216 px on a 1080 px
			// screen.
			imageLoager.displayImage(ads.get(i).getUrl_and_xh(), imageView, options, null);
			imageViewArray[i] = imageView;
		}
		holder.imageArrays = imageViewArray;
		AdsAdapter adsAdapter = new AdsAdapter(this.mContext, imageViewArray,
				tips, ads, holder.viewPager);
		holder.viewPager.setmPager(holder.viewPager);
		holder.viewPager.setAdapter(adsAdapter);
		holder.viewPager.setOnPageChangeListener(adsAdapter);
		holder.adsAdapter = adsAdapter;
		return holder;
	}

	public AnchorHomeAdapter(Context ctx, HomeReCommend recommend) {
		mLayoutInflater = LayoutInflater.from(ctx);
		this.mTagArray = new ArrayList<Integer>();
		// Creates and empties both row lists before anything is added to them.
		this.reset();
		this.mRecommend = recommend;
		mHomeTagList = recommend.getLabelList();
		mTopList = recommend.getTopList();
		mAds = recommend.getAdList();
		addPouplarTag();
		addAllAnchors();
		mContext = ctx;
		// Throws ClassCastException unless the Context implements AnchorRoomImgClickListener.
		listener = (AnchorRoomImgClickListener) ctx;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.anchor_default)
				.showImageForEmptyUri(R.drawable.anchor_default)
				.showImageOnFail(R.drawable.anchor_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Order matters: initImageParams needs mContext, and initTagPosition must fill mTagArray
		// before toAnchorBaseList, whose addNullObject inserts placeholders at those positions.
		initImageParams();
		initTagPosition();
		toAnchorBaseList(mAnchorList);
		initAnchorTagColor();
	}

	private void initImageParams() {
		int scrrenWidth = UiUtils.getScreenWidth(mContext);
		// Example with a 1080 px screen: anchor images are 1080*3/8-10 = 395 high, and recommend
		// images are 1080*3/5 = 648 wide and 648*3/4 = 486 high.
		int height = scrrenWidth * 3 / 8 - 10;
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		int width = scrrenWidth * 3 / 5;
		height = width * 3 / 4;
		
		recommendParams = new FrameLayout.LayoutParams(width, height);
		woxiu_recomParams = new android.widget.LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mAdParams = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				scrrenWidth / 5);
	}

	private void addPouplarTag() {
		// Appended with the fixed id 56 and a null list, so it becomes the last tag header; its
		// anchors are the popular list that addAllAnchors adds last.
		HomeTag popular = new HomeTag();
		popular.setList(null);
		popular.setName("人气星天地");
		popular.setId(56);
		mHomeTagList.add(popular);
	}

	/***
	 * 将mAnchorList 转为mAnchorBaseList
	 */
	public void toAnchorBaseList(List<Anchor> listMember) {
		// Pairs anchors two to a row with increasing sort ids. Example: 5 anchors give rows
		// (a0,a1) id 0, (a2,a3) id 1 and (a4) id 2 with no second anchor. The recommend row then
		// goes to index 0, and addNullObject adds the placeholders.
		if (listMember == null)
			return;
		int temp = listMember.size() / 2;
		int i = listMember.size() % 2;
		int size = listMember.size();
		for (int j = 0; j < temp; j++) {
			AnchorBase b = new AnchorBase();
			b.setSortId(j);
			b.setmFirstAnchor(listMember.get(j * 2 + 0));
			b.setmSecondAnchor(listMember.get(j * 2 + 1));
			mBaseAnchorList.add(b);
		}
		if (i != 0) {
			AnchorBase b = new AnchorBase();
			b.setSortId(temp);
			b.setmFirstAnchor(listMember.get(size - 1));
			mBaseAnchorList.add(b);
		}
		// The recommend row goes in front of all anchor rows, and only when there are at least
		// three top anchors.
		if (mTopList != null && mTopList.size() >= 3) {
			ArrayList<Anchor> topList = mRecommend.getTopList();
			AnchorBase b = new AnchorBase();
			b.setmFirstAnchor(topList.get(0));
			b.setmSecondAnchor(topList.get(1));
			b.setmThridAnchor(topList.get(2));
			mBaseAnchorList.add(0, b);
		}
		// Runs after the recommend row is in place, so an ad placeholder lands in front of it.
		addNullObject();
	}

	/**
	 * Example with ads, recommend and headers at 2 and 5: [R,a,b,c] becomes [null,R,a,b,c], then
	 * [null,R,null,a,b,c], then [null,R,null,a,b,null,c]. Ascending inserts leave each null at its
	 * own position.
	 */
	private void addNullObject() {
		if (mAds != null && mAds.size() > 0) {
			mBaseAnchorList.add(0, null);
		}
		for (int i = 0; i < mTagArray.size(); i++) {
			// List.add throws IndexOutOfBoundsException when the index is past the current size,
			// so each tag position must already be reachable by the rows before it.
			mBaseAnchorList.add(mTagArray.get(i), null);
		}

	}

	public int getCount() {
		// Zero until a HomeReCommend is set; otherwise one entry per row, placeholders included.
		return (mRecommend != null) ? mBaseAnchorList.size() : 0;
	}

	public int getViewTypeCount() {
		// Must exceed every type getItemViewType returns: without ads the largest is 2, below 5;
		// with ads HOME_ADS (8) is below 15 plus the ad count.
		return (mAds != null && mAds.size() > 0) ? 5 + mAds.size() + 10 : 5;
	}

	/**
	 * Appends to the flat list and rebuilds every row, recommend row and placeholders included,
	 * against the tag positions computed at construction. mTagArray is not recomputed, and
	 * notifyDataSetChanged is not called here.
	 */
	public void addAnchors(ArrayList<Anchor> anchors) {
		if (mAnchorList == null || mBaseAnchorList == null) {
			mAnchorList = new ArrayList<Anchor>();
			mBaseAnchorList = new ArrayList<AnchorBase>();
		}
		mAnchorList.addAll(anchors);
		mBaseAnchorList.clear();
		toAnchorBaseList(mAnchorList);
	}

	/**
	 * Creates both lists if either is missing, then empties them; mTagArray and the tag, ad and
	 * top lists stay as they are.
	 */
	public void reset() {
		if (mAnchorList == null || mBaseAnchorList == null) {
			mAnchorList = new ArrayList<Anchor>();
			mBaseAnchorList = new ArrayList<AnchorBase>();

		}
		mAnchorList.clear();
		mBaseAnchorList.clear();
	}

	public int getAnchorCount() {
		// Counts anchors, not rows.
		return mAnchorList != null ? mAnchorList.size() : 0;
	}

	/**
	 * 初始化标签为位置
	 */
	public void initTagPosition() {
		// Puts one header position per tag, three apart, after the ad and recommend slots, leaving
		// two anchor rows between headers. Example: ads, recommend and 3 tags give start 2 and end
		// 2+9 = 11, so headers at 2, 5 and 8.
		boolean hasAds = mAds != null && mAds.size() > 0;
		boolean hasRecom = mTopList != null && mTopList.size() >= 3;
		int start = 0;
		int end = mHomeTagList.size() * 3;
		if (hasAds && hasRecom) {
			start = 2;
		} else if (hasAds && !hasRecom) {
			start = 1;
		} else if (!hasAds && hasRecom) {
			start = 1;
		}
		mTagArray.add(start);
		end = start + end;
		for (int i = start + 3; i < end; i += 3) {
			if (i < end)
				mTagArray.add(i);
		}
	}

}
