/*
 * Timer task that sends a heartbeat over the current connection, if there is one, each time the
 * timer fires.
 */
package com.sylera.ishow.Chat;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final ChatManager owner;

    HeartbeatTask(ChatManager chatManager) {
        owner = chatManager;
    }

    @Override
    public void run() {
        if (owner.connection != null) {
            owner.connection.sendHeartbeat();
        }
    }
}
