package com.sylera.ishow.ui;

import com.sylera.ishow.service.HttpApi;

import java.util.TimerTask;

/**
 * Each run reports one viewing sample with pollCount, then adds 5 to pollCount.
 */
class LiveShowPollTask extends TimerTask {
	final LiveShowActivity activity;

	LiveShowPollTask(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long date = System.currentTimeMillis() * 1000L;
		// Always six digits, 100000..999999.
		int rnd = activity.random.nextInt(999999) % 900000 + 100000;
		String liveId = date + "_" + rnd;
		String referer = "http://m.live.example/" + activity.anchor.getRoomid() + "&_="
				+ date;
		HttpApi.reportLiveStat(activity.aQuery, activity.anchor, liveId,
				activity.pollCount, referer);
		activity.pollCount += 5;
	}
}
