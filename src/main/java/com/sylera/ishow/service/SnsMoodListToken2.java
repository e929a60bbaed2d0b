/*
 * A TypeToken subclass that captures ArrayList<SnsMood> so Gson can build typed mood lists for
 * SnsIndexCallback.
 */
package com.sylera.ishow.service;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.SnsMood;

import java.util.ArrayList;

class SnsMoodListToken2 extends TypeToken<ArrayList<SnsMood>> {

	final SnsIndexCallback owner;

	SnsMoodListToken2(SnsIndexCallback owner) {
		this.owner = owner;
	}
}
