/*
 * Adapts a list of strings to rows of simple_list_item, one line of text each, inflated through
 * the owning fragment's activity.
 */
package com.sylera.ishow.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

class StringListAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private final GiftRankFragment owner;

    /**
     * Keeps the given list itself, not a copy, so later edits to it appear once the adapter is
     * notified.
     */
    public StringListAdapter(GiftRankFragment giftRankFragment, ArrayList arrayList) {
        super();
        this.owner = giftRankFragment;
        this.items = arrayList;
    }

    public String getStringAt(int i) {
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getStringAt(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call and ignores the recycled view passed in.
        View inflate = LayoutInflater.from(this.owner.activity).inflate(
                R.layout.simple_list_item, null);
        ((TextView) inflate.findViewById(R.id.simple_list_text))
                .setText(getStringAt(i));
        return inflate;
    }
}
