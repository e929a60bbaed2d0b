/*
 * Implemented by the host activity so HomeFragment can tell it the user has logged out.
 */
package com.sylera.ishow.ui.fragment;

public interface OnLogoutListener {
	public void logout();
}
