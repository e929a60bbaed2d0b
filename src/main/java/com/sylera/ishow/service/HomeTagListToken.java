/*
 * A TypeToken subclass that captures ArrayList<HomeTag> for the label array in
 * HomeRecommendCallback.
 */
package com.sylera.ishow.service;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.HomeTag;

import java.util.ArrayList;

class HomeTagListToken extends TypeToken<ArrayList<HomeTag>> {

	final HomeRecommendCallback owner;

	HomeTagListToken(HomeRecommendCallback owner) {
		this.owner = owner;
	}
}
