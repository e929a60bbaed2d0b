/*
 * Lets the user write a message and share the current live room to one of three social networks.
 * onCreate loads the logged-in user and the Anchor from the "anchor" extra, then builds a
 * SocialManager around a handler. For each button, onClick turns the typed text into a share
 * string and then does one of three things: it sends the user to LoginActivity, starts that
 * network's login through SocialManager, or shares using a binding already stored on the user.
 * onActivityResult handles what those flows return: it reloads the user after login and passes
 * OAuth and SDK results on to callbacks or to SocialManager.
 */
package com.sylera.ishow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.bean.WeiBoUserBean;
import com.sylera.ishow.util.SocialManager;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import tv.qunxing.meimei.R;

public class LiveShowShareActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton sinaButton, renrenButton, tencentButton;
	private AQuery requestHelper;
	UserBean user;
	private TextView titleView;
	EditText shareEdit;
	TextView wordsCountView;
	Anchor anchor;
	SocialManager shareHelper;
	Handler handler;

	/**
	 * Scans the user's bindings and returns the first whose tag equals the given one, or null when
	 * none match or the list is empty. Callers check user for null first, because this method
	 * dereferences it.
	 */
	private WeiBoUserBean findWeiBoUserByTag(String tag) {
		WeiBoUserBean bean = null;
		ArrayList<WeiBoUserBean> beans = user.getWeiBoUserBeans();
		if (!beans.isEmpty()) {
			for (WeiBoUserBean u : beans) {
				if (u.getTag().equals(tag)) {
					bean = u;
					break;
				}
			}
		}
		return bean;
	}

	public void initHandler() {
		handler = new LiveShowShareHandler(this);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.live_show_share);
		mBaseView = getWindow().getDecorView();
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("分享直播间");
		shareEdit = (EditText) findViewById(R.id.share_et);
		shareEdit.addTextChangedListener(new ShareTextWatcher(this));
		wordsCountView = (TextView) findViewById(R.id.words_count_tv);
		sinaButton = (ImageButton) findViewById(R.id.share_sina);
		renrenButton = (ImageButton) findViewById(R.id.share_renren);
		tencentButton = (ImageButton) findViewById(R.id.share_tencent);
		sinaButton.setOnClickListener(this);
		renrenButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Runs for request 1 whatever the result code, so after a cancelled login user simply
			// stays null.
			user = mWoleApplication.getCurrentUser();
			break;
		case 2000:
			// Only result code 2 carries an OAuthV2 in the "oauth" extra; other codes are ignored.
			if (resultCode == 2) {
				Bundle bundle = data.getExtras();
				OAuthV2 oauth = (OAuthV2) bundle.getSerializable("oauth");
				String url = "https://open.t.qq.com/api/user/info?format=json"
						+ "&oauth_consumer_key="
						+ "YOUR_TENCENT_APP_KEY"
						+ "&access_token=" + oauth.getAccessToken() + "&openid="
						+ oauth.getOpenid()
						+ "&clientip=" + oauth.getClientIP()
						+ "&oauth_version=2.a&scope=all";
				// The bean starts with only the token. ShareWeiboCallback receives it together
				// with the user-info JSON that AQuery fetches asynchronously.
				WeiBoUserBean wb = new WeiBoUserBean();
				wb.setToken(oauth.getAccessToken());
				//取出用户信息
				requestHelper.ajax(url, JSONObject.class,
						new ShareWeiboCallback(this, wb));
			}
			break;
		case 32973:
			switch (resultCode) {
			case RESULT_OK:
				// A successful result with non-null data is handed to SocialManager with its
				// original request and result codes.
				if (data != null) {
					shareHelper.handleActivityResult(requestCode, resultCode,
							data);
				}
				return;
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String url = "http://live.example/" + anchor.getRoomid();
		String content = shareEdit.getText().toString().trim();
		String shareStr = content.equals("") ? "" : content + "   欢迎观赏"
				+ anchor.getNickname() + url;
		switch (v.getId()) {
		case R.id.share_sina:
			if (shareStr == null || shareStr.equals("")) {
				ToastUtils.showToast(this, "内容不能为空");
				return;
			}
			// A null user means nobody is logged in. LoginActivity is started with request 1, and
			// its result reloads user in onActivityResult.
			if (user != null) {
				WeiBoUserBean sina = findWeiBoUserByTag("sina");
				if (sina == null) {
					shareHelper.startWeiboLogin();
				} else {
					Intent it = new Intent(this, WBShareActivity.class);
					it.putExtra("content", shareStr);
					it.putExtra("shareUrl", url);
					startActivity(it);
				}
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivityForResult(it, 1);
			}
			break;
		case R.id.share_renren:
			if (shareStr == null || shareStr.equals("")) {
				ToastUtils.showToast(this, "内容不能为空");
				return;
			}
			if (user != null) {
				WeiBoUserBean renren = findWeiBoUserByTag("renren");
				if (renren == null) {
					shareHelper.loginRenren();
				} else {
					shareHelper.publishRenren(shareStr,anchor.getRoom_img());
				}
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivityForResult(it, 1);
			}
			break;
		case R.id.share_tencent:
			if (shareStr == null || shareStr.equals("")) {
				ToastUtils.showToast(this, "内容不能为空");
				return;
			}
			if (user != null) {
				WeiBoUserBean qq = findWeiBoUserByTag("qq");
				if (qq == null) {
					shareHelper.loginQQ();
				} else {
					// With a stored "qq" binding, that bean is passed to restoreSession along with
					// the text, room URL and room image.
					shareHelper.restoreSession(qq, shareStr, url,anchor.getRoom_img(),"");
				}
			} else {
				Intent it = new Intent(this, LoginActivity.class);
				startActivityForResult(it, 1);
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = mWoleApplication.getCurrentUser();
		requestHelper = new AQuery(this);
		anchor = (Anchor) getIntent().getSerializableExtra("anchor");
		// The handler must exist before SocialManager is built, since it is given to the
		// constructor; swapping these two calls would pass null.
		initHandler();
		shareHelper = new SocialManager(this, handler);
	}
	
}
