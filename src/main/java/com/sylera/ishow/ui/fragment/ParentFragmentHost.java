package com.sylera.ishow.ui.fragment;

/**
 * MainActivity's 动态 tab. It is the mood feed itself; the anchor page and comment list that the
 * feed opens are its child fragments, and they call back here through getParentFragment() to be
 * closed.
 */
public class ParentFragmentHost extends SnsIndexFragment {

	/**
	 * 登录或退出后重新加载当前标签的动态
	 */
	public void refreshUser() {
		refresh();
	}

	/**
	 * 返回键：先关闭打开的子页面，否则交给MainActivity
	 */
	public void onBackKey() {
		handleBack();
	}

	/**
	 * 评论列表（AnchorCommentFragment）的返回按钮
	 */
	public void backFromCommentList() {
		closeAnchorComment();
	}

	/**
	 * 回复列表（AnchorCommentFragment2）的返回
	 */
	public void goBack() {
		closeAnchorComment();
	}

	/**
	 * 主播页（AnchorInfoFragment）的返回
	 */
	public void backFromAnchorInfo() {
		closeAnchorInfo();
	}
}
