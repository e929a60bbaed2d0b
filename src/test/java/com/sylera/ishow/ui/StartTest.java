package com.sylera.ishow.ui;

import static org.junit.Assert.assertTrue;

import com.sylera.ishow.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void splashOpensTheMainScreen() {
		MainActivity main = startApp();
		assertTrue(main.findViewById(tv.qunxing.meimei.R.id.recommend_ll).isShown());
	}

	@Test
	public void loginSetsTheCurrentUser() {
		startApp();
		login("demo", "demo123");
	}
}
