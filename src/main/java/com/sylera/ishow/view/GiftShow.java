/*
 * Drives a live room's gift-sending panel: it builds a row of category tabs over a GiftScroller
 * pager, lets the user pick a count from a popup and a recipient through UserSelect, then posts
 * the send request. The chosen gift sits in static sGift, and the selected tab index
 * giftTitleLocation decides which gifts the pager shows and what type the send request carries.
 * Async results come back through handlers: mHandler2 gets the send outcome, mHandler3 gets
 * gift-list refreshes from GiftManager, and mHandler4 gets the refreshed user balance. The casts
 * in the constructor and handlers require the host context to be both a LiveRoomActivity and a
 * GiftShowListener.
 */
package com.sylera.ishow.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.androidquery.AQuery;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Gift;
import com.sylera.ishow.bean.GiftInfo;
import com.sylera.ishow.bean.GiftTemplateBean;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.ui.fragment.ChatOptionsFragment;
import com.sylera.ishow.util.GiftManager;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 送礼物
 */
public class GiftShow {

	public static final int COLOR_GIFT_TITLE_SELECT = Color
			.parseColor("#272727");
	public static final int COLOR_GIFT_TITLE_NUMEAL = Color
			.parseColor("#FCFCFC");
	public static final int NUMBER_GIFT_INIT = 1; // 默认显示礼物个数

	/**
	 * Static, so every GiftShow instance shares one selected gift; null means nothing is chosen,
	 * and the send button rejects that.
	 */
	public static Gift sGift = null;
	public static int mSelectIndex = -1;

	/**
	 * Re-parsed from gift_num_edit on every click of the panel's buttons; when the text is not a
	 * number it keeps its previous value.
	 */
	public int sNum; // 选中礼物个数
	/**
	 * Index of the highlighted category tab; the last index is handled specially when sending and
	 * when redrawing the pager.
	 */
	int giftTitleLocation = 0;
	/**
	 * Cleared by initGiftTitle, so showGift builds the tab row only once.
	 */
	private Boolean firstInitGift = true;
	private SharedPreferences sharedPreferences;

	// /ui
	AQuery aQuery;
	Context mContext;
	PopupWindow mPopupWindow;
	private Handler mHandler, mHandler1, mHandler3;
	Handler mHandler2, mHandler4;
	TextView gift_num_edit, send_to_edit;
	private TextView send_gift_btn, total_mon;
	TextView cur_mon;
	private View mView, to_cash;

	// value
	Anchor mRoomAnchor; // 房间主播
	UserBean mLoginUser;
	GiftInfo mGiftInfo;
	private ChatOptionsFragment mChatFragment;
	WoleApplication mWoleApplication;

	GiftScroller mGiftScroller;
	UserSelect mUserSelect;
	GiftShowListener mGiftShowListener;

	private HorizontalScrollView mScrollView;

	private ArrayList<GiftTemplateBean> mTemplateBeans;
	private ArrayList<String> TmpGiftList;

	public interface GiftShowListener {
		public void gotoCash();
	}

	public static void clearSelect() {
		sGift = null;
	}

	public static Gift getSelectGift() {
		return sGift;
	}

	/**
	 * initView runs before initData because initData writes the balance into cur_mon. mGiftInfo is
	 * filled from GiftManager's current data, and mHandler3 is then registered as the manager's
	 * callback so later gift updates redraw this panel.
	 */
	public GiftShow(Context con, View v, ChatOptionsFragment fragment, AQuery aQuery) {
		mContext = con;
		mView = v;
		mChatFragment = fragment;
		this.aQuery = aQuery;
		mWoleApplication = (WoleApplication) con.getApplicationContext();
		sharedPreferences = mContext.getSharedPreferences(
				"ishow_share", Context.MODE_APPEND);
		GiftManager giftManager = GiftManager.getInstance(aQuery);
		initView();
		initHandler();
		initData();

		mGiftInfo = new GiftInfo();
		mGiftInfo.setType(giftManager.getGiftClassifies());
		mGiftInfo.setGift(giftManager.getGiftGroups());

		mUserSelect = new UserSelect(mContext, 2);
		mGiftShowListener = (GiftShowListener) mContext;
		GiftManager.getInstance(aQuery).setCallback(mHandler3);
	}

	public void setRoomAnchor(Anchor anchor) {
		mRoomAnchor = anchor;
	}

	/**
	 * Adds the anchor to the recipient list and also makes it the current recipient.
	 */
	public void addAnchor(Anchor anchor) {
		mUserSelect.addAnchor(anchor);
		mUserSelect.setAnchor(anchor);
	}

	private void initHandler() {
		// Message 0 replaces the category list of mGiftInfo with the ArrayList in obj.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					ArrayList typeList = (ArrayList) msg.obj;
					mGiftInfo.setType(typeList);
					break;
				}
			}
		};

		mHandler1 = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					ArrayList giftList = (ArrayList) msg.obj;
					mGiftInfo.setGift(giftList);
					break;
				}
			}

		};

		// Handles the send result: what 0 with non-empty text is success, and what -1 is failure.
		// With arg1 -2, a failure is handed to the activity; otherwise its text is shown as a
		// toast.
		mHandler2 = new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					String temp = (String) msg.obj;
					// An empty success text is ignored entirely: no reset, no activity notice and
					// no balance refresh.
					if ("".equals(temp))
						return;
					else {

						ToastUtils.showToast(mContext, temp);
						// Resets the count and selection and redraws the current tab's gifts
						// before the activity is told that the gift was sent.
						clearGift();

						int tmp = giftTitleLocation;
						// On the last category tab, the user's own gift list is re-requested after
						// a successful send.
						if (tmp == mGiftInfo.getTypeCount() - 1) {
							GiftManager.getInstance(aQuery).requestUserGifts(mLoginUser);
						}
						((LiveRoomActivity) mContext).onGiftSent();

						// 刷新用户余额
						HttpApi.requestMyIshow(aQuery, mLoginUser, mHandler4);
					}
					break;
				case -1:
					if (msg.arg1 == -2) {
						((LiveRoomActivity) mContext).handleSendGiftFailure();
					} else {
						ToastUtils.showToast(mContext, (String) msg.obj);
					}
					break;
				default:
					break;
				}
			}
		};

		// Reloads gift groups from GiftManager, then clearGift redraws the pager for the tab that
		// is still selected.
		mHandler3 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					mGiftInfo.setGift(GiftManager.getInstance(aQuery).getGiftGroups());
					clearGift();
					break;
				default:
					break;
				}
			}
		};
		// Shows the new balance, stores the user in the application, then getUser re-reads it so
		// mLoginUser matches the stored user.
		mHandler4 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					UserBean user = (UserBean) msg.obj;
					cur_mon.setText(user.getDou());
					mWoleApplication.setCurrentUser(user);
					getUser();
					break;

				default:
					break;
				}

			}
		};
	}

	public void initView() {

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		// Pager height is one third of the screen height, e.g. 1920 px gives 640 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dm.heightPixels / 3);
		giftViewPage = (ViewPager) mView.findViewById(R.id.scroller);
		giftViewPage.setLayoutParams(layoutParams);
		mScrollView = (HorizontalScrollView) mView.findViewById(R.id.tab_layout);
		mGiftScroller = (GiftScroller) mView.findViewById(R.id.giftscroller);

		gift_num_edit = (TextView) mView.findViewById(R.id.gift_num_edit);
		gift_num_edit.setOnClickListener(MOnClickListener);

		send_to_edit = (TextView) mView.findViewById(R.id.send_to_edit);
		send_to_edit.setOnClickListener(MOnClickListener);

		send_gift_btn = (TextView) mView.findViewById(R.id.send_gift_btn);
		send_gift_btn.setOnClickListener(MOnClickListener);
		cur_mon = (TextView) mView.findViewById(R.id.cur_mon);
		to_cash = mView.findViewById(R.id.to_cash_text);
		to_cash.setOnClickListener(MOnClickListener);
	}

	public void setChoiceUser(Anchor anchor) {
		send_to_edit.setText(anchor.getNickname());
	}

	/**
	 * Shared by the count field, the recipient field, the send button and the cash link.
	 */
	private View.OnClickListener MOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			boolean tag = false;

			try {
				// For example, text "10" sets sNum to 10; a non-numeric text leaves sNum
				// unchanged.
				sNum = Integer.valueOf(gift_num_edit.getText().toString()); // 选中礼物个数
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (v.getId()) {
			case R.id.gift_num_edit:
				// The count popup opens when no gift is selected or the gift's mult is above 0;
				// otherwise showPopGiftNum only shows a toast.
				if (sGift == null || sGift.getMult() > 0) {
					tag = true;
				}
				showPopGiftNum(tag);
				break;
			case R.id.send_to_edit:
				mUserSelect.setPopupSize(send_to_edit.getWidth());
				mUserSelect.getPopupWindow().showAsDropDown(send_to_edit, 0, 0);
				break;
			case R.id.send_gift_btn: {

				// The checks run in this order: gift, recipient, count, then login. The first one
				// that fails returns before any request is sent.
				if (sGift == null) {
					ToastUtils.showWarning(mContext, "请选择正确的礼物");
					return;
				}
				if (mUserSelect.getAnchor() == null) {
					ToastUtils.showWarning(mContext, "请选择正确的收礼人");
					return;
				}
				if (sNum == 0) {
					ToastUtils.showWarning(mContext, "请选择正确的礼物数量");
					return;
				}
				if (mLoginUser == null) {
					((LiveRoomActivity) mContext).showLogin();
					return;
				}

				// The request type is -1 by default and 1 when the last category tab is selected.
				int tmp = giftTitleLocation;
				int type = -1;
				if (tmp == mGiftInfo.getTypeCount() - 1) {
					type = 1;
				}
				StatService.onEvent(mContext, "sendgift", "送礼", 1); // 统计百度
				HttpApi.requestGiftToAnchor(aQuery, mRoomAnchor, mUserSelect.getAnchor(),
						Integer.toString(sGift.getGid()), sNum,
						mLoginUser.getUser_hex(), "", type, mHandler2);
				break;
			}
			case R.id.to_cash_text: {
				mGiftShowListener.gotoCash();
				break;
			}
			}
		}
	};
	private ViewPager giftViewPage;

	/**
	 * Switches category tabs: each tab's tag holds its index, which is used both to restyle the
	 * old and new tabs and to choose the gift list for the pager.
	 */
	class GiftTitleOnClickListener implements View.OnClickListener {
		private LinearLayout mLinearLayout;

		GiftTitleOnClickListener(HorizontalScrollView scrollView,
				LinearLayout layout) {
			mLinearLayout = layout;
		}

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			TextView pretv = (TextView) mLinearLayout
					.getChildAt(giftTitleLocation);
			TextView nowtv = (TextView) mLinearLayout.getChildAt(tag);
			pretv.setBackgroundResource(R.color.white);
			pretv.setTextColor(mContext.getResources().getColor(
					R.color.phone_room_text_silver));
			nowtv.setBackgroundResource(R.color.type_item_bg_over);
			nowtv.setTextColor(mContext.getResources().getColor(
					R.color.white));
			int type = 0;
			// Pager type is -1 for the last tab and 0 for the others; the send request uses its
			// own type values.
			if (tag == mLinearLayout.getChildCount() - 1)
				type = -1;
			mGiftScroller.initViewPager(mGiftInfo.getGiftByType(tag), false,
					tag, type);
			// Updated only after restyling, because pretv is looked up by the old index.
			giftTitleLocation = tag;
		}

	}

	/**
	 * Creates one bold TextView per category, tagged with its index, and highlights the one at
	 * giftTitleLocation.
	 */
	private void initGiftTitle(HorizontalScrollView scrollView,
			LinearLayout layout) {
		int typeCount = mGiftInfo.getGiftCount();
		// Pulls giftTitleLocation back to the last index when it is greater than the count.
		if (giftTitleLocation > typeCount) {
			giftTitleLocation = typeCount - 1;
		}

		View.OnClickListener listener = new GiftTitleOnClickListener(scrollView,
				layout);
		for (int i = 0; i < typeCount; i++) {
			TextView tv = new TextView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.leftMargin = 10;
			params.rightMargin = params.leftMargin;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			tv.setGravity(Gravity.CENTER);
			tv.setTag(i);
			tv.setTextSize(14);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setLayoutParams(params);
			tv.setClickable(true);
			tv.setPadding(20, 5, 20, 5);
			tv.setText(mGiftInfo.getTypeById(i).getName());
			tv.setOnClickListener(listener);
			if (giftTitleLocation == i) {
				tv.setBackgroundResource(R.color.type_item_bg_over);
				tv.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				tv.setBackgroundResource(R.color.white);
				tv.setTextColor(mContext.getResources().getColor(
						R.color.phone_room_text_silver));
			}
			layout.addView(tv);

		}

		// Attaching layout is a one-time step, guarded by firstInitGift in showGift.
		scrollView.addView(layout);
		firstInitGift = false;
		// The pager starts on category 0's gifts.
		mGiftScroller.initViewPager(mGiftInfo.getGiftByType(0), false,
				typeCount, 0);
	}

	public void getUser() {
		mLoginUser = mWoleApplication.getCurrentUser();
	}

	public void initData() {
		getUser();
		sNum = NUMBER_GIFT_INIT;
		if (mLoginUser != null) {
			cur_mon.setText(mLoginUser.getDou());
		}
	}

	/**
	 * Tabs are built on the first call only, but the balance is re-requested on every call while a
	 * user is logged in.
	 */
	public void showGift() {
		if (firstInitGift) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			initGiftTitle(mScrollView, layout);
		}
		if (mLoginUser != null) {
			HttpApi.requestMyIshow(aQuery, mLoginUser, mHandler4);
		}

	}

	/**
	 * Requires mUserSelect to have a current anchor, since its nickname is written back into the
	 * recipient field.
	 */
	public void clearGift() {
		sGift = null;
		sNum = NUMBER_GIFT_INIT;
		gift_num_edit.setText(Integer.toString(NUMBER_GIFT_INIT));
		send_to_edit.setText(mUserSelect.getAnchor().getNickname());

		int type = 0;
		if (giftTitleLocation == mGiftInfo.getTypeCount() - 1) {
			type = -1;
		}

		mGiftScroller.initViewPager(mGiftInfo.getGiftByType(giftTitleLocation),
				false, giftTitleLocation, type);
	}

	public void setGift_num_edit() {
		gift_num_edit.setText("1");
	}

	/**
	 * Total equals the unit price times the count in the field, e.g. price 10 and count "5" give
	 * 总计：50豆. Needs sGift to be set and a numeric count.
	 */
	public void sumMoney() {
		// 总计
		total_mon.setText("总计："
				+ sGift.getDou()
				* Integer.valueOf(gift_num_edit.getText().toString()) + "豆");
	}

	ArrayList<String> numberGiftList;

	/**
	 * 初始化所以礼物模板
	 */
	private ArrayList<String> initTemplateBeans() {
		// Builds the popup labels: five fixed counts from "1个" to "100个", then one label per
		// template. numberGiftList holds the plain count at the same index, so nine templates give
		// 14 entries in each list.
		numberGiftList = new ArrayList<String>(); //对应TmpGiftList，相应giftid 的实数
		mTemplateBeans = new ArrayList<GiftTemplateBean>();
		GiftTemplateBean bean = new GiftTemplateBean();
		bean.setName("V");
		bean.setNum("50");
		bean.setPicName(R.drawable.phone_but_follow_cancel_selector);
		mTemplateBeans.add(bean);

		bean = new GiftTemplateBean();
		bean.setName("56");
		bean.setNum("56");
		mTemplateBeans.add(bean);

		bean = new GiftTemplateBean();
		bean.setName("心");
		bean.setNum("99");
		bean.setPicName(R.drawable.phone_button_send_chat_no_click);
		mTemplateBeans.add(bean);

		bean = new GiftTemplateBean();
		bean.setName("笑脸");
		bean.setNum("100");
		bean.setPicName(R.drawable.personal_bg);
		mTemplateBeans.add(bean);
		
		bean = new GiftTemplateBean();
		bean.setName("LOVE");
		bean.setNum("300");
		bean.setPicName(R.drawable.phone_base_title_but_selector);
		mTemplateBeans.add(bean);
		
		bean = new GiftTemplateBean();
		bean.setName("爱之箭");
		bean.setNum("520");
		bean.setPicName(R.drawable.phone_but_follow_selector);
		mTemplateBeans.add(bean);

		bean = new GiftTemplateBean();
		bean.setName("比翼双飞");
		bean.setNum("999");
		bean.setPicName(R.drawable.phone_button_send_chat_normal);
		mTemplateBeans.add(bean);

		bean = new GiftTemplateBean();
		bean.setName("一生一世");
		bean.setNum("1314");
		bean.setPicName(R.drawable.phiz_unlock);
		mTemplateBeans.add(bean);

		bean = new GiftTemplateBean();
		bean.setName("生生世世");
		bean.setNum("3344");
		bean.setPicName(R.drawable.phone_base_title_but_selector_new);
		mTemplateBeans.add(bean);

		ArrayList<String> tmpList = new ArrayList<String>();
		tmpList.add("1个");
		numberGiftList.add("1");
		tmpList.add("5个");
		numberGiftList.add("5");
		tmpList.add("10个");
		numberGiftList.add("10");
		tmpList.add("50个");
		numberGiftList.add("50");
		tmpList.add("100个");
		numberGiftList.add("100");

		for (GiftTemplateBean temp : mTemplateBeans) {
			tmpList.add(temp.toGiftString());
			numberGiftList.add(temp.getNum());
		}

		return tmpList;

	}

	/**
	 * A false tag shows a toast and returns. Otherwise the popup is inflated on the first call and
	 * cached in mPopupWindow, so the list is built only once.
	 */
	final void showPopGiftNum(boolean tag) {
		if (!tag) {
			ToastUtils.showToast(mContext, "部分礼物只能一次赠送一个");
			return;
		}

		if (mPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupwindow = inflater.inflate(R.layout.live_room_gift_list,
					null);
			ListView lv = (ListView) popupwindow.findViewById(R.id.lv_gift_list);

			TmpGiftList = initTemplateBeans();
			String[] datas = (String[]) TmpGiftList
					.toArray(new String[TmpGiftList.size()]);

			lv.setAdapter(new ArrayAdapter<String>(mContext,
					R.layout.live_room_gift_list_item, datas));
			lv.setItemsCanFocus(false);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lv.setOnItemClickListener(new MOnItemClickListener());

			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// With the 14 entries built here, the popup height is fixed at 480 px.
			if (TmpGiftList.size() >= 5) {
				height = 480;
			}
			mPopupWindow = new PopupWindow(popupwindow, gift_num_edit.getWidth(),
					height);
			// A background drawable plus outside-touchable and focusable lets a touch outside the
			// popup dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
		}
		// Drops below the count field, shifted 300 px to the left.
		mPopupWindow.showAsDropDown(gift_num_edit, -300, 0);
	}

	private class MOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Splitting on "个" keeps the leading part, e.g. "50个" becomes "50", which is then
			// written into the count field.
			String gift = TmpGiftList.get(position);
			String[] tmp = gift.split("(个)");
			gift_num_edit.setText(tmp[0]);
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
		}
	}
}
