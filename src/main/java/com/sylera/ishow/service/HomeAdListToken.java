package com.sylera.ishow.service;

import com.b.b.c.a;
import com.sylera.ishow.bean.HomeAd;

import java.util.ArrayList;

class HomeAdListToken extends a<ArrayList<HomeAd>> {

	final HomeRecommendCallback owner;

	HomeAdListToken(HomeRecommendCallback owner) {
		this.owner = owner;
	}
}
