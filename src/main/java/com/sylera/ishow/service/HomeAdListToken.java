/*
 * A TypeToken subclass that captures ArrayList<HomeAd> for the ad array in HomeRecommendCallback.
 */
package com.sylera.ishow.service;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.HomeAd;

import java.util.ArrayList;

class HomeAdListToken extends TypeToken<ArrayList<HomeAd>> {

	final HomeRecommendCallback owner;

	HomeAdListToken(HomeRecommendCallback owner) {
		this.owner = owner;
	}
}
