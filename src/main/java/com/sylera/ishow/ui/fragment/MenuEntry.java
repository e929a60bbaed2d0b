/*
 * Holds one slide-menu row's title and icon resource, which MenuAdapter.getView reads.
 */
package com.sylera.ishow.ui.fragment;

class MenuEntry {
	final SlideMenuFragment owner;
	public String title;
	public int iconRes;

	public MenuEntry(SlideMenuFragment slideMenuFragment, String title,
			int iconRes) {
		this.owner = slideMenuFragment;
		this.title = title;
		this.iconRes = iconRes;
	}
}
