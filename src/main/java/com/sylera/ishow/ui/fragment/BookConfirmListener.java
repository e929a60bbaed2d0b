/*
 * Handles the confirm button of the booking dialog by sending a book-song request for the song id
 * it was built with, plus the fragment's anchor and user; the reply goes to the fragment's
 * bookHandler.
 */
package com.sylera.ishow.ui.fragment;

import android.content.DialogInterface;

import com.sylera.ishow.service.HttpApi;

class BookConfirmListener implements DialogInterface.OnClickListener {
	final SongFragment fragment;
	private final String songId;

	BookConfirmListener(SongFragment fragment, String songId) {
		this.fragment = fragment;
		this.songId = songId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpApi.requestBookSong(fragment.requestClient, fragment.anchor,
				songId, fragment.user.getUser_hex(), fragment.bookHandler);
	}
}
