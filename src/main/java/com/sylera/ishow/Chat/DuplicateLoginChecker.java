/*
 * Waits seven seconds on whichever thread runs it; then, if the ChatManager is still reconnecting,
 * it tells the user the account is logged in elsewhere and clears reconnectThread.
 */
package com.sylera.ishow.Chat;

class DuplicateLoginChecker implements Runnable {
    final ChatManager owner;

    DuplicateLoginChecker(ChatManager chatManager) {
        owner = chatManager;
    }

    @Override
    public void run() {
        try {
            // An interrupt cuts the wait short, but the check still runs.
            Thread.sleep(7000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (owner.reconnecting) {
            owner.chatView.showTip("您的帐号已在别处登录，您将不能发送和接收消息");
            owner.reconnectThread = null;
        }
    }
}
