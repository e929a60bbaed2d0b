/*
 * Timer task that retries the connection with the ChatManager's stored host, port, token and login
 * info while no frame has arrived; once the link is live or stopped, it cancels the refresh timer
 * instead.
 */
package com.sylera.ishow.Chat;

import java.util.Timer;
import java.util.TimerTask;

class ReconnectTask extends TimerTask {
	final ChatManager owner;

	ReconnectTask(ChatManager chatManager) {
		owner = chatManager;
	}

	@Override
	public void run() {
		if (owner.connection != null) {
			if (!(owner.connection.stopped) && !(owner.connection.messageReceived)) {
				owner.connect(owner.host, owner.port, owner.token, owner.loginInfo);
			} else {
				Timer timer = owner.refreshTimer;
				if (timer != null) {
					timer.cancel();
					owner.refreshTimer = null;
				}
			}
		}
	}
}
