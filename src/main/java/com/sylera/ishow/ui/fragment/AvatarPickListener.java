/*
 * Routes a tapped avatar dialog item to the fragment: index 0 opens the gallery, index 1 the
 * camera, and any other index does nothing.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

class AvatarPickListener implements DialogInterface.OnClickListener {
	final HomeFragment fragment;

	AvatarPickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			fragment.pickFromGallery();
			break;
		case 1:
			fragment.takePhoto();
			break;
		}
	}
}
