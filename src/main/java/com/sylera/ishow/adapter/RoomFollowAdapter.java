/*
 * Lists room fans in phone_room_fans_list_item rows, each with a filtered nickname, gdou count,
 * photo and grade icon. getView reuses rows through the ViewHolder in the view tag. addAll and
 * clear change the constructor's list and leave refreshing to the caller.
 */
package com.sylera.ishow.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class RoomFollowAdapter extends BaseAdapter
{
  private ArrayList<Anchor> anchors;
  private LayoutInflater layoutInflater;
  private Activity activity;
  private AQuery aQuery;
  private Bitmap defaultBitmap;

  public RoomFollowAdapter(AQuery aQuery, Activity activity, LayoutInflater layoutInflater, ArrayList<Anchor> anchors)
  {
    this.layoutInflater = layoutInflater;
    this.anchors = anchors;
    this.activity = activity;
    this.aQuery = aQuery;
    // Placeholder shown while each photo loads, decoded once for all rows.
    this.defaultBitmap = BitmapFactory.decodeResource(aQuery.getContext().getResources(), R.drawable.anchor_default);
  }

  public void addAll(ArrayList<Anchor> list)
  {
    this.anchors.addAll(list);
  }

  public void clear()
  {
    this.anchors.clear();
  }

  @Override
  public int getCount()
  {
    return this.anchors.size();
  }

  @Override
  public Anchor getItem(int position)
  {
    return this.anchors.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = this.layoutInflater.inflate(R.layout.phone_room_fans_list_item, null);
      holder = new ViewHolder();
      holder.header_iv = ((ImageView)convertView.findViewById(R.id.iv_fans_pic));
      holder.name_tv = ((TextView)convertView.findViewById(R.id.tv_name));
      holder.online_count_tv = ((ImageView)convertView.findViewById(R.id.iv_coinrank));
      holder.dou_tv = ((TextView)convertView.findViewById(R.id.tv_dou));
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder)convertView.getTag();
    }
    Anchor anchor = getItem(position);
    // The filtered nickname replaces the Anchor's own before display.
    anchor.setNickname(AnchorUtil.filterNickname(anchor.getNickname()));
    holder.name_tv.setText(anchor.getNickname());
    // gdou is an int shown as plain decimal text.
    holder.dou_tv.setText(Integer.toString(anchor.getGdou()));

    // AQuery loads the photo with memory and file caching, showing defaultBitmap until it arrives
    // and anchor_default as fallback.
    this.aQuery.id(holder.header_iv).image(anchor.getPhoto(), true, true, 0, R.drawable.anchor_default, this.defaultBitmap, 0);

    // Grades at or past the table length show the last icon; there is no catch here, so a negative
    // grade throws out of getView.
    int i = anchor.getGrade_out();
    // clamp to the last available grade icon
    if (i >= AnchorUtil.GRADE_ICONS.length) {
      i = AnchorUtil.GRADE_ICONS.length - 1;
    }
    Drawable drawable = this.activity.getResources().getDrawable(AnchorUtil.GRADE_ICONS[i]);
    holder.online_count_tv.setImageDrawable(drawable);

    return convertView;
  }

  class ViewHolder
  {
    ImageView header_iv;
    TextView name_tv;
    /**
     * Shows the anchor's grade icon.
     */
    ImageView online_count_tv;
    TextView dou_tv;

    ViewHolder()
    {
    }
  }
}
