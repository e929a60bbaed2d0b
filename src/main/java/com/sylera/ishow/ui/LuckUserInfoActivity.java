/*
 * Collects a prize winner's name, ID number, address, phone and QQ for the award given in the
 * "rid" extra and posts them to the server. onClick checks that the user is logged in and every
 * field is non-empty, then sends the form through RequestDao with this activity as its
 * UICallBackDao. callBack shows the server's message and, on success, returns result code 200 and
 * closes.
 */
package com.sylera.ishow.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylera.ishow.http.RequestDao;
import com.sylera.ishow.http.UICallBackDao;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.DeviceInfo;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

public class LuckUserInfoActivity extends BaseActivity implements
		View.OnClickListener, UICallBackDao {

	private TextView titleView, postButton;
	private EditText nameEdit, identityEdit, addressEdit, phoneEdit, qqEdit;
	/**
	 * Read from the "rid" extra in initViews and sent with the form; null if the extra is absent.
	 */
	private String awardId;

	@Override
	public void callBack(Object result) {
		// A null result shows nothing and keeps the screen open.
		if (null != result) {
			JSONObject json = (JSONObject) result;
			String msg = json.optString("msg");
			ToastUtils.showToast(mActivity, msg);
			// optInt yields 0 when errorcode is missing, so only an explicit 1 closes the screen;
			// any other value leaves the form open for another try.
			if (json.optInt("errorcode") == 1) {
				setResult(200);
				finish();
			}
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.luck_user);
		mBaseView = getWindow().getDecorView();
		awardId = getIntent().getStringExtra("rid");
		nameEdit = (EditText) findViewById(R.id.luck_user_name);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("中奖人资料");
		identityEdit = (EditText) findViewById(R.id.luck_user_identity);
		addressEdit = (EditText) findViewById(R.id.luck_user_address);
		phoneEdit = (EditText) findViewById(R.id.luck_user_phone);
		qqEdit = (EditText) findViewById(R.id.luck_user_qq);
		postButton = (TextView) findViewById(R.id.luck_user_post);
		postButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.luck_user_post:
			// Without a current user the form is neither checked nor sent; only a login toast
			// appears.
			if (null != mWoleApplication.getCurrentUser()) {
				String name = nameEdit.getText().toString();
				// Fields are checked in order without trimming, so the first zero-length field
				// stops the submit, while a field of only spaces passes.
				if (name.equals("")) {
					ToastUtils.showToast(mActivity, "姓名不能为空!");
					return;
				}
				String identity = identityEdit.getText().toString();
				if (identity.equals("")) {
					ToastUtils.showToast(mActivity, "身份证不能为空!");
					return;
				}
				String address = addressEdit.getText().toString();
				if (address.equals("")) {
					ToastUtils.showToast(mActivity, "地址不能为空!");
					return;
				}
				String phone = phoneEdit.getText().toString();
				if (phone.equals("")) {
					ToastUtils.showToast(mActivity, "电话不能为空!");
					return;
				}
				String qq = qqEdit.getText().toString();
				if (qq.equals("")) {
					ToastUtils.showToast(mActivity, "QQ不能为空!");
					return;
				}
				RequestDao rdDao = new RequestDao(mActivity, this);
				// The same six fields are sent here as POST params and also appended to the query
				// of the signed URL below.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("rid", awardId));
				params.add(new BasicNameValuePair("name", name));
				params.add(new BasicNameValuePair("address", address));
				params.add(new BasicNameValuePair("phone", phone));
				params.add(new BasicNameValuePair("qq", qq));
				params.add(new BasicNameValuePair("card_id", identity));
				String url = String
						.format("http://www.portal.example/index.php?action=Phone/Android&do=submitAwardUserInfo&user_hex=%s&client_info=%s",
								mWoleApplication.getCurrentUser().getUser_hex(),
								DeviceInfo.buildJsonInfo(mActivity));
				// prependSignedParams receives the query-extended URL first and the plain url
				// second. Its result is posted together with params and a waiting message.
				rdDao.requestPostData(HttpApi.prependSignedParams(this,
						String.format("http://www.portal.example/index.php?action=Phone/Android&do=submitAwardUserInfo&user_hex=%s&client_info=%s",
								mWoleApplication.getCurrentUser().getUser_hex(),
								DeviceInfo.buildJsonInfo(mActivity))
								+ "&rid=" + awardId + "&name=" + name + "&address="
								+ address + "&phone=" + phone + "&qq=" + qq
								+ "&card_id=" + identity, url), null, params,
						true, "请稍后");
			} else {
				ToastUtils.showToast(mActivity, "请登录!");
			}
			break;
		}
	}
}
