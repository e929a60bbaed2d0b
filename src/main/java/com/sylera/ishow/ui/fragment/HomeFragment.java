/*
 * Shows the logged-in user's profile page and routes its taps to the screens and actions behind
 * them. initViews binds the views and click targets, and refreshView then fills them from the
 * app's current user: name, room number, balance, grade images, progress bars, VIP badge and
 * notice icon. Changing the avatar is a chain: a head tap opens the source dialog, the gallery or
 * camera result comes back through onActivityResult, the decoded bitmap is put in the app cache,
 * and the clip screen opens. The nickname dialog and the logout confirmation work through small
 * listener classes that call back into this fragment's package-private fields and methods.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.ClipImageActivitiy;
import com.sylera.ishow.ui.LotteryWebActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.MessageActivity;
import com.sylera.ishow.ui.MyFollowActivity;
import com.sylera.ishow.ui.MyHistoryActivity;
import com.sylera.ishow.ui.MyManageActivity;
import com.sylera.ishow.ui.PayWebViewActivity;
import com.sylera.ishow.ui.PropManageActivity;
import com.sylera.ishow.ui.RegisterActivity;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.BitmapUtil;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.view.CustomDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

public class HomeFragment extends BaseFragment implements OnClickListener {
	private LinearLayout wealthProgressLayout;
	private LinearLayout anchorGradeProgressLayout;
	private RelativeLayout headImageEditLayout;
	/**
	 * The order must match AvatarPickListener's switch: index 0 picks from the gallery and index 1
	 * takes a photo.
	 */
	private String[] avatarOptions = { "选择本地图片", "拍照" };
	/**
	 * These request codes tell results apart in onActivityResult, so each must differ from the
	 * others and from 5, which the pay screen uses.
	 */
	private final int cameraRequestCode = 1001;
	private final int galleryRequestCode = 1002;
	private final int messageRequestCode = 1003;
	private final int clipRequestCode = 1005;
	/**
	 * The camera is told to write its full-size image here, and cropCapturedPhoto reads it back
	 * from the same Uri.
	 */
	private Uri photoUri = Uri.parse("file:///sdcard/temp.jpg");

	private ImageButton leftIconButton;
	/**
	 * Holds the fragment's copy of the app's current user; refreshView and updateNoticeIcon reload
	 * it, and the nickname listener reads it.
	 */
	UserBean user;
	private LinearLayout followLayout;
	private LinearLayout watchLayout;
	private LinearLayout manageLayout;
	private LinearLayout sendLayout;
	private LinearLayout searchPrizeLayout;
	private LinearLayout messageLayout;

	private LinearLayout anchorLevelLayout;

	private TextView logoutButton;
	/**
	 * Package-private so HomeHandler can show the new nickname once an update succeeds.
	 */
	TextView userNameText;
	private TextView roomNumText;
	private TextView douText;
	private TextView anchorProgressText;// 主播等级进度条
	private TextView anchorStepDouText;// 主播等级还差X豆升到下一级
	private TextView wealthProgressText;// 财富等级进度
	private TextView wealthStepDouText;// 财富等级还差X豆升到下一级
	private TextView anchorGradeText;// 主播等级
	private TextView anchorGradeNextText;// 主播下一等级

	private ImageButton updateNameButton;
	private ImageView msgIconView;

	private OnLogoutListener logoutListener;
	/**
	 * Created in initData and handed to the nickname update request in NicknameConfirmListener.
	 */
	Handler handler;
	/**
	 * Replaced by each showNicknameDialog call; the nickname listeners read this field when
	 * clicked, so they always act on the newest dialog.
	 */
	CustomDialog nicknameDialog;

	private TextView titleText;
	public TextView payButton;
	private ImageView vipImageView;//vip标识
	/**
	 * Rebuilt on each updateVipBadge call when the user has VIP data.
	 */
	private Map<String, String> vipColors;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is the field that initViews searches, so this has to run before it.
		rootView = inflater.inflate(R.layout.homepage, null);
		return rootView;
	}

	@Override
	public void initViews() {
		titleText = (TextView) rootView.findViewById(R.id.title_tv);
		titleText.setText("我的");
		
		vipImageView = (ImageView) rootView.findViewById(R.id.user_vip_iv);
		leftIconButton = (ImageButton) rootView
				.findViewById(R.id.head3_left_icon);
		userNameText = (TextView) rootView
				.findViewById(R.id.userName_tv);
		roomNumText = (TextView) rootView
				.findViewById(R.id.roomNum_tv);
		douText = (TextView) rootView
				.findViewById(R.id.dou_tv);
		headImageEditLayout = (RelativeLayout) rootView
				.findViewById(R.id.headimg_edit_rl);

		updateNameButton = (ImageButton) rootView
				.findViewById(R.id.update_name_bt);
		logoutButton = (TextView) rootView
				.findViewById(R.id.logout_btn);
		payButton = (TextView) rootView.findViewById(R.id.pay_btn);
		payButton.setOnClickListener(this);
		searchPrizeLayout = (LinearLayout) rootView
				.findViewById(R.id.serach_prize);
		followLayout = (LinearLayout) rootView
				.findViewById(R.id.follow_rl);
		watchLayout = (LinearLayout) rootView
				.findViewById(R.id.watch_rl);
		manageLayout = (LinearLayout) rootView
				.findViewById(R.id.manage_rl);
		sendLayout = (LinearLayout) rootView
				.findViewById(R.id.send_rl);
		messageLayout = (LinearLayout) rootView
				.findViewById(R.id.message_ll);
		msgIconView = (ImageView) rootView
				.findViewById(R.id.msg_icon);

		anchorLevelLayout = (LinearLayout) rootView
				.findViewById(R.id.anchor_level_ll);
		// 255 - 255 * 0.6 = 102, so the background is drawn at about 40% opacity.
		int equalProgress = (int) (255 - 255 * 0.6);
		anchorLevelLayout.getBackground().setAlpha(equalProgress);

		wealthProgressLayout = (LinearLayout) rootView
				.findViewById(R.id.wealth_progress_ll);
		anchorGradeProgressLayout = (LinearLayout) rootView
				.findViewById(R.id.anchorgrade_progress1_ll);
		anchorProgressText = (TextView) rootView
				.findViewById(R.id.grade_anchorprogress_tv);
		anchorStepDouText = (TextView) rootView
				.findViewById(R.id.grad_anchorstep_dou);
		wealthProgressText = (TextView) rootView
				.findViewById(R.id.wealth_progress_tv);
		wealthStepDouText = (TextView) rootView
				.findViewById(R.id.grad_weathstep_dou);
		anchorGradeText = (TextView) rootView
				.findViewById(R.id.anchor_grade_tv);
		anchorGradeNextText = (TextView) rootView
				.findViewById(R.id.anchor_gradenext_tv);
		logoutButton.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		watchLayout.setOnClickListener(this);
		manageLayout.setOnClickListener(this);
		sendLayout.setOnClickListener(this);
		searchPrizeLayout.setOnClickListener(this);
		updateNameButton.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		leftIconButton.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
	}

	/**
	 * Stores the user both here and in the app, because refreshView reloads from the app; passing
	 * null clears the app user and leaves the views as they were.
	 */
	public void setUser(UserBean user) {
		this.user = user;
		app.setCurrentUser(user);
		refreshView();
	}

	public void refreshView() {
		// With no logged-in user there is nothing to show, so the views keep their previous
		// content.
		if (app.getCurrentUser() == null) {
			return;
		}

		user = app.getCurrentUser();
		((MainActivity) activity).getSlideMenuFragment().refreshUserInfo();

		// update notice icon
		updateNoticeIcon();
		
		// update vip badge
		updateVipBadge(user);

		userNameText.setText(user.getNickname());
		roomNumText.setText(user.getRoomid());
		douText.setText(user.getDou());

		// gradeOut drives the wealth images and bars, and gradeIn drives the anchor ones.
		int gradeOut = user.getGrade_out();
		int gradeIn = user.getGrade_in();

		requestClient.id(R.id.wealth_grade_img)
				.image(AnchorUtil.getWealthGradeImage(gradeOut));

		// The next wealth grade is one above the current one but no higher than 33. For example,
		// 10 shows 11, and both 33 and 40 show 33.
		if (gradeOut < 33) {
			requestClient.id(R.id.wealth_gradenext_img)
					.image(AnchorUtil.getWealthGradeImage(gradeOut + 1));
		} else {
			requestClient.id(R.id.wealth_gradenext_img)
					.image(AnchorUtil.getWealthGradeImage(33));
		}
		requestClient.id(R.id.anchor_grade_img)
				.image(AnchorUtil.getAnchorGradeImage(gradeIn));
		// Unlike the wealth grade, the next anchor grade has no cap and is always gradeIn + 1.
		requestClient.id(R.id.anchor_gradenext_img)
				.image(AnchorUtil.getAnchorGradeImage(gradeIn + 1));

		// Measuring with UNSPECIFIED gives the bars' natural widths even before the first layout
		// pass, when their laid-out width could still be 0.
		int measureWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		int measureHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		wealthProgressLayout.measure(measureWidth, measureHeight);
		anchorGradeProgressLayout.measure(measureWidth, measureHeight);
		int wealthProgressWidth = wealthProgressLayout.getMeasuredWidth();
		int anchorGradeWidth = anchorGradeProgressLayout.getMeasuredWidth();

		// The step value is treated as a percentage of the full bar. For example, a 300 px bar at
		// step 40 gives 300 * 40 / 100 = 120 px; multiplying first keeps the integer division from
		// dropping to 0.
		wealthProgressText.getLayoutParams().width = wealthProgressWidth
				* user.getGrade_out_step() / 100;
		wealthStepDouText.setText("还差" + user.getGrade_out_step_dou() + "豆");

		anchorProgressText.getLayoutParams().width = anchorGradeWidth
				* user.getGrade_in_step() / 100;
		anchorStepDouText.setText("还差" + user.getGrade_in_step_dou() + "豆");

		// Appending "" turns the grade name into a String, so a null name would show as the text
		// "null".
		anchorGradeNextText.setText(AnchorUtil.getAnchorGradeName(user.getGrade_in() + 1) + "");
		anchorGradeText.setText(AnchorUtil.getAnchorGradeName(user.getGrade_in()) + "");

		// Both cache flags are false, so the photo is fetched again on every refresh;
		// anchor_default is the fallback image. clicked(this) is what sends head taps to the
		// userhead_img case in onClick.
		requestClient
				.id(R.id.userhead_img)
				.image(user.getPhoto(), false, false, 0,
						R.drawable.anchor_default, new HeadImageLoadListener())
				.clickable(true).clicked(this);
	}
	
	/**
	 * phone_vip is a JSON object whose green, red and blue keys count only when they are
	 * non-empty, and the set of keys present picks the badge. For example, {"red":"x","blue":"y"}
	 * shows main_vip_rb. When phone_vip is null, the badge keeps whatever state it had before.
	 */
	private void updateVipBadge(UserBean user) {
		if (user.getPhone_vip() != null) {
			vipColors = new HashMap<String, String>();
			try {
				JSONObject vipColor = new JSONObject(user.getPhone_vip());
				String green = vipColor.optString("green");
				// optString returns "" for a missing key, so this empty check is what leaves
				// absent colours out.
				if (green != null && !green.equals("")) {
					vipColors.put("green", vipColor.optString("green"));
				}
				String red = vipColor.optString("red");
				if (red != null && !red.equals("")) {
					vipColors.put("red", vipColor.optString("red"));
				}
				String blue = vipColor.optString("blue");
				if (blue != null && !blue.equals("")) {
					vipColors.put("blue", vipColor.optString("blue"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The badge is shown first and then hidden again if no colour was found, so a badge
			// hidden on an earlier refresh can reappear.
			vipImageView.setVisibility(View.VISIBLE);
			if (vipColors.size() == 0) {
				vipImageView.setVisibility(View.GONE);
			} else if (vipColors.containsKey("red") && vipColors.containsKey("blue")
					&& vipColors.containsKey("green")) {
				vipImageView.setImageResource(R.drawable.main_vip_rgb);
			} else if (vipColors.containsKey("red") && vipColors.containsKey("blue")) {
				vipImageView.setImageResource(R.drawable.main_vip_rb);
			} else if (vipColors.containsKey("green") && vipColors.containsKey("blue")) {
				vipImageView.setImageResource(R.drawable.main_vip_gb);
			} else if (vipColors.containsKey("green") && vipColors.containsKey("red")) {
				vipImageView.setImageResource(R.drawable.main_vip_rg);
			} else if (vipColors.containsKey("green")) {
				vipImageView.setImageResource(R.drawable.main_vip_g);
			} else if (vipColors.containsKey("red")) {
				vipImageView.setImageResource(R.drawable.main_vip_r);
			} else if (vipColors.containsKey("blue")) {
				vipImageView.setImageResource(R.drawable.main_vip_b);
			}
		}
	}

	@Override
	public void initData() {
		handler = new HomeHandler(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the current user once the host activity exists, then fills the views.
		user = app.getCurrentUser();
		refreshView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from the message screen always turns the notice icon off, even if that
		// screen was cancelled.
		if (requestCode == messageRequestCode) {// message read
			msgIconView.setImageResource(R.drawable.my_notice_icon_off);
		} else if (resultCode != 0) {
			switch (requestCode) {
			case cameraRequestCode:
				cropCapturedPhoto();
				break;
			case galleryRequestCode:
				handlePickedImage(data);
				break;
			// After a successful clip, control passes to the host activity's onFollowClicked.
			case clipRequestCode:
				((MainActivity) activity).onFollowClicked();
				break;
			// 5 is the request code the pay button uses in onClick.
			case 5:
				StatService.onEvent(activity, "recharge", "充值", 1);
				if (resultCode != 0) {
					((MainActivity) activity).onFollowClicked();
				}
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement OnLogoutListener leaves this null, yet logout() calls
			// it.
			logoutListener = (OnLogoutListener) activity;
		} catch (ClassCastException e) {
			logoutListener = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the register and pay cases use this shared intent; the other cases build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head3_left_icon:
			((MainActivity) activity).getSlidingMenu().toggle();
			break;

		case R.id.userName_tv:
		case R.id.update_name_bt:
			showNicknameDialog();
			StatService.onEvent(activity, "nickname", "修改昵称", 1);
			break;
		case R.id.follow_rl:
			startActivity(new Intent(activity, MyFollowActivity.class));
			StatService.onEvent(activity, "myattention", "我关注的", 1);
			break;
		case R.id.logout_btn:
			DialogUtils.showConfirm(activity, "确定要退出吗", new LogoutConfirmListener(this), null);
			break;
		case R.id.userhead_img:
			// The user record decides whether the avatar may be changed; if not, its own error
			// text is shown.
			if (user.getAllow_upload_headimg() > 0) {
				showAvatarDialog();
				StatService.onEvent(activity, "head", "修改头像", 1);
			} else {
				DialogUtils.showMessage(activity, user.getUpload_headimg_errormsg());
			}
			break;
		case R.id.watch_rl:
			startActivity(new Intent(activity, MyHistoryActivity.class));
			StatService.onEvent(activity, "myseen", "我看过的", 1);
			break;
		case R.id.manage_rl:
			startActivity(new Intent(activity, MyManageActivity.class));
			StatService.onEvent(activity, "mymanage", "我管理的", 1);
			break;
		case R.id.send_rl:
			startActivity(new Intent(activity, PropManageActivity.class));
			StatService.onEvent(activity, "oncegift", "送礼记录", 1);
			break;
		case R.id.register_btn:
			intent.setClass(activity, RegisterActivity.class);
			// This is started from the activity, so the result goes to the activity's
			// onActivityResult and not to this fragment's.
			activity.startActivityForResult(intent, 2);
			break;
		case R.id.serach_prize:
			startActivity(new Intent(activity, LotteryWebActivity.class));
			break;
		case R.id.message_ll:
			// This is started from the fragment, so the result comes back to this fragment's
			// onActivityResult, which turns the notice icon off.
			startActivityForResult(new Intent(activity, MessageActivity.class), messageRequestCode);
			StatService.onEvent(activity, "mynews", "消息", 1);
			break;
		case R.id.pay_btn:
			// Without a user there is no user_hex to pass to the pay page, so the user is asked to
			// log in first.
			if (user == null) {
				ToastUtils.showToast(activity, "请先登录");
				return;
			}
			intent.setClass(activity, PayWebViewActivity.class);
			intent.putExtra("userHex", user.getUser_hex());
			this.startActivityForResult(intent, 5);
			break;
		}
	}

	/**
	 * Turns a gallery pick into a bitmap: it resolves the Uri to a path, reads the photo's
	 * rotation from that path, and decodes the stream with that angle. Any failure shows a toast
	 * and leaves the bitmap null, so the clip screen never opens.
	 */
	private void handlePickedImage(Intent data) {
		ContentResolver resolver = activity.getContentResolver();
		Bitmap bitmap = null;
		Uri uri = data.getData();

		try {
			String thePath = BitmapUtil.getPath(activity, uri);
			int angle = BitmapUtil.getRotationDegree(activity, thePath);
			InputStream imageStream = resolver.openInputStream(uri);
			bitmap = BitmapUtil.decodeStream(activity, imageStream, angle);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(activity, "图片读取失败");
		}

		if (bitmap != null) {
			// The bitmap goes to the clip screen through the app cache; the intent carries no
			// extras.
			app.setCachedBitmap(bitmap);
			startActivityForResult(new Intent(activity, ClipImageActivitiy.class), clipRequestCode);
		}
	}

	/**
	 * Item taps go to AvatarPickListener, and cancel goes to AvatarCancelListener.
	 */
	private void showAvatarDialog() {
		new AlertDialog.Builder(activity)
				.setTitle("设置头像")
				.setItems(avatarOptions, new AvatarPickListener(this))
				.setNegativeButton("取消", new AvatarCancelListener()).show();
	}

	/**
	 * Package-private so AvatarPickListener can call it; the result comes back with
	 * galleryRequestCode.
	 */
	final void pickFromGallery() {
		Intent type = new Intent(Intent.ACTION_PICK);
		type.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(type, galleryRequestCode);
	}

	final void takePhoto() {
		// photoUri points to external storage, so without an SD card the camera has nowhere to
		// write and the user is sent to the gallery option instead.
		if (!AnchorUtil.hasSdCard()) {
			ToastUtils.showToast(activity, "SD卡不存在,请选择本地图片");
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, cameraRequestCode);
		}
	}

	/**
	 * Reads back the image the camera wrote to photoUri, then hands it to the clip screen the same
	 * way a gallery pick is handled.
	 */
	private void cropCapturedPhoto() {
		ContentResolver resolver = activity.getContentResolver();
		InputStream imageStream;
		Bitmap bitmap = null;
		try {
			imageStream = resolver.openInputStream(photoUri);
			bitmap = BitmapUtil.decodeStream(activity, imageStream, 2);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.showToast(activity, "图片读取失败");
		}
		if (bitmap != null) {
			app.setCachedBitmap(bitmap);
			startActivityForResult(new Intent(activity, ClipImageActivitiy.class),
					clipRequestCode);
		}
	}

	/**
	 * A new dialog is built each time, and both buttons' listeners reach it through the
	 * nicknameDialog field.
	 */
	private void showNicknameDialog() {
		nicknameDialog = new CustomDialog(activity);
		nicknameDialog.setOnPositiveListener(new NicknameConfirmListener(this));
		nicknameDialog.setOnNegativeListener(new NicknameCancelListener(this));
	}

	/**
	 * Logout steps run in this order: delete the saved login file, clear the app user, notify the
	 * host, clear web cookies, show the recommend page, stop MQTT, and record the event. Calling
	 * setUser(null) clears the app user without touching the views, because refreshView returns
	 * early on null.
	 */
	final void logout() {
		MainActivity mainActivity = (MainActivity) this.activity;

		// 清除登录信息文件
		mainActivity.deleteUserFile();

		// 清空保存的用户信息
		this.setUser(null);

		// 通知宿主退出登录
		this.logoutListener.logout();

		// 清除cookie缓存
		CookieSyncManager.createInstance(this.activity);
		// CookieSyncManager.getInstance throws unless createInstance has been called first, so the
		// two calls must stay in this order.
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();

		// 显示主界面
		mainActivity.showRecommend();

		// 断开mqtt
		HttpApi.stopMqtt(this.activity);

		StatService.onEvent(this.activity, "goout", "退出帐号", 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This pairs with StatService.onResume in onResume so the stats service can track time
		// spent on the page.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private void updateNoticeIcon() {
		// This is called only from refreshView after its null check, so the app user is set at
		// this point.
		user = app.getCurrentUser();

		// Only the value 1 shows the active icon; any other value shows the inactive one.
		if (user.getNotice_msg() == 1) {
			msgIconView.setImageResource(R.drawable.my_notice_icon_on);
		} else {
			msgIconView.setImageResource(R.drawable.my_notice_icon_off);
		}
	}
}
