/*
 * Shows a list of gift-sending records, one row each. A row holds the gift name, the amount and
 * beans paid, the receiving anchor's nickname, its live status and viewer count, the record's date
 * and time, the anchor's room image, and a gift image whose address is built from a pattern. Rows
 * are inflated once and reused through a ViewHolder stored in the view tag. The backing list is
 * the same object passed to the constructor, so addAll and clear also change the caller's list.
 * Callers must call notifyDataSetChanged after either.
 */
package com.sylera.ishow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.SendRecord;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class SendRecordListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<SendRecord> sendRecords;
    private AQuery hqh;
    /**
     * Format pattern whose single %s is replaced by the record's gift id in getView.
     */
    private String gift_url = "http://static.example/style/xiu/base/v1/img/mobile/gift/42/gf_%s.png";
    private Context context;
    /**
     * Decoded once and passed to each room-image load as the preset shown until the image arrives.
     */
    private Bitmap defaultBitmap;

    public SendRecordListAdapter(AQuery hqh, LayoutInflater layoutInflater, ArrayList<SendRecord> sendRecords) {
        this.layoutInflater = layoutInflater;
        this.sendRecords = sendRecords;
        this.hqh = hqh;
        this.context = hqh.getContext();
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.anchor_default);
    }

    public void addAll(ArrayList<SendRecord> sendRecords) {
        this.sendRecords.addAll(sendRecords);
    }

    public void clear() {
        this.sendRecords.clear();
    }

    @Override
    public int getCount() {
        return sendRecords.size();
    }

    @Override
    public SendRecord getItem(int position) {
        return sendRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    public void click() {
    	
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // New rows are inflated and their ten child views looked up once. Recycled rows take the
        // holder back from the tag, and every field is reset below.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.send_record_item, null);

            holder = new ViewHolder(this);

            holder.liwu_name_tv = (TextView) convertView.findViewById(R.id.liwu_name_tv);
            holder.liwu_num_tv = (TextView) convertView.findViewById(R.id.liwu_num_tv);
            holder.dou_tv = (TextView) convertView.findViewById(R.id.dou_tv);
            holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.header_iv = (ImageView) convertView.findViewById(R.id.header_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.online_count_tv = (TextView) convertView.findViewById(R.id.online_count_tv);
            holder.online_label =  (TextView)convertView.findViewById(R.id.online_label);
            holder.liwu_iv = (ImageView) convertView.findViewById(R.id.liwu_iv);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SendRecord sr = getItem(position);
        Anchor anchor = sr.getAnchor();
        
        holder.liwu_name_tv.setText(sr.getGname());
        holder.liwu_num_tv.setText("数量 : " + sr.getAmount());
        holder.dou_tv.setText("支付豆 : " + sr.getDou() + "豆");
        //判断是否在线
        if(anchor.getIsonline()==0){
        	// An isonline of 0 hides the label and puts a no-live text in place of the count. Any
        	// other value shows the label together with getCount.
        	holder.online_label.setVisibility(View.GONE);
        	holder.online_count_tv.setText("暂无直播");
        }else{
        	holder.online_label.setVisibility(View.VISIBLE);
        	holder.online_count_tv.setText(Integer.toString(anchor.getCount()));
        }
        // Writes the formatted nickname back into the record's Anchor, so the stored object holds
        // the formatted form after binding.
        anchor.setNickname(AnchorUtil.formatNickname(anchor.getNickname()));
        holder.name_tv.setText(anchor.getNickname());
        // The time is split on spaces, with the first part shown as the date and the second as the
        // time. Any further parts are dropped, and the value needs at least one space for s[1] to
        // exist.
        String[] s = sr.getTime().split(" ");
        holder.date_tv.setText(s[0]);
        holder.time_tv.setText(s[1]);

        // Room image, with memory and file caching on, anchor_default as the fallback and
        // defaultBitmap as the preset.
        hqh.id(holder.header_iv)
        .image(anchor.getRoom_img(), true, true, 0, R.drawable.anchor_default, defaultBitmap, 0);

        // The gift id fills the pattern, so gid 12 gives a file name ending gf_12.png. It uses
        // memory and file caching with no fallback image.
        hqh.id(holder.liwu_iv)
        .image(String.format(gift_url, sr.getGid()), true, true);

        return convertView;

    }

    /**
     * Caches the row's child views, looked up once per inflated row.
     */
    class ViewHolder {
        TextView liwu_name_tv;
        TextView liwu_num_tv;
        TextView dou_tv;
        TextView date_tv;
        TextView time_tv;
        ImageView header_iv;
        TextView name_tv;
        TextView online_count_tv;
        TextView online_label;
        ImageView liwu_iv;

        ViewHolder(SendRecordListAdapter adapter) {
        }
    }

}
