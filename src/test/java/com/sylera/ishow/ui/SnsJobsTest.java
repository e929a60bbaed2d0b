package com.sylera.ishow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.AppTest;

import java.util.concurrent.Callable;

import org.junit.Test;

import tv.qunxing.meimei.R;

public class SnsJobsTest extends AppTest {

	private static ListView moodList(MainActivity main) {
		return ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag("sns").getView()
				.findViewById(R.id.pull_to_refresh_lv)).getRefreshableView();
	}

	@Test
	public void moodFeed() {
		com.androidquery.util.AQUtility.setDebug(true);
		org.robolectric.shadows.ShadowLog.stream = System.out;
		final MainActivity main = startApp();
		main.findViewById(R.id.sns_ll).performClick();
		final ListView list = moodList(main);
		settle(3000);
		try {
			java.lang.reflect.Field f = com.sylera.ishow.ui.fragment.SnsIndexFragment.class.getDeclaredField("moodAdapter");
			f.setAccessible(true);
			System.out.println("DBG adapter " + ((android.widget.Adapter) f.get(main.getSupportFragmentManager().findFragmentByTag("sns"))).getCount() + " list " + list.getAdapter());
			View r = main.getSupportFragmentManager().findFragmentByTag("sns").getView();
			System.out.println("DBG loading " + r.findViewById(R.id.loading_view).getVisibility() + " retry " + r.findViewById(R.id.retry_load_ll).getVisibility() + " nodata " + r.findViewById(R.id.nodata_ll).getVisibility() + ((TextView) r.findViewById(R.id.nodata_tv)).getText());
		} catch (Exception e) { e.printStackTrace(); }
		waitUntil("moods", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		System.out.println("COUNT " + list.getAdapter().getCount() + " children " + list.getChildCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.text_tv);
			System.out.println("ROW " + (t == null ? null : t.getText()));
		}
	}
}
