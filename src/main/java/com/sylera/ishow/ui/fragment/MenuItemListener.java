/*
 * Callback through which SlideMenuFragment passes list clicks on to its hosting activity.
 */
package com.sylera.ishow.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

public interface MenuItemListener {

	public abstract void onMenuItemSelected(AdapterView<?> parent,
			View view, int position, long id);

}
