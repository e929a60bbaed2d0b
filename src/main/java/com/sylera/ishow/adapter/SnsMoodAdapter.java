/*
 * Binds a list of SnsMood posts into feed rows, each with an avatar, text, an optional photo, like
 * and comment counts, and an expandable block of comments. Row clicks either call back into the
 * host through SnsMoodListener, open a reply fragment, or send an HttpApi request. The adapter
 * passes itself as the ResultCallback for those requests, so replies come back to loadComplete,
 * which updates the affected SnsMood and calls notifyDataSetChanged. Per-row state such as the
 * showCmt flag, the fetched replies and the like flag lives on the SnsMood objects, so each
 * getView call rebuilds the row entirely from its item. Comment-fetch replies find their mood
 * again through mCmtRequestMoods, keyed by row position.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.ui.fragment.SnsMoodReplyFragment;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.BitmapUtil;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.EmojiUtil;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.util.UiUtils;
import com.sylera.ishow.view.ScaleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.qunxing.meimei.R;

public class SnsMoodAdapter extends BaseAdapter implements ImageLoadingListener, ResultCallback {
	/**
	 * Request codes that loadComplete switches on to route each HttpApi reply to its success
	 * handler.
	 */
	private static final int LIKE_CODE = 1;
	private static final int REPLY_CODE = 2;
	private static final int DEL_CODE = 3;
	/**
	 * Page size for the comment fetch; getView also compares the fetched list size against it to
	 * decide whether to show "more".
	 */
	protected static final int CMTMAXNUM = 5;
	private LayoutInflater layoutInflater;
	ArrayList<SnsMood> snsMoods;
	AQuery aQuery;
	Context context;
	ResultCallback listener;
	SnsMoodListener mSnslistener;
	private Map<Integer, Boolean> mStateMap;
	ImageLoader imageLoader;// 图片加载
	private Bitmap defaultBitmap;// 默认图片
	private HashMap<Integer, View> rowViewHm;
	private boolean isUserMood = false;
	/**
	 * Moods waiting for a comment fetch, keyed by the row position that was sent as the request
	 * id; replySuccess reads from it.
	 */
	private Map<Integer, SnsMood> mCmtRequestMoods = new HashMap<Integer, SnsMood>();
	private Handler mHandler2;
	/**
	 * Only the avatar click checks this flag; the other row listeners ignore it.
	 */
	boolean isCanClick = true;
	private View myView;
	protected int mListViewHeight;
	protected View mleft_ll;

	public SnsMoodAdapter(AQuery aQuery, LayoutInflater layoutInflater, ArrayList<SnsMood> snsMoods, SnsMoodListener listener) {
		this.layoutInflater = layoutInflater;
		this.snsMoods = snsMoods;
		this.aQuery = aQuery;
		this.context = aQuery.getContext();
		// Pointing listener at this adapter makes requests that are sent with listener report back
		// to loadComplete here.
		this.listener = this;
		this.mSnslistener = listener;
		imageLoader = ImageLoader.getInstance();
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anchor_default);
		rowViewHm = new HashMap<Integer, View>();
		initHandler();
		initState(snsMoods);
	}

	private void initHandler() {

	}

	private void initState(ArrayList<SnsMood> snsMoods2) {
		mStateMap = new HashMap<Integer, Boolean>();
		mStateMap.clear();// 清楚之前的状态
		View view = layoutInflater.inflate(R.layout.sns_msg_item, null);
		for (int i = 0; i < snsMoods2.size(); i++) {
			ArrayList<MsgComment> lsit = new ArrayList<MsgComment>();
			ListView cnt_lv = (ListView) view.findViewById(R.id.cnt_lv);
			snsMoods2.get(i).setCmtlist(cnt_lv);
		}
	}

	public void click() {

	}

	// 添加一个元素
	public void addSigle(SnsMood snsMood) {
		// New moods go to the front, so position 0 is the newest post.
		snsMoods.add(0, snsMood);
		initState(snsMoods);
	}

	public void addAll(ArrayList<SnsMood> snsMoods2) {
		snsMoods.addAll(snsMoods2);
		initState(snsMoods);
	}

	public void addToHead(ArrayList<SnsMood> snsMoods2) {
		snsMoods.addAll(0, snsMoods2);
		initState(snsMoods);
	}

	/**
	 * Only empties the backing list; the caller must call notifyDataSetChanged for the ListView to
	 * see the change.
	 */
	public void clear() {
		snsMoods.clear();
	}

	@Override
	public int getCount() {
		return snsMoods.size();
	}

	@Override
	public SnsMood getItem(int position) {
		return snsMoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever items are inserted at the head.
		return position;
	}

	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SnsMood item = getItem(position);
		ViewHolder holder;
		// Standard holder pattern: views are looked up once per inflated row and reused when the
		// ListView recycles convertView.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.sns_msg_item, null);
			holder.head_iv = (ImageView) convertView.findViewById(R.id.anchor_head_img);
			holder.text_tv = (TextView) convertView.findViewById(R.id.text_tv);
			holder.photo_iv = (ImageView) convertView.findViewById(R.id.photo_iv);
			holder.comment_ll = (RelativeLayout) convertView.findViewById(R.id.comment_ll);
			holder.cnt_time = (TextView) convertView.findViewById(R.id.cnt_time);
			holder.cnt_count = (TextView) convertView.findViewById(R.id.cnt_count);
			holder.like_count = (TextView) convertView.findViewById(R.id.like_count_tv);
			holder.diver_iv = (RelativeLayout) convertView.findViewById(R.id.diver_line_rl);
			holder.is_like_iv = (ImageView) convertView.findViewById(R.id.is_like_iv);
			holder.state_tv = (TextView) convertView.findViewById(R.id.check_state_tv);
			holder.del_tv = (TextView) convertView.findViewById(R.id.del_tv);
			holder.reply_ll = convertView.findViewById(R.id.reply_ll);
			holder.like_ll = convertView.findViewById(R.id.like_ll);
			holder.line_v = (View) convertView.findViewById(R.id.line_v);
			holder.right_ll = convertView.findViewById(R.id.right_ll);
			holder.more_line_v = (View) convertView.findViewById(R.id.more_line_v);
			holder.speek_tv = (TextView) convertView.findViewById(R.id.speek_tv);
			holder.more_tv = (TextView) convertView.findViewById(R.id.query_more_tv);
			holder.comment_iv = (ImageView) convertView.findViewById(R.id.comment_iv);
			holder.reply_layout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String nickname = AnchorUtil.filterNickname(item.getNickname());
		// The filtered nickname is written back into the item, so later binds and reply fragments
		// see the filtered form.
		item.setNickname(nickname);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(item.getNickname() + " :" + "\n");
		// The colour span is set before the post text is appended, so it covers only the "nickname
		// :" header and its line break.
		ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_sys2)), 0, ssb.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Posts with empty text get a fixed caption about a shared picture, and it is stored on
		// the item as well.
		if (item.getText().equals("")) {
			item.setText("分享了一张图片");
		}
		ssb.append(EmojiUtil.parseEmojiText(item.getText(), context));
		holder.text_tv.setText(ssb);
		// Only the part of ctime before the first space is shown; "A B" displays as "A".
		holder.cnt_time.setText(item.getCtime().split(" ")[0]);
		holder.cnt_count.setText("(" + item.getCnt_count() + ")");
		holder.like_count.setText("(" + item.getLike_count() + ")");
		imageLoader.displayImage(item.getPhoto(), holder.head_iv, WoleApplication.getInstance().getImageOptions());
		// Only the post photo uses this adapter as its loading listener, so onLoadingComplete
		// scales the photo but never the avatar.
		imageLoader.displayImage(item.getImg(), holder.photo_iv, WoleApplication.getInstance().getImageOptions(), this);
		holder.photo_iv.setVisibility(View.GONE);
		// The photo is hidden unless the URL is non-empty and does not end in nophoto.gif; the
		// click listener then gets the URL with "thumb_" removed, so the viewer loads the
		// full-size image.
		if (!TextUtils.isEmpty(item.getImg()) && !item.getImg().endsWith("nophoto.gif")) {
			final String img = item.getImg().replace("thumb_", "");
			holder.photo_iv.setVisibility(View.VISIBLE);
			holder.photo_iv.setOnClickListener(new MyOnClickListener(img, holder.photo_iv));
		}
		if (item.getIs_like() == 0) {
			holder.is_like_iv.setImageResource(R.drawable.post_favourite);
		} else {
			holder.is_like_iv.setImageResource(R.drawable.post_favourite_pressed);
		}

		holder.head_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCanClick) {
					mSnslistener.goToAnchorFrg(item.getUser_id());
				}
			}
		});
		// New listeners are attached on every bind, because a recycled row would otherwise still
		// act on the mood it showed before.
		holder.speek_tv.setOnClickListener(new SpeekClikListener(item));
		holder.like_ll.setOnClickListener(new LikeClickListener(item));
		holder.more_tv.setOnClickListener(new MoreClickListener(item));
		holder.right_ll.setOnClickListener(new CommentClickListener(position));
		// Delete buttons and review status appear only when the adapter shows the user's own moods
		// (setUserMood(true)).
		if (isUserMood) {
			holder.del_tv.setVisibility(View.VISIBLE);
			holder.del_tv.setOnClickListener(new DelMoodClickListener(item));
			holder.state_tv.setVisibility(View.VISIBLE);
			setStateText(holder.state_tv, item.getStatus());
		} else {
			holder.del_tv.setVisibility(View.GONE);
			holder.state_tv.setVisibility(View.GONE);
		}
		if (item.isShowCmt()) {
			holder.cnt_count.setTextColor(context.getResources().getColor(R.color.common_sys2));
			holder.comment_iv.setImageResource(R.drawable.post_dialog_actived);
		} else {
			holder.cnt_count.setTextColor(context.getResources().getColor(R.color.common_999));
			holder.comment_iv.setImageResource(R.drawable.post_dialog);
		}
		// The reply area, divider and line all follow the same showCmt flag that
		// CommentClickListener toggles.
		holder.reply_ll.setVisibility(item.isShowCmt() ? View.VISIBLE : View.GONE);
		holder.diver_iv.setVisibility(item.isShowCmt() ? View.VISIBLE : View.GONE);
		holder.line_v.setVisibility(item.isShowCmt() ? View.VISIBLE : View.GONE);
		final ArrayList<MsgComment> cmtlist = item.getMsgReplys();
		// A recycled row may still hold comment views from another mood, so they are cleared
		// before the current list is added.
		holder.reply_layout.removeAllViews();
		if (cmtlist.size() > 0) {
			for (int i = 0; i < cmtlist.size(); i++) {
				View v = layoutInflater.inflate(R.layout.anchor_cnt_item, null);
				TextView cnt_name = (TextView) v.findViewById(R.id.cnt_name);
				TextView cnt_text = (TextView) v.findViewById(R.id.cnt_text);
				// A reply_to value other than "0" marks a reply to another user and renders as
				// "name 回复 target：content"; "0" renders as "name：content".
				if (!cmtlist.get(i).getReply_to().equals("0")) {
					SpannableStringBuilder name = UiUtils.buildColoredText(context, cmtlist.get(i).getCmt_user_nickname(), R.color.common_sys2);
					SpannableStringBuilder reply = UiUtils.buildColoredText(context, " 回复 ", R.color.common_666);
					SpannableStringBuilder anchorName = UiUtils.buildColoredText(context, cmtlist.get(i).getTo_user_nickname() + "：", R.color.common_sys2);
					name.append(reply);
					name.append(anchorName);
					name.append(EmojiUtil.parseEmojiText(cmtlist.get(i).getContent(), context));
					cnt_name.setText(name);
				} else {
					SpannableStringBuilder ssb1 = UiUtils.buildColoredText(context, cmtlist.get(i).getCmt_user_nickname() + "：", R.color.common_sys2);
					ssb1.append(EmojiUtil.parseEmojiText(cmtlist.get(i).getContent(), context));
					SpannableStringBuilder s = ssb1;
					cnt_name.setText(s);
				}
				holder.reply_layout.addView(v);
				// Each comment row opens the reply fragment for that specific comment.
				v.setOnClickListener(new ReplyClickListener(item, cmtlist.get(i)));
			}
		}
		// "More" appears only when the list holds exactly CMTMAXNUM comments, the page size
		// requested when comments are expanded.
		if (cmtlist.size() == CMTMAXNUM) {
			holder.more_line_v.setVisibility(View.VISIBLE);
			holder.more_tv.setVisibility(View.VISIBLE);
		} else {
			holder.more_line_v.setVisibility(View.GONE);
			holder.more_tv.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView cnt_count;
		TextView cnt_time;
		ImageView head_iv;
		TextView text_tv;
		ImageView photo_iv;
		RelativeLayout comment_ll;
		ListView cnt_lv;
		TextView like_count;
		RelativeLayout diver_iv;
		ImageView is_like_iv;
		TextView state_tv;
		TextView del_tv;
		View reply_ll;
		View like_ll;
		View line_v;
		View right_ll;
		View more_line_v;
		TextView speek_tv;
		TextView more_tv;
		ImageView comment_iv;
		LinearLayout reply_layout;
		View main_rl;
	}

	private class ReplyClickListener implements View.OnClickListener {
		private MsgComment comment;
		private SnsMood SnsMood;

		public ReplyClickListener(SnsMood snsMood, MsgComment comment) {
			this.comment = comment;
			this.SnsMood = snsMood;
		}

		@Override
		public void onClick(View v) {
			// The adapter is passed as the result callback, so replies sent from the fragment also
			// arrive at loadComplete.
			SnsMoodReplyFragment fragment = SnsMoodReplyFragment.newInstance(comment, SnsMood, mSnslistener, listener);
			((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.center, fragment, fragment.getTag()).addToBackStack(null).commit();
		}

	}

	private class LikeClickListener implements View.OnClickListener {
		private SnsMood SnsMood;

		public LikeClickListener(SnsMood snsMood) {
			this.SnsMood = snsMood;
		}

		@Override
		public void onClick(View v) {
			// Liking needs a login; without one, the user sees a toast and no request is sent.
			if (!WoleApplication.getInstance().isLoggedIn()) {
				ToastUtils.showToast(context, "未登录!");
				return;
			}
			int is_like;
			// The request value is 1 to like a mood that is not yet liked and 2 to unlike it; the
			// icon and count change only when likeMsgSuccess runs.
			if (SnsMood.getIs_like() == 0) {
				is_like = 1;
			} else {
				is_like = 2;
			}
			HttpApi.requestSnsLike(aQuery, LIKE_CODE, SnsMood, is_like, listener);
		}
	}

	private class CommentClickListener implements View.OnClickListener {
		private int pos;

		public CommentClickListener(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View v) {

			// The item is read by position when clicked, not captured at bind time, so it is
			// whatever currently sits at pos.
			final SnsMood item = getItem(pos);
			// Collapsing only redraws; expanding sets the flag and then waits for the comment
			// fetch, whose reply triggers the redraw in replySuccess.
			if (item.isShowCmt()) {
				item.setShowCmt(false);
				SnsMoodAdapter.this.notifyDataSetChanged();
			} else {
				item.setShowCmt(true);
				// replySuccess looks up the mood stored under result.getId(), so pos is passed
				// with this request.
				mCmtRequestMoods.put(pos, item);
				// Requests the first page of CMTMAXNUM comments for this mood's msgid.
				HttpApi.requestEventComments(aQuery, item.getMsgid(), 2, 1, CMTMAXNUM, pos, SnsMoodAdapter.this);
			}
			// Any open comment fragment is hidden after either toggle.
			if (mSnslistener.isOpenCommentFragmet()) {
				mSnslistener.hidenChatFragmet();
			}
		}

	}

	private class SpeekClikListener implements View.OnClickListener {
		private SnsMood item;

		public SpeekClikListener(SnsMood item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// Like the like button, commenting on a mood requires a login.
			if (!WoleApplication.getInstance().isLoggedIn()) {
				ToastUtils.showToast(context, "未登录!");
				return;
			}
			FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
			SnsMoodReplyFragment fragment;
			// This overload gets no comment, so the fragment replies to the mood itself rather
			// than to one comment.
			fragment = SnsMoodReplyFragment.newInstance(item, mSnslistener);
			manager.beginTransaction().replace(R.id.center, fragment, fragment.getTag()).addToBackStack(null).commit();
		}
	}

	private class DelMoodClickListener implements View.OnClickListener {
		SnsMood snsmood;

		public DelMoodClickListener(SnsMood m) {
			this.snsmood = m;
		}

		@Override
		public void onClick(View v) {
			DialogUtils.showConfirmCancel(context, "确定要删除该动态？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The row is removed from the list and redrawn at once, without waiting for
					// the server; delMoodSuccess only shows the server's message.
					HttpApi.requestDeleteSnsMsg(aQuery, DEL_CODE, snsmood.getMsgid(), SnsMoodAdapter.this);
					// remove(Object) drops the first element equal to this mood, whatever position
					// it now holds.
					snsMoods.remove(snsmood);
					SnsMoodAdapter.this.notifyDataSetChanged();
				}
			}, new DelMoodCancelListener(this));
		}
	}

	private class DelMoodCancelListener implements DialogInterface.OnClickListener {
		WeakReference<DelMoodClickListener> weakReference;

		public DelMoodCancelListener(DelMoodClickListener delMoodClickListener) {
			weakReference = new WeakReference<SnsMoodAdapter.DelMoodClickListener>(delMoodClickListener);
		}

		/**
		 * Cancelling does nothing in the adapter; the mood stays in the list.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	};

	/**
	 * Review status: 0 shows the pending text in the checking colour, 1 shows empty text in the
	 * pass colour, 2 shows the failure text; for any other value the colour is left as it was and
	 * the text is set to null.
	 */
	private void setStateText(TextView tv, int state) {
		String des = null;
		if (state == 0) {
			tv.setTextColor(context.getResources().getColor(R.color.checking));
			des = "·审核中";
		} else if (state == 1) {
			tv.setTextColor(context.getResources().getColor(R.color.check_pass));
			des = "";
		} else if (state == 2) {
			tv.setTextColor(context.getResources().getColor(R.color.check_fail));
			des = "·审核失败";
		}
		tv.setText(des);
	}

	@Override
	public void loadComplete(Result result) {
		// A null result means the request failed; the adapter shows a network error and still
		// redraws so rows reflect their current flags.
		if (result == null) {
			ToastUtils.showNetworkError(context);
			this.notifyDataSetChanged();
			return;
		}
		switch (result.getRequestCode()) {
		case LIKE_CODE:
			likeMsgSuccess(result);
			break;
		case REPLY_CODE:
			replySuccess(result);
			break;
		case DEL_CODE:
			delMoodSuccess(result);
			break;
		default:
			break;
		}
	}

	private void delMoodSuccess(Result result) {
		ToastUtils.showToast(context, result.getMsg());
	}

	/**
	 * Runs when a comment fetch returns; the fetched list replaces the mood's replies, and getView
	 * rebuilds the comment block from it.
	 */
	private void replySuccess(Result result) {
		ArrayList<MsgComment> cmts = (ArrayList<MsgComment>) result.getObject();
		// The id maps to the mood that made the request, even if the list has changed since.
		SnsMood item = mCmtRequestMoods.get(result.getId());
		item.setMsgReplys(cmts);
		this.notifyDataSetChanged();
	}

	private void likeMsgSuccess(Result result) {
		// Only code 1 counts as success; on any other code the like state and count stay as they
		// were.
		if (result.getCode() == 1) {
			SnsMood snsMood = (SnsMood) result.getObject();
			// The flag is flipped on the mood carried in the result; for example is_like 0 with
			// count 3 becomes is_like 1 with count 4, and an unlike at count 0 keeps the count at
			// 0.
			if (((SnsMood) result.getObject()).getIs_like() == 0) {
				snsMood.setIs_like(1);
				snsMood.setLike_count(snsMood.getLike_count() + 1);
			} else {
				if (snsMood.getLike_count() != 0)
					snsMood.setLike_count(snsMood.getLike_count() - 1);
				snsMood.setIs_like(0);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// On a 1080x1920 screen, this passes 540 and 640 as the bounds for scaleBitmap.
		int x = UiUtils.getScreenWidth(context) / 2;
		int y = UiUtils.getScreenHeight(context) / 3;
		loadedImage = BitmapUtil.scaleBitmap(loadedImage, x, y);
		((ImageView) view).setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * Opens the full-size photo in a full-screen popup anchored on the tapped thumbnail.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private String img;
		private ImageView imv;

		public MyOnClickListener(String img, ImageView imageView) {
			this.img = img;
			this.imv = imageView;
		}

		// 弹出popupwindow
		@Override
		public void onClick(View v) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.viewer_trend_photo, null);
			ScaleImageView siv = (ScaleImageView) view.findViewById(R.id.trend_photo);
			imageLoader.displayImage(img, siv, WoleApplication.getInstance().getImageOptions());

			final PopupWindow popupWindow;
			// The final true makes the popup focusable, so it takes touch and key events while
			// shown.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			siv.setPopWindow(popupWindow);
			// Setting a background drawable is what lets PopupWindow react to outside touches and
			// dismiss on older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			popupWindow.getContentView().setFocusableInTouchMode(true);
			popupWindow.getContentView().setFocusable(true);
			popupWindow.showAtLocation(imv, Gravity.CENTER, 0, 0);
			// Tapping the enlarged image closes the popup; ScaleImageView also receives the popup
			// through setPopWindow.
			siv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
	}

	private class MoreClickListener implements View.OnClickListener {

		private SnsMood snsMood;

		public MoreClickListener(SnsMood snsMood) {
			this.snsMood = snsMood;
		}

		@Override
		public void onClick(View v) {
			// If the comment fragment is open, the first tap only closes it, and a second tap is
			// needed to open the full comment list.
			if (mSnslistener.isOpenCommentFragmet()) {
				mSnslistener.hidenChatFragmet();
				return;
			}
			mSnslistener.gotoMoreCommentFrg(snsMood);
		}
	}

	public boolean isUserMood() {
		return isUserMood;
	}

	public void setUserMood(boolean b) {
		this.isUserMood = b;

	}

	/**
	 * Returns the height needed to show every child of listView, and also writes it into the
	 * view's layout params, so the list can sit unscrolled inside another scroll container.
	 */
	public int getListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		int h = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目

			View listItem = listAdapter.getView(i, null, listView);
			// UNSPECIFIED specs let each row report its natural height, without the width
			// constraint of the real parent.
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			h = listItem.getMeasuredHeight();
			// 统计所有子项的总高度

		}
		// With more than five items, one extra row height (the last measured row) is added.
		if (listAdapter.getCount() > 5) {
			totalHeight += h;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds divider heights between rows plus 20 px; for example, three rows of 100 px with 2
		// px dividers give 300 + 4 + 20 = 324, and six such rows give 600 + 100 + 10 + 20 = 730.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 20;

		// listView.getDividerHeight()获取子项间分隔符占用的高度

		// params.height最后得到整个ListView完整显示需要的高度

		listView.setLayoutParams(params);
		return params.height;
	}

	public void setCanClick(boolean b) {
		isCanClick = b;
	}

	public boolean isCanClick() {
		return isCanClick;
	}

	/**
	 * 动态列表的宿主（Activity 或 fragment）实现的回调
	 */
	public interface SnsMoodListener {
		void goToAnchorFrg(String userId);

		/**
		 * CommentClickListener and MoreClickListener both check this before acting, so that an
		 * open comment fragment can be closed first.
		 */
		boolean isOpenCommentFragmet();

		void hidenChatFragmet();

		/**
		 * Of the interface's methods, this one is never called by the adapter.
		 */
		void showCommentFragment(SnsMood snsMood, MsgComment comment);

		void gotoMoreCommentFrg(SnsMood snsMood);
	}

}
