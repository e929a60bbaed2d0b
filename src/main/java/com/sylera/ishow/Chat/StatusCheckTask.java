/*
 * Timer task that calls the ChatManager's refreshSession each time its timer fires.
 */
package com.sylera.ishow.Chat;

import java.util.TimerTask;

class StatusCheckTask extends TimerTask {
    final ChatManager owner;

    StatusCheckTask(ChatManager chatManager) {
        owner = chatManager;
    }

    @Override
    public void run() {
        owner.refreshSession();
    }
}
