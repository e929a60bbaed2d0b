package com.sylera.ishow.service;

import com.b.b.c.a;
import com.sylera.ishow.bean.SnsMood;

import java.util.ArrayList;

class SnsMoodListToken2 extends a<ArrayList<SnsMood>> {

	final ApiService owner;

	SnsMoodListToken2(ApiService owner) {
		this.owner = owner;
	}
}
