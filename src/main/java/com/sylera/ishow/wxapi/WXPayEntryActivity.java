/*
 * Receives WeChat SDK callbacks and shows payment results to the user. onCreate creates the IWXAPI
 * and passes the launching intent to handleIntent, which dispatches to onReq or onResp with this
 * activity as handler; onNewIntent does the same for later intents. Type 4 requests go to
 * logMediaMessage. A type 5 response maps its errCode to a message, which is shown in a dialog
 * whose button closes the activity through FinishOnClickListener.
 */
package com.sylera.ishow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sylera.ishow.util.DialogUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	private void logMediaMessage(ShowMessageFromWX.Req showReq) {
		WXMediaMessage mediaMsg = showReq.message;
		// Throws ClassCastException if the message carries a different media object type.
		WXAppExtendObject req = (WXAppExtendObject) mediaMsg.mediaObject;
		// 拼接的消息内容未被使用
		StringBuffer msg = new StringBuffer();
		msg.append("description: ");
		msg.append(mediaMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(req.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(req.filePath);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
       	api.handleIntent(getIntent(), this);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent now being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 4: // 来自微信的显示消息请求
			logMediaMessage((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == 5) { // 微信支付结果
			String msg = "";
			switch (resp.errCode) {
					case 0:
						msg = "成功支付，请稍后查询余额";
						break;
					case -2: 
						msg = "支付失败，请稍后再试";
						break;
					case -4:
						msg = "用户取消支付";
						break;
					}
			// Any other errCode leaves msg at its initial value, yet the dialog is still shown.
			DialogUtils.showMessageWithListener(this, msg, new FinishOnClickListener(this));
		}
	}
}
