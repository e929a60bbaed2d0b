package com.sylera.ishow.service;

import com.b.b.c.a;
import com.sylera.ishow.bean.HomeTag;

import java.util.ArrayList;

class HomeTagListToken extends a<ArrayList<HomeTag>> {

	final HomeRecommendCallback owner;

	HomeTagListToken(HomeRecommendCallback owner) {
		this.owner = owner;
	}
}
