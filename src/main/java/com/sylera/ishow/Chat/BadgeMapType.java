/*
 * Gson type token that keeps the generic type Map<String, Badge>, which erasure would otherwise
 * lose, for deserializing badge maps.
 */
package com.sylera.ishow.Chat;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.Badge;

import java.util.Map;

class BadgeMapType extends TypeToken<Map<String, Badge>> {
	final ChatManager owner;

	BadgeMapType(ChatManager chatManager) {
		owner = chatManager;
	}
}
