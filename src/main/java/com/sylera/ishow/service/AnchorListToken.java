/*
 * A TypeToken subclass that captures ArrayList<Anchor> so AnchorListCallback2 can deserialize the
 * whole data array in one Gson call.
 */
package com.sylera.ishow.service;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

class AnchorListToken extends TypeToken<ArrayList<Anchor>> {

	final AnchorListCallback2 owner;

	AnchorListToken(AnchorListCallback2 owner) {
		this.owner = owner;
	}
}
