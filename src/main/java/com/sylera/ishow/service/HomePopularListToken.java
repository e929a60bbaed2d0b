package com.sylera.ishow.service;

import com.b.b.c.a;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

class HomePopularListToken extends a<ArrayList<Anchor>> {

	final HomeRecommendCallback owner;

	HomePopularListToken(HomeRecommendCallback owner) {
		this.owner = owner;
	}
}
