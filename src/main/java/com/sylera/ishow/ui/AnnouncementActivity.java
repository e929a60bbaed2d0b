/*
 * Lists the announcements handed over in the Intent's announcements extra. initViews sets the
 * layout, hides the right title-bar area and finds the list. onCreate then wraps the extra in an
 * adapter and attaches it.
 */
package com.sylera.ishow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylera.ishow.adapter.AnnouncementListAdapter;
import com.sylera.ishow.bean.Announcement;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class AnnouncementActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout rightView;
	private ListView listView;
	private AnnouncementListAdapter adapter;
	private ArrayList<Announcement> announcements;

	@Override
	public void initViews() {

		setContentView(R.layout.announcement);
		mBaseView = getWindow().getDecorView();
		rightView = (LinearLayout) findViewById(R.id.right);
		rightView.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.announcement_lv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The adapter is attached after super.onCreate, so listView must already have been found
		// by the time it returns.
		super.onCreate(savedInstanceState);
		// The extra is cast unchecked and must be an ArrayList<Announcement>.
		announcements = (ArrayList<Announcement>) getIntent()
				.getSerializableExtra("announcements");
		adapter = new AnnouncementListAdapter(LayoutInflater.from(this),
				announcements);
		listView.setAdapter(adapter);
	}
}
