/*
 * Mutes the music stream while the phone rings or a call is off-hook, and restores the earlier
 * volume once the call state returns to idle. The state is kept in static fields so that it
 * persists across receiver instances between broadcasts.
 */
package com.sylera.ishow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 监听通话状态，静音
 * */
public class PhoneStatReceiver extends BroadcastReceiver {
	/**
	 * Set on ringing and cleared on an outgoing call; it only decides which log lines are written.
	 */
	private static boolean inCall = false;
	private static String incomingNumber = null;

	private static int savedVolume;

	@Override
	public void onReceive(Context context, Intent intent) {
		final AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		final int curVol = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		if (curVol > 0) {
			// Only a nonzero volume is saved, so broadcasts that arrive after muting do not
			// overwrite the remembered level with 0. For example, at volume 7 ringing mutes the
			// stream to 0 and idle restores it to 7.
			savedVolume = curVol;
		}

		String action = intent.getAction();
		// 电话去电
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			inCall = false;
			Log.i("PhoneStatReceiver", "call OUT:"
					+ intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		} else {
			// Any action other than an outgoing call is interpreted through the phone's current
			// call state, not through the intent's own extras.
			int phoneStat = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getCallState();

			switch (phoneStat) {
			// 振铃状态
			case TelephonyManager.CALL_STATE_RINGING:
				inCall = true;
				incomingNumber = intent.getStringExtra("incoming_number");
				Log.i("PhoneStatReceiver", "RINGING :" + incomingNumber);

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
						AudioManager.FLAG_PLAY_SOUND);
				break;
			// 接通状态
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (inCall) {
					Log.i("PhoneStatReceiver", "incoming ACCEPT :"
							+ incomingNumber);
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
						AudioManager.FLAG_PLAY_SOUND);
				break;
			// 空闲状态
			case TelephonyManager.CALL_STATE_IDLE:
				if (inCall) {
					Log.i("PhoneStatReceiver", "incoming IDLE");
				}

				// savedVolume starts at 0, so if a nonzero music volume was never seen, idle sets
				// the stream to 0.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedVolume, AudioManager.FLAG_PLAY_SOUND);
				break;
			default:
				break;
			}

		}
	}

}
