/*
 * Captures Map<String, Integer> as a Gson type, so a JSON object can be read into that map.
 */
package com.sylera.ishow.service;

import java.util.Map;

class ShowBadgesTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Integer>> {
	final VersionCallback owner;

	ShowBadgesTypeToken(VersionCallback owner) {
		this.owner = owner;
	}
}
