package com.sylera.ishow.ui.fragment;

/**
 * 宿主Activity：列表开始滑动时回调（MainActivity收起搜索键盘）
 */
public interface LoadMoreListener {

	public abstract void loadMore();

}
