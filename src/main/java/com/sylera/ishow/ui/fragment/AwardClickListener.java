/*
 * Handles the button in an award dialog: when the result code is 1 and the award URL is not empty,
 * it opens that URL in AdsWebViewActivity with the award title, and it dismisses the dialog either
 * way.
 */
package com.sylera.ishow.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sylera.ishow.bean.Award;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.ui.AdsWebViewActivity;
import com.sylera.ishow.view.DialogOf56;

class AwardClickListener implements View.OnClickListener {

	final LiveVideoFragment room;
	private final Result result;
	private final DialogOf56 dialog;
	
	AwardClickListener(LiveVideoFragment room,Result result,DialogOf56 dialog){
		
		this.room=room;
		this.result=result;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		Award award = (Award) result.getObject();
		// getUrl is only read when the code is 1, because && stops at a false first operand.
		if(result.getCode() == 1 && !award.getUrl().equals("")) {
			Intent it = new Intent(room.activity, AdsWebViewActivity.class);
			it.putExtra("titleName", award.getTitle());
			it.putExtra("url", award.getUrl());
			room.activity.startActivity(it);
		}
		dialog.dismiss();
	}
}
