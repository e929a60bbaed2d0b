package com.sylera.ishow.view;

/**
 * Callback that hands an entered name back to the caller.
 */
public interface DialogOf56$DialogListenner {
		void getNewName(String name);
	}
