/*
 * Receives the frames ChatSocketThread posts and, on the thread this Handler belongs to, passes
 * non-empty text to ChatManager.handleMessage.
 */
package com.sylera.ishow.Chat;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final ChatManager owner;

    MessageHandler(ChatManager chatManager) {
        owner = chatManager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                String content = message.obj.toString();
                if (!"".equals(content)) {
                    // Text is dropped while no chat view is attached.
                    if (owner.chatView != null) {
                        owner.handleMessage(content);
                    }
                }
                break;
        }
    }
}
