package com.sylera.ishow.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.mobstat.StatService;

import tv.qunxing.meimei.R;

/**
 * @description 设置：礼物特效、推送通知、震动、声音四个开关，存入"ishow_share"的
 *              ShowGift/ShowNotice/ShowVibrator/ShowSound（1开0关），MainActivity启动时读出
 *
 */
public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	private CheckBox giftCheck;
	private CheckBox noticeCheck;
	private CheckBox vibratorCheck;
	private CheckBox soundCheck;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.setting, null);
		return rootView;
	}

	@Override
	public void initViews() {
		bindView(rootView, this);
		setTitle("设置");
		giftCheck = (CheckBox) rootView.findViewById(R.id.setting_gift_cb);
		noticeCheck = (CheckBox) rootView.findViewById(R.id.setting_notice_cb);
		vibratorCheck = (CheckBox) rootView.findViewById(R.id.setting_vibrator_cb);
		soundCheck = (CheckBox) rootView.findViewById(R.id.setting_sound_cb);
	}

	@Override
	public void initData() {
		// The defaults are the ones MainActivity.applySettings uses.
		giftCheck.setChecked(preferences.getInt("ShowGift", 1) == 1);
		noticeCheck.setChecked(preferences.getInt("ShowNotice", 1) == 1);
		vibratorCheck.setChecked(preferences.getInt("ShowVibrator", 0) == 1);
		soundCheck.setChecked(preferences.getInt("ShowSound", 0) == 1);
		// Listeners are set after the initial state, so loading it writes nothing.
		giftCheck.setOnCheckedChangeListener(this);
		noticeCheck.setOnCheckedChangeListener(this);
		vibratorCheck.setOnCheckedChangeListener(this);
		soundCheck.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int value = isChecked ? 1 : 0;
		SharedPreferences.Editor editor = preferences.edit();
		switch (buttonView.getId()) {
		case R.id.setting_gift_cb:
			editor.putInt("ShowGift", value);
			app.setShowGift(value);
			break;
		case R.id.setting_notice_cb:
			editor.putInt("ShowNotice", value);
			app.setShowNotice(value);
			break;
		case R.id.setting_vibrator_cb:
			editor.putInt("ShowVibrator", value);
			app.setShowVibrator(value);
			break;
		case R.id.setting_sound_cb:
			editor.putInt("ShowSound", value);
			app.setShowSound(value);
			break;
		default:
			break;
		}
		editor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
