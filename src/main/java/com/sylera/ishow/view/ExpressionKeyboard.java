package com.sylera.ishow.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylera.ishow.adapter.ChatFaceAdapter;
import com.sylera.ishow.adapter.ExpressionPagerAdapter;
import com.sylera.ishow.util.EmojiUtil;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

/**
 * 表情键盘：在表情面板（in_expression_page）里放入分页的表情格子，点一个表情就插入到
 * 输入框（所属 fragment 里的 et_chat_info）的光标处；"键盘"和"发送"交给监听者处理。
 */
public class ExpressionKeyboard implements ViewPager.OnPageChangeListener {

	/**
	 * 由表情面板所在的界面实现
	 */
	public interface ExpressionKeyboardListener {
		void hideFaceInExpressionKeyboard();

		void showFaceInExpressionKeyboard();

		void showSoftInExpressionKeyboard();

		void sendMsgInExpressionKeyboard();
	}

	/**
	 * 7 columns by 3 rows.
	 */
	private static final int EMOJI_PER_PAGE = 21;
	private Activity activity;
	private Fragment inputOwner;
	private ExpressionKeyboardListener listener;
	private LinearLayout dotLayout;

	/**
	 * panel must be an empty ViewGroup; the keyboard is inflated into it. inputOwner is the
	 * fragment whose view holds the et_chat_info input; it is looked up on each pick, so the
	 * fragment's view may be created later.
	 */
	public ExpressionKeyboard(Activity activity, View panel, Fragment inputOwner,
			ExpressionKeyboardListener listener) {
		this.activity = activity;
		this.inputOwner = inputOwner;
		this.listener = listener;
		View keyboard = LayoutInflater.from(activity).inflate(R.layout.expression_keyboard,
				(ViewGroup) panel, true);
		ViewPager pager = (ViewPager) keyboard.findViewById(R.id.expression_pager);
		dotLayout = (LinearLayout) keyboard.findViewById(R.id.expression_dots);
		keyboard.findViewById(R.id.expression_keyboard_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ExpressionKeyboard.this.listener.hideFaceInExpressionKeyboard();
						ExpressionKeyboard.this.listener.showSoftInExpressionKeyboard();
					}
				});
		keyboard.findViewById(R.id.expression_send_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ExpressionKeyboard.this.listener.sendMsgInExpressionKeyboard();
					}
				});

		ArrayList<View> pages = new ArrayList<View>();
		// x 表情在前，v 表情在后
		for (int type = 0; type <= 1; type++) {
			int count = EmojiUtil.getEmojiNames(type).size();
			for (int page = 0; page * EMOJI_PER_PAGE < count; page++) {
				pages.add(buildPage(EmojiUtil.getEmojiPage(page, EMOJI_PER_PAGE, type)));
			}
		}
		pager.setAdapter(new ExpressionPagerAdapter(pages));
		pager.setOnPageChangeListener(this);
		int size = (int) (6 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < pages.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			dotLayout.addView(new ImageView(activity), params);
		}
		onPageSelected(0);
	}

	private View buildPage(ArrayList<String> names) {
		GridView grid = new GridView(activity);
		grid.setNumColumns(7);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setAdapter(new ChatFaceAdapter(activity, names));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				insertEmoji((String) parent.getItemAtPosition(position));
			}
		});
		return grid;
	}

	/**
	 * Inserts the emoji name (for example [`x_kiss`]) at the cursor, drawn as its image; the text
	 * still holds the name, which is what gets sent.
	 */
	private void insertEmoji(String name) {
		View ownerView = inputOwner.getView();
		if (ownerView == null) {
			return;
		}
		EditText input = (EditText) ownerView.findViewById(R.id.et_chat_info);
		Object resId = EmojiUtil.getAllEmojiMap().get(name);
		if (input == null || resId == null) {
			return;
		}
		Drawable d = activity.getResources().getDrawable((Integer) resId);
		int size = input.getLineHeight();
		d.setBounds(0, 0, size, size);
		SpannableString sp = new SpannableString(name);
		sp.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, name.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = Math.max(input.getSelectionStart(), 0);
		int end = Math.max(input.getSelectionEnd(), 0);
		input.getText().replace(Math.min(start, end), Math.max(start, end), sp);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setBackgroundResource(
					i == position ? R.drawable.home_ad_node_actived : R.drawable.home_ad_node_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
