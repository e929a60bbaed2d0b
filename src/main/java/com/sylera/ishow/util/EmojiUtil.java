/*
 * Turns chat text containing tokens like [`x_kiss`] into styled text, and supplies emoji names for
 * a picker. Four lazily built static maps link each token to a drawable resource id. The x and v
 * maps feed getEmojiNames and getEmojiPage, while parseEmojiText looks tokens up in the larger
 * all-emoji map. Every token in the x and v maps is also in the all-emoji map, so tokens chosen in
 * the picker are found when parsed, but parsing also draws many tokens the picker never offers.
 */
package com.sylera.ishow.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.qunxing.meimei.R;

public class EmojiUtil {

	/**
	 * Keys are the full token text, brackets and backquotes included, and values are drawable ids
	 * boxed as Integer, which parseEmojiText casts back. Each map stays null until its getter or
	 * getEmojiNames builds it.
	 */
	private static HashMap<String, Object> xEmojis;    //x类型表情
	private static HashMap<String, Object> allEmojis;  //所有表情
	private static HashMap<String, Object> extraEmojis;//特殊表情
	/**
	 * Picker set for type v: six of the eighteen v tokens that the all-emoji map knows.
	 */
	private static HashMap<String, Object> vEmojis;
	/**
	 * Splits str into segments that each end at one emoji token or at the end of input, colors
	 * every segment with the nick color and puts an ImageSpan over each known token. For
	 * "hi[`x_kiss`]yo" the matches are "hi[`x_kiss`]", then "yo", then an empty match at the end,
	 * which is skipped. The result is "hi" in color, the token drawn as the kiss image, then "yo"
	 * in color. Empty input gives an empty builder.
	 */
	public static SpannableStringBuilder parseEmojiText(String str,Context mContext){
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// DOTALL lets the lazy prefix run across line breaks. The \z branch makes the text after
		// the last token a final segment, so that text is kept. A token is [` then x or v, an
		// underscore, one or more characters other than ], then `].
		Pattern pt = Pattern.compile("(.*?)(\\[`(x|v)_[^\\]]+`\\]|\\z)", Pattern.DOTALL);
		Matcher m = pt.matcher(str);
		while(m.find()){
			String gp = m.group();
			if(!gp.equals("")){
				int len = gp.length();
				// The token starts at the first [`x_ in the segment, or else at the first [`v_. s
				// runs from there to the segment end, which is where the regex placed the token.
				int i = gp.indexOf("[`x_",0);
				if(i < 0){
					i = gp.indexOf("[`v_",0);
				}
				if(i >= 0){
					String s =  gp.substring(i,len);//[`x_kiss`]
					try{
						if(getAllEmojiMap().containsKey(s)){
							int dst = (Integer) getAllEmojiMap().get(s);//得到drawable的id
							Drawable d = mContext.getResources().getDrawable(dst);
							// ImageSpan draws the drawable within its bounds, so every emoji is
							// forced into a 50 by 50 box whatever its own size.
							d.setBounds(0,0, 50, 50);
							SpannableString sp = new SpannableString(gp);
							sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.talk_nick_color_normal)), 0, gp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							ImageSpan imgSpan= new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
							// Only the token characters from i up to len are covered by the image.
							// The prefix keeps its colored text, and the token text stays in the
							// string beneath the image.
							sp.setSpan(imgSpan, i, len,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置span
							sb.append(sp);
						}else{
							 SpannableString sp = new SpannableString(gp);
							 sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.talk_nick_color_normal)), 0, gp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							 sb.append(sp);
						}
					} catch (NumberFormatException e){
						e.printStackTrace();
					} catch (IllegalArgumentException e){
						e.printStackTrace();
					}
				}else{
					 SpannableString sp = new SpannableString(gp);
					 sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.talk_nick_color_normal)), 0, gp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					 sb.append(sp);
				}
			}
		}
		return sb;
	}
	
	/**
	 * 获取可区分的表情名字（x或v）
	 * @param type   大于0表示v，否则表示x
	 */
	public static ArrayList<String> getEmojiNames( final int type){
		Iterator<String> iterator = null;
		// Any positive type selects the v map, and zero or negative selects x. If the chosen map
		// is missing, both maps are rebuilt, replacing one that was already built.
		HashMap<String, Object> emojis = type > 0 ? vEmojis:xEmojis;
		if (emojis == null) {
			initXEmojis();
			initVEmojis();
			emojis = type > 0 ? vEmojis:xEmojis;
		}
		// Names come out in HashMap iteration order, not the order they were put in, and
		// getEmojiPage slices follow that order.
		iterator = emojis.keySet().iterator();
		ArrayList<String> list = new ArrayList<String>();
		while (iterator.hasNext()) {
			list.add(iterator.next().toString());
		}
		return list;
	}

	/**
	 * Returns the slice of getEmojiNames(type) for zero-based page with totalPer names per page.
	 * With 36 x names and totalPer 20, page 1 gives start 20 and end 40 clamped to 36, so 16
	 * names. Page 2 gives start 40, past the end, and subList throws IndexOutOfBoundsException.
	 */
	public static ArrayList<String> getEmojiPage(final int page,final int totalPer, int type){
		ArrayList<String> list = getEmojiNames(type);
		int start = page * totalPer;
		int end = start + totalPer;
		if(end > list.size()){
			end = list.size();
		}
		ArrayList<String> page0 = new ArrayList<String>();
		page0.addAll(list.subList(start, end));
		if(page0.size() > totalPer){
			for( int i = page0.size();i < totalPer; i++){
			}
		}
		return page0;
	}
	
	/**
	 * Lazy getters: the first call builds the map and later calls return that same instance, so
	 * changes a caller makes to it last for the process.
	 */
	public static HashMap<String, Object> getXEmojiMap() {
		if (xEmojis == null) {
			initXEmojis();
		}
		return xEmojis;
	}
	public static HashMap<String, Object> getAllEmojiMap() {
		if (allEmojis == null) {
			initAllEmojis();
		}
		return allEmojis;
	}
	public static HashMap<String, Object> getExtraEmojiMap() {
		if (extraEmojis == null) {
			initExtraEmojis();
		}
		return extraEmojis;
	}
	public static HashMap<String, Object> getVEmojiMap() {
		if (vEmojis == null) {
			initVEmojis();
		}
		return vEmojis;
	}
	
	
	/**
	 * 初始化当前可用的x表情
	 */
	private static void initXEmojis() {
		// The 36 x tokens offered in the picker. The all-emoji map repeats these same entries
		// first.
		xEmojis = new HashMap<String, Object>();
		xEmojis.put("[`x_awesome`]", R.drawable.awesome);
		xEmojis.put("[`x_badluck`]", R.drawable.badluck);
		xEmojis.put("[`x_dizzy`]", R.drawable.dizzy);
		xEmojis.put("[`x_doubt`]", R.drawable.doubt);
		xEmojis.put("[`x_drop`]", R.drawable.drop);
		xEmojis.put("[`x_excited`]", R.drawable.excited);
		xEmojis.put("[`x_bye`]", R.drawable.bye);
		xEmojis.put("[`x_fil`]", R.drawable.fil);
		xEmojis.put("[`x_good`]", R.drawable.good);
		xEmojis.put("[`x_grief`]", R.drawable.grief);
		xEmojis.put("[`x_grimace`]", R.drawable.grimace);
		xEmojis.put("[`x_guise`]", R.drawable.guise);
		xEmojis.put("[`x_indecent`]", R.drawable.indecent);
		xEmojis.put("[`x_jiong`]", R.drawable.jiong);
		xEmojis.put("[`x_kiss`]", R.drawable.kiss);
		xEmojis.put("[`x_laugh`]", R.drawable.laugh);
		xEmojis.put("[`x_laughing`]", R.drawable.laughing);
		xEmojis.put("[`x_lovely`]", R.drawable.lovely);
		xEmojis.put("[`x_moving`]", R.drawable.moving);
		xEmojis.put("[`x_nosebleed`]", R.drawable.nosebleed);
		xEmojis.put("[`x_rage`]", R.drawable.rage);
		xEmojis.put("[`x_revel`]", R.drawable.revel);
		xEmojis.put("[`x_scare`]", R.drawable.scare);
		xEmojis.put("[`x_sleep`]", R.drawable.sleep);
		xEmojis.put("[`x_snicker`]", R.drawable.snicker);
		xEmojis.put("[`x_sorry`]", R.drawable.sorry);
		xEmojis.put("[`x_trick`]", R.drawable.trick);
		xEmojis.put("[`x_up`]", R.drawable.up);
		xEmojis.put("[`x_sleep2`]", R.drawable.sleep2);
		xEmojis.put("[`x_proud`]", R.drawable.proud);
		xEmojis.put("[`x_cute`]", R.drawable.cute);
		xEmojis.put("[`x_daze`]", R.drawable.daze);
		xEmojis.put("[`x_dive`]", R.drawable.dive);
		xEmojis.put("[`x_shy`]", R.drawable.shy);
		xEmojis.put("[`x_contempt`]", R.drawable.contempt);
		xEmojis.put("[`x_grievance`]", R.drawable.grievance);
	}
	
	private static void initAllEmojis() {//所有表情
		// Lookup table for parseEmojiText: the 36 picker x tokens, 28 more x tokens, and v_1001
		// through v_1018.
		allEmojis = new HashMap<String, Object>();
//		ref of xEmoji
		allEmojis.put("[`x_awesome`]", R.drawable.awesome);
		allEmojis.put("[`x_badluck`]", R.drawable.badluck);
		allEmojis.put("[`x_dizzy`]", R.drawable.dizzy);
		allEmojis.put("[`x_doubt`]", R.drawable.doubt);
		allEmojis.put("[`x_drop`]", R.drawable.drop);
		allEmojis.put("[`x_excited`]", R.drawable.excited);
		allEmojis.put("[`x_bye`]", R.drawable.bye);
		allEmojis.put("[`x_fil`]", R.drawable.fil);
		allEmojis.put("[`x_good`]", R.drawable.good);
		allEmojis.put("[`x_grief`]", R.drawable.grief);
		allEmojis.put("[`x_grimace`]", R.drawable.grimace);
		allEmojis.put("[`x_guise`]", R.drawable.guise);
		allEmojis.put("[`x_indecent`]", R.drawable.indecent);
		allEmojis.put("[`x_jiong`]", R.drawable.jiong);
		allEmojis.put("[`x_kiss`]", R.drawable.kiss);
		allEmojis.put("[`x_laugh`]", R.drawable.laugh);
		allEmojis.put("[`x_laughing`]", R.drawable.laughing);
		allEmojis.put("[`x_lovely`]", R.drawable.lovely);
		allEmojis.put("[`x_moving`]", R.drawable.moving);
		allEmojis.put("[`x_nosebleed`]", R.drawable.nosebleed);
		allEmojis.put("[`x_rage`]", R.drawable.rage);
		allEmojis.put("[`x_revel`]", R.drawable.revel);
		allEmojis.put("[`x_scare`]", R.drawable.scare);
		allEmojis.put("[`x_sleep`]", R.drawable.sleep);
		allEmojis.put("[`x_snicker`]", R.drawable.snicker);
		allEmojis.put("[`x_sorry`]", R.drawable.sorry);
		allEmojis.put("[`x_trick`]", R.drawable.trick);
		allEmojis.put("[`x_up`]", R.drawable.up);
		allEmojis.put("[`x_sleep2`]", R.drawable.sleep2);
		allEmojis.put("[`x_proud`]", R.drawable.proud);
		allEmojis.put("[`x_cute`]", R.drawable.cute);
		allEmojis.put("[`x_daze`]", R.drawable.daze);
		allEmojis.put("[`x_dive`]", R.drawable.dive);
		allEmojis.put("[`x_shy`]", R.drawable.shy);
		allEmojis.put("[`x_contempt`]", R.drawable.contempt);
		allEmojis.put("[`x_grievance`]", R.drawable.grievance);
		allEmojis.put("[`x_attention`]", R.drawable.attention);
		allEmojis.put("[`x_bleed`]", R.drawable.bleed);
		allEmojis.put("[`x_come`]", R.drawable.come);
		allEmojis.put("[`x_excitement`]", R.drawable.excitement);
		allEmojis.put("[`x_force`]", R.drawable.force);
		allEmojis.put("[`x_forward`]", R.drawable.forward);
		allEmojis.put("[`x_haha`]", R.drawable.haha);
		allEmojis.put("[`x_lala`]", R.drawable.lala);
		allEmojis.put("[`x_lucky`]", R.drawable.lucky);
		allEmojis.put("[`x_makefun`]", R.drawable.makefun);
		allEmojis.put("[`x_might`]", R.drawable.might);
		allEmojis.put("[`x_passing`]", R.drawable.passing);
		allEmojis.put("[`x_prolaugh`]", R.drawable.prolaugh);
		allEmojis.put("[`x_refuel`]", R.drawable.refuel);
		allEmojis.put("[`x_sahua`]", R.drawable.sahua);
		allEmojis.put("[`x_shock`]", R.drawable.shock);
		allEmojis.put("[`x_shove`]", R.drawable.shove);
		allEmojis.put("[`x_ctgift`]", R.drawable.ctgift);
		allEmojis.put("[`x_cthat`]", R.drawable.cthat);
		allEmojis.put("[`x_ctsock`]", R.drawable.ctsock);
		allEmojis.put("[`x_cttree`]", R.drawable.cttree);
		allEmojis.put("[`x_horserd`]", R.drawable.horserd);
		allEmojis.put("[`x_jackson`]", R.drawable.jackson);
		allEmojis.put("[`x_rock`]", R.drawable.rock);
		allEmojis.put("[`x_transfer`]", R.drawable.transfer);
		allEmojis.put("[`x_trumpet`]", R.drawable.trumpet);
		allEmojis.put("[`x_watch`]", R.drawable.watch);
		allEmojis.put("[`x_yoyo`]", R.drawable.yoyo);
		allEmojis.put("[`v_1001`]", R.drawable.vemoj1001);
		allEmojis.put("[`v_1002`]", R.drawable.vemoj1002);
		allEmojis.put("[`v_1003`]", R.drawable.vemoj1003);
		allEmojis.put("[`v_1004`]", R.drawable.vemoj1004);
		allEmojis.put("[`v_1005`]", R.drawable.vemoj1005);
		allEmojis.put("[`v_1006`]", R.drawable.vemoj1006);
		allEmojis.put("[`v_1007`]", R.drawable.vemoj1007);
		allEmojis.put("[`v_1008`]", R.drawable.vemoj1008);
		allEmojis.put("[`v_1009`]", R.drawable.vemoj1009);
		allEmojis.put("[`v_1010`]", R.drawable.vemoj1010);
		allEmojis.put("[`v_1011`]", R.drawable.vemoj1011);
		allEmojis.put("[`v_1012`]", R.drawable.vemoj1012);
		allEmojis.put("[`v_1013`]", R.drawable.vemoj1013);
		allEmojis.put("[`v_1014`]", R.drawable.vemoj1014);
		allEmojis.put("[`v_1015`]", R.drawable.vemoj1015);
		allEmojis.put("[`v_1016`]", R.drawable.vemoj1016);
		allEmojis.put("[`v_1017`]", R.drawable.vemoj1017);
		allEmojis.put("[`v_1018`]", R.drawable.vemoj1018);
	}
	private static void initVEmojis() {//特殊表情（类型为v）
		// Only v_1013 through v_1018 are offered in the picker, although parsing recognizes v_1001
		// onward.
		vEmojis = new HashMap<String, Object>();
		vEmojis.put("[`v_1013`]", R.drawable.vemoj1013);
		vEmojis.put("[`v_1014`]", R.drawable.vemoj1014);
		vEmojis.put("[`v_1015`]", R.drawable.vemoj1015);
		vEmojis.put("[`v_1016`]", R.drawable.vemoj1016);
		vEmojis.put("[`v_1017`]", R.drawable.vemoj1017);
		vEmojis.put("[`v_1018`]", R.drawable.vemoj1018);
	}
	private static void initExtraEmojis() {
	}
	
	
}
