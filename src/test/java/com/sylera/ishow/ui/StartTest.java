package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylera.ishow.AppTest;
import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.fragment.HelpFragment;
import com.sylera.ishow.ui.fragment.HomeFragment;
import com.sylera.ishow.ui.fragment.NearbyAnchorFragment;
import com.sylera.ishow.ui.fragment.ParentFragmentHost;
import com.sylera.ishow.ui.fragment.RecommendFragment;
import com.sylera.ishow.ui.fragment.SettingFragment;
import com.sylera.ishow.ui.fragment.ShakeFragment;
import com.sylera.ishow.ui.fragment.ShopFragment;
import com.sylera.ishow.ui.fragment.StarAnchorFragment;
import com.sylera.ishow.ui.fragment.StarAnchorFragment2;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.Servers;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import tv.qunxing.meimei.R;

/** The start: launcher → splash → main screen with its tabs and menu; the guide; request signing. */
public class StartTest extends AppTest {

	@Test
	public void startShowsTheServersRecommendedAnchors() {
		final MainActivity main = startApp();
		assertTrue(main.currentFragment instanceof RecommendFragment);
		assertTrue(Servers.homeTopAnchorsForTest().length > 0);
		waitUntil("the recommended anchors", new Callable<Boolean>() {
			public Boolean call() {
				return texts(main.currentFragment.getView()).containsAll(
						Arrays.asList(Servers.homeTopAnchorsForTest()));
			}
		});
	}

	@Test
	public void guidePagesEndInTheMainScreen() {
		GuideActivity guide = launch(new Intent(app(), GuideActivity.class));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		guide.pages.get(pager.getCurrentItem()).performClick();
		Intent next = nextStarted(guide);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFromGuide", false));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void eachTabAndMenuEntryShowsItsFragment() {
		// a phone that the user taps is in touch mode: focus then stays off the search box
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainActivity main = startApp();
		assertShows(main, R.id.star_level_ll, StarAnchorFragment2.class);
		assertShows(main, R.id.sns_ll, ParentFragmentHost.class);
		assertShows(main, R.id.recommend_ll, RecommendFragment.class);
		// 我的 asks for login first; once logged in it shows
		main.findViewById(R.id.mine_ll).performClick();
		Intent toLogin = nextStarted(main);
		final LoginActivity login = launch(toLogin);
		((TextView) login.findViewById(R.id.userName_et)).setText("demo");
		((TextView) login.findViewById(R.id.password_et)).setText("demo123");
		login.findViewById(R.id.login_btn).performClick();
		waitUntil("the login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		settle(100);
		assertShown(main, HomeFragment.class);

		Class<?>[] entries = { RecommendFragment.class, NearbyAnchorFragment.class,
				ShakeFragment.class, ShopFragment.class, StarAnchorFragment.class,
				SettingFragment.class, HelpFragment.class };
		ListView menu = (ListView) main.findViewById(R.id.slide_menu_list);
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(R.id.left_menu_icon).performClick();
			settle(100);
			assertTrue(main.getSlidingMenu().isMenuShowing());
			menu.performItemClick(menu.getChildAt(i), i, i);
			settle(100);
			assertFalse(main.getSlidingMenu().isMenuShowing());
			assertShown(main, entries[i]);
		}
	}

	@Test
	public void signedUrlsCarryTimeTokenAndServerOffset() throws Exception {
		String url = "http://www.liveshow.example/index.php?action=Phone/Android&do=newMsg&user_hex=null&page=2";
		Constants.TIMESTAMP = null;
		String signed = HttpApi.signUrl(app(), url);
		String plain = url.replace("null", "");
		assertTrue(signed, signed.startsWith(plain + "&t="));
		String t = signed.substring((plain + "&t=").length(), signed.indexOf("&token="));
		String token = signed.substring(signed.indexOf("&token=") + 7);
		assertEquals(md5("Phone/Android", "newMsg", "", "2", "YOUR_PLAYER_ID", t), token);

		Constants.TIMESTAMP = String.valueOf(System.currentTimeMillis() / 1000 + 100);
		try {
			signed = HttpApi.signUrl(app(), url);
		} finally {
			Constants.TIMESTAMP = null;
		}
		String ts = signed.substring(signed.indexOf("&ts=") + 4);
		assertTrue(ts, Math.abs(Integer.parseInt(ts) - 100) <= 1);
		t = signed.substring((plain + "&t=").length(), signed.indexOf("&token="));
		token = signed.substring(signed.indexOf("&token=") + 7, signed.indexOf("&ts="));
		assertEquals(md5("Phone/Android", "newMsg", "", "2", "YOUR_PLAYER_ID", t, ts), token);
	}

	/** md5 of the values, sorted, joined with ",". */
	private static String md5(String... values) throws Exception {
		List<String> sorted = new ArrayList<String>(Arrays.asList(values));
		Collections.sort(sorted);
		StringBuilder joined = new StringBuilder(sorted.get(0));
		for (int i = 1; i < sorted.size(); i++) {
			joined.append(",").append(sorted.get(i));
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static void assertShows(MainActivity main, int tab, Class<?> fragment) {
		main.findViewById(tab).performClick();
		settle(100);
		assertShown(main, fragment);
	}

	private static void assertShown(MainActivity main, Class<?> fragment) {
		Fragment shown = main.currentFragment;
		assertEquals(fragment, shown.getClass());
		assertTrue(fragment.getSimpleName(), shown.getView().isShown());
	}

	/** The texts that a view and its descendants show. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView && view.isShown()) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
