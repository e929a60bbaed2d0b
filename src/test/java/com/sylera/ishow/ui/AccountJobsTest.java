package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylera.ishow.AppTest;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.concurrent.Callable;

import localserver.Servers;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/** Jobs 26–29 and 38: log in, register, the mine page, the avatar, bind a phone. */
public class AccountJobsTest extends AppTest {

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void waitForToast(final String text) {
		waitUntil("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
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
		assertTrue(new File("/mnt/sdcard/meimeimm/user").isFile());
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
		Intent agreement = nextStarted(register);
		assertEquals(UseAgreementActivity.class.getName(), agreement.getComponent().getClassName());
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

	/** The agreement page that the sign-up form opens loads the agreement. */
	@Test
	public void agreementPageLoadsTheAgreement() {
		startApp();
		UseAgreementActivity page = launch(new Intent(app(), UseAgreementActivity.class));
		settle(200);
		assertEquals("http://static.liveshow.example/style/mobile/v1/tpl/pact02.html",
				shadowOf((WebView) page.findViewById(R.id.use_agree_webview)).getLastLoadedUrl());
	}
}
