/*
 * Draws a vertical index bar as a column of labels: by default A to Z plus a final 其他 label, or a
 * list supplied through init(ArrayList). Each label gets an equal share of the view height.
 * Touching or dragging maps the touch y to one label and passes that label's first character to
 * the list adapter's SectionIndexer. The ListView is then scrolled to one row before the returned
 * position. setListView must be called before the first touch, because onTouchEvent reads mlvCity.
 * mItemHeight is shared: onDraw computes it and onTouchEvent divides by it.
 */
package com.sylera.ishow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class CitySideBar extends View {

    private Context mContext;

    /**
     * Labels in drawing order from top to bottom, one per row.
     */
    private String[] mIndexer;
    private int mTextSize;
    /**
     * Row height in pixels. It starts at 2 so that a touch arriving before the first onDraw still
     * divides by a non-zero value.
     */
    private int mItemHeight = 2;

    private ListView mlvCity;
    /**
     * Cached adapter cast. It is fetched again in onTouchEvent while it is null.
     */
    private SectionIndexer mSectionIndexer = null;

    public CitySideBar(Context context) {
        super(context);
        init();
    }

    public CitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CitySideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The default set is 27 labels; onDraw draws the last one, 其他, with a smaller text size.
        mIndexer = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
                "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z", "其他" };
    }

    /**
     * Replaces the labels by copying the list element by element. No invalidate is issued, so the
     * new labels appear at the next redraw.
     */
    public void init(ArrayList<String> indexers) {
        mIndexer = new String[indexers.size()];
        for (int i = 0; i < mIndexer.length; i++) {
            mIndexer[i] = indexers.get(i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each row is the view height divided by the number of labels. A 400px view with 20 labels
        // gives 20px rows, and label i sits on baseline (i + 1) * 20.
        mItemHeight = getMeasuredHeight() / Math.max(mIndexer.length, 1);
        // A text size of 21 with centre alignment centres each letter horizontally on widthOffset.
        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.text_city_sidebar));
        textPaint.setTextSize(21);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float widthOffset = getMeasuredWidth() / 2;
        // The division gives zero when the view is shorter than the label count, for example 20px
        // for 27 labels. Falling back to 2 keeps the touch division valid.
        if (mItemHeight == 0) {
            mItemHeight = 2;
        }
        // This is zero while the view is unmeasured or narrower than 2px.
        if (widthOffset == 0) {
            widthOffset = 19;
        }
        for (int i = 0; i < mIndexer.length; i++) {
            // Only the 其他 label uses the 19px paint.
            if ("其他".equals(mIndexer[i])) {
                Paint paint = new Paint();
                paint.setColor(getResources().getColor(
                        R.color.text_city_sidebar));
                paint.setTextSize(19);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mIndexer[i], widthOffset, mItemHeight
                        + (i * mItemHeight), paint);
            } else {
                canvas.drawText(mIndexer[i], widthOffset, mItemHeight
                        + (i * mItemHeight), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The touch y maps to the row of the label drawn there. With 20px rows, y = 65 gives 3,
        // which selects entry 3; anything past the end selects the last.
        int selectIndex = (int) event.getY() / mItemHeight;
        int position;
        // Clamping keeps drags above or below the bar on the first or last label, so y = -10
        // selects entry 0.
        if (selectIndex >= mIndexer.length) {
            selectIndex = mIndexer.length - 1;
        } else if (selectIndex <= 0) {
            selectIndex = 0;
        }
        // Only DOWN and MOVE scroll the list; UP only redraws.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            invalidate();
            // If the adapter was null when setListView ran, the cast stored null, so it is retried
            // here.
            if (mSectionIndexer == null) {
                mSectionIndexer = (SectionIndexer) mlvCity.getAdapter();
            }
            // The first character is passed as its int value, so 其他 looks up '其'. A result of -1
            // means no section, and the touch is consumed without scrolling.
            position = mSectionIndexer.getPositionForSection(mIndexer[selectIndex].charAt(0));
            if (position == -1) {
                return true;
            }
            // A section starting at position 5 selects row 4.
            mlvCity.setSelection(position - 1);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            invalidate();
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setListView(ListView lv) {
        mlvCity = lv;
        // The adapter must implement SectionIndexer, or this cast throws ClassCastException.
        mSectionIndexer = (SectionIndexer) mlvCity.getAdapter();
    }
}
