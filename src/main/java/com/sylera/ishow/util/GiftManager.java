/*
 * Keeps gift catalogs as JSON strings in the ishow_share SharedPreferences and turns them into
 * lists for the UI. On first construction it seeds the live types, shapes and numbers from
 * string-array resources. requestGiftUpdate and requestUserGifts send requests through HttpApi,
 * and the replies reach the handlers built in initHandlers; GiftUpdateHandler writes the classify
 * list, the grouped gifts and the new category version back into the same prefs. The getters parse
 * the stored strings on every call, so each read sees the latest saved reply.
 */
package com.sylera.ishow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.Gift;
import com.sylera.ishow.bean.GiftType;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.service.HttpApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.qunxing.meimei.R;

public class GiftManager {
	public static int TYPE_CLASSIFY = 1;
	public static int TYPE_GIFT = 2;
	public static int TYPE_BAG = 3;
	/**
	 * Set once by getInstance. The AQuery passed on any later call is ignored.
	 */
	private static GiftManager instance;
	private Context context;
	private AQuery client;
	private HashMap<String, Object> extras;
	private HashMap<String, Integer> iconIds;
	private Handler updateHandler;
	/**
	 * Package-visible so the handlers can write the replies they receive.
	 */
	SharedPreferences prefs;
	private Handler shapeHandler;
	private Handler userHandler;
	Handler callback;
	/**
	 * Version asked for by the last requestGiftUpdate. GiftUpdateHandler stores it under category
	 * once the reply is saved.
	 */
	int pendingCategory;
	int pendingType;
	/**
	 * Must match the literal key GiftUpdateHandler writes; otherwise every check would read
	 * version 0 and send the request again.
	 */
	private final String categoryKey = "category";
	private final String patternKey = "pattern";

	/**
	 * prefs must be opened before loadDefaultGifts, which reads and writes them.
	 */
	private GiftManager(AQuery client) {
		this.client = client;
		context = client.getContext();
		prefs = context.getSharedPreferences("ishow_share", Context.MODE_PRIVATE);
		loadDefaultGifts();// 初始化礼物（本地配置文件）
		initHandlers();
	}

	/**
	 * Creates the single instance lazily. The first caller's client supplies the context and prefs
	 * for the rest of the process.
	 */
	public static GiftManager getInstance(AQuery client) {// 单例模式
		if (instance == null) {
			instance = new GiftManager(client);
		}
		return instance;
	}

	private void downloadImage(String v) {
		String u = String.format(Locale.getDefault(), "http://s3.56img.com/style/xiu/v1/img/gf_ios/dyn_ios%s.png", v);
		// AQuery fetches the image with the file cache on and the memory cache off.
		client.image(u, false, true);
	}

	/**
	 * Each entry is id;name;online;cost and is stored under its id, so a repeated id keeps the
	 * last entry. An entry with fewer than four fields throws inside the try and is dropped. For
	 * 12;Rose;1;100 the object gains key 12, holding those four values. The whole object replaces
	 * gifts_type_live.
	 */
	private void saveGiftTypes(String[] gifts) {// 保存礼物的集合
		JSONObject json = new JSONObject();
		for (String g : gifts) {// 数组
			JSONObject gift = new JSONObject();
			try {
				String[] giftItems = g.split(";");// 元素
				gift.put(Constants.GIFT_ID, giftItems[0]);
				gift.put(Constants.GIFT_NAME, giftItems[1]);
				gift.put("online", giftItems[2]);
				gift.put("cost", giftItems[3]);
				json.put(giftItems[0], gift);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		prefs.edit().putString("gifts_type_live", json.toString()).commit();
	}

	/**
	 * Works like saveGiftTypes but reads five fields per entry: id, name, number, locations and
	 * picture key, saved under gifts_shape.
	 */
	private void saveGiftShapes(String[] shapes) {// 保存礼物形状
		JSONObject json = new JSONObject();
		for (String s : shapes) {// 数组
			String[] items = s.split(";");// 元素
			JSONObject shape = new JSONObject();
			try {
				shape.put(Constants.GIFT_ID, items[0]);
				shape.put(Constants.GIFT_NAME, items[1]);
				shape.put(Constants.GIFT_NUMBER, items[2]);
				shape.put(Constants.GIFT_LOCATIONS, items[3]);
				shape.put(Constants.GIFT_PIC_KEY, items[4]);
				json.put(items[0], shape);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		prefs.edit().putString("gifts_shape", json.toString()).commit();
	}

	/**
	 * Uses the same five-field layout as saveGiftShapes, saved under gifts_num.
	 */
	private void saveGiftNumbers(String[] rates) {// 保存礼物数字
		JSONObject json = new JSONObject();
		for (String s : rates) {// 数组
			String[] items = s.split(";");// 元素
			JSONObject shape = new JSONObject();
			try {
				shape.put(Constants.GIFT_ID, items[0]);
				shape.put(Constants.GIFT_NAME, items[1]);
				shape.put(Constants.GIFT_NUMBER, items[2]);
				shape.put(Constants.GIFT_LOCATIONS, items[3]);
				shape.put(Constants.GIFT_PIC_KEY, items[4]);
				json.put(items[0], shape);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		prefs.edit().putString("gifts_num", json.toString()).commit();
	}

	private void initHandlers() {
		updateHandler = new GiftUpdateHandler(this);
		userHandler = new BagsTypeHandler(this);
		shapeHandler = new GiftShapeHandler(this);
	}

	/**
	 * Only gifts_shape is checked, so it serves as the marker that defaults were seeded.
	 */
	private boolean hasGiftShapes() {// 是否有礼物在配置文件中
		return !"".equals(prefs.getString("gifts_shape", ""));// 判断是否有键值
	}

	private void loadDefaultGifts() {
		// Seeding happens once per install. Even an empty resource array leaves {} under
		// gifts_shape, so later constructions skip it.
		if (!hasGiftShapes()) {
			String[] gifts = context.getResources().getStringArray(R.array.gifts);
			String[] shapes = context.getResources().getStringArray(R.array.gift_shape);
			String[] rates = context.getResources().getStringArray(R.array.gift_number);
			saveGiftNumbers(rates);// 默认的xml中的数字
			saveGiftShapes(shapes);
			saveGiftTypes(gifts);
		}
	}

	HashMap<String, Integer> giftIcons;

	private void initGiftIcons() {// gift代表的数字 对应的drawable文件
		giftIcons = new HashMap<String, Integer>();
		giftIcons.put("56", R.drawable.gift56);
		giftIcons.put("smile", R.drawable.giftsmile);
		giftIcons.put("mic", R.drawable.giftmic);
		giftIcons.put("love", R.drawable.giftlove);
		giftIcons.put("520", R.drawable.gift520);
		giftIcons.put("999", R.drawable.gift999);
		giftIcons.put("1314", R.drawable.gift1314);
		giftIcons.put("heart", R.drawable.giftheart);
		giftIcons.put("2013", R.drawable.gift2013);
	}

	private void initIconIds() {
		iconIds = new HashMap<String, Integer>();

	}

	private void initExtras() {
		extras = new HashMap<String, Object>();
	}

	/**
	 * Id 12 with version 3 gives a name ending in _12_v_3.png, so a new version yields a new
	 * address.
	 */
	public String getGiftIconUrl(String id, int version) {// 礼物图标地址
		StringBuilder sb = new StringBuilder();
		sb.append("http://s3.56img.com/style/xiu/v1/img/gf_ios/gf_ios_").append(id).append("_v_").append(version).append(".png");
		return sb.toString();
	}

	/**
	 * Ids are sorted as strings, so 10 comes before 9. If the stored value is missing or invalid,
	 * the JSONObject constructor throws and the empty list made first is returned, never null.
	 */
	public ArrayList<JSONObject> getGiftTypes() {// 获得礼物的种类
		String json = prefs.getString("gifts_type_live", "");
		ArrayList<JSONObject> data = null;

		try {
			data = new ArrayList<JSONObject>();
			JSONObject Jobject = new JSONObject(json);
			Iterator<String> it = Jobject.keys();
			ArrayList<String> ids = new ArrayList<String>();
			while (it.hasNext()) {
				ids.add(it.next().toString());
			}
			Collections.sort(ids); // 升序排列
			for (String id : ids) {
				data.add(Jobject.optJSONObject(id));
			}
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 本地记录的分类版本低于 cate 时请求更新礼物列表
	 * */
	public void requestGiftUpdate(int cate, int ping) {
		// The stored version defaults to 0, so any positive cate triggers the first request. An
		// equal or lower cate sends nothing.
		if (prefs.getInt(categoryKey, 0) < cate) {
			// Recorded before the request so GiftUpdateHandler can store it when the reply
			// arrives. A second call before that reply overwrites it.
			pendingCategory = cate;
			HttpApi.requestGiftBagList(client, -1, "", updateHandler);
		}
	}

	public void setCallback(Handler callback) {// handler传递
		this.callback = callback;
	}

	public void requestUserGifts(UserBean user) {
		String id = "";
		if (user != null) {
			id = user.getUser_hex();
		}
		// A null user sends an empty id, and the reply goes to BagsTypeHandler.
		HttpApi.requestGiftBagList(client, 1, id, userHandler);
	}

	/**
	 * Returns the number entries sorted by id, followed by the shape entries sorted by id. If the
	 * numbers parse but the shape value does not, the list holds only the number entries.
	 */
	public ArrayList<JSONObject> getGiftList() {
		String json = prefs.getString("gifts_num", "");// 获得礼物配置文件的内容
		ArrayList<JSONObject> data = null;
		try {
			data = new ArrayList<JSONObject>();
			JSONObject Jobject = new JSONObject(json);
			Iterator<String> it = Jobject.keys();
			ArrayList<String> ids = new ArrayList<String>();
			while (it.hasNext()) {
				ids.add(it.next().toString());
			}
			Collections.sort(ids); // 升序排列
			for (String id : ids) {
				data.add(Jobject.optJSONObject(id));
			}

			String json2 = prefs.getString("gifts_shape", "");
			JSONObject Jobject2 = new JSONObject(json2);
			Iterator<String> it2 = Jobject2.keys();
			ArrayList<String> ids2 = new ArrayList<String>();
			while (it2.hasNext()) {
				ids2.add(it2.next().toString());
			}
			Collections.sort(ids2); // 升序排列
			for (String id : ids2) {
				data.add(Jobject2.optJSONObject(id));
			}
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public ArrayList<GiftType> getGiftClassifies() {// 获得json格式的礼物种类转换为对应的bean文件
		ArrayList<GiftType> data = new ArrayList<GiftType>();
		// Reads the array GiftUpdateHandler saves from the reply's type field, mapping each
		// element onto GiftType by Gson field names. Empty or invalid stored text yields an empty
		// list.
		String json = prefs.getString("gift_classify", "");
		try {
			JSONArray gciJsons = new JSONArray(json);// 礼物种类的json格式
			if (gciJsons != null && gciJsons.length() > 0) {
				for (int k = 0; k < gciJsons.length(); k++) {
					JSONObject D = gciJsons.optJSONObject(k);
					data.add(new Gson().fromJson(D.toString(), GiftType.class));// 数组
				}
				return data;
			}
		} catch (JSONException e) {
		}
		return data;
	}

	/**
	 * gifts_type holds an array of arrays. Each non-empty inner array becomes one group and empty
	 * ones are skipped, so group positions can differ from array positions. When the outer array
	 * has any entries, one more group built from bags_type is added last. For [[a,b],[],[c]] and
	 * [d] the result is [[a,b],[c],[d]].
	 */
	public ArrayList<ArrayList<Gift>> getGiftGroups() {
		ArrayList<ArrayList<Gift>> giftGroups = new ArrayList<ArrayList<Gift>>();// 总的结合放礼物gift
		String json = prefs.getString("gifts_type", "");// 获得追加的所有礼物json格式
		String json2 = prefs.getString("bags_type", "");

		JSONArray gcgJsons = null;
		JSONArray gftJsons = null;
		// Both values parse in one try. If gifts_type fails, bags_type is never parsed and the
		// result is empty; if only bags_type fails, its group is added empty.
		try {
			gcgJsons = new JSONArray(json);
			gftJsons = new JSONArray(json2);

		} catch (JSONException e) {

		}
		if (gcgJsons != null && gcgJsons.length() > 0) {
			for (int i = 0; i < gcgJsons.length(); i++) {
				ArrayList<Gift> gifts = new ArrayList<Gift>();// 小集合（礼物）
				JSONArray gfJsons = gcgJsons.optJSONArray(i);
				if (gfJsons != null && gfJsons.length() > 0) {
					for (int j = 0; j < gfJsons.length(); j++) {
						JSONObject D = gfJsons.optJSONObject(j);
						gifts.add(new Gson().fromJson(D.toString(), Gift.class));// gift类
					}
					giftGroups.add(gifts);
				}
			}

			ArrayList<Gift> gifts = new ArrayList<Gift>();
			if (gftJsons != null && gftJsons.length() > 0) {
				for (int j = 0; j < gftJsons.length(); j++) {
					JSONObject D = gftJsons.optJSONObject(j);
					gifts.add(new Gson().fromJson(D.toString(), Gift.class));
				}
			}
			giftGroups.add(gifts);
			return giftGroups;
		}
		return giftGroups;
	}

	public HashMap<String, Integer> getGiftIcons() {
		if (giftIcons == null) {
			initGiftIcons();
		}
		return giftIcons;
	}

	public HashMap<String, Integer> getIconIds() {
		if (iconIds == null) {
			initIconIds();
		}
		return iconIds;
	}

	public HashMap<String, Object> getExtras() {
		if (extras == null) {
			initExtras();
		}
		return extras;
	}

}
