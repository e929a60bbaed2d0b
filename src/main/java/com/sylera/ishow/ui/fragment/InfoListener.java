/*
 * Events InfoFragment reports to its host activity: share, follow, unfollow and anchor loaded.
 */
package com.sylera.ishow.ui.fragment;

import com.sylera.ishow.bean.Anchor;

public interface InfoListener {
	void onShareClicked();

	void onFollowed();

	void onUnfollowed();

	void onAnchorLoaded(Anchor anchor);
}
