/*
 * Displays one message passed in the "msg" intent extra, showing its title as plain text and its
 * content rendered from HTML.
 */
package com.sylera.ishow.ui;

import android.text.Html;
import android.widget.TextView;

import com.sylera.ishow.bean.WoxiuMessage;

import tv.qunxing.meimei.R;

public class MessageShowActivity extends BaseActivity {
	private TextView titleView, contentView;

	@Override
	public void initViews() {
		setContentView(R.layout.msg_show);
		super.setmBaseView(getWindow().getDecorView());
		super.setTitle("消息详情");
		titleView = (TextView) findViewById(R.id.msg_title);
		contentView = (TextView) findViewById(R.id.msg_content);
		// A WoxiuMessage must arrive as a Serializable under "msg"; if the extra is absent, the
		// title line throws.
		WoxiuMessage message = (WoxiuMessage) getIntent().getSerializableExtra(
				"msg");
		titleView.setText(message.getTitle());
		contentView.setText(Html.fromHtml(message.getContent()));
	}

}
