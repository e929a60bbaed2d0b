package com.sylera.ishow.view;

/**
 * Callbacks from a scrolling text view. over() fires once the text has left the view.
 */
public interface CustomMarqueeTextView$StatusListener{
	void over();
	void scrollToHead();
}
