/*
 * Exposes app actions to web pages: each @JavascriptInterface method can be called from JavaScript
 * in a WebView this object is added to, and most of them start an activity from mContext.
 * setDialog backs the alertOption overloads and wires two buttons, each of which can run a
 * JavaScript snippet back in mWebView. help and mall close the current activity and hand over to
 * MainActivity.instance. login asks the user first, while forcelogin and register go straight to
 * RegisterActivity.
 */
package com.sylera.ishow.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.wpa.WPA;
import com.sylera.ishow.ui.AboutActivity;
import com.sylera.ishow.ui.AnchorInfoActivity;
import com.sylera.ishow.ui.FeedbackActivity;
import com.sylera.ishow.ui.GiftActivity;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.LotteryWebActivity;
import com.sylera.ishow.ui.LuckyHistoryActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.ui.MessageActivity;
import com.sylera.ishow.ui.PayWebViewActivity;
import com.sylera.ishow.ui.PropManageActivity;
import com.sylera.ishow.ui.RegisterActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.DialogUtils;
import com.sylera.ishow.util.ToastUtils;

public class BaseJsObject {
    Context mContext;
    WebView mWebView;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built this object;
     * setDialog uses it to run loadUrl and dismiss there.
     */
    Handler mHandler;

    public BaseJsObject(Context c, WebView wv) {
        mContext = c;
        mWebView = wv;
        mHandler = new Handler();
    }
    
    /**
     * Each button runs its snippet as a "javascript:" address in mWebView and then dismisses the
     * dialog; an empty snippet only dismisses. postJs and negJs must not be null because equals is
     * called on them, and the overloads pass an empty string when there is no script.
     */
    private void setDialog(String msg, String title, String postBtnText, String negBtnText, final String postJs,
    		final String negJs, boolean noNegative) {
    	final DialogOf56 dialog = new DialogOf56(mContext);
    	dialog.setTitle(title);
    	dialog.setMessage(msg);
    	dialog.setPostButtonText(postBtnText);
    	dialog.setNegButtonText(negBtnText);
    	// noNegative is handed to setNegativeGone, so true asks the dialog to drop the cancel
    	// button.
    	dialog.setNegativeGone(noNegative);
    	dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
    		public void onClick(View v) {
    			mHandler.post(new Runnable() {
        			@Override
        			public void run() {
        				if (!postJs.equals("")) {
        					mWebView.loadUrl("javascript:" + postJs);
        				}
        				dialog.dismiss();
        			}
        		});
    		}
    	});
    	dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
    		public void onClick(View v) {
    			mHandler.post(new Runnable() {
        			@Override
        			public void run() {
        				if (!negJs.equals("")) {
        					mWebView.loadUrl("javascript:" + negJs);
        				}
        				dialog.dismiss();
        			}
        		});
    		}
    	});
    }
    
    @JavascriptInterface
    public void about() {
    	Intent intent = new Intent(mContext, AboutActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void alert(String msg) {
    	DialogUtils.showMessage(mContext, msg);
    }
    
    @JavascriptInterface
    public void alertOption(String msg, String postJs) {
    	setDialog(msg, "消息", "确定", "取消", postJs, "", false);
    }
    
    @JavascriptInterface
    public void alertOption(String msg, String title, String postBtnText, String negBtnText, String postJs, String negJs) {
    	setDialog(msg, title, postBtnText, negBtnText, postJs, negJs, false);
    }
    
    @JavascriptInterface
    public void alertOption(String msg, String title, String postBtnText, String postJs, boolean noNegtive) {
    	setDialog(msg, title, postBtnText, "取消", postJs, "", noNegtive);
    }
    
    @JavascriptInterface
    public void comment() {
    	Intent intent = new Intent(mContext, FeedbackActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void forcelogin() {
    	Intent intent = new Intent(mContext, RegisterActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void help() {
        if (MainActivity.instance != null) {
            ((Activity) mContext).finish();
            MainActivity.instance.showHelp();
        }
    }
    
    @JavascriptInterface
    public boolean isLoginUser() {
    	return WoleApplication.getInstance().isLoggedIn();
    }
    
    @JavascriptInterface
    public void liveplay(String anchorId) {
    	Intent intent = new Intent(mContext, LiveRoomActivity.class);
    	intent.putExtra("anchorid", anchorId);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void login() {
    	new AlertDialog.Builder(mContext).setTitle("提示")
		.setMessage("登录后才能操作")
		.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mContext, RegisterActivity.class);
		    	mContext.startActivity(intent);
			}
			
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
    }
    
    @JavascriptInterface
    public void mall() {
        if (MainActivity.instance != null) {
            ((Activity) mContext).finish();
            MainActivity.instance.showMall();
        }
    }
    
    @JavascriptInterface
    public void message() {
    	Intent intent = new Intent(mContext, MessageActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void myLottery() {
    	Intent intent = new Intent(mContext, LuckyHistoryActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void openqq(String qq) {
    	QQAuth qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", mContext);
        QQToken qqToken = qqAuth.getQQToken(); 
        WPA wpa = new WPA(mContext, qqToken);
        int ret = wpa.startWPAConversation(qq, "你好，我正在使用美美应用\n");
        if (ret != 0) {
        	ToastUtils.showToast(mContext, "抱歉，联系客服出现了错误");
        }
    }
    
    @JavascriptInterface
    public void recharge() {
    	Intent intent = new Intent(mContext, PayWebViewActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void register() {
    	Intent intent = new Intent(mContext, RegisterActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void sign() {
    	Intent intent = new Intent(mContext, GiftActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void tools() {
    	Intent intent = new Intent(mContext, PropManageActivity.class);
    	mContext.startActivity(intent);
    }
    
    @JavascriptInterface
    public void treasure() {
    	Intent intent = new Intent(mContext, LotteryWebActivity.class);
    	mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void zone(String commonKey) {
    	Intent intent = new Intent(mContext, AnchorInfoActivity.class);
    	intent.putExtra("common_key", commonKey);
    	mContext.startActivity(intent);
    }
}
