// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), which no registry serves.
// WeiboShareSDK: makes the IWeiboShareAPI. The stand-in plays the Weibo app: it takes a share and
// answers, like Weibo, by sending the app an intent with the SDK's action
// (com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY) that handleWeiboResponse reads. The answer is
// "cancelled" (errCode 1): nothing is shared, unless a test has set another errCode with
// setResultForTest.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	private static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
	private static final String EXTRA_TRANSACTION = "_weibo_transaction";
	private static final int ERR_CANCEL = 1;

	private static volatile int resultErrCode = ERR_CANCEL;

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareAPI(context);
	}

	/** For tests only: the errCode of the answers that follow (0 = shared). */
	public static void setResultForTest(int errCode) {
		resultErrCode = errCode;
	}

	private static class WeiboShareAPI implements IWeiboShareAPI {

		private final Context context;

		WeiboShareAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return true;
		}

		@Override
		public boolean sendRequest(BaseRequest request) {
			Intent answer = new Intent(ACTION_SDK_REQ_ACTIVITY);
			answer.setPackage(context.getPackageName());
			answer.putExtra(EXTRA_ERR_CODE, resultErrCode);
			answer.putExtra(EXTRA_TRANSACTION, request.transaction);
			answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (!(context instanceof Activity)) {
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			SendMessageToWeiboResponse resp = new SendMessageToWeiboResponse();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_CANCEL);
			handler.onResponse(resp);
			return true;
		}
	}
}
