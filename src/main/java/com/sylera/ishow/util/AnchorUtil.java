package com.sylera.ishow.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.sylera.ishow.bean.Constants;

import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.qunxing.meimei.R;

/**
 * 主播/用户显示相关的工具：等级、排名和会员图标，昵称，头像保存等。
 */
public class AnchorUtil {

	/** 排行榜前三名图标，下标 0 为第一名 */
	public static final int[] RANK_ICONS = { R.drawable.rank_1,
			R.drawable.rank_2, R.drawable.rank_3 };
	public static final int[] rankIcons = RANK_ICONS;

	/** 主播等级图标，下标即等级 (0-30) */
	private static final int[] GRADE_IN_ICONS = { R.drawable.anchor_grade_0,
			R.drawable.anchor_grade_1, R.drawable.anchor_grade_2,
			R.drawable.anchor_grade_3, R.drawable.anchor_grade_4,
			R.drawable.anchor_grade_5, R.drawable.anchor_grade_6,
			R.drawable.anchor_grade_7, R.drawable.anchor_grade_8,
			R.drawable.anchor_grade_9, R.drawable.anchor_grade_10,
			R.drawable.anchor_grade_11, R.drawable.anchor_grade_12,
			R.drawable.anchor_grade_13, R.drawable.anchor_grade_14,
			R.drawable.anchor_grade_15, R.drawable.anchor_grade_16,
			R.drawable.anchor_grade_17, R.drawable.anchor_grade_18,
			R.drawable.anchor_grade_19, R.drawable.anchor_grade_20,
			R.drawable.anchor_grade_21, R.drawable.anchor_grade_22,
			R.drawable.anchor_grade_23, R.drawable.anchor_grade_24,
			R.drawable.anchor_grade_25, R.drawable.anchor_grade_26,
			R.drawable.anchor_grade_27, R.drawable.anchor_grade_28,
			R.drawable.anchor_grade_29, R.drawable.anchor_grade_30 };

	/**
	 * 财富等级 (grade_out) 图标，下标即等级 (0-33)。gradeIcons、GRADE_OUT_ICONS、gradeOutIcons 和
	 * giftGradeIcons 都是这一组。
	 */
	public static final int[] GRADE_ICONS = { R.drawable.wealth_grade_0,
			R.drawable.wealth_grade_1, R.drawable.wealth_grade_2,
			R.drawable.wealth_grade_3, R.drawable.wealth_grade_4,
			R.drawable.wealth_grade_5, R.drawable.wealth_grade_6,
			R.drawable.wealth_grade_7, R.drawable.wealth_grade_8,
			R.drawable.wealth_grade_9, R.drawable.wealth_grade_10,
			R.drawable.wealth_grade_11, R.drawable.wealth_grade_12,
			R.drawable.wealth_grade_13, R.drawable.wealth_grade_14,
			R.drawable.wealth_grade_15, R.drawable.wealth_grade_16,
			R.drawable.wealth_grade_17, R.drawable.wealth_grade_18,
			R.drawable.wealth_grade_19, R.drawable.wealth_grade_20,
			R.drawable.wealth_grade_21, R.drawable.wealth_grade_22,
			R.drawable.wealth_grade_23, R.drawable.wealth_grade_24,
			R.drawable.wealth_grade_25, R.drawable.wealth_grade_26,
			R.drawable.wealth_grade_27, R.drawable.wealth_grade_28,
			R.drawable.wealth_grade_29, R.drawable.wealth_grade_30,
			R.drawable.wealth_grade_31, R.drawable.wealth_grade_32,
			R.drawable.wealth_grade_33 };
	public static final int[] gradeIcons = GRADE_ICONS;
	public static final int[] GRADE_OUT_ICONS = GRADE_ICONS;
	public static final int[] gradeOutIcons = GRADE_ICONS;
	public static final int[] giftGradeIcons = GRADE_ICONS;

	/** 手机会员等级图标：1 普通(无图标) 2 紫钻 3 粉钻 4 蓝钻 */
	private static final int[] VIP_ICONS = { 0, 0, R.drawable.vip_purple,
			R.drawable.vip_pink, R.drawable.vip_blue };

	private static int clamp(int grade, int[] icons) {
		if (grade < 0) {
			return 0;
		}
		if (grade >= icons.length) {
			return icons.length - 1;
		}
		return grade;
	}

	// ---------------- 主播等级 ----------------

	/**
	 * 显示用的主播等级：超出图标范围的等级按最近的一级显示，文字和图标保持一致。
	 */
	public static int getGradeLevel(int grade) {
		return clamp(grade, GRADE_IN_ICONS);
	}

	public static int getGradeIcon(int grade) {
		return GRADE_IN_ICONS[getGradeLevel(grade)];
	}

	public static int getGradeIconRes(int grade) {
		return getGradeIcon(grade);
	}

	public static String getGradeName(int grade) {
		return Integer.toString(getGradeLevel(grade));
	}

	public static int getLevelIcon(int grade) {
		return getGradeIcon(grade);
	}

	public static String getLevelName(int grade) {
		return getGradeName(grade);
	}

	public static int getAnchorGradeImage(int grade) {
		return getGradeIcon(grade);
	}

	public static String getAnchorGradeName(int grade) {
		return getGradeName(grade);
	}

	// ---------------- 财富等级 ----------------

	public static int getWealthGradeImage(int grade) {
		return GRADE_ICONS[clamp(grade, GRADE_ICONS)];
	}

	// ---------------- 会员 ----------------

	/**
	 * vip 是会员等级数字 ("1"-"4")，或者 {"green":..,"red":..,"blue":..} 形式的钻石 JSON。
	 * 没有会员图标时返回 def。
	 */
	public static int getVipIconRes(String vip, int def) {
		if (TextUtils.isEmpty(vip)) {
			return def;
		}
		vip = vip.trim();
		if (vip.startsWith("{")) {
			try {
				JSONObject colors = new JSONObject(vip);
				boolean g = !TextUtils.isEmpty(colors.optString("green"));
				boolean r = !TextUtils.isEmpty(colors.optString("red"));
				boolean b = !TextUtils.isEmpty(colors.optString("blue"));
				if (r && g && b) {
					return R.drawable.main_vip_rgb;
				} else if (r && b) {
					return R.drawable.main_vip_rb;
				} else if (g && b) {
					return R.drawable.main_vip_gb;
				} else if (r && g) {
					return R.drawable.main_vip_rg;
				} else if (g) {
					return R.drawable.main_vip_g;
				} else if (r) {
					return R.drawable.main_vip_r;
				} else if (b) {
					return R.drawable.main_vip_b;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return def;
		}
		int level = parseIntOrDefault(vip, 0);
		if (level <= 0) {
			return def;
		}
		int res = VIP_ICONS[clamp(level, VIP_ICONS)];
		return res > 0 ? res : def;
	}

	public static int vipIconRes(String vip, int def) {
		return getVipIconRes(vip, def);
	}

	// ---------------- 图标 Drawable ----------------

	/**
	 * 复制一份 Drawable，让另一处可以设置自己的 bounds 而不影响原来的。
	 */
	public static Drawable wrapDrawable(Resources res, Drawable drawable) {
		Drawable.ConstantState state = drawable.getConstantState();
		if (state == null) {
			return drawable;
		}
		return state.newDrawable(res).mutate();
	}

	public static Drawable convertDrawable(Resources res, Drawable drawable) {
		return wrapDrawable(res, drawable);
	}

	public static Drawable getGradeDrawable(Resources res, Drawable drawable) {
		return wrapDrawable(res, drawable);
	}

	// ---------------- 昵称 ----------------

	private static final int NICKNAME_MAX = 10;

	/**
	 * 去掉首尾空白，过长的昵称截成前 8 个字加 "..."。再次格式化得到同样的结果。
	 */
	public static String formatNickname(String nickname) {
		if (nickname == null) {
			return "";
		}
		String name = nickname.trim();
		if (name.length() > NICKNAME_MAX) {
			name = name.substring(0, NICKNAME_MAX - 2) + "...";
		}
		return name;
	}

	public static String filterNickname(String nickname) {
		return formatNickname(nickname);
	}

	// ---------------- 数字 ----------------

	public static boolean isNumeric(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static int parseIntOrDefault(String s, int def) {
		if (s == null) {
			return def;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// ---------------- 聊天 ----------------

	/**
	 * 32 位小写 MD5。
	 */
	public static String encrypt(String s) {
		return SignUtil.md5(s);
	}

	// ---------------- SD 卡 ----------------

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static boolean isSdCardMounted() {
		return hasSdCard();
	}

	/**
	 * 以 JPEG 存到 Constants.SD_PATH 下的 name.jpg，返回文件路径；写入失败返回 null。
	 */
	public static String saveBitmap(Bitmap bitmap, String name) {
		File dir = new File(Constants.SD_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name + ".jpg");
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
