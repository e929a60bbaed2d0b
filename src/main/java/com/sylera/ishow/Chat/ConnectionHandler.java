/*
 * Reacts to ChatSocketThread connection events for its ChatManager: a successful connect cancels
 * the pending refresh timer, while a lost connection closes the socket and starts a refresh if
 * none is running.
 */
package com.sylera.ishow.Chat;

import java.io.IOException;

class ConnectionHandler implements ConnectionListener {
    final ChatManager owner;

    ConnectionHandler(ChatManager chatManager) {
        owner = chatManager;
    }

    @Override
    public void onConnected() {
        if (owner.refreshTimer != null) {
            owner.refreshTimer.cancel();
            owner.refreshTimer = null;
        }
    }

    @Override
    public void onConnectionLost() {
        if (owner.connection != null) {
            try {
                if (owner.connection.socket != null)
                    owner.connection.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The null check keeps repeated loss reports from starting a second refresh.
            if (owner.refreshTimer == null) {
                this.owner.startRefresh();
            }
        }
    }
}
