/*
 * Lets the user type a chat line, insert emoji from a grid, and then send or cancel. A grid tap
 * turns the chosen emoji into an image span and inserts it at the cursor. Send passes the trimmed
 * text to the host activity as a ChatInputListener, then asks the same activity, as a
 * LiveRoomCallback, to go back. onAttach takes both roles from the activity, so the host must
 * implement both interfaces.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylera.ishow.adapter.ChatFaceAdapter;
import com.sylera.ishow.callback.LiveRoomCallback;
import com.sylera.ishow.util.EmojiUtil;
import com.sylera.ishow.util.ToastUtils;

import java.util.HashMap;

import tv.qunxing.meimei.R;

/**表情选择 fragment**/
public class ChatInputFragment extends BaseAnchorFragment implements View.OnClickListener{
	private LinearLayout infoLayout;
	EditText inputEt;
	private GridView faceGrid;
	private ChatFaceAdapter faceAdapter;
	private TextView cancelTv;
	private TextView sendTv;
	private LiveRoomCallback chatCallback;
	private ChatInputListener sendListener;
	
	/**取的表情内容**/
	protected SpannableString getFaceSpan(int position) {
		// The position indexes the emoji names of set 0, and that name's entry in the emoji map
		// gives the drawable. A name missing from the map fails when the value is unboxed.
		HashMap<String, Object> xEmojiConstants = EmojiUtil.getXEmojiMap();
		String emoji = (String) EmojiUtil.getEmojiNames(0).get(position);
		int resId = (Integer) xEmojiConstants.get(emoji);
		Drawable d = activity.getResources().getDrawable(resId);
		// The image is shifted 5 pixels right and down, so a 40 by 40 drawable gets the bounds 5,5
		// to 45,45.
		int dx = 5;
		int dy = 5;
		d.setBounds(dx, dy, d.getIntrinsicWidth() + dx, d.getIntrinsicHeight()
				+ dy);
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// The span covers the emoji's name, so the text holds the name while the image is what
		// appears on screen.
		SpannableString sp = new SpannableString(emoji);
		sp.setSpan(span, 0, emoji.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
	@Override
	public void initViews() {
		infoLayout=(LinearLayout) rootView.findViewById(R.id.info_ll);
		// An alpha of 240 out of 255 leaves the info background slightly see-through.
		infoLayout.getBackground().setAlpha(240);
		inputEt=(EditText) rootView.findViewById(R.id.chat_et);
		faceGrid=(GridView) rootView.findViewById(R.id.custom_face_grid);
		faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SpannableString str = getFaceSpan(position);
				int start = inputEt.getSelectionStart();
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(inputEt.getText());
				// At the end of the text the span is simply appended. Anywhere else the text is
				// split at the cursor and rebuilt, so "abc" with the cursor at 1 becomes "a", the
				// emoji, then "bc".
				if (start == inputEt.getText().length()) {
					inputEt.append(str);
				} else {
					CharSequence pre = ssb.subSequence(0, start);
					CharSequence last = ssb.subSequence(start, inputEt
							.getText().length());
					inputEt.setText("");
					inputEt.append(pre);
					inputEt.append(str);
					inputEt.append(last);
				}
			}
		});

		cancelTv=(TextView) rootView.findViewById(R.id.cancel_talk_tv);
		cancelTv.setOnClickListener(this);
		sendTv=(TextView) rootView.findViewById(R.id.send_talk_tv);
		sendTv.setOnClickListener(this);

		
	}

	@Override
	public void initData() {
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is attached here, after initViews has found faceGrid.
		faceAdapter = new ChatFaceAdapter(activity);
		faceGrid.setAdapter(faceAdapter);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			this.sendListener = (ChatInputListener) activity;
			this.chatCallback=(LiveRoomCallback) activity;
		}catch(ClassCastException e){
			this.chatCallback=null;
			this.sendListener = null;
		}
		
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.send_talk_tv:
			// Blank or whitespace-only input only shows a toast; the text is kept and nothing is
			// sent.
			if (inputEt.getText().toString().trim().length() < 1) {
				ToastUtils.showToast(activity, "请输入内容");
				return;
			}
			String data = inputEt.getText().toString().trim();
			sendListener.sendMessage(data);
			this.chatCallback.back();
			inputEt.setText("");
			break;
		case R.id.cancel_talk_tv:
			// Cancelling, like sending, goes back and clears the input.
			this.chatCallback.back();
			inputEt.setText("");
			break;
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.live_show_chat, null);
		return rootView;
	}
	
}
