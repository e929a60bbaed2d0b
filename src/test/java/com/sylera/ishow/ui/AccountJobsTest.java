package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylera.ishow.AppTest;
import com.sylera.ishow.util.AnchorUtil;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import localserver.Servers;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** Log in, register, the mine page, the avatar, bind a phone. */
public class AccountJobsTest extends AppTest {

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}


	/** The row of a list holding a TextView with the text, once the list shows it. */
	static View waitForRow(final ViewGroup list, final String text) {
		final View[] row = new View[1];
		waitUntil("a row with " + text, new Callable<Boolean>() {
			public Boolean call() {
				list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 1600);
				for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
					row[0] = has(list.getChildAt(i), text) ? list.getChildAt(i) : null;
				}
				return row[0] != null;
			}
		});
		return row[0];
	}

	private static boolean has(View v, String text) {
		boolean found = v instanceof TextView && ((TextView) v).getText().toString().contains(text);
		for (int i = 0; v instanceof ViewGroup && !found && i < ((ViewGroup) v).getChildCount(); i++) {
			found = has(((ViewGroup) v).getChildAt(i), text);
		}
		return found;
	}


	static void waitForShown(final Activity a, final int id) {
		waitUntil("view " + a.getResources().getResourceEntryName(id) + " shown", new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).isShown();
			}
		});
	}

	/** Mine tab when logged out → login; a wrong password makes the next login ask for the captcha. */
	@Test
	public void loginAsksForTheCaptchaAfterAWrongPassword() {
		MainActivity main = startApp();
		main.findViewById(R.id.mine_ll).performClick();
		Intent toLogin = nextStarted(main);
		final LoginActivity login = launch(toLogin);
		type(login, R.id.userName_et, "demo");
		type(login, R.id.password_et, "wrong1");
		login.findViewById(R.id.login_btn).performClick();
		waitForToast("密码错误");
		waitUntil("the captcha row", new Callable<Boolean>() {
			public Boolean call() {
				return login.findViewById(R.id.validCode_ll).getVisibility() == View.VISIBLE;
			}
		});
		type(login, R.id.password_et, "demo123");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.validCode_et, Servers.lastCaptchaForTest());
		login.findViewById(R.id.login_btn).performClick();
		waitUntil("the login screen to close", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
		waitForShown(main, R.id.userName_tv);
		assertEquals("演示用户", text(main, R.id.userName_tv));
		// the next start (a new process) takes the user from the file the login saved
		endProcess();
		app().setCurrentUser(null);
		startApp();
		assertEquals("20001", app().getCurrentUser().getUserid());
	}

	/**
	 * QQ, Sina Weibo and Tencent Weibo: their stand-ins report "not completed", which the screen
	 * shows and stays; a QQ sign-in that completes logs in the account bound to it.
	 */
	@Test
	public void thirdPartyLoginsThroughTheirStandIns() {
		startApp();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.weibo_login_btn).performClick();
		waitForToast("取消登录");
		ShadowToast.reset();
		login.findViewById(R.id.tqq_login_btn).performClick();
		Intent oauth = nextStarted(login);
		Activity signIn = launch(oauth);
		shadowOf(login).receiveResult(oauth, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		login.findViewById(R.id.qq_login_btn).performClick();
		waitForToast("取消登录");
		assertFalse(login.isFinishing());
		assertNull(app().getCurrentUser());

		// QQ answers for a signed-in account (a new screen: the first one takes one QQ try)
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		try {
			Tencent.setResultForTest(new JSONObject().put("openid", "QQ42").put("access_token", "tok")
					.put("nickname", "QQ友"));
			again.findViewById(R.id.qq_login_btn).performClick();
			waitUntil("the QQ login", new Callable<Boolean>() {
				public Boolean call() {
					return again.isFinishing();
				}
			});
		} catch (JSONException e) {
			throw new AssertionError(e);
		} finally {
			Tencent.setResultForTest(null);
		}
		assertEquals("QQ友", app().getCurrentUser().getNickname());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** Login › 注册: the name check, the agreement page and its tick, the captcha; then logged in. */
	@Test
	public void registerThenLoggedIn() {
		MainActivity main = startApp();
		main.findViewById(R.id.mine_ll).performClick();
		Intent toLogin = nextStarted(main);
		final LoginActivity login = launch(toLogin);
		login.findViewById(R.id.register_btn).performClick();
		Intent toRegister = nextStarted(login);
		final RegisterActivity register = launch(toRegister);
		EditText name = (EditText) register.findViewById(R.id.userName_et);
		name.setText("demo");
		name.getOnFocusChangeListener().onFocusChange(name, false);
		waitForShown(register, R.id.userName_exist);
		assertEquals("该用户名已被注册", text(register, R.id.userName_exist));
		name.setText("newbie");
		type(register, R.id.password_et, "secret1");
		// the agreement: its page opens, and the tap takes the tick off
		register.findViewById(R.id.xieyi_tv).performClick();
		UseAgreementActivity agreement = launch(nextStarted(register));
		settle(200);
		assertEquals("http://static.liveshow.example/style/mobile/v1/tpl/pact02.html",
				shadowOf((WebView) agreement.findViewById(R.id.use_agree_webview)).getLastLoadedUrl());
		type(register, R.id.validCode_et, "1234");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("请同意用户使用协议", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.xieyi_tv).performClick();
		waitUntil("the captcha", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) register.findViewById(R.id.ivRegisterValidCode)).getDrawable() != null;
			}
		});
		type(register, R.id.validCode_et, Servers.lastCaptchaForTest());
		register.findViewById(R.id.register_btn).performClick();
		waitUntil("the sign-up", new Callable<Boolean>() {
			public Boolean call() {
				return register.isFinishing();
			}
		});
		assertEquals("注册成功,并登录成功.", ShadowToast.getTextOfLatestToast());
		shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
		waitForShown(main, R.id.userName_tv);
		assertEquals("newbie", text(main, R.id.userName_tv));
	}

	/** 我的: profile, levels, beans, VIP badge, unread dot; a new nickname; log out. */
	@Test
	public void minePageEditsTheNicknameAndLogsOut() {
		final MainActivity main = startApp();
		login("rich", "rich123");
		main.findViewById(R.id.mine_ll).performClick();
		waitUntil("the user info", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.dou_tv).isShown() && "200000".equals(text(main, R.id.dou_tv));
			}
		});
		assertEquals("土豪", text(main, R.id.userName_tv));
		assertEquals("20002", text(main, R.id.roomNum_tv));
		assertEquals(AnchorUtil.getAnchorGradeName(5), text(main, R.id.anchor_grade_tv));
		assertEquals(R.drawable.main_vip_r, shadowOf(((ImageView) main.findViewById(R.id.user_vip_iv)).getDrawable())
				.getCreatedFromResId());
		assertEquals(R.drawable.my_notice_icon_on, shadowOf(((ImageView) main.findViewById(R.id.msg_icon)).getDrawable())
				.getCreatedFromResId());

		main.findViewById(R.id.update_name_bt).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.user_newname_et)).setText("大土豪");
		dialog.findViewById(R.id.user_ok_btn).performClick();
		waitForToast("昵称修改成功");
		assertEquals("大土豪", text(main, R.id.userName_tv));

		main.findViewById(R.id.logout_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the logout", new Callable<Boolean>() {
			public Boolean call() {
				return app().getCurrentUser() == null;
			}
		});
		assertFalse(new File("/mnt/sdcard/meimeimm/user").exists());
		waitUntil("the home page", new Callable<Boolean>() {
			public Boolean call() {
				return !main.findViewById(R.id.userName_tv).isShown();
			}
		});
		boolean pushStopped = false;
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
			pushStopped |= "pushdemo.STOP".equals(i.getAction());
		}
		assertTrue(pushStopped);
	}

	/** 我的 › avatar › a picture from the gallery → the crop screen → uploaded; the profile shows it. */
	@Test
	public void newAvatarIsCroppedAndUploaded() throws IOException {
		final MainActivity main = startApp();
		login("demo", "demo123");
		main.findViewById(R.id.mine_ll).performClick();
		waitUntil("the mine page", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.userhead_img).isShown() && "演示用户".equals(text(main, R.id.userName_tv));
			}
		});
		main.findViewById(R.id.userhead_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = File.createTempFile("avatar", ".png");
		picture.deleteOnExit();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult toClip = shadowOf(main).getNextStartedActivityForResult();
		final ClipImageActivitiy clip = launch(toClip.intent);
		// a pinch whose second finger lands beside the first, then spreads
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		clip.clipImageView.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 300, 300));
		clip.clipImageView.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 300, 300, 305, 300));
		clip.clipImageView.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 300, 300, 500, 300));
		clip.clipImageView.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, 300, 300, 500, 300));
		clip.clipImageView.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 300, 300));
		// the screen draws its crop frame, then the user takes the framed part
		View frame = clip.getWindow().getDecorView();
		frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
		clip.findViewById(R.id.ok).performClick();
		waitUntil("the upload", new Callable<Boolean>() {
			public Boolean call() {
				return clip.isFinishing();
			}
		});
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		shadowOf(main).receiveResult(toClip.intent, Activity.RESULT_OK, null);
		waitUntil("the new avatar", new Callable<Boolean>() {
			public Boolean call() {
				return app().getCurrentUser().getPhoto().endsWith("/upload/face/20001_1.jpg");
			}
		});
	}

	/** A touch with a finger at each x, y pair. */
	private static MotionEvent fingers(int action, float... xy) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** 奖励 › 任务 › 绑定手机: the SMS code that the server sent binds the phone; a wrong one does not. */
	@Test
	public void bindPhoneWithTheSmsCode() {
		MainActivity main = startApp();
		login("demo", "demo123");
		main.findViewById(R.id.sign_date_tv).performClick();
		GiftActivity gift = launch(nextStarted(main));
		gift.findViewById(R.id.btn_task).performClick();
		ViewGroup tasks = ((PullToRefreshExpandableListView) gift.findViewById(R.id.listview_task)).getRefreshableView();
		waitForRow(tasks, "绑定手机").findViewById(R.id.task_action_btn).performClick();
		final BindPhoneActivity bind = launch(shadowOf(gift).getNextStartedActivityForResult().intent);
		type(bind, R.id.bindphone_et, "13800138000");
		bind.findViewById(R.id.verifycode_btn).performClick();
		waitForToast("验证码已发送");
		assertEquals("60s", text(bind, R.id.verifycode_btn));
		String code = Servers.smsCodeForTest("13800138000");
		type(bind, R.id.verifycode_et, code.substring(1));
		bind.findViewById(R.id.btn_bindphone).performClick();
		waitForToast("验证码错误");
		type(bind, R.id.verifycode_et, code);
		bind.findViewById(R.id.btn_bindphone).performClick();
		waitUntil("the binding", new Callable<Boolean>() {
			public Boolean call() {
				return bind.isFinishing();
			}
		});
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
	}
}
