/*
 * Applies rank-list replies to RoomRankFragment's shared adapter: code 0 replaces its rows with
 * the ArrayList in msg.obj, code 1 shows a no-data toast and empties it, and other codes are
 * ignored.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

class RankHandler extends Handler {
	RankHandler(RoomRankFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final RoomRankFragment fragment;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Any exception from the cast or the adapter calls is swallowed, leaving the list as it
		// was or only partly updated.
		case 0:try{
				ArrayList tempList = (ArrayList) msg.obj;
				fragment.rankAdapter.clear();
				fragment.rankAdapter.addAll(tempList);
				fragment.rankAdapter.notifyDataSetChanged();
			}catch(Exception e){
				
			}
			break;
    	case 1:{
    		ToastUtils.showToast(fragment.activity, "没有数据");
			fragment.rankAdapter.clear();
			fragment.rankAdapter.notifyDataSetChanged();
    	}
			
			break;
		default:
			break;
		}
	}
}
