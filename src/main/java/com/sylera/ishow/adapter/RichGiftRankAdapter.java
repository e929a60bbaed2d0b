/*
 * Shows a ranked list of anchors in rank_item2 rows: the first row gets a rank icon, later rows a
 * colored rank number, and each row a filtered nickname, photo and grade icon. getView reuses rows
 * through the ViewHolder kept in the view tag, so each bind resets the rank views it uses. addAll
 * and clear change the list passed to the constructor and leave refreshing to the caller.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class RichGiftRankAdapter extends BaseAdapter
{
  private ArrayList<Anchor> anchors;
  private LayoutInflater layoutInflater;
  private AQuery aQuery;
  private Activity activity;
  private Bitmap defaultBitmap;

  public RichGiftRankAdapter(AQuery aQuery, Activity activity, LayoutInflater layoutInflater, ArrayList<Anchor> anchors)
  {
    this.layoutInflater = layoutInflater;
    this.anchors = anchors;
    this.activity = activity;
    this.aQuery = aQuery;
    // Placeholder photo decoded once and shared by every row.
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
      convertView = this.layoutInflater.inflate(R.layout.rank_item2, null);
      holder = new ViewHolder();
      holder.ll_content = ((RelativeLayout)convertView.findViewById(R.id.ll_content));
      holder.header_iv = ((ImageView)convertView.findViewById(R.id.header_iv));
      holder.name_tv = ((TextView)convertView.findViewById(R.id.name_tv));
      holder.online_count_tv = ((ImageView)convertView.findViewById(R.id.online_count_tv));
      holder.rank_tv = ((TextView)convertView.findViewById(R.id.rank_tv));
      holder.rank_iv = ((ImageView)convertView.findViewById(R.id.rank_iv));
      convertView.setTag(holder);
    }
    else {
      holder = (ViewHolder)convertView.getTag();
    }

    Anchor anchor = getItem(position);

    Drawable drawable;
    // Only position 0 uses RANK_ICONS, so RANK_ICONS[0] is the one entry read here; other ranks
    // are shown as text.
    if (position == 0)
    {
      drawable = this.activity.getResources().getDrawable(AnchorUtil.RANK_ICONS[position]);
      holder.rank_iv.setImageDrawable(drawable);
      holder.rank_iv.setVisibility(View.VISIBLE);
      holder.rank_tv.setVisibility(View.GONE);
    }
    else
    {
      // Text size and visibility are set on every bind since a recycled row may have shown another
      // rank.
      holder.rank_tv.setTextSize(25.0F);
      // Positions 1 and 2 use rank_color, 3 onward rank_color2; the shown rank is position plus
      // one, so position 3 shows 4.
      if (position <= 2)
      {
        holder.rank_tv.setTextColor(this.activity.getResources().getColor(R.color.rank_color));
      }
      else
      {
        holder.rank_tv.setTextColor(this.activity.getResources().getColor(R.color.rank_color2));
      }
      holder.rank_tv.setText(Integer.toString(position + 1));
      holder.rank_iv.setVisibility(View.GONE);
      holder.rank_tv.setVisibility(View.VISIBLE);
    }
    // The filtered nickname is stored back into the Anchor before display.
    anchor.setNickname(AnchorUtil.filterNickname(anchor.getNickname()));
    holder.name_tv.setText(anchor.getNickname());
    this.aQuery.id(holder.header_iv).image(anchor.getPhoto(), true, true, 0, R.drawable.anchor_default, this.defaultBitmap, 0);

    // Grade values at or past the icon table length use its last entry: with 10 icons, grade 14
    // shows icon 9.
    int i = anchor.getGrade_out();
    // clamp to the last available grade icon
    if (i >= AnchorUtil.GRADE_ICONS.length) {
      i = AnchorUtil.GRADE_ICONS.length - 1;
    }
    // Lookup or resource errors, including a negative grade index, are caught and printed, so the
    // row still binds with its icon unchanged.
    try {
      drawable = this.activity.getResources().getDrawable(AnchorUtil.GRADE_ICONS[i]);
      holder.online_count_tv.setImageDrawable(drawable);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return convertView;
  }

  class ViewHolder
  {
    RelativeLayout ll_content;
    ImageView header_iv;
    TextView name_tv;
    /**
     * Shows the anchor's grade icon.
     */
    ImageView online_count_tv;
    TextView rank_tv;
    ImageView rank_iv;
  }
}
