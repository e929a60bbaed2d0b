/*
 * Supplies a fixed menu of six viewer actions, each a text label paired with an icon at the same
 * index. getView recycles rows through ViewHolder, sets the label and icon by position and clears
 * both border backgrounds on every bind.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class ViewerActionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Drawable> actionIcons;
    private ArrayList<String> actionNames;

    /**
     * Names and icons are added in matching order, so position i's label sits beside icon i;
     * getView indexes both lists, so they must stay the same length.
     */
    public ViewerActionAdapter(Context context2) {
        this.context = context2;
        Resources resources = context2.getResources();
        this.actionNames = new ArrayList<String>();
        this.actionNames.add("送Ta礼物");
        this.actionNames.add("对Ta公开说");
        this.actionNames.add("对Ta悄悄说");
        this.actionNames.add("踢出房间");
        this.actionNames.add("禁言");
        this.actionNames.add("解除禁言");
        this.actionIcons = new ArrayList<Drawable>();
        this.actionIcons.add(resources
                .getDrawable(R.drawable.viewer_said_gift));
        this.actionIcons.add(resources
                .getDrawable(R.drawable.viewer_said_public));
        this.actionIcons.add(resources
                .getDrawable(R.drawable.viewer_said_private));
        this.actionIcons.add(resources
                .getDrawable(R.drawable.viewer_kicked_room));
        this.actionIcons.add(resources.getDrawable(R.drawable.viewer_prohibit));
        this.actionIcons.add(resources.getDrawable(R.drawable.viewer_relief));
    }

    @Override
    public int getCount() {
        // The count comes from the names, so every name needs an icon at the same index.
        return this.actionNames.size();
    }

    @Override
    public Object getItem(int i) {
        return this.actionNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; the list never changes, so ids stay stable.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and has its four child views looked up once into a
        // ViewHolder stored as the tag; recycled rows reuse that holder.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.user_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            viewHolder.picView = (ImageView) view.findViewById(R.id.pic);
            viewHolder.horizontalBorder = view
                    .findViewById(R.id.horizontalBorder);
            viewHolder.verticalBorder = view.findViewById(R.id.verticalBorder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Color 0 is fully transparent; both borders are cleared on every bind, new or recycled.
        viewHolder.verticalBorder.setBackgroundColor(0);
        viewHolder.horizontalBorder.setBackgroundColor(0);
        viewHolder.nameView.setText(this.actionNames.get(i));
        viewHolder.picView.setImageDrawable(this.actionIcons.get(i));
        return view;
    }
}
