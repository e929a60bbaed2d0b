package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.AppTest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.qunxing.meimei.R;

/**
 * Sign-in, tasks, the points shop, the treasure hunt and the three boxes, recharge, the car
 * shop. A WebView under the host runs no script, so a test fetches the
 * page the WebView was given (posting a form as its button would) and calls the page's bridge
 * object as the page's script does.
 */
public class RewardJobsTest extends AppTest {

	// ---- helpers ----

	/** The page at url (a form posted when form is not null), as the WebView would get it. */
	static String fetch(String url, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (form != null) {
				c.setDoOutput(true);
				OutputStream out = c.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
			in.close();
			return b.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(url, e);
		}
	}

	/** The argument of the page script's call object.method("..."). */
	static String scriptArg(String page, String call) {
		Matcher m = Pattern.compile(Pattern.quote(call) + "\\(\"([^\"]*)\"\\)").matcher(page);
		assertTrue(call + " in " + page, m.find());
		return m.group(1);
	}

	/** The URL the WebView was last given, now in its history as a shown page is. */
	static String loaded(final WebView web) {
		waitUntil("a page in the WebView", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		return shadowOf(web).getLastLoadedUrl();
	}

	/** A link to another site opens in the browser, away from the page and its bridge. */
	static void outsideLinkOpensInTheBrowser(Activity host, WebView web) {
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.other.example/"));
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		Intent out = nextStarted(host);
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://www.other.example/", out.getDataString());
	}

	/** Calls the page's bridge object as its script would. */
	static void js(WebView web, String name, String method, Object... args) {
		Object bridge = shadowOf(web).getJavascriptInterface(name);
		try {
			for (Method m : bridge.getClass().getMethods()) {
				if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					m.invoke(bridge, args);
					settle(100);
					return;
				}
			}
		} catch (Exception e) {
			throw new AssertionError(name + "." + method, e);
		}
		throw new AssertionError("no " + name + "." + method);
	}

	/** Taps a button of the dialog (its click is handled through the main looper). */
	static void tap(AlertDialog d, int which) {
		d.getButton(which).performClick();
		settle(100);
	}

	static AlertDialog waitForDialog(final String text) {
		waitUntil("a dialog with " + text, new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void waitForToastContaining(final String text) {
		waitUntil("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
			}
		});
	}

	/** The shown row of a list (or any view group) holding a TextView with the text, or null. */
	static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (has(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean has(View v, String text) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (has(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lays the list out on a phone-sized screen, so that its rows are made as when shown. */
	static ViewGroup laidOut(ViewGroup list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	static View waitForRow(final ViewGroup list, final String text) {
		waitUntil("a row with " + text, new Callable<Boolean>() {
			public Boolean call() {
				return row(laidOut(list), text) != null;
			}
		});
		return row(list, text);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static Intent waitForStart(final Activity a) {
		final Intent[] i = new Intent[1];
		waitUntil("a screen started", new Callable<Boolean>() {
			public Boolean call() {
				i[0] = nextStarted(a);
				return i[0] != null;
			}
		});
		return i[0];
	}

	static String aliasTarget(Intent i) {
		try {
			return app().getPackageManager().getActivityInfo(i.getComponent(), 0).targetActivity;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The number in a text such as "铜钥匙2把". */
	static int number(String text) {
		return Integer.parseInt(text.replaceAll("[^0-9]", ""));
	}


	private static GiftActivity openRewards(MainActivity main) {
		main.findViewById(R.id.sign_date_tv).performClick();
		return launch(nextStarted(main));
	}

	// ---- sign-in ----

	@Test
	public void signInThenOnToTheTreasureHunt() {
		MainActivity main = startApp();
		login("demo", "demo123");
		GiftActivity gift = openRewards(main);
		WebView web = (WebView) gift.findViewById(R.id.sign_webview);
		String url = loaded(web);
		outsideLinkOpensInTheBrowser(gift, web);
		assertTrue(fetch(url, null).contains("演示用户，已连续签到0天"));
		String page = fetch(url, "act=sign");
		assertTrue(page.contains("已连续签到1天"));
		js(web, "sign", "alertOnAndroid", scriptArg(page, "sign.alertOnAndroid"));
		AlertDialog d = waitForDialog("签到成功！获得5积分、1把铜钥匙");
		tap(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(LotteryWebActivity.class.getName(), nextStarted(gift).getComponent().getClassName());
	}

	/** The orphan sign-in screen: logged out, the page asks to log in; the rules page and back. */
	@Test
	public void signInScreenAsksToLogInAndShowsItsRules() {
		SignInActivity sign = launch(new Intent(app(), SignInActivity.class));
		WebView web = (WebView) sign.findViewById(R.id.sign_webview);
		String page = fetch(loaded(web), null);
		outsideLinkOpensInTheBrowser(sign, web);
		assertTrue(page.contains("登录后才能签到") && page.contains("sign.gotoLogin()"));
		js(web, "sign", "gotoLogin");
		tap(waitForDialog("登录后才能操作"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), nextStarted(sign).getComponent().getClassName());
		sign.findViewById(R.id.head2_right_tv).performClick();
		assertEquals("签到规则", text(sign, R.id.title_tv));
		assertTrue(fetch(loaded(web), null).contains("每天签到一次，可得5积分"));
		sign.findViewById(R.id.left).performClick();
		assertEquals("签到", text(sign, R.id.title_tv));
	}

	// ---- tasks ----

	/** Logged out, a task asks to log in first; logged in, its points are taken and a room task opens a room. */
	@Test
	public void tasksGivePointsAndLeadToARoom() {
		MainActivity main = startApp();
		GiftActivity gift = openRewards(main);
		gift.findViewById(R.id.btn_task).performClick();
		ViewGroup list = ((PullToRefreshExpandableListView) gift.findViewById(R.id.listview_task)).getRefreshableView();
		waitForRow(list, "完善个人资料").findViewById(R.id.task_action_btn).performClick();
		tap(waitForDialog("登录后才能操作"), DialogInterface.BUTTON_POSITIVE);
		final Intent toLogin = nextStarted(gift);
		final LoginActivity login = launch(toLogin);
		type(login, R.id.userName_et, "demo");
		type(login, R.id.password_et, "demo123");
		login.findViewById(R.id.login_btn).performClick();
		waitUntil("the login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		shadowOf(gift).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		final TextView claim = (TextView) waitForRow(list, "领取").findViewById(R.id.task_action_btn);
		assertTrue(row(list, "领取") == row(list, "完善个人资料"));
		claim.performClick();
		waitForToastContaining("领取成功");
		assertEquals("已完成", ((TextView) waitForRow(list, "完善个人资料").findViewById(R.id.task_action_btn)).getText()
				.toString());
		View room = waitForRow(list, "进入一个直播间");
		assertEquals("去完成", ((TextView) room.findViewById(R.id.task_action_btn)).getText().toString());
		room.findViewById(R.id.task_action_btn).performClick();
		Intent toRoom = waitForStart(gift);
		assertEquals(LiveRoomActivity.class.getName(), toRoom.getComponent().getClassName());
		assertTrue(toRoom.getBooleanExtra("isShowUserInfo", false) && toRoom.hasExtra("anchor"));
	}

	// ---- the points shop ----

	@Test
	public void pointsShopExchangesGoodsForPoints() {
		MainActivity main = startApp();
		login("demo", "demo123");
		final GiftActivity gift = openRewards(main);
		gift.findViewById(R.id.btn_points).performClick();
		waitUntil("the score", new Callable<Boolean>() {
			public Boolean call() {
				return text(gift, R.id.points_content_tv).matches("我的积分:\\d+分");
			}
		});
		final int score = number(text(gift, R.id.points_content_tv));
		ViewGroup goods = ((PullToRefreshListView) gift.findViewById(R.id.goods_lv)).getRefreshableView();
		waitForRow(goods, "10元话费").findViewById(R.id.goods_exchange_tv).performClick();
		waitForToastContaining("积分不足");
		waitForRow(goods, "玫瑰x10").findViewById(R.id.goods_exchange_tv).performClick();
		waitForToastContaining("兑换成功：玫瑰x10");
		waitUntil("the score after", new Callable<Boolean>() {
			public Boolean call() {
				return text(gift, R.id.points_content_tv).equals("我的积分:" + (score - 50) + "分");
			}
		});
	}

	// ---- the treasure hunt ----

	@Test
	public void treasureHuntRulesWinsAndTheWinnersAddress() throws InterruptedException {
		MainActivity main = startApp();
		login("demo", "demo123");
		main.findViewById(R.id.mine_ll).performClick();
		main.findViewById(R.id.serach_prize).performClick();
		LotteryWebActivity lottery = launch(nextStarted(main));
		WebView web = (WebView) lottery.findViewById(R.id.lottery_webview);
		String page = fetch(loaded(web), "act=open&type=1");
		// the page's call comes on the WebView's own thread
		final LotteryJsObject bridge = (LotteryJsObject) shadowOf(web).getJavascriptInterface("lottery");
		final String won = scriptArg(page, "lottery.result");
		Thread call = new Thread(new Runnable() {
			public void run() {
				bridge.result(won);
			}
		});
		call.start();
		call.join();
		waitForDialog("恭喜您获得");
		lottery.findViewById(R.id.head2_right_tv).performClick();
		LuckRuleActivity rules = launch(nextStarted(lottery));
		assertTrue(fetch(loaded((WebView) rules.findViewById(R.id.luck_rule_webview)), null).contains("铜宝箱（铜钥匙）"));
		js(web, "lottery", "queryHistroy");
		LuckyHistoryActivity history = launch(nextStarted(lottery));
		final ViewGroup list = (ViewGroup) history.findViewById(R.id.histroy_listview);
		View prize = waitForRow(list, "充电宝").findViewById(R.id.history_getprize_tv);
		assertEquals(View.VISIBLE, prize.getVisibility());
		prize.performClick();
		Intent toForm = nextStarted(history);
		final LuckUserInfoActivity form = launch(toForm);
		form.findViewById(R.id.luck_user_post).performClick();
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		type(form, R.id.luck_user_name, "张三");
		type(form, R.id.luck_user_identity, "110101199001011234");
		type(form, R.id.luck_user_address, "北京市东城区1号");
		type(form, R.id.luck_user_phone, "13800000000");
		type(form, R.id.luck_user_qq, "12345");
		form.findViewById(R.id.luck_user_post).performClick();
		waitForToastContaining("提交成功");
		assertTrue(form.isFinishing());
		shadowOf(history).receiveResult(toForm, shadowOf(form).getResultCode(), null);
		waitUntil("the prize claimed", new Callable<Boolean>() {
			public Boolean call() {
				View r = row(laidOut(list), "充电宝");
				return r != null && r.findViewById(R.id.history_getprize_tv).getVisibility() != View.VISIBLE;
			}
		});
	}

	/** The orphan three-box screen: the copper button opens a copper box with a copper key. */
	@Test
	public void threeBoxDrawOpensBoxesWithTheirKeys() {
		login("demo", "demo123");
		final LuckyDrawActivity draw = launch(new Intent(app(), LuckyDrawActivity.class));
		waitUntil("the keys", new Callable<Boolean>() {
			public Boolean call() {
				return text(draw, R.id.co_keys).matches("铜钥匙\\d+把");
			}
		});
		final int copper = number(text(draw, R.id.co_keys));
		assertEquals("金钥匙0把", text(draw, R.id.golden_keys));
		waitForRow((ViewGroup) draw.findViewById(R.id.real_priz_ll), "充电宝");
		draw.findViewById(R.id.luck_golden_open).performClick();
		tap(waitForDialog("您没有金钥匙"), DialogInterface.BUTTON_NEGATIVE);
		draw.findViewById(R.id.luck_co_open).performClick();
		tap(waitForDialog("恭喜您获得"), DialogInterface.BUTTON_NEGATIVE);
		waitUntil("a copper key used", new Callable<Boolean>() {
			public Boolean call() {
				return text(draw, R.id.co_keys).equals("铜钥匙" + (copper - 1) + "把");
			}
		});
	}

	// ---- recharge ----

	@Test
	public void rechargeByAlipayOrWeixinIsNotPaid() {
		final MainActivity main = startApp();
		login("rich", "rich123");
		main.findViewById(R.id.mine_ll).performClick();
		waitUntil("the mine page", new Callable<Boolean>() {
			public Boolean call() {
				return text(main, R.id.userName_tv).equals("土豪");
			}
		});
		main.findViewById(R.id.pay_btn).performClick();
		Intent toPay = nextStarted(main);
		assertEquals(app().getCurrentUser().getUser_hex(), toPay.getStringExtra("userHex"));
		PayWebViewActivity pay = launch(toPay);
		WebView web = (WebView) pay.findViewById(R.id.web_views);
		String url = loaded(web);
		outsideLinkOpensInTheBrowser(pay, web);
		assertTrue(fetch(url, null).contains("余额：200000豆") && fetch(url, null).contains("demo.gotoAlipay('10')"));
		js(web, "demo", "gotoAlipay", "10");
		waitForToastContaining("用户中途取消");
		js(web, "demo", "WXGetPrepayResult", "{\"appid\":\"wx0\",\"partnerid\":\"1\",\"prepayid\":\"p1\","
				+ "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}");
		// Weixin answers through the app's <package>.wxapi.WXPayEntryActivity, an alias
		Intent answer = nextStarted(pay);
		assertEquals(app().getPackageName() + ".wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
		launch(answer.setClassName(app(), aliasTarget(answer)));
		waitForDialog("支付失败，请稍后再试");
		assertTrue(fetch(url, null).contains("余额：200000豆"));
	}

	// ---- the car shop ----

	@Test
	public void carShopSellsACarOrAsksForARecharge() {
		MainActivity main = startApp();
		login("demo", "demo123");
		((AbsListView) main.findViewById(R.id.slide_menu_list)).performItemClick(null, 3, 3);
		main.findViewById(R.id.btn_car).performClick();
		ViewGroup cars = (ViewGroup) main.findViewById(R.id.car_lv);
		waitForRow(cars, "自行车").findViewById(R.id.car_buy_tv).performClick();
		waitForDialog("购买成功，自行车有效期至");
		waitForRow(cars, "跑车").findViewById(R.id.car_buy_tv).performClick();
		tap(waitForDialog("您的豆余额不足，现在去充值"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(PayWebViewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
