/*
 * Shows queued messages one at a time as marquee text scrolling leftward through this layout.
 * addMsg only appends to the queue. startScroll makes the layout visible and starts run, which
 * reposts itself every 5 ms. Each time the previous message has finished and layout has happened,
 * run takes the next message and starts it from the right edge. Each text view calls over() when
 * it leaves, which allows the next message and hides the layout once the queue is empty.
 */
package com.sylera.ishow.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;

public class CustomMarqueeLayout extends LinearLayout implements
		CustomMarqueeTextView.StatusListener, Runnable {
	/**
	 * FIFO queue: addMsg appends at the tail and run takes from the head.
	 */
	private LinkedList<SpannableStringBuilder> msgs = new LinkedList<SpannableStringBuilder>();
	private CustomMarqueeTextView customMarqueeTextView;
	/**
	 * The polling loop in run continues only while this is false.
	 */
	private boolean isStop = true;
	/**
	 * True when no message is scrolling. It is set false when a child starts and back to true by
	 * over().
	 */
	private boolean isOver = true;

	public CustomMarqueeLayout(Context context) {
		super(context);
	}

	public CustomMarqueeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private CustomMarqueeTextView getCustomMarqueeTextView(SpannableStringBuilder msg) {
		CustomMarqueeTextView customMarqueeTextView = new CustomMarqueeTextView(
				getContext());
		customMarqueeTextView.setTextSize(16);
		customMarqueeTextView.setSingleLine(true);
		customMarqueeTextView.setStatusListener(this);
		customMarqueeTextView.setText(msg);
		// -1 is MATCH_PARENT in both dimensions. A left margin equal to the layout width places
		// the text just past the right edge.
		MarginLayoutParams marginLayoutParams = new MarginLayoutParams(-1, -1);
		int customMarqueeLayoutWidth = getWidth();
		marginLayoutParams.setMargins(customMarqueeLayoutWidth, 0, 0, 0);
		customMarqueeTextView.setScrollStart(customMarqueeLayoutWidth);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				marginLayoutParams);
		customMarqueeTextView.setGravity(Gravity.CENTER_VERTICAL);
		customMarqueeTextView.setLayoutParams(layoutParams);
		return customMarqueeTextView;
	}

	public void addMsg(SpannableStringBuilder msg) {
		msgs.add(msg);
	}

	/**
	 * Becomes true after the first layout, so getWidth() has a real value before any message view
	 * is built.
	 */
	boolean isOnLayout = false;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		isOnLayout = true;
	}

	@Override
	public void over() {
		isOver = true;
		customMarqueeTextView = null;
		// The layout is hidden only when nothing else is waiting; otherwise the next poll of run
		// starts the next message.
		if (msgs.isEmpty()) {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void run() {
		if (!isStop) {
			// A message starts only if one is queued, none is scrolling and the layout has been
			// laid out.
			if (!msgs.isEmpty() && isOver&&isOnLayout) {
				customMarqueeTextView = getCustomMarqueeTextView(msgs.pollFirst());
				addView(customMarqueeTextView);
				isOver = false;
				customMarqueeTextView.startScroll(getWidth());
			}
			// The loop reposts even when it has nothing to start, so later addMsg calls are picked
			// up within about 5 ms.
			postDelayed(this, 5);
		}
	}

	@Override
	public void scrollToHead() {
		// The current scroller is stopped only when no further message is queued.
		if (msgs.isEmpty()) {
			customMarqueeTextView.stopScroll();
		}
	}

	public void startScroll() {
		setVisibility(View.VISIBLE);
		// Removing pending callbacks first keeps repeated startScroll calls from running two
		// polling loops at once.
		removeCallbacks(this);
		isStop = false;
		post(this);
	}
}
