/*
 * A TypeToken subclass that captures ArrayList<Anchor> so Gson can build typed anchor lists in
 * AnchorListAltCallback.
 */
package com.sylera.ishow.service;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

class AnchorListAltToken extends TypeToken<ArrayList<Anchor>> {

	final AnchorListAltCallback owner;

	AnchorListAltToken(AnchorListAltCallback anchorListAltCallback) {
		owner = anchorListAltCallback;
	}
}
