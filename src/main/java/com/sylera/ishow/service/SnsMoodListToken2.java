package com.sylera.ishow.service;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.SnsMood;

import java.util.ArrayList;

class SnsMoodListToken2 extends TypeToken<ArrayList<SnsMood>> {

	final ApiService owner;

	SnsMoodListToken2(ApiService owner) {
		this.owner = owner;
	}
}
