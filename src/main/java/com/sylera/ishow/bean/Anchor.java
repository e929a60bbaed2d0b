/*
 * Holds one anchor's profile, room and level data as plain fields, with a getter and setter for
 * each field and a toString that joins them into one line of text. No method computes or checks
 * anything: each getter returns its field as last stored and each setter overwrites it, so the
 * object keeps whatever values its caller supplies. The type is Serializable but declares no
 * serialVersionUID, so the JVM derives one from the class shape. Adding, removing or retyping a
 * field therefore makes previously serialized copies fail to read back.
 */
package com.sylera.ishow.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主播类
 */
public class Anchor implements Serializable
{

	/**
	 * user_id and uid are two separate fields; setting one leaves the other unchanged, so code
	 * reading an identifier must pick the field its data source fills.
	 */
	private String	user_id;
	private String	nickname;
	private String	room_img;
	private String	grade;					// "1",
	/**
	 * The trailing comments quote sample values as text, but this and the other int and double
	 * fields hold numbers, so whatever fills them has to turn text such as "1" into 1 first;
	 * String fields such as grade and hifi keep the text as it came.
	 */
	private int		isonline;				// "1",
	private String	starttime;				// "4小时12分钟",
	private int		count;					// "155071889",
	private String	roomid;
	private String	url;
	private String	token;
	private String	hifi;					// "2",
	private int		iscollect;				// "1",
	private String	snsCount;				// "32",
	/**
	 * Serializing an Anchor also serializes this list, so each Tag it holds must itself be
	 * serializable or writing the object throws NotSerializableException; a null list is simply
	 * written as null.
	 */
	private ArrayList<Tag>	tags;					// [ { "tag_name":"可爱的", "tag_id":"12", "weight":"2.5" } ],
	private String	collectCount;			// "1",
	private String	photo;
	private String	sex;					// "2",
	private String	provice;
	private String	city;					// null,
	private String	zb_city;
	private int		grade_in_now;			// "3",
	private int		grade_in_next;			// "4",
	private String	grade_in_now_name;		// "1星主播",
	private String	grade_in_next_name;		// "2星主播",
	/**
	 * Both percentages are doubles, so a sample such as "3" is held as 3.0; nothing in this class
	 * ties them to grade_step or keeps them within 0 to 100.
	 */
	private double	grade_in_percent;		// "1",
	private double	grade_out_percent;		// "3",
	private int		grade_out_now;			// "1",
	private int		grade_out_next;			// "2",
	private String	grade_out_now_name;		// "1星富豪",
	private String	grade_out_next_name;	// "2星富豪",
	private String	familyname;
	private int		onlinegrade;			// "100",
	private int		fansCount;				// "251",
	private String	astro;					// "双鱼座",
	private String	phoneVip;				// "",
	private int		grade_next;
	private int		userType;				// 用户类型（0：其他\1：用户\2：主播）
	private int		grade_step;				// 0 不用计算百分比 1 计算百分比
	private int		grade_out;				// 富豪等级
	private String	uid;
	private String	gh_name;
	private String	is_good_num;			// "4"
	private int		gid;
	private int		gnum;
	private String	gname;
	private int		gdousum;
	private int		gdou;

	/**
	 * Getters return fields with no defaulting: a String never set comes back null, an int 0 and a
	 * double 0.0, so callers must handle null text such as city, whose sample value is null.
	 */
	public String getAstro()
	{
		return astro;
	}

	public String getCity()
	{
		return city;
	}

	public String getCollectCount()
	{
		return collectCount;
	}

	public int getCount()
	{
		return count;
	}

	public String getFamilyname()
	{
		return familyname;
	}

	public int getFansCount()
	{
		return fansCount;
	}

	public int getGdou()
	{
		return gdou;
	}

	public int getGdousum()
	{
		return gdousum;
	}

	public String getGh_name()
	{
		return gh_name;
	}

	public int getGid()
	{
		return gid;
	}

	public String getGname()
	{
		return gname;
	}

	public int getGnum()
	{
		return gnum;
	}

	public String getGrade()
	{
		return grade;
	}

	public int getGrade_in_next()
	{
		return grade_in_next;
	}

	public String getGrade_in_next_name()
	{
		return grade_in_next_name;
	}

	public int getGrade_in_now()
	{
		return grade_in_now;
	}

	public String getGrade_in_now_name()
	{
		return grade_in_now_name;
	}

	public double getGrade_in_percent()
	{
		return grade_in_percent;
	}

	public int getGrade_next()
	{
		return grade_next;
	}

	public int getGrade_out()
	{
		return grade_out;
	}

	public int getGrade_out_next()
	{
		return grade_out_next;
	}

	public String getGrade_out_next_name()
	{
		return grade_out_next_name;
	}

	public int getGrade_out_now()
	{
		return grade_out_now;
	}

	public String getGrade_out_now_name()
	{
		return grade_out_now_name;
	}

	public double getGrade_out_percent()
	{
		return grade_out_percent;
	}

	public int getGrade_step()
	{
		return grade_step;
	}

	public String getHifi()
	{
		return hifi;
	}

	public String getIs_good_num()
	{
		return is_good_num;
	}

	public int getIscollect()
	{
		return iscollect;
	}

	public int getIsonline()
	{
		return isonline;
	}

	public String getNickname()
	{
		return nickname;
	}

	public int getOnlinegrade()
	{
		return onlinegrade;
	}

	public String getPhoneVip()
	{
		return phoneVip;
	}

	public String getPhoto()
	{
		return photo;
	}

	public String getProvice()
	{
		return provice;
	}

	public String getRoom_img()
	{
		return room_img;
	}

	public String getRoomid()
	{
		return roomid;
	}

	public String getSex()
	{
		return sex;
	}

	public String getSnsCount()
	{
		return snsCount;
	}

	public String getStarttime()
	{
		return starttime;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing tags through the result
	 * changes this Anchor; it is null until setTags is called.
	 */
	public ArrayList<Tag> getTags()
	{
		return tags;
	}

	public String getToken()
	{
		return token;
	}

	public String getUid()
	{
		return uid;
	}

	public String getUrl()
	{
		return url;
	}

	public int getUserType()
	{
		return userType;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public String getZb_city()
	{
		return zb_city;
	}

	/**
	 * Setters accept any value, including null text and negative numbers, and replace the field
	 * with no validation or other side effect, so calling one twice keeps only the second value.
	 */
	public void setAstro(String astro)
	{
		this.astro = astro;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setCollectCount(String collectCount)
	{
		this.collectCount = collectCount;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setFamilyname(String familyname)
	{
		this.familyname = familyname;
	}

	public void setFansCount(int fansCount)
	{
		this.fansCount = fansCount;
	}

	public void setGdou(int gdou)
	{
		this.gdou = gdou;
	}

	public void setGdousum(int gdousum)
	{
		this.gdousum = gdousum;
	}

	public void setGh_name(String gh_name)
	{
		this.gh_name = gh_name;
	}

	public void setGid(int gid)
	{
		this.gid = gid;
	}

	public void setGname(String gname)
	{
		this.gname = gname;
	}

	public void setGnum(int gnum)
	{
		this.gnum = gnum;
	}

	public void setGrade(String grade)
	{
		this.grade = grade;
	}

	public void setGrade_in_next(int grade_in_next)
	{
		this.grade_in_next = grade_in_next;
	}

	public void setGrade_in_next_name(String grade_in_next_name)
	{
		this.grade_in_next_name = grade_in_next_name;
	}

	public void setGrade_in_now(int grade_in_now)
	{
		this.grade_in_now = grade_in_now;
	}

	public void setGrade_in_now_name(String grade_in_now_name)
	{
		this.grade_in_now_name = grade_in_now_name;
	}

	public void setGrade_in_percent(double grade_in_percent)
	{
		this.grade_in_percent = grade_in_percent;
	}

	public void setGrade_next(int grade_next)
	{
		this.grade_next = grade_next;
	}

	public void setGrade_out(int grade_out)
	{
		this.grade_out = grade_out;
	}

	public void setGrade_out_next(int grade_out_next)
	{
		this.grade_out_next = grade_out_next;
	}

	public void setGrade_out_next_name(String grade_out_next_name)
	{
		this.grade_out_next_name = grade_out_next_name;
	}

	public void setGrade_out_now(int grade_out_now)
	{
		this.grade_out_now = grade_out_now;
	}

	public void setGrade_out_now_name(String grade_out_now_name)
	{
		this.grade_out_now_name = grade_out_now_name;
	}

	public void setGrade_out_percent(double grade_out_percent)
	{
		this.grade_out_percent = grade_out_percent;
	}

	public void setGrade_step(int grade_step)
	{
		this.grade_step = grade_step;
	}

	public void setHifi(String hifi)
	{
		this.hifi = hifi;
	}

	public void setIs_good_num(String is_good_num)
	{
		this.is_good_num = is_good_num;
	}

	public void setIscollect(int iscollect)
	{
		this.iscollect = iscollect;
	}

	public void setIsonline(int isonline)
	{
		this.isonline = isonline;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public void setOnlinegrade(int onlinegrade)
	{
		this.onlinegrade = onlinegrade;
	}

	public void setPhoneVip(String phoneVip)
	{
		this.phoneVip = phoneVip;
	}

	public void setPhoto(String photo)
	{
		this.photo = photo;
	}

	public void setProvice(String provice)
	{
		this.provice = provice;
	}

	public void setRoom_img(String room_img)
	{
		this.room_img = room_img;
	}

	public void setRoomid(String roomid)
	{
		this.roomid = roomid;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public void setSnsCount(String snsCount)
	{
		this.snsCount = snsCount;
	}

	public void setStarttime(String starttime)
	{
		this.starttime = starttime;
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later changes the caller makes
	 * to that list show through getTags and toString.
	 */
	public void setTags(ArrayList<Tag> tags)
	{
		this.tags = tags;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setUserType(int userType)
	{
		this.userType = userType;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public void setZb_city(String zb_city)
	{
		this.zb_city = zb_city;
	}

	/**
	 * Builds the text by string concatenation: null fields print as "null", ints and doubles print
	 * in their usual form (a grade_in_percent of 1 prints as 1.0), and tags prints through
	 * ArrayList's own toString, which calls each Tag's toString inside square brackets. zb_city,
	 * grade_next, grade_step and gh_name are not part of the text, so their values do not appear
	 * in its output.
	 */
	@Override
	public String toString()
	{
		return "Anchor [user_id=" + user_id + ", nickname=" + nickname + ", room_img=" + room_img + ", grade=" + grade + ", isonline=" + isonline + ", starttime=" + starttime + ", count=" + count + ", roomid=" + roomid + ", url=" + url + ", token=" + token + ", hifi=" + hifi + ", iscollect=" + iscollect + ", snsCount=" + snsCount + ", tags=" + tags + ", collectCount=" + collectCount + ", phoneVip=" + phoneVip + ", photo=" + photo + ", sex=" + sex + ", provice=" + provice + ", city=" + city + ", grade_in_now=" + grade_in_now + ", grade_in_next=" + grade_in_next + ", grade_in_now_name=" + grade_in_now_name + ", grade_in_next_name=" + grade_in_next_name + ", grade_in_percent=" + grade_in_percent + ", grade_out_now=" + grade_out_now + ", grade_out_next=" + grade_out_next + ", grade_out_now_name=" + grade_out_now_name + ", grade_out_next_name=" + grade_out_next_name + ", grade_out_percent=" + grade_out_percent + ", familyname=" + familyname + ", onlinegrade=" + onlinegrade + ", fansCount=" + fansCount + ", astro=" + astro + ", grade_out=" + grade_out + ", userType=" + userType + ", uid=" + uid + ", is_good_num=" + is_good_num + ", gid=" + gid + ", gnum=" + gnum + ", gname=" + gname + ", gdousum=" + gdousum + ", gdou=" + gdou + "]";
	}
}
