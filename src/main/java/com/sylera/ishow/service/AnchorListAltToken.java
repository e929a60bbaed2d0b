package com.sylera.ishow.service;

import com.b.b.c.a;
import com.sylera.ishow.bean.Anchor;

import java.util.ArrayList;

class AnchorListAltToken extends a<ArrayList<Anchor>> {

	final AnchorListAltCallback owner;

	AnchorListAltToken(AnchorListAltCallback anchorListAltCallback) {
		owner = anchorListAltCallback;
	}
}
