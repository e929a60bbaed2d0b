/*
 * A TypeToken subclass that captures ArrayList<Anchor> for the top array in HomeRecommendCallback.
 */
package com.sylera.ishow.service;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

class HomeTopListToken extends TypeToken<ArrayList<Anchor>> {

	final HomeRecommendCallback owner;

	HomeTopListToken(HomeRecommendCallback owner) {
		this.owner = owner;
	}
}
