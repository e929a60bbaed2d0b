/*
 * Subclassing TypeToken keeps the ArrayList<SnsMood> type argument, which erasure drops, available
 * to Gson at runtime.
 */
package com.sylera.ishow.service;

import com.google.gson.reflect.TypeToken;
import com.sylera.ishow.bean.SnsMood;

import java.util.ArrayList;

class SnsMoodListToken extends TypeToken<ArrayList<SnsMood>> {
}
