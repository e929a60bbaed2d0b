package com.sylera.ishow.ui;

/**
 * Shows one chat message as alert type 3 when run.
 */
class ChatMessageRunnable implements Runnable {
    final LiveRoomChatListener chatListener;
    private final String message;

    ChatMessageRunnable(LiveRoomChatListener chatListener, String message) {
        this.chatListener = chatListener;
        this.message = message;
    }

    @Override
    public void run() {
        chatListener.activity.showAlert(3, message);
    }
}
