package com.sylera.ishow.callback;

/**
 * 宿主Activity：显示/隐藏头部
 */
public interface ListenerHost {

	public abstract void showHender();

	public abstract void hideHender();

}
