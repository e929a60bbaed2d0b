/*
 * Moves its own text leftward by calling layout() with a falling left edge: 2px every 10 ms, with
 * a width equal to the measured text width. setText remeasures that width. startScroll(int) sets
 * both the start position and the extra distance to travel. When the left edge passes minus the
 * text width plus that distance, the StatusListener's over() is called and the loop stops.
 */
package com.sylera.ishow.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomMarqueeTextView extends TextView implements Runnable {

	private int currentScrollX = 0;
	private boolean isStop = false;
	/**
	 * Pixel width of the current text, refreshed by every setText.
	 */
	private int textWidth;
	private StatusListener statusListener;
	/**
	 * Extra distance beyond the text width that must be covered before the scroll counts as
	 * finished; set by startScroll(int).
	 */
	private int viewWidth = 0;

	public CustomMarqueeTextView(Context context) {
		super(context);
	}

	public CustomMarqueeTextView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMarqueeTextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void getTextWidth() {
		TextPaint paint = getPaint();
		String string = getText().toString();
		textWidth = (int) paint.measureText(string);
	}

	@Override
	public void run() {
		if (!isStop) {
			currentScrollX-=2;
			// Placing the view directly with layout() moves it without a new layout pass from the
			// parent.
			layout(currentScrollX, getTop(), currentScrollX + textWidth,
					getBottom());
			// With a start of 480 and text 300px wide, the scroll ends at -780, after 1260px or
			// 630 ticks.
			if(currentScrollX<=-textWidth-viewWidth){
				// A StatusListener must have been set before this point is reached.
				statusListener.over();
				stopScroll();
			}
			// The loop is posted once more after stopping; that run sees isStop and ends the loop.
			postDelayed(this, 10);
		}
	}

	public void setScrollStart(int x) {
		currentScrollX = x;
	}
	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		getTextWidth();
	}

	/**
	 * Resumes from currentScrollX and keeps the earlier viewWidth.
	 */
	public void startScroll() {
		isStop = false;
		layout(currentScrollX, getTop(), currentScrollX + textWidth,
				getBottom());
		post(this);
	}

	public void startScroll(int x) {
		isStop = false;
		currentScrollX = x;
		viewWidth = x;
		layout(currentScrollX, getTop(), currentScrollX + textWidth,
				getBottom());
		post(this);
	}
	public void stopScroll() {
		isStop = true;
	}

	public interface StatusListener{
		void over();
		void scrollToHead();
	}
}
