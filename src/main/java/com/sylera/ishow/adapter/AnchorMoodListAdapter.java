/*
 * Feeds a ListView with anchor events, each row showing a coloured "nickname 说:" prefix before
 * emoji-parsed text, the time, a comment count and an optional photo that opens full size in a
 * popup. Rows are cached per position and dropped whenever events are prepended or cleared.
 * Tapping a row's right_ll toggles its nested comment list. Opening it records the event under a
 * fresh key in pendingCmtEvents and requests the first comment page with that key. mHandler2 takes
 * the event back out by key, fills and sizes the nested list, and shows it on the first reply.
 * Show state and the nested list live on each AnchorEvent, so rebinding restores them.
 */
package com.sylera.ishow.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.bean.AnchorEvent;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.EmojiUtil;

import java.util.ArrayList;
import java.util.HashMap;

import tv.qunxing.meimei.R;

public class AnchorMoodListAdapter extends BaseAdapter {

	// 按位置缓存的行视图
	private HashMap<Integer, View> rowViewHm;

	Bitmap defaultBitmap;

	LayoutInflater layoutInflater;
	private View myView;
	private ArrayList<AnchorEvent> anchorEvents;

	AQuery aQuery;

	Context context;

	public AnchorMoodListAdapter(AQuery aQuery,
			LayoutInflater layoutInflater,
			ArrayList<AnchorEvent> anchorEvents) {
		super();
		this.layoutInflater = layoutInflater;
		// The caller's list is stored, not copied, so addAll, addToHead and clear change the
		// caller's list too.
		this.anchorEvents = anchorEvents;
		this.aQuery = aQuery;
		context = aQuery.getContext();
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.anchor_default);
		rowViewHm = new HashMap<Integer, View>();
		initHandler();
	}

	private void initHandler() {
		mHandler2 = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HttpApi.EVENTCOMMENTS_PAGE:
					ArrayList<MsgComment> events = (ArrayList<MsgComment>) msg.obj;
					// arg1 is the request key given to requestEventCommentsPage, mapped to its
					// event in pendingCmtEvents. getCmtlist() is set by onClick
					// right after the request is issued.
					AnchorEvent anchorEvent = pendingCmtEvents.remove(msg.arg1);
					// remove makes each key answer once. A duplicate reply or an unknown key
					// yields null and the reply is dropped.
					if (anchorEvent == null) {
						break;
					}
					anchorEvent.setCmt_lsit(events);
					AnchorCommentsListAdapter adapter = new AnchorCommentsListAdapter(
							aQuery, layoutInflater, events);
					anchorEvent.getCmtlist().setAdapter(adapter);
					// This runs after setAdapter, so the height comes from the new adapter.
					int height = getListViewHeightBasedOnChildren(anchorEvent
							.getCmtlist());
					anchorEvent.setHeight2(height);
					// Only the first reply for an event makes the list visible. Every reply
					// replaces the adapter and the item listener.
					if (!anchorEvent.isClick()) {
						adapter.click();
						anchorEvent.setIsClick(true);
						anchorEvent.getCmtlist().setVisibility(View.VISIBLE);
					}
					anchorEvent.getCmtlist().setOnItemClickListener(
							new OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									// The captured events list is this reply's, so only its last
									// index opens the comment fragment, which requires context to
									// be a LiveRoomActivity. Other rows hide the list and clear
									// the show flag.
									if (position == events.size() - 1) {
										((LiveRoomActivity) context)
												.showCommentFragment();
									} else {
										parent.setVisibility(View.GONE);
										anchorEvent.setShowCmt(false);
									}

								}
							});

					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Appended events take positions after the cached rows, so rowViewHm stays valid. None of the
	 * list-changing methods call notifyDataSetChanged, so the caller has to.
	 */
	public void addAll(ArrayList<AnchorEvent> events) {
		this.anchorEvents.addAll(events);
	}

	public void addToHead(ArrayList<AnchorEvent> events) {
		// Prepending shifts every position: adding two events moves the old row 0 to position 2.
		// Cached rows keyed by position no longer match, so all are dropped.
		this.anchorEvents.addAll(0, events);
		rowViewHm.clear();
	}

	public void clear() {
		this.anchorEvents.clear();
		rowViewHm.clear();
	};

	public void click() {
	}

	@Override
	public int getCount() {
		return anchorEvents.size();
	}

	@Override
	public AnchorEvent getItem(int position) {
		return anchorEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 获取ListView的动态高度 */
	public int getListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		// measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural height. The
		// total adds one divider per gap plus 20 pixels: four 30-pixel rows with a 1-pixel divider
		// give 120 + 3 + 20 = 143. An empty adapter gives 20 minus the divider height.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ 20;
		// The height is applied to the list's layout params as well as returned.
		listView.setLayoutParams(params);
		return params.height;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are cached per position in rowViewHm and convertView is never used. Each position
		// keeps the view inflated for it until events are prepended or cleared.
		View rowView = rowViewHm.get(position);
		final AnchorEvent item = getItem(position);

		ViewHolder holder;
		if (null == rowView) {
			rowView = this.layoutInflater.inflate(R.layout.anchor_info_item,
					null);
			holder = new ViewHolder();

			holder.text_tv = (TextView) rowView.findViewById(R.id.text_tv);
			holder.photo_iv = (ImageView) rowView.findViewById(R.id.photo_iv);
			holder.cnt_time = (TextView) rowView.findViewById(R.id.cnt_time);
			holder.cnt_count = (TextView) rowView.findViewById(R.id.cnt_count);
			holder.liwu_iv = (ImageView) rowView.findViewById(R.id.liwu_iv);
			holder.cnt_lv = (ListView) rowView.findViewById(R.id.cnt_lv);
			holder.right_ll = rowView.findViewById(R.id.right_ll);
			rowView.setTag(holder);
			rowViewHm.put(position, rowView);
		} else {
			holder = (AnchorMoodListAdapter.ViewHolder) rowView.getTag();
		}
		// The formatted name is stored back on the event, so each later bind formats the stored
		// value again.
		item.setNickname(AnchorUtil.formatNickname(item.getNickname()));
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(item.getNickname() + " 说:");
		// The span covers only the prefix already in the builder. EXCLUSIVE_EXCLUSIVE keeps the
		// appended emoji text uncoloured.
		ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.talk_nick_color)), 0, ssb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(EmojiUtil.parseEmojiText(item.getText(), context));
		holder.text_tv.setText(ssb);

		holder.cnt_time.setText(item.getCtime());
		holder.cnt_count.setText(item.getCnt_count());

		aQuery.id(holder.photo_iv).image(item.getImg(), true, true, 0,
				R.drawable.anchor_default, defaultBitmap, 0);
		// The photo is hidden on every bind, so a cached row that showed one hides it for an event
		// without one. It is shown only for a non-empty URL not ending in nophoto.gif.
		holder.photo_iv.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.getImg())
				&& !item.getImg().endsWith("nophoto.gif")) {
			String img = item.getImg();
			// The popup's full-size URL drops every "thumb_": ".../thumb_b.png" becomes
			// ".../b.png".
			final String normalImg = img.replace("thumb_", "");
			holder.photo_iv.setVisibility(View.VISIBLE);
			holder.photo_iv.setOnClickListener(new MyOnClickListener(normalImg,
					holder.photo_iv));
			holder.liwu_iv.setBackgroundResource(R.drawable.setting_fankui2);
		}

		holder.right_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// findViewById on v searches only right_ll and its children, so cnt_lv must sit
				// inside right_ll in the layout or lv is null.
				ListView lv = (ListView) v.findViewById(R.id.cnt_lv);
				if (lv.getVisibility() == View.GONE) {
					lv.setVisibility(View.VISIBLE);
					item.setShowCmt(true);
					((WoleApplication) ((Activity) context).getApplication())
							.setToken(item.getMsgid());
					// Page 1 with CMTMAXNUM (5) comments is requested, and a request key is
					// returned to mHandler2 as arg1.
					int key = cmtRequestSeq++;
					// The entry stays until the handler receives the reply with this key.
					pendingCmtEvents.put(key, item);
					HttpApi.requestEventCommentsPage(aQuery, item.getMsgid(),
							1, CMTMAXNUM, key, mHandler2);
					item.setCmtlist(lv);
				} else {
					lv.setVisibility(View.GONE);
					item.setShowCmt(false);
				}
			}
		});
		// Visibility is restored from the event on each bind, so a cached row shows comments only
		// while its event is open.
		holder.cnt_lv
				.setVisibility(item.isShowCmt() ? View.VISIBLE : View.GONE);
		return rowView;
	}

	protected View mleft_ll;
	Handler mHandler2;
	private HashMap<Integer, AnchorEvent> pendingCmtEvents = new HashMap<Integer, AnchorEvent>();
	/**
	 * Starts at 0 and rises by one per opened list, so keys stay distinct until the int wraps.
	 */
	private int cmtRequestSeq;

	@SuppressLint("HandlerLeak")
	class MyOnClickListener implements OnClickListener {
		private String img;
		private ImageView imv;

		public MyOnClickListener(String img, ImageView imv) {
			this.img = img;
			this.imv = imv;
		}

		@Override
		public void onClick(View view) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View diyView = inflater.inflate(
					R.layout.viewer_trend_photo, null);
			AQuery photoBg = (AQuery) aQuery.id(diyView
					.findViewById(R.id.trend_photo));
			photoBg.image(this.img, true, true, 0, R.drawable.anchor_default,
					defaultBitmap, 0);
			final PopupWindow pop = new PopupWindow(diyView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

			// A background drawable lets outside touches dismiss the popup. The focus calls let
			// the window and its content view take input focus.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.getContentView().setFocusableInTouchMode(true);
			pop.getContentView().setFocusable(true);

			pop.showAtLocation(imv, Gravity.CENTER, 0, 0);
			// Any touch on the full-size view dismisses the popup. Returning false leaves the
			// event unconsumed.
			diyView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					pop.dismiss();
					return false;
				}

			});
		}
	}

	protected static final int CMTMAXNUM = 5;

	/**
	 * Kept as the row's tag so a cached row is rebound without repeating the findViewById lookups.
	 */
	class ViewHolder {
		public TextView text_tv; // 文字
		public ImageView photo_iv; // 查看图片
		public ImageView liwu_iv;
		public TextView cnt_time; // 时间
		public TextView cnt_count; // 评论数
		public ListView cnt_lv; // 评论列表
		public View right_ll;
	}

	protected int mListViewHeight;
}
