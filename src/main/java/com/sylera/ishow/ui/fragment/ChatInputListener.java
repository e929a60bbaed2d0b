/*
 * Implemented by the host activity to receive the trimmed chat text that ChatInputFragment sends.
 */
package com.sylera.ishow.ui.fragment;

public interface ChatInputListener {
	public void sendMessage(String data);
}
