package com.sylera.ishow.ui;

import android.widget.TextView;

import com.sylera.ishow.util.DeviceInfo;

import tv.qunxing.meimei.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {
	private TextView versionView;

	@Override
	public void initViews() {
		setContentView(R.layout.about);
		super.setmBaseView(getWindow().getDecorView());
		super.setTitle("关于");
		versionView = (TextView) findViewById(R.id.about_version_tv);
		versionView.setText(getString(R.string.app_name) + " V"
				+ DeviceInfo.getVersionName(this));
	}

}
