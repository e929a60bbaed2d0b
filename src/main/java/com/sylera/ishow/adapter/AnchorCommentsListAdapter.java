package com.sylera.ishow.adapter;

import android.view.LayoutInflater;

import com.androidquery.AQuery;
import com.sylera.ishow.bean.MsgComment;

import java.util.ArrayList;

/**
 * 主播动态下展开的评论列表（AnchorInfoListAdapter/AnchorMoodListAdapter 的 cnt_lv）：全部评论，
 * 行与 AnchorCntListAdapter 相同。
 */
public class AnchorCommentsListAdapter extends AnchorCntListAdapter {

	public AnchorCommentsListAdapter(AQuery aQuery, LayoutInflater layoutInflater,
			ArrayList<MsgComment> comments) {
		super(aQuery.getContext(), layoutInflater, comments, false);
	}

	public void click() {

	}
}
