package com.sylera.ishow.ui;

import com.sylera.ishow.service.HttpApi;

import java.util.TimerTask;

/**
 * 统计观看效果
 */
class LiveRoomPollTask extends TimerTask {
    /**
     * Each run reports one viewing sample, then adds 5 to roomIndex, so successive reports carry
     * start, start+5, start+10 and so on.
     */
    final LiveRoomActivity activity;

    LiveRoomPollTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long date = System.currentTimeMillis() * 1000L;
        // nextInt gives 0..999998; after % 900000 + 100000 the value is always six digits,
        // 100000..999999.
        int rnd = activity.random.nextInt(999999) % 900000 + 100000;
        String liveId = date + "_" + rnd;
        String referer = "http://m.live.example/" + activity.anchor.getRoomid()
                + "&_=" + date;
        HttpApi.reportLiveStat(activity.aQuery, activity.anchor, liveId,
                activity.roomIndex, referer);
        activity.roomIndex += 5;
    }
}
