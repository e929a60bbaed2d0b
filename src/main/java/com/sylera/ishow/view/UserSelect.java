/*
 * Keeps a list of Anchor recipients and rebuilds a dropdown PopupWindow whose list rows show their
 * nicknames; row taps go to SelectOnItemClickListener. setAnchor records a choice and reports it,
 * together with this selector's type, to the hosting context, which must implement
 * UserSelectListener. When type is below 2, an entry with an empty user id is placed first as the
 * catch-all choice. Each rebuild creates a new window, so callers must call getPopupWindow() again
 * after a change.
 */
package com.sylera.ishow.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class UserSelect {
	Anchor		mAnchor;
	PopupWindow		mPopupWindow;
	private ArrayList<String>userList;
	private Context mContext;
	/**
	 * Popup width in pixels; setPopupSize replaces it and rebuilds the window.
	 */
	private int width = 150;

	ArrayList<Anchor> anchors=new ArrayList<Anchor>();
	private Anchor mAnchorAll;
	public UserSelectListener	mSelectListener;
	int type=0;
	
	/**
	 * The cast throws ClassCastException here if the context does not implement
	 * UserSelectListener.
	 */
	public UserSelect(Context context,int type){
		this.mContext = context;
		mSelectListener = (UserSelectListener) this.mContext;
		this.type = type;
		// Types 0 and 1 get the catch-all entry; for type 2 and above, mAnchorAll stays null and
		// the list starts empty.
		if(this.type < 2){
			mAnchorAll = new Anchor();
			mAnchorAll.setNickname("\u6240\u6709\u4eba");
			mAnchorAll.setUser_id("");
			anchors.add(mAnchorAll);
		}
	}

	/**
	 * An anchor whose user id is already in the list is ignored, leaving both the list and the
	 * popup unchanged; only a real addition triggers a rebuild.
	 */
	public void addAnchor(Anchor anchor) {
		if (anchors == null) {
			anchors = new ArrayList<Anchor>();
			anchors.add(mAnchorAll);
		}
		if (anchors.size() > 0) {
			boolean	flag = false;
			for (int i = 0; i < anchors.size(); i++) {
				if (anchors.get(i).getUser_id().equals(anchor.getUser_id())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				anchors.add(anchor);
				changePopupWindows();
			}
		} else {
			anchors.add(anchor);
			changePopupWindows();
		}
	}
	
	/**
	 * The caller's list becomes the backing list itself, so later addAnchor or setAnchors calls
	 * change it too. No catch-all entry is added, and getPopupWindow() returns null until a
	 * rebuild runs.
	 */
	public UserSelect(ArrayList<Anchor>anchors,Context context,int type){
		this.anchors = anchors;
		this.mContext = context;
		mSelectListener = (UserSelectListener) this.mContext;
		this.type = type;
	}
	
	public Anchor getAnchorsItem(int index){
		return anchors.get(index);
	}

	/**
	 * @Description 改变弹出
	 */
	public void changePopupWindows() {
		if (userList == null) {
			userList = new ArrayList<String>();
		} else {
			userList.clear();
		}
		if (anchors != null) {
			for (Anchor anchor : anchors) {
				if (anchor != null) {
					userList.add(anchor.getNickname());
				}
			}
		}
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(
				R.layout.live_room_gift_list, null);
		// 为PopupWindow弹出窗口设置ListView适配器
		ListView listView = (ListView) view.findViewById(R.id.lv_gift_list);
		// The adapter receives an array snapshot of the names, so it reflects the list only as it
		// was at this rebuild.
		listView.setAdapter(new ArrayAdapter<String>(mContext,
				R.layout.live_room_gift_list_item, userList
						.toArray(new String[userList.size()])));
		listView.setOnItemClickListener(new SelectOnItemClickListener(this));
		// Height is 120 px per row for fewer than six rows and a fixed 500 otherwise: 3 names give
		// 360, 5 give 600, 7 give 500.
		int PopupWindowHeight = 0;
		if (userList.size() < 6) {
			PopupWindowHeight = userList.size() * 120;
		} else {
			PopupWindowHeight = 500;
		}
		// The new window replaces the old one; references obtained earlier still point at the
		// previous window.
		mPopupWindow = new PopupWindow(view, width, PopupWindowHeight);
		// 设置点击空白区域PopupWindow窗口消失
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
	}

	public Anchor getAnchor() {
		return mAnchor;
	}
	public ArrayList<Anchor> getAnchors() {
		return anchors;
	}
	public PopupWindow getPopupWindow() {
		Log.e("UserSelect", "getPopupWindow" + mPopupWindow);
		return mPopupWindow;
	}
	
	public Anchor getmAnchorAll() {
		return mAnchorAll;
	}

	public void setAnchor(Anchor mAnchor) {
		this.mAnchor = mAnchor;
		// The host is notified on every call, even when the same anchor is chosen again.
		this.mSelectListener.choiceUser(this.mAnchor,this.type);
	}
	public void setAnchorNull(){
		// Clears the choice without notifying the host.
		this.mAnchor = null;
	}
	/**
	 * The contents are replaced, with mAnchorAll placed first when it exists.
	 */
	public void setAnchors(ArrayList<Anchor> anchors) {
		// When the backing list came from the second constructor, clearing it also empties the
		// caller's list.
		this.anchors.clear();
		if (mAnchorAll != null) {
			this.anchors.add(mAnchorAll);
		}
		this.anchors.addAll(anchors);
		changePopupWindows();
	}

	public void setPopupWindow(PopupWindow mPopupWindow) {
		this.mPopupWindow = mPopupWindow;
	}
	public void setPopupSize(int width){
		this.width = width;
		changePopupWindows();
	}

	/**
	 * 选中收礼人/聊天对象的回调，由宿主 Activity 实现
	 */
	public interface UserSelectListener {
		/**
		 * type is the value given to this selector's constructor, so a host with several selectors
		 * can tell their callbacks apart.
		 */
		void choiceUser(Anchor anchor, int type);
	}
}
