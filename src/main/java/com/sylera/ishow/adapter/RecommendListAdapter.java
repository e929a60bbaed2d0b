/*
 * Binds each Anchor to a recycled recommend_item row showing online state, nickname, grade, photo,
 * tags and a follow button, and opens the live room when the row is tapped. Tapping the follow
 * button sends a follow or unfollow request through HttpApi, passing a per-row Handler that
 * records the row and anchor in mViewHolder and mFollowAnchor and then hands the message to
 * handler (follow) or handler2 (unfollow). A successful follow updates the row in place; a
 * successful unfollow removes the anchor from the list and refreshes. The list given to the
 * constructor is kept as is, so addAll, clear and unfollow change the caller's list.
 */
package com.sylera.ishow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Tag;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * Adapter for rows of anchors with a follow button. A single pair of handlers processes every
 * follow and unfollow response, so each request's row is put in fields just before its response
 * is handled.
 */
public class RecommendListAdapter extends BaseAdapter {

	/**
	 * Backing list, the same object the caller passed in; mutated by addAll, clear and a
	 * successful unfollow.
	 */
	protected ArrayList<Anchor> anchors;
	protected LayoutInflater layoutInflater;
	protected Activity activity;
	/**
	 * handler applies follow results and handler2 unfollow results; both read the target row from
	 * mViewHolder and mFollowAnchor rather than from the message.
	 */
	protected Handler handler, handler2;
	protected DisplayMetrics dm;
	protected AQuery aQuery;
	protected UserBean mLoginUser;
	protected LinearLayout perHorizontalScrollView;
	/**
	 * Row and anchor of the response being handled; set by the click listener and by rowHandler
	 * before the handlers read them.
	 */
	protected ViewHolder mViewHolder;
	protected Anchor mFollowAnchor;
	/**
	 * When true, followed rows show an unfollow label and tapping them sends an unfollow request;
	 * when false, tapping a followed row sends nothing.
	 */
	protected boolean isCanUnFollow = false;
	/**
	 * Placeholder decoded once in the constructor and reused for every row's photo load.
	 */
	protected Bitmap defaultBitmap;

	/** 展示关注主播对象列表的adapter */
	public RecommendListAdapter(AQuery aQuery, UserBean userBean, LayoutInflater layoutInflaters, ArrayList<Anchor> anchors, boolean isCanUnFollow) {
		this.layoutInflater = layoutInflaters;
		this.anchors = anchors;
		this.aQuery = aQuery;
		this.mLoginUser = userBean;
		// The AQuery context must be an Activity; any other context fails this cast.
		this.activity = (Activity) aQuery.getContext();
		// Screen metrics are read once here; getView stretches each row's content to widthPixels.
		dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		this.isCanUnFollow = isCanUnFollow;
		// Handler() binds to the current thread's Looper, so the adapter has to be built on a
		// thread that has one, such as the main thread.
		initHandler();
		defaultBitmap = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.anchor_default);
	}

	/**
	 * Appends without notifying the view; the caller calls notifyDataSetChanged to show the new
	 * rows.
	 */
	public void addAll(ArrayList<Anchor> addAnchors) {
		anchors.addAll(addAnchors);
	}

	/**
	 * Empties the caller's list without notifying the view.
	 */
	public void clear() {
		anchors.clear();
	}

	@Override
	public int getCount() {
		return anchors.size();
	}

	@Override
	public Anchor getItem(int position) {
		return anchors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its holder in the view tag, so every view changed below must be
		// reset on each bind.
		final ViewHolder finalHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.recommend_item, null);
			finalHolder = new ViewHolder();
			finalHolder.hs = (LinearLayout) convertView
					.findViewById(R.id.hs);
			finalHolder.ll_content = (RelativeLayout) convertView
					.findViewById(R.id.ll_content);
			finalHolder.header_iv = (ImageView) convertView
					.findViewById(R.id.header_iv);
			finalHolder.follow_iv = (ImageView) convertView
					.findViewById(R.id.follow_iv);
			finalHolder.grade0_tv = (TextView) convertView
					.findViewById(R.id.grade0_tv);
			finalHolder.name_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			finalHolder.online_count_tv = (TextView) convertView
					.findViewById(R.id.online_count_tv);
			finalHolder.ll_action = (LinearLayout) convertView
					.findViewById(R.id.ll_action);
			finalHolder.tag_ll = (LinearLayout) convertView
					.findViewById(R.id.tag_ll);
			finalHolder.tag_ll2 = (LinearLayout) convertView
					.findViewById(R.id.tag_ll2);
			finalHolder.follow_tv = (TextView) convertView
					.findViewById(R.id.follow_tv);
			finalHolder.online_label = (TextView) convertView
					.findViewById(R.id.online_label);
			finalHolder.follow_anchor_iv = (ImageButton) convertView
					.findViewById(R.id.follow_anchor_iv);
			// The button's layout drawable is kept in its own tag so a not-followed row can
			// restore it after the row showed a followed icon.
			finalHolder.follow_anchor_iv.setTag(finalHolder.follow_anchor_iv.getDrawable());
			((LinearLayout.LayoutParams) finalHolder.ll_content
					.getLayoutParams()).width = dm.widthPixels;
			convertView.setTag(finalHolder);
		} else {
			finalHolder = (ViewHolder) convertView.getTag();
		}
		// Tag rows are emptied first because a recycled row still holds the previous anchor's
		// tags.
		finalHolder.tag_ll.removeAllViews();
		finalHolder.tag_ll2.removeAllViews();
		final Anchor item = getItem(position);
		// Offline anchors hide the online label and show a fixed text instead of the viewer count.
		if (item.getIsonline() == 0) {
			finalHolder.online_label.setVisibility(View.GONE);
			finalHolder.online_count_tv.setText("暂无直播");
		} else {
			finalHolder.online_label.setVisibility(View.VISIBLE);
			finalHolder.online_count_tv.setText(Integer.toString(item
					.getCount()));
		}
		String name = AnchorUtil.filterNickname(item.getNickname());
		// The filtered nickname is written back into the Anchor, so the list and the intent sent
		// to the live room carry the filtered name.
		item.setNickname(name);
		finalHolder.name_tv.setText(name);
		// getGrade is a string; a non-numeric value makes parseInt throw NumberFormatException and
		// the row fails to bind.
		String grade = Integer.toString(AnchorUtil.getGradeLevel(Integer
				.parseInt(item.getGrade())));
		finalHolder.grade0_tv.setText(grade);
		Drawable gradeDrawable = activity.getResources().getDrawable(
				AnchorUtil.getGradeIcon(Integer.valueOf(item.getGrade())));
		// The grade icon gets explicit bounds because setCompoundDrawables draws nothing for a
		// drawable without bounds.
		int gradeSize = activity.getResources().getInteger(R.integer.grade_size);
		gradeDrawable.setBounds(0, 0, gradeSize, gradeSize);
		finalHolder.grade0_tv.setCompoundDrawables(gradeDrawable, null, null,
				null);

		// AQuery loads room_img into the header with memory and file caching, showing
		// defaultBitmap until it arrives and anchor_default as fallback.
		aQuery.id(finalHolder.header_iv).image(
				item.getRoom_img(), true, true, 0, R.drawable.anchor_default,
				defaultBitmap, 0);

		// Not followed restores the original button drawable; followed with isCanUnFollow only
		// relabels the button; followed otherwise shows the followed icon.
		if (item.getIscollect() == 0) {
			finalHolder.follow_iv.setVisibility(View.GONE);
			finalHolder.follow_anchor_iv
					.setImageDrawable((Drawable) finalHolder.follow_anchor_iv.getTag());
			finalHolder.follow_tv.setText("关注主播");
		} else {
			finalHolder.follow_iv.setVisibility(View.VISIBLE);
			if (isCanUnFollow) {
				finalHolder.follow_tv.setText("取消关注");
			} else {
				finalHolder.follow_anchor_iv
						.setImageResource(R.drawable.slide_anchor_follow_icon);
				finalHolder.follow_tv.setText("已关注");
			}
		}

		// A new listener is set on every bind so the captured holder and item match the row's
		// current position.
		finalHolder.follow_anchor_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a logged-in user only a toast is shown and no request is sent.
				if (null == mLoginUser) {
					ToastUtils.showToast(activity, "请先登录");
					return;
				}

				// The handlers read the row and anchor from these fields, which each response
				// resets to its own row before it is handled.
				mViewHolder = finalHolder;
				mFollowAnchor = item;
				// The request follows the anchor's current iscollect; a followed anchor with
				// isCanUnFollow false sends nothing.
				if (item.getIscollect() == 0) {
					HttpApi.requestFollowAnchor(aQuery, item,
							mLoginUser.getUser_hex(), rowHandler(finalHolder, item, handler));
				} else {
					if (isCanUnFollow) {
						HttpApi.requestUnfollowAnchor(aQuery, item,
								mLoginUser.getUser_hex(), rowHandler(finalHolder, item, handler2));
					}
				}

			}
		});

		finalHolder.hs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens LiveRoomActivity with this Anchor as the "anchor" extra and request code
				// 3, so the result returns to the activity's onActivityResult.
				Intent intent = new Intent(activity, LiveRoomActivity.class);
				intent.putExtra("anchor", item);
				activity.startActivityForResult(intent, 3);
			}
		});

		ArrayList<Tag> tags = item.getTags();

		// With more than three tags the first three go to tag_ll and the rest to tag_ll2, which is
		// made visible; five tags put indices 0 to 2 in tag_ll and 3 and 4 in tag_ll2.
		if (tags.size() > 3) {
			finalHolder.tag_ll2.setVisibility(View.VISIBLE);
			for (int i = 0; i < tags.size(); i++) {
				LinearLayout ll = (LinearLayout) layoutInflater.inflate(
						R.layout.tag_tv, null);
				TextView tagTextView = (TextView) ll.findViewById(R.id.tag_tv);
				tagTextView.setText(tags.get(i).getTagname());
				if (i < 3)
					finalHolder.tag_ll.addView(ll);
				else
					finalHolder.tag_ll2.addView(ll);
			}

		} else {
			// tag_ll2 receives no tags in this branch, so it is hidden.
			finalHolder.tag_ll2.setVisibility(View.GONE);
			for (int i = 0; i < tags.size(); i++) {
				LinearLayout ll = (LinearLayout) layoutInflater.inflate(
						R.layout.tag_tv, null);
				TextView tagTextView = (TextView) ll.findViewById(R.id.tag_tv);
				tagTextView.setText(tags.get(i).getTagname());
				finalHolder.tag_ll.addView(ll);
			}
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout hs;
		RelativeLayout ll_content;
		ImageView header_iv;// 主播头像
		ImageView follow_iv;// 是否关注图标
		TextView grade0_tv;// 等级
		TextView name_tv;// 昵称
		TextView online_count_tv;
		TextView follow_tv;// 关注主播文字
		ImageButton follow_anchor_iv;
		LinearLayout ll_action;
		LinearLayout tag_ll;// 标签
		LinearLayout tag_ll2;// 标签2
		TextView online_label;
	}

	/**
	 * Creates the two shared response handlers; what 1 means success, -1 failure, and any other
	 * value is ignored.
	 */
	protected void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Marks the anchor followed so the next bind and tap see the new state, then
					// updates the stored row the same way getView does for a followed anchor.
					mFollowAnchor.setIscollect(1);
					ToastUtils.showToast(activity, "关注成功");
					mViewHolder.follow_iv.setVisibility(View.VISIBLE);
					if (isCanUnFollow) {
						mViewHolder.follow_tv.setText("取消关注");
					} else {
						mViewHolder.follow_anchor_iv
								.setImageResource(R.drawable.slide_anchor_follow_icon);
						mViewHolder.follow_tv.setText("已关注");
					}
					break;
				case -1:
					ToastUtils.showToast(activity, "关注失败");
					break;
				}
			};
		};

		handler2 = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mFollowAnchor.setIscollect(0);
					ToastUtils.showToast(activity, "取消关注成功");
					// List.remove(Object) removes the first element equal to mFollowAnchor, and
					// the list is then redrawn without it.
					anchors.remove(mFollowAnchor);
					notifyDataSetChanged();
					break;
				case -1:
					ToastUtils.showToast(activity, "取消关注失败");
					break;
				}
			};
		};
	}

	/**
	 * Wraps target so each request's response first restores its own row and anchor into the
	 * shared fields; target.handleMessage is called directly on the same thread, so no other
	 * response runs between setting the fields and reading them.
	 */
	private Handler rowHandler(final ViewHolder holder, final Anchor anchor, final Handler target) {
		return new Handler() {
			public void handleMessage(Message msg) {
				mViewHolder = holder;
				mFollowAnchor = anchor;
				target.handleMessage(msg);
			}
		};
	}

	/**
	 * Listeners read mLoginUser at click time, so a user set here takes effect on the next tap
	 * without rebinding.
	 */
	public void setUserBean(UserBean mLoginUser) {
		this.mLoginUser = mLoginUser;
	}

}
