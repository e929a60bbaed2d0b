package com.sylera.ishow.service;

import com.b.b.c.a;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

class AnchorListToken extends a<ArrayList<Anchor>> {

	final AnchorListCallback2 owner;

	AnchorListToken(AnchorListCallback2 owner) {
		this.owner = owner;
	}
}
