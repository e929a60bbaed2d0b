package com.sylera.ishow.ui.fragment;

/**
 * Told once the anchor page's views and chat fragment are ready.
 */
public interface LoadCallback {

	public abstract void onLoaded();

}
