/*
 * Background loop that asks the chat list to redraw about every 100 ms while the fragment's
 * running flag stays true.
 */
package com.sylera.ishow.ui.fragment;

class ChatRefreshRunnable implements Runnable {

	ChatRefreshRunnable(PublicChatFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final PublicChatFragment fragment;

	@Override
	public void run() {
		while (fragment.running) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (fragment.chatList != null) {
				// postInvalidate is used because this loop runs off the UI thread.
				fragment.chatList.postInvalidate();
			}
		}
	}
}
