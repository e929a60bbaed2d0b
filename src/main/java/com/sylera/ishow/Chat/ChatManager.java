/*
 * Turns JSON chat events from a live room into styled Android text and hands them to a ChatView as
 * public lines, private lines, system lines, toasts, tips or kick notices. connect() starts a
 * ChatSocketThread with networkHandler and messageListener, and handleMessage parses one event and
 * dispatches on its "type" to the action, gift, send, notice, join and sysnotice handlers; any
 * other type goes to handleErrorCode with "chatno". The handlers build SpannableStrings with
 * coloured ranges, clickable nicknames and image spans for emoticons, VIP icons, badges and gift
 * icons. A join event requests room info over HTTP and starts the heartbeat and status timers.
 * destroy() shuts the socket down and cancels the three timers.
 */
package com.sylera.ishow.Chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.BadgeUtil;
import com.sylera.ishow.util.BitmapUtil;
import com.sylera.ishow.util.EmojiUtil;
import com.sylera.ishow.util.StatsTracker;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Award;
import com.sylera.ishow.bean.Badge;
import com.sylera.ishow.bean.Constants;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.view.ChatClickSpan;
import com.sylera.ishow.view.DialogOf56;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

import tv.qunxing.meimei.R;

public class ChatManager
{
	/**
	 * Room identifier sent with the HTTP requests and passed to each socket thread.
	 */
	private String roomId = "";

	/**
	 * Replaced on every connect() call after the previous socket is closed; null again after
	 * destroy(), and sendToConnection then does nothing.
	 */
	ChatSocketThread connection;

	/** 用户ID（注：非必填） **/
	private String userId = "";

	/** 刷新聊天室时间间隔 **/
	private int refreshInterval = 2000;
	/** 刷新聊天室任务 **/
	private TimerTask refreshTask;
	/** 刷新聊天室定时器 **/
	Timer refreshTimer;
	
	/**
	 * Receives every rendered line, toast, tip and kick notice; set to null by destroy().
	 */
	ChatView chatView;

	/** 是否手动重连 */
	protected boolean reconnecting;

	/**
	 * Assigned only once, on the first -2004 error, so later -2004 errors do not start a second
	 * DuplicateLoginChecker thread.
	 */
	Thread reconnectThread;

	/**
	 * Passed with roomId to both HTTP requests.
	 */
	private String accessKey;

	Context context;

	/**
	 * Last JSON login data given to connect(); it is also passed to the socket thread.
	 */
	JSONObject loginInfo;

	String token;

	/**
	 * Keyed by the full emoticon token including its brackets, for example "[`x_…`]"; each value
	 * is cast to an Integer drawable resource id in appendEmoticons.
	 */
	private HashMap<String, Object> emoticonIds;

	private HashMap<String, Object> emoticonCodes;

	/**
	 * Display size in pixels, read once in the constructor; screenWidth scales tall gift icons in
	 * showGiftImage.
	 */
	private int screenWidth;

	private int screenHeight;
	
	/**
	 * The four pending fields hold one gift line between procGiftMessage and showGiftImage, and
	 * showGiftImage resets all of them to null.
	 */
	private String pendingText;

	private SpannableString pendingSpan;

	private SpannableStringBuilder pendingBuilder;

	/**
	 * Text that comes before the single "i" placeholder character which the gift icon image
	 * replaces.
	 */
	private String giftPrefix;
	
	/**
	 * AQuery root that supplies the context, the HTTP calls, cached bitmaps and image loading.
	 */
	private AQuery uiRoot;

	/** ChatManager对应的Handler处理消息 */
	private Handler resultHandler;

	/** 存储登陆信息 */
	String host;

	int port;

	/**
	 * Stores the arguments, loads the emoticon map and caches the display size; context comes from
	 * uiRoot, so it must be set before the cast that follows.
	 */
	public ChatManager(AQuery uiRoot, ChatView chatView, String roomId,
			String userId, String accessKey)
	{
		this.uiRoot = uiRoot;
		this.chatView = chatView;
		this.roomId = roomId;
		this.userId = userId;
		this.accessKey = accessKey;
		this.context = uiRoot.getContext();
		loadEmoticons();
		// Precondition: uiRoot's context must be an Activity (a room screen), or this cast throws.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	/**
	 * 在SpannableStringBuilder后追加Emotion表情
	 * 
	 * @param str
	 *            需要追加的字符串
	 * @param ssb
	 *            要追加字符串的SpannableStringBuilder
	 * 
	 * @return 追加后的SpannableStringBuilder
	 */
	private SpannableStringBuilder appendEmoticons(String str,
			SpannableStringBuilder ssb)
	{
		// Each find() lazily takes plain text up to the next "[`x_…`]" or "[`v_…`]" token, or up
		// to the end of input through \Z. For "hi[`x_1`]ok" the matches are "hi[`x_1`]", then
		// "ok", then an empty match at the end.
		String pattern = "(.*?)(\\[`(x|v)_[^\\]]+`\\]|\\Z)";
		Pattern compiler = Pattern.compile(pattern);
		Matcher matcher = compiler.matcher(str);
		while (matcher.find())
		{
			String matched = matcher.group();
			// Skips the empty match that the \Z alternative produces at the end of the input.
			if (matched.equals(""))
				continue;
			int length = matched.length();
			// Position inside the match where the token starts, tried first as an x token and then
			// as a v token; a negative value means the match is plain text.
			int startIndex = matched.indexOf("[`x_", 0);
			if (startIndex < 0)
				startIndex = matched.indexOf("[`v_", 0);
			if (startIndex >= 0)
			{
				// eid is the whole token including its brackets, which is the form used as a key
				// in emoticonIds.
				String eid = matched.substring(startIndex, length);
				try
				{
					if (emoticonIds.containsKey(eid))
					{
						Drawable d;
						int resId = (Integer) emoticonIds.get(eid);
						// Metrics are read for each token so that each emoticon is a square one
						// seventeenth of the screen width; a 1080 pixel wide screen gives 63
						// pixels.
						DisplayMetrics dm = new DisplayMetrics();
						((Activity) context).getWindowManager()
								.getDefaultDisplay().getMetrics(dm);

						// Tries an animated GifDrawable first and falls back to a static drawable
						// if the resource can't be read as a GIF.
						try
						{
							d = new GifDrawable(context.getResources(), resId);
						}
						catch (Exception e2)
						{
							e2.printStackTrace();
							d = context.getResources().getDrawable(resId);
						}

						d.setBounds(0, 0, dm.widthPixels / 17, dm.widthPixels
								/ 17);
						SpannableString ss = new SpannableString(matched);
						// 添加背景文字颜色
						ss.setSpan(new ForegroundColorSpan(context
								.getResources().getColor(
										R.color.talk_nick_color_normal)), 0,
								matched.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						// The image span covers only the token characters from startIndex to the
						// end, so the text before the token stays visible in the colour span and
						// the code itself is drawn as the picture.
						ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE),
								startIndex, length,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						ssb.append(ss);
					}
					else
					{
						// A token that is not in the map is shown as coloured literal text.
						SpannableString ss = new SpannableString(matched);
						// 添加背景文字颜色
						ss.setSpan(new ForegroundColorSpan(context
								.getResources().getColor(
										R.color.talk_nick_color_normal)), 0,
								matched.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(ss);
					}
				}
				catch (NumberFormatException e)
				{
					// If one of these exceptions is thrown, that match is never appended and so
					// drops out of the line.
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				SpannableString ss = new SpannableString(matched);
				// 添加背景文字颜色
				ss.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.talk_nick_color_normal)), 0, matched
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(ss);
			}
		}
		return ssb;
	}

	/**
	 * Both listener objects are passed to every ChatSocketThread that connect() creates.
	 */
	private ConnectionListener messageListener = new ConnectionHandler(this);

	private Handler networkHandler = new MessageHandler(this);

	/**
	 * 处理错误代码
	 */
	private void handleErrorCode(int errorCode)
	{
		// Maps a server "chatno" code to user feedback. Codes -1006 to -1002 all count as a kick,
		// and -2004 marks reconnecting and starts the checker thread. Codes that are not listed,
		// including 0 when "chatno" is absent because optInt defaults to 0, produce nothing.
		if (errorCode == -1001)
		{
			chatView.showToast("您被禁言了");
		}
		else if (-1006 <= errorCode && errorCode <= -1002)
		{
			chatView.showKickedOut(
					"您被踢出房间");
		}
		else if (errorCode == -1007)
		{
			chatView.showTip("您的等级尚未达到布衣3级别，请达到级别后再私聊");
		}
		else if (errorCode == -1008)
		{
			chatView.showToast("获取信息失败");
		}
		else if (errorCode == -1013)
		{
			chatView
					.showToast("房间公聊关闭");
		}
		else if (errorCode == -1016)
		{
			chatView.showTip("新注册用户发言不能超过10个字");
		}
	    else if (-1006 <= errorCode && errorCode <= -1002)
		{  
		   chatView.showKickedOut("您被踢出房间");
		}
		else if (errorCode == -2004)
		{
			reconnecting = true;
			if (reconnectThread == null)
			{
				reconnectThread = new Thread(new DuplicateLoginChecker(this));
				reconnectThread.start();
			}
		}
		else if (errorCode == -2002)
		{
			chatView.showToast("非法消息，您的帐号可能已在别处登录");
		}
		else if(errorCode==-1018)
		{
			chatView.showTip("新用户在注册两天内，进入房间15分钟后才能发言");
		}
		else if(errorCode==-2005)
		{
			chatView.showTip("秀才及秀才级别以上或VIP用户才可发言的哦");
		}
		else if(errorCode==-1020)
		{
			chatView.showTip("布衣3及以上级别才能发言哦");
		}else if(errorCode==-1021)
		{
			chatView.showTip("房间公聊仅对管理员开启");
		}else if(errorCode==-1022)
		{
			chatView.showTip("房间私聊仅对管理员开启");	
		}else if(errorCode==-1023)
		{
			chatView.showTip("私聊对象不在本房间哦");	
		}else if(errorCode==-1025)
		{
			chatView.showTip("主播没有开启私聊");	
		}
	}

	/**
	 * Requires procGiftMessage to have filled the pending fields first. Icons taller than 400
	 * pixels are scaled to 50 × screenWidth / 480 on each side, so a 1080 pixel wide screen gives
	 * 112; smaller icons become 50 × 50.
	 */
	void showGiftImage(Bitmap smallIcon)
	{
		Bitmap rBitmap = null;
		if(smallIcon.getHeight()>400)
		{
			int align2 = (int) (50.0 *(double)screenWidth/480.0);
			rBitmap = BitmapUtil.scaleBitmap(smallIcon,align2 ,align2);
		}else
		{
			rBitmap = BitmapUtil.scaleBitmap(smallIcon, 50 ,50);
		}
		ImageSpan span = new ImageSpan(rBitmap, ImageSpan.ALIGN_BOTTOM);
		String imageKey = giftPrefix + "i";
		// The span runs from giftPrefix.length() to one character past it, which covers exactly
		// the "i" placeholder.
		pendingSpan.setSpan(span, giftPrefix.length(), imageKey.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		pendingBuilder.append(pendingSpan);
		chatView.addPublicMessage(pendingBuilder);
		pendingSpan = null;
		pendingBuilder = null;
		giftPrefix = null;
		pendingText = null;
	}

	private void procSendMessage(Anchor sendUser, Anchor recvUser,
			JSONObject data)
	{
		showChatLine(sendUser, recvUser, data);
	}

	/**
	 * Sets up the award prompt with the award's message; the positive button goes to
	 * AwardClickListener with the award, and the negative button goes to DismissClickListener.
	 */
	private void showAwardDialog(final Award award)
	{
		final DialogOf56 dialog = new DialogOf56(context);
		dialog.setMessage(award.getMsg());
		dialog.setOnPositiveListener(new AwardClickListener(this, award, dialog));
		dialog.setOnNegativeListener(new DismissClickListener(this, dialog));
	}

	/**
	 * 本方法处理"type"为sysnotice的信息
	 */
	private void procSysNoticeMessage(JSONObject data)
	{
		try
		{
			StatsTracker.trackEnd("chatDo==" + data.toString());
			// A non-numeric id, or a null data object, throws inside this try and is only logged,
			// so nothing is shown.
			int noticeId = Integer.parseInt(data.optString("id"));
			switch (noticeId)
			{
			case 302:
				{
					String type = data.optString("type");
					// The note arrives URL-encoded; after decoding, each "&nbsp;" is removed and
					// the time is placed directly in front of the text.
					String note = URLDecoder.decode(data.optString("note"));
					String time = data.optString("time");
				
					String temp = note.replace("&nbsp;", "");
					
					if ("1".equals(type))
					{
						String str = time+temp;
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						SpannableString sliver = new SpannableString(str);
						sliver.setSpan(new ForegroundColorSpan(
								context
										.getResources()
										.getColor(
												R.color.talk_nick_color_normal)),
								0, time.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						sliver.setSpan(new ForegroundColorSpan(
								context
										.getResources()
										.getColor(
												R.color.talk_nick_color_normal)),
										time.length(), str.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ssb.append(sliver);
						chatView.addSystemMessage(ssb);
					}
					
					break;
				}
			  case 999999:
				{
					// A "tjhc" notice is read into an Award with Gson, and the prompt is set up
					// for everyone except the award's own user; a user who is not logged in always
					// gets it.
					if (data.optString("ctype").equals("tjhc"))
					{
						Award giftAward = new Gson().fromJson(
								data.toString(), Award.class);
						UserBean userBean=WoleApplication.getInstance().getCurrentUser();
						if(userBean==null||!giftAward.getUser_id().equals(userBean.getUserid())){
							showAwardDialog(giftAward);
						}
					}
					break;
				}
			
			default:
				break;
			}
		}
		catch (Exception e)
		{
			Log.e("proSysNoticeMessage",""+e);
		}
	}

	private void procNoticeMessage(JSONObject data, Anchor user)
	{
		String name = user.getNickname();
		// Only notices with id "20" and type "1" produce output: a line of the form "name
		// senddoforto小阳光" whose name range is clickable.
		if (data != null && "20".equals(data.optString("id")))
		{
			String type = data.optString("type", "");
			String senddoforto = data.optString("senddoforto");
			data.optString("msg");
			if ("1".equals(type))
			{
				String str = name + " " + senddoforto + "小阳光";
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				SpannableString sliver = new SpannableString(str);
				sliver.setSpan(new ChatClickSpan(context, user, 0), 0, name
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sliver.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.talk_nick_color_normal)),
						name.length(), str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(sliver);
				chatView.addPublicMessage(ssb);
			}
		}
	}

	// 若广播信息中没有此用户相关信息, 默认直接使用Anchor中默认数据
	private void procGiftMessage(JSONObject data, Anchor sendUser,
			Anchor recvUser)
	{
		String sName = sendUser.getNickname();
		String rName = recvUser.getNickname();
		if (data != null)
		{
			String gid = data.optString("gid");
			String giftName = data.optString("giftname");
			String amount = data.optString("amount");
			String other = data.optString("other");
			String giftTime = data.optString("gifttime");
			String phoneTime = data.optString("giftphonetime", "");
			// A non-empty "giftphonetime" replaces "gifttime".
			giftTime = "".equals(phoneTime) ? giftTime : phoneTime;
			String phoneUrl = data.optString("gifturl", "");
			int phoneType = data.optInt("giftphonetype", 0);
			String giftVer = data.optString("giftver", "");

			// "showeffect" defaults to 1, so the effect plays unless the server sends 0 or a
			// negative value.
			int showeffectTime = data.optInt("showeffect", 1);

			if (showeffectTime > 0)
			{
				chatView.showGiftEffect(gid, amount, other, giftTime,
		         		phoneUrl, phoneType, giftVer,sendUser.getUser_id());
			}
			// With no sender nickname only the effect plays, and no chat line or pending state is
			// created.
			if ("".equals(sName))
				return;

			// Layout is "A 向 B 送了 i<name> <amount>个". For sName "Ann" and rName "Bo" the prefix
			// has 12 characters, so the placeholder "i" that the icon replaces sits at index 12.
			String prefix = sName + " 向 " + rName + " 送了 ";
			String str = sName + " 向 " + rName + " 送了 "+"i" + giftName + " "
					+ amount + "个";
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			SpannableString sliver = new SpannableString(str);
			sliver.setSpan(new ChatClickSpan(context, sendUser, 3), 0, sName
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color_normal)), sName.length(),
					sName.length() + " 向 ".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ChatClickSpan(context, recvUser, 3),
					sName.length() + " 向 ".length(), sName.length() + " 向 ".length()
							+ rName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color_normal)), sName.length()
					+ " 向 ".length() + rName.length(), str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Stores the line for showGiftImage; a second gift that arrives before the icon is
			// ready overwrites these fields.
			this.pendingSpan = sliver;
			this.pendingBuilder = ssb;
			this.pendingText = str;
			this.giftPrefix = prefix;
			LayoutInflater factory = LayoutInflater.from(context);
			factory.inflate(R.layout.live_show_gift_anim, null);

			// A cached bitmap is placed at once. Otherwise the icon is loaded into gift_icon_show2
			// and AvatarImageCallback gets the result, while the pending fields stay set until
			// showGiftImage consumes them.
			Bitmap smallIcon = uiRoot.getCachedImage(phoneUrl);
			if (smallIcon == null)
			{
				uiRoot
						.id(R.id.gift_icon_show2)
						.image(phoneUrl,
								true,
								true,
								0,
								0,
								new AvatarImageCallback(this));
			}
			else
			{
				showGiftImage(smallIcon);
			}
		}
	}

	/**
	 * 处理"type"为action的消息
	 * 
	 * @param data
	 *            json数据
	 * @param sName
	 *            发送人昵称
	 * @param rName
	 *            接收人昵称
	 * @param atId
	 *            actionid
	 */
	private void procActionMessage(JSONObject data, String sName,
			String rName, int atId)
	{
		// The line text comes from "msg"; t_user_nick names the target of the action.
		String str = data.optString("msg");
		String tNick = data.optString("t_user_nick");
		 SpannableStringBuilder ssb=new SpannableStringBuilder(str);
		 SpannableString sliver = new SpannableString(str);
		switch (atId)
		{
		// Ids 11 and 12 show the server text unchanged; ids that are not listed produce nothing
		// here, and handleMessage handles the page refresh ids separately.
		case 11:
			
			chatView.addPublicMessage(ssb);
			break;
		case 12:
			chatView.addPublicMessage(ssb);
			break;
		case 40:// 踢出房间
		case 41:// 踢出房间
		case 42:// 踢出房间
		case 43:// 踢出房间
		case 44:// 踢出房间
			// A kick only affects this screen when the target user id equals this manager's
			// userId.
			if (userId.equals(data.optString("t_user")))
			{
				chatView.showKickedOut("您被踢出房间");
			}
			break;
		case 45:// 禁言
		case 46:// 禁言
			// Builds "tNick 被 sName禁言" with both nicknames in nick colour. For "Bo" and "Ann" the
			// ranges are 0–2, 2–5, 5–8 and 8–10, because " 被 " is three characters.
			str = tNick+" 被 "+sName+"禁言";
			ssb=new SpannableStringBuilder();
			sliver = new SpannableString(str);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color)), 0, tNick.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color_normal)),
					tNick.length(), (tNick.length()+" 被 ".length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color)), (tNick.length()+" 被 ".length()), (tNick.length()+" 被 ".length())+sName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color_normal)), ((tNick.length()+" 被 ".length())+sName.length()), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(sliver);
			if(userId.equals(data.optString("t_user"))){
				chatView.showToast("您被禁言了");
			}
			chatView.addPublicMessage(ssb);
			break;
		case 51:
		case 52:
			str = tNick+str;
			 ssb=createMessage(str);
			 chatView.addPublicMessage(ssb);
			break;
		case 101:
			String songName = data.optString("songname");
			// Song request line: the sender nickname in nick colour, then the action text and the
			// song name in the normal colour.
			str = sName + " " + str + " " + songName;
			ssb = new SpannableStringBuilder();
			sliver = new SpannableString(str);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color)), 0, sName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color_normal)),
					sName.length(), str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(sliver);
			chatView.addPublicMessage(ssb);
			break;
		case 102:
		case 103:
			songName = data.optString("songname");
			String action = str;
			// Fields are joined with no separators, and the spans rely on the lengths of sName,
			// action and tNick in that order.
			str = sName+action+tNick+songName;
			ssb = new SpannableStringBuilder();
			sliver = new SpannableString(str);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color)), 0, sName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color_normal)),
					sName.length(), (sName.length()+action.length()),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color)), (sName.length()+action.length()),(sName.length()+action.length())+tNick.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sliver.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.talk_nick_color_normal)),(sName.length()+action.length())+tNick.length(),
					str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(sliver);
			chatView.addPublicMessage(ssb);
			break;
		}
	}

	/**
	 * The old timer is cancelled and a new one is made, because a cancelled Timer cannot schedule
	 * again. StatusCheckTask runs at once and then every iVal milliseconds.
	 */
	private void startJoinTimer(int iVal)
	{
		if (joinTimer != null)
			joinTimer.cancel();
		joinTimer = new Timer();
		StatusCheckTask t = new StatusCheckTask(this);
		try
		{
			joinTimer.schedule(t, 0, iVal);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 接受公聊信息
	 */
	private void showChatLine(Anchor sendUser, Anchor recvUser, JSONObject data)
	{
		String msg = data.optString("chatmsg");

		String sendTime = data.optString("sendtime");

		List<Drawable> extList = new ArrayList<Drawable>();

		String level_info = null;

		try
		{
			// Reads send_user_info.phone_ext.vip and strips backslashes; if an object is missing,
			// the exception leaves level_info null.
			level_info = data.optJSONObject("send_user_info").optJSONObject(
					"phone_ext").optString("vip");
			level_info = level_info.replace("\\", "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Scales badge drawables by density: 3 or more is divided by 1.6, 2 or more by 2.5, and
		// anything else by 3. A density of 3.0 gives 1.875, 2.0 gives 0.8 and 1.5 gives 0.5.
		float i = Constants.getDensity(context);
		if (i >= 3)
		{
			float resFile = i / 1.6F;
			i = resFile;
		}
		else if (i >= 2)
		{
			float resFile = i / 2.5F;
			i = resFile;
		}
		else
		{
			float resFile = i / 3;
			i = resFile;
		}
		StatsTracker.trackEnd("density==" + i);
		int vipResId = AnchorUtil.getVipIconRes(level_info, 0);
		StringBuffer sb = new StringBuffer();
		ImageSpan levelImageSpan = null;
		if (vipResId > 0)
		{
			Drawable drawable = context.getResources().getDrawable(vipResId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
					.getIntrinsicHeight());
			levelImageSpan = new ImageSpan(drawable,
					ImageSpan.ALIGN_BASELINE);
			// Each icon, the VIP icon first and then each badge that loads, puts one "v"
			// placeholder at the front of sb, and that character later carries its ImageSpan.
			sb.append("v");
		}

		Map<String, Badge> hs = null;
		String badge_info = data.optJSONObject("send_user_info").optString(
				"badge");
		try
		{
			// An unparseable badge string is logged and treated as having no badges.
			hs = new Gson().fromJson(badge_info, new BadgeMapType(this).getType());
		}
		catch (Exception e)
		{
			StatsTracker.trackEnd(e.getLocalizedMessage());
			hs = new HashMap<String, Badge>();
		}
		if (hs.size() > 0)
		{
			Drawable dr = null;
			for (Map.Entry<String, Badge> entry : hs.entrySet())
			{
				Badge value = entry.getValue();
				// 组拼彩色勋章名字
				String colorfulBadge = value.getT();
				// A badge value "type|level" becomes the image name type+level+".png", so "a|3"
				// gives "a3.png"; the value "t" is skipped, and badges that fail to load add no
				// placeholder.
				if (!colorfulBadge.equals("t"))
				{
					String[] certuifyed = colorfulBadge.split("\\|");
					String certuifyed_type = certuifyed[0];
					String certuifyed_level = certuifyed[1];
					// 新建加载对应文件
					String imageName = certuifyed_type + certuifyed_level
							+ ".png";
					StatsTracker.trackEnd("imageName=" + imageName);
					dr = BadgeUtil.loadBadge(imageName);
					if (dr != null)
					{
						extList.add(dr);
						sb.append("v");
					}
				}
			}
		}
		String time = "";
		if (!TextUtils.isEmpty(sendTime))
		{
			int startPlus = sendTime.indexOf(" ");
			// Keeps six characters starting at the first space. For "D 12:34:56" this gives "
			// 12:34", leading space included, and a space follows it.
			sendTime = sendTime.substring(startPlus, startPlus + 6);
			time = sendTime + " ";
		}
		// 昵称of发送人
		String sNick = sendUser.getNickname();
		// 昵称of接收人
		String rNick = recvUser.getNickname();
		int startIndex = sb.length();
		String str;
		if (!"".equals(rNick))
			sb.append(str = sNick + " 对 " + rNick + " 说: ");
		else
			sb.append(str = sNick + " 说: ");
		SpannableString sliver = new SpannableString(sb.toString());
		// range counts the placeholder characters already given images, so every nickname span is
		// shifted right by it.
		int range = 0;
		// 有vip才加
		if (vipResId > 0)
		{
			sliver.setSpan(levelImageSpan, 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			range = 1;
		}

		for (int i2 = 0; i2 < extList.size(); i2++)
		{
			StatsTracker.trackEnd(sb.toString());
			Drawable dr = extList.get(i2);
			dr
					.setBounds(0, 0, (int) (dr.getIntrinsicWidth() * i),
							(int) (dr.getIntrinsicHeight() * i));
			// ++range advances by one, so each badge covers the next placeholder after the VIP
			// icon.
			sliver.setSpan(new ImageSpan(dr, ImageSpan.ALIGN_BASELINE), range,
					++range, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			StatsTracker.trackEnd("range==" + range);
		}
		StatsTracker.trackEnd("str=" + str + "==lenth=" + str.length());

		// Lines without a sender nickname are dropped.
		if (!"".equals(sNick))
		{
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			SpannableStringBuilder mergeBuilder = null;
			if (!"".equals(rNick))// 有接收人的情况
			{
				// sNick
				sliver.setSpan(new ChatClickSpan(context, sendUser, 0),
						0 + range, sNick.length() + range,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置可点击文本
				// 对
				sliver.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.talk_nick_color_normal)), sNick
						.length()
						+ range, (" 对 ".length() + sNick.length()) + range,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// rNick
				sliver.setSpan(new ChatClickSpan(context, recvUser, 0),
						(" 对 ".length() + sNick.length()) + range, (" 对 "
								.length()
								+ sNick.length() + rNick.length())
								+ range, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(time);
				ssb.append(sliver);
				// The final line is time, then icons and nicknames, then the message with
				// emoticons appended to the same builder.
				mergeBuilder = appendEmoticons(msg, ssb);
			}
			else
			{
				sliver.setSpan(new ChatClickSpan(context, sendUser, 0), 0
						+ range, sNick.length() + range,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(time);
				ssb.append(sliver);
				mergeBuilder = appendEmoticons(msg, ssb);
			}
			chatView.addPublicMessage(mergeBuilder);
		}
	}

	/**
	 * 处理加入信息
	 * 
	 * @param data
	 *            json数据
	 * @param sendUser
	 *            发送者
	 */
	private void procJoinMessage(JSONObject data, Anchor sendUser)
	{
		JSONObject cData = data.optJSONObject("chatdo");
		String name = sendUser.getNickname();
		String sUserId = data.optString("send_user_id");

		// Every join, including the joins of other users, starts an HTTP room-info request.
		refreshSession();

		if (sUserId.equals(""))
		{
			// An event without a sender id schedules a heartbeat every 600000 milliseconds, which
			// is ten minutes.
			startHeartbeat(600000);
		}
		else
		{
			if (sUserId.equals(userId) && !userId.equals(""))
			{
				// When the user joining is this user, the heartbeat runs every two minutes and
				// status checks run every 30 seconds.
				startHeartbeat(2 * 60 * 1000);
				startJoinTimer(1 * 30 * 1000);
			}
			String carId = cData.optString("cid");
			String carName = cData.optString("cname");
			System.out.println("ChatManager.procJoinMessage()" + "cname1 chatDo"
					+ cData);
			if (!TextUtils.isEmpty(carName))// 有座驾
			{
				// Three spaces are added after the car name; the car image URL is built from
				// "cid", and WelcomeImageCallback receives the nickname, car name and sender.
				carName += "   ";
				System.out.println("ChatManager.procJoinMessage()" + " cname"
						+ carName);
				String smallIcon = String.format(
						"http://cdn.example/style/xiu/v1/img/car/%s.jpg",
						carId);
				uiRoot.id(R.id.gift_icon_show2).image(
						smallIcon, true, true, 0, 0, new WelcomeImageCallback(ChatManager.this,
								name, carName, sendUser));
			}
			else
			{ // 一段提示
				// Welcome line without a car: "欢迎 " and the text after the name are coloured, and
				// the name is clickable.
				String msg = "欢迎 " + name + " 进入房间";
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				SpannableString sliver = new SpannableString(msg);
				sliver.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.talk_nick_color_normal)), 0, "欢迎 ".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sliver.setSpan(new ChatClickSpan(context, sendUser, 0), "欢迎 "
						.length(), "欢迎 ".length() + name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sliver.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.talk_nick_color_normal)), "欢迎 ".length()
						+ name.length(), msg.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(sliver);
				chatView.addPublicMessage(ssb);
			}
		}
	}

	// 始终返回null
	private SpannableStringBuilder createMessage(String msg)
	{
		return null;
	}

	private void loadEmoticons()
	{
		// Fills the two emoticon maps from EmojiUtil.
		this.emoticonIds = EmojiUtil.getAllEmojiMap();
		this.emoticonCodes = EmojiUtil.getExtraEmojiMap();
	}

	private Timer heartbeatTimer;

	private Timer joinTimer;

	/**
	 * Same replace-and-reschedule pattern as startJoinTimer; HeartbeatTask runs at once and then
	 * every iVal milliseconds.
	 */
	private void startHeartbeat(int iVal)
	{
		if (heartbeatTimer != null)
			heartbeatTimer.cancel();
		heartbeatTimer = new Timer();
		HeartbeatTask t = new HeartbeatTask(this);
		try
		{
			heartbeatTimer.schedule(t, 0, iVal);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 刷新session(登录信息)
	 */
	final void refreshSession()
	{
		requestRoomInfo();
	}

	/** 用于从网络说获取房间相关 */
	private void requestRoomInfo()
	{
		// Results go to resultHandler as set by setResultHandler, which is null until that method
		// is called.
		HttpApi.requestSendConnectMessage(uiRoot, roomId, userId,
				accessKey, resultHandler);
	}

	/**
	 * Cancels any previous task and timer, then runs ReconnectTask after 1000 milliseconds and
	 * every refreshInterval (2000 milliseconds) after that.
	 */
	public void startRefresh()
	{
		if (refreshTask != null)
			refreshTask.cancel();
		refreshTask = new ReconnectTask(this);
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
			refreshTimer = null;
		}
		refreshTimer = new Timer();
		try
		{
			refreshTimer.schedule(refreshTask, 1000, refreshInterval);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 用于获取从服务器获取的数据 */
	public void requestHistory(Handler resultHandler)
	{
		// Unlike requestRoomInfo, this uses the handler passed in, not the resultHandler field.
		HttpApi.requestJoinRoom(uiRoot, roomId, accessKey, resultHandler);
	}

	/**
	 * 进房时服务器带回的公聊记录（与聊天消息同格式的 JSON 文本），按收到的消息显示
	 */
	public void addPublicInfo(String publicInfo)
	{
		handleMessage(publicInfo);
	}

	/**
	 * Same layout as a public line, but without VIP or badge icons and with the text after the
	 * receiver coloured as well; a missing sender nickname means nothing is shown.
	 */
	public void showPrivateMessage(Anchor sendUser, Anchor recvUser,
			String msg, String sendTime)
	{
		String time = "";
		if (!TextUtils.isEmpty(sendTime))
		{
			int startPlus = sendTime.indexOf(" ");
			sendTime = sendTime.substring(startPlus, startPlus + 6);
			time = sendTime + " ";
		}
		// 昵称of发送人
		String sNick = sendUser.getNickname();
		// 昵称of接收人
		String rNick = recvUser.getNickname();
		String str;
		if (!"".equals(sNick))
		{
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			SpannableStringBuilder mergeBuilder = null;
			if (!"".equals(rNick))// 有接收人的情况
			{
				str = sNick + " 对 " + rNick + " 说: ";
				SpannableString sliver = new SpannableString(str);
				// sNick
				sliver.setSpan(new ChatClickSpan(context, sendUser, 0), 0,
						sNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置可点击文本
				// 对
				sliver.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.talk_nick_color_normal)), sNick
						.length(), " 对 ".length() + sNick.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// rNick
				sliver.setSpan(new ChatClickSpan(context, recvUser, 0), " 对 "
						.length()
						+ sNick.length(), " 对 ".length() + sNick.length()
						+ rNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sliver.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.talk_nick_color_normal)), " 对 "
						.length()
						+ sNick.length() + rNick.length(), str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(time);
				ssb.append(sliver);
				mergeBuilder = appendEmoticons(msg, ssb);
			}
			else
			{
				str = sNick + " 说: ";
				SpannableString sliver = new SpannableString(sNick + " 说: ");
				// sNick
				sliver.setSpan(new ChatClickSpan(context, sendUser, 0), 0,
						sNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置可点击文本
				sliver.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.talk_nick_color_normal)), sNick
						.length(), str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(time);
				ssb.append(sliver);
				mergeBuilder = appendEmoticons(msg, ssb);
			}
			chatView.addPrivateMessage(mergeBuilder);
		}
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}


	/**
	 * Saves the connection parameters and closes the previous socket. If that close throws, the
	 * method returns without starting a new thread.
	 */
	public void connect(final String host, final int port, String token,
			JSONObject jsonData)
	{
		this.host = host;
		this.port = port;
		this.loginInfo = jsonData;
		this.token = token;
		if (connection != null)
			try
			{
				if (connection.socket != null)
					connection.socket.close();
			}
			catch (final IOException e1)
			{
				e1.printStackTrace();
				return;
			}
		connection = new ChatSocketThread(host, port, roomId, userId,
				networkHandler, messageListener, token, jsonData);
		connection.start();
	}

	public void sendToConnection(String message, Anchor to, int privateType)
	{
		// With no connection the message is silently dropped.
		if (connection != null)
			connection.sendChat(message, to, privateType);
	}

	/**
	 * Shuts down the socket thread and cancels the join, refresh and heartbeat timers, then clears
	 * connection and chatView.
	 */
	public void destroy()
	{
		if (connection != null)
			connection.shutdown();
		if(joinTimer!=null)
		{
			joinTimer.cancel();
		}
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
		}
		if (heartbeatTimer != null)
		{
			heartbeatTimer.cancel();
		}
		connection = null;
		chatView = null;
	}

	public void setResultHandler(Handler accept_user_message)
	{
		this.resultHandler = accept_user_message;
	}

	public void handleMessage(final String str)
	{
		// Any incoming event, even one that fails to parse, clears the reconnecting flag.
		reconnecting = false;
		
		StatsTracker.trackStart("info-->"+str);
		String sNick;
		String rNick;
		try
		{
			// Malformed JSON ends in the JSONException catch below, and nothing is shown.
			JSONObject cObj = new JSONObject(str);
			String msgType = cObj.optString("type");
			String msg = cObj.optString("chatmsg");
			String sendTime = cObj.optString("sendtime");
			JSONObject send_user_info = cObj.optJSONObject("send_user_info");
			JSONObject to_user_info = cObj.optJSONObject("to_user_info");
			JSONObject sys_notice = cObj.optJSONObject("chatdo");
			String isPublic = cObj.optString("public");
			int errorCode = cObj.optInt("chatno");
			sNick = "";
			rNick = "";
			if (send_user_info != null)
			{
				sNick = send_user_info.optString("nickname");
			}
			if (to_user_info != null)
			{
				rNick = to_user_info.optString("nickname");
			}
			// Sender and receiver Anchors get nickname and user_id from send_user_info and
			// to_user_info, and stay empty when those objects are absent.
			Anchor sendUser = new Anchor();
			sendUser.setNickname(sNick);
			if (send_user_info != null)
			{
				sendUser.setNickname(send_user_info.optString("nickname"));
				sendUser.setUser_id(send_user_info.optString("user_id"));
			}
			Anchor recvUser = new Anchor();
			recvUser.setNickname(rNick);
			if (to_user_info != null)
			{
				recvUser.setNickname(to_user_info.optString("nickname"));
				recvUser.setUser_id(to_user_info.optString("user_id"));
			}
			if (msgType.equals("action"))
			{
				final JSONObject data = sys_notice;
				// Actions without a "chatdo" object are ignored.
				if ("".equals(data) || data == null)
					return;
				int atId = data.optInt("id");
				procActionMessage(data, sNick, rNick, atId);
				// After the action is rendered, id 21 refreshes the page and ids 22, 23, 28 and 29
				// update it.
				if (atId == 21)
				{
					chatView.refreshPage();
				}
				else if (atId == 22||atId==23)
				{
					chatView.updatePage();
				}
				else if(atId==28||atId==29)
				{
					chatView.updatePage();
				}
				Log.e("action_log", "id : " + atId);
			}
			else if (msgType.equals("gift"))
			{
				// procGiftMessage itself does nothing when chatdo is absent.
				if (!"".equals(sys_notice))
					procGiftMessage(sys_notice, sendUser, recvUser);
			}
			else if (msgType.equals("send") && !isPublic.equals("-1"))// 公聊
			{
				procSendMessage(sendUser, recvUser, cObj);
			}
			else if (msgType.equals("send") && isPublic.equals("-1"))
			{
				showPrivateMessage(sendUser, recvUser, msg, sendTime);
			}
			else if (msgType.equals("notice"))
			{
				if (!"".equals(sys_notice))
					procNoticeMessage(sys_notice, sendUser);
			}
			else if (msgType.equals("join"))
			{
				procJoinMessage(cObj, sendUser);
			}
			else if (msgType.equals("sysnotice"))
			{
				procSysNoticeMessage(sys_notice);
			}
			else
				handleErrorCode(errorCode);
		}
		catch (final JSONException e)
		{
			e.printStackTrace();
		}
	}
}
