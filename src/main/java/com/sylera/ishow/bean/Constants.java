/*
 * Gathers the app's server request templates, intent and reply keys, and numeric message and
 * screen codes as static members, plus two small view helpers. Most templates are built by
 * appending an action query to PROTOCOL_PREFIX or PROTOCOL_PREFIX2, which hold the same text, so
 * either gives the same base. Callers fill each template's %s and %d slots with String.format,
 * passing arguments in the order the slots appear. Several templates and keys are public static
 * but not final, so they are shared state that any code can overwrite for every later reader.
 * getFadeOutAnim builds a fade-out animation that hides its button when it ends.
 */
package com.sylera.ishow.bean;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * Each template's slot order is its argument order: String.format(PROTOCOL_RECOMMEND, 1, 20, hex,
 * info) fills page 1, num 20, then user_hex and client_info, while passing a String where %d
 * stands throws IllegalFormatConversionException. client_info appears in most templates, so a
 * change to how it is supplied touches most callers. PROTOCOL_GETVIDEOURL differs from the rest:
 * its first %s is the base address itself.
 */
public class Constants {
	
	/**上报推送设备标识*/
	public static String PROTOCOL_PUSH_SERVICE = "http://www.showroom.example/index.php?action=Phone/Android&do=setDeviceToken&type=%d&user_hex=%s&uniqid=%s&client_info=%s";
	
    /**注册地址 */
	public static final String PROTOCOL_REG = "http://user.videohub.example/reg/?do=signUp";
	/**获取登陆授权*/
	public static final String PROTOCOL_GET_AUTH = "http://user.videohub.example/api/get_auth.php";
	/**登陆地址 */
	public static final String PROTOCOL_SIGNIN = "http://user.videohub.example/login/?do=loginSubmit";
	
	/**上传用户头像 */
	public static String GET_USERHEAD_IMGURL = "http://uface.videohub.example/UpUserPhoto2012.action.php?" +
			"action=up_photo&from=showroomAPP&member_login=%s";
	
	/**注册用户名是否存在 */
	public static final String PROTOCOL_CHECK_USER = "http://user.videohub.example/reg/?do=checkUser&client=1&account=%s";
	/**用户登陆授权验证 */
	public static final String PROTOCOL_CHECK_AUTH = "http://user.videohub.example/api/check_auth.php";
	/**接口前缀*/
	public static final String PROTOCOL_PREFIX = "http://www.showroom.example/index.php?action=Phone/Android&";
	/**用户昵称是否存在*/
	public static final String PROTOCOL_CHECK_USERNICKE = PROTOCOL_PREFIX+"do=checkNick&user_hex=%s&nickname=%s&client_info=%s";
	/**更换昵称*/
	public static String PROTOCOL_UPDATE_NICKNAME = PROTOCOL_PREFIX+"do=setNick&user_hex=%s&nickname=%s&client_info=%s";
	
	/**推荐主播*/
	public static String PROTOCOL_RECOMMEND = PROTOCOL_PREFIX+"do=getRecommendIndex&page=%d&" +
			"num=%d&user_hex=%s&client_info=%s";
	/**推荐主播更多*/
	public static String PROTOCOL_RECOMMEND_MORE = PROTOCOL_PREFIX+"do=getRecommendLabel&id=%d&" +
			"num=%d&page=%d&user_hex=%s&client_info=%s";
	/**推荐顶部更多*/
	public static final String PROTOCOL_RECOMMEND_TOPMORE = PROTOCOL_PREFIX+"do=getRecommendTopMore&" +
			"num=%d&page=%d&user_hex=%s&client_info=%s";
	/**广播获取*/
	public static String PROTOCOL_ANNOUNCEMENT = PROTOCOL_PREFIX+"do=getPublish&id=%s&client_info=%s";

	/**图片上传地址*/
	public static final String PROTOCOL_POSTIMG = "http://upload.p.videohub.example/album/api_for_xiu.php";
	/**获取上传图片签名*/
	public static final String PROTOCOL_GETTOKEN = "http://www.showroom.example/xapi/get_sns_upimg_key.php?" +
			"os=Android&user_hex=%s&client_info=%s";
	/**发布心情*/
	public static final String PROTOCOL_SENDMOOD = PROTOCOL_PREFIX+"do=snsPublish&text=%s&img=%s&" +
			"video=&user_hex=%s&client_info=%s";
	/**我的心情*/
	public static final String PROTOCOL_MY_MOOD = PROTOCOL_PREFIX+"do=getMySnsMsg&page=%d&num=%d&&user_hex=%s&client_info=%s";
	/**删除心情*/
	public static final String PROTOCOL_DEL_MY_MOOD = PROTOCOL_PREFIX+"do=delSnsMsg&msgid=%s&user_hex=%s&client_info=%s";
	/**动态首页*/
	public static final String PROTOCOL_SNSINDEX = PROTOCOL_PREFIX+"do=snsIndex&page=%d&num=%d&lasttime=%d&&user_hex=%s&client_info=%s";
	/**全部主播最新动态*/
	public static final String PROTOCOL_SNSNEWEST = PROTOCOL_PREFIX+"do=snsAllZbMsg&page=%d&num=%d&lasttime=%d&user_hex=%s&client_info=%s";
	
	/**搜索页面*/
	public static String PROTOCOL_SEARCH = PROTOCOL_PREFIX+"do=searchRoom&key=%s&client_info=%s";
	/**发现页地区标题*/
	public static String PROTOCOL_FIND = PROTOCOL_PREFIX+"do=getAreaTitle&client_info=%s";
	/**随机主播*/
	public static String PROTOCOL_GET_RANDOM_ANCHOR = PROTOCOL_PREFIX+"do=getRandomAnchorpersion&user_hex=%s&client_info=%s";
	/**城市列表*/
	public static String PROTOCOL_GET_CITY_LIST = PROTOCOL_PREFIX+"do=getCityList&user_hex=%s&client_info=%s";
	/**地区主播数据*/
	public static String PROTOCOL_GET_AREA_DATA = PROTOCOL_PREFIX+"do=getAreaData&page=%d&num=%d&user_hex=%s&type=%s&tid=%d&order=1&client_info=%s";
	/**经纬度反查城市名（Google）*/
	public static String PROTOCOL_GET_LOCATION_CITY_NAME = "http://maps.google.com/maps/api/geocode/json?latlng=%s&language=zh-CN&sensor=true";
	/**经纬度反查城市名（百度）*/
	public static String PROTOCOL_BAIDU_GET_LOCATION_CITY_NAME = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location=%s&output=json&pois=0";
	/**按省份获取主播*/
	public static String PROTOCOL_GET_ANCHOR_BY_PROVINCE = PROTOCOL_PREFIX+"do=getCityAnchorpersionList&province=%s&user_hex=%s&page=%d&num=%d&client_info=%s";
	/**排行榜*/
	public static String PROTOCOL_GET_TOP_LIST = PROTOCOL_PREFIX+"do=getTopList&rank=%d&day=%d&client_info=%s";
	/**周星*/
	public static String PROTOCOL_GET_WEEK_STAR = PROTOCOL_PREFIX+"do=getWeekStar&page=%d&num=%d&user_hex=%s&rank=%d&order=%d&client_info=%s";
	/**观看历史*/
	public static String PROTOCOL_WATCH_HISTORY = PROTOCOL_PREFIX+"do=getUserRecencyAnchorpersionList&user_hex=%s&page=%d&num=%d&client_info=%s";
	/**关注的主播*/
	public static String PROTOCOL_INTEREST_ANCHOR = PROTOCOL_PREFIX+"do=getUserConcernAnchorpersionList&user_hex=%s&page=%d&num=%d&client_info=%s";
	/**管理的直播间*/
	public static String PROTOCOL_MANAGED_ROOM = PROTOCOL_PREFIX+"do=getUserManagementLivestudioList&user_hex=%s&page=%d&num=%d&client_info=%s";
	/**送出的礼物*/
	public static String PROTOCOL_SENT_GIFT = PROTOCOL_PREFIX+"do=getUserRecencyGiftList&ac=gfrom&timearea=all&user_hex=%s&page=%d&num=%d&client_info=%s";
	/**直播间*/
	/**进入直播间*/
	public static final String JOINROOM = PROTOCOL_PREFIX+"do=userJoinRoom&room_user_id=%s&user_hex=%s&client_info=%s";
	/**直播间心跳*/
	public static final String HEART_BEAT = PROTOCOL_PREFIX+"do=sendConnectMessage&room_user_id=%s&user_id=%s&user_hex=%s&client_info=%s";
	/**点歌列表*/
	public static final String PROTOCOL_SONG = PROTOCOL_PREFIX+"do=getDemandedSongList&room_user_id=%s&page=%d&num=%d&client_info=%s";
	/**SOD*/
	public static final String PROTOCOL_SOD = PROTOCOL_PREFIX+"do=getSODList&room_user_id=%s&page=%d&num=%d&client_info=%s";

	/**默认加载页*/
	public static final int LOADING_UPDATE = 31;
	/**
	 * LOADING_UPDATE and LOADING_HIDE are consecutive (31, 32), the live-show codes further down
	 * use 33 to 39 and BUTTON_DISMISS_MSG_ID is 11, so these message codes stay distinct from one
	 * another.
	 */
	public static final int LOADING_HIDE = 32;

	/**主播粉丝排行*/
	public static String PROTOCOL_ROOM_RANK_LIST = PROTOCOL_PREFIX+"do=getRoomFansList&room_user_id=%s&type=%d&client_info=%s";
	/**唱一首 Order a Song */
	public static final String PROTOCOL_ORDER_SONG = PROTOCOL_PREFIX+"do=UserAction&type=2&room_user_id=" +
			"%s&to_user_id=%s&attribute=%s&param=1&user_hex=%s&client_info=%s";
	/**直播间送礼 */
	public static final String PROTOCOL_SEND_GIFT = PROTOCOL_PREFIX+"do=UserAction&type=1&room_user_id=" +
			"%s&to_user_id=%s&attribute=%s&param=%d&user_hex=%s&swfgift=%s&client_info=%s&isb=%d";
	/**关注签到停止动态*/
	public static final String PROTOCOL_ORDER_NOTICE = PROTOCOL_PREFIX+"do=UserAction&type=%d&room_user_id=" +
			"%s&user_hex=%s&client_info=%s";
	/**直播间用户行为*/
	public static final String PROTOCOL_USER_ACTION = PROTOCOL_PREFIX+"do=UserAction&type=%d&room_user_id=%s&user_hex=%s&to_user_id=%s&attribute=%s&param=%s&client_info=%s";
	/**直播间宝箱抽奖*/
	public static final String PROTOCOL_ROOM_LOTTERY = PROTOCOL_PREFIX+"do=getTjhcAward&boxlevel=%d&user_hex=%s&client_info=%s";
	/**主播信息*/
	public static final String PROTOCOL_USER_PROFILE = PROTOCOL_PREFIX+"do=getDetailedAnchorpersionInfoList&room_user_id=%s&user_hex=%s&client_info=%s";
	/**更新用户权限*/
	public static String PROTOCOL_USER_PERMISSION = PROTOCOL_PREFIX+"do=audienceManageAct&type=%d&room_user_id=%s&user_hex=%s&user_id=%s&client_info=%s";
	/**用户动态*/
	public static final String PROTOCOL_USER_EVENT = PROTOCOL_PREFIX+"do=getAnchorpersonEvent&room_user_id=%s&page=%d&num=%d&user_hex=%s&client_info=%s";
	/**用户动态评论列表*/
	public static final String PROTOCOL_USER_COMMENT = PROTOCOL_PREFIX+"do=getEventComment&mid=%s&page=%d&num=%d&user_hex=%s&client_info=%s";
	/**发送评论*/
	public static final String PROTOCOL_SNSCOMMENT = PROTOCOL_PREFIX+"do=snsComment&msgid=%s&msguser=%s&" +
			"content=%s&user_hex=%s&client_info=%s";
	/**回复评论*/
	public static final String PROTOCOL_SNSCOMMENT_REPLY = PROTOCOL_PREFIX+"do=snsComment&msgid=%s&" +
			"msguser=%s&reply_to=%s&content=%s&user_hex=%s&client_info=%s";
	/**点赞取消点赞*/
	public static final String PROTOCOL_LIKE = PROTOCOL_PREFIX+"do=snsMsgLike&" +
			"msgid=%s&msg_userid=%s&optype=%d&user_hex=%s&client_info=%s";
	
	/**查询直播间用户*/
 	public static String PROTOCOL_USER_LIST = PROTOCOL_PREFIX+"do=getAudienceList&" +
 			"room_user_id=%s&page=%d&num=%d&client_info=%s";
 	
 	/**接口前缀*/
 	public static final String PROTOCOL_PREFIX2 = "http://www.showroom.example/index.php?action=Phone/Android&";
 			
 	/**视频*/
 	public final static String PROTOCOL_GETVIDEOURL = "%s&room_user_id=%s&type=%d&client_info=%s";
 	
 	/**查询主播是否在直播*/
 	public static final String PROTOCOL_IS_ONLINE = PROTOCOL_PREFIX+"do=checkZblive&room_user_id=%s&client_info=%s";
 	
 	
 	
 	/**消息列表*/
 	public static final String PROTOCOL_MESSAGE = PROTOCOL_PREFIX+"do=getMsg&page=%d&num=%d&user_hex=%s&client_info=%s";
 	/**读消息*/
 	public static final String PROTOCOL_REDMESSAGE = PROTOCOL_PREFIX+"do=readMsg&mid=%d&user_hex=%s&client_info=%s";
 	/**查询是否有新消息*/
 	public static final String PROTOCOL_NEWMESSAGE = PROTOCOL_PREFIX+"do=newMsg&user_hex=%s&client_info=%s";
 	
	/**我的直播*/
	public static String PROTOCOL_MYISHOW = PROTOCOL_PREFIX+"do=getUserinfo&user_hex=%s&client_info=%s";
 	
 	
 	/**特权商城页接口*/
	public static final String PROTOCOL_PROPLIST = PROTOCOL_PREFIX2+"do=myCar&user_hex=%s&client_info=%s";
    
	/**道具页的我的特权*/
	public static final String PROTOCOL_MYVIP = PROTOCOL_PREFIX2+"do=getMyVips&user_hex=%s&client_info=%s";
    
	/**使用特权或取消*/
	public static final String PROTOCOL_SETPROP = PROTOCOL_PREFIX2+"do=setMyCar&user_hex=%s&client_info=%s&carid=%s&status=%s";
    
	/**购买特权页接口*/
    public static final String PROTOCOL_CARLIST = PROTOCOL_PREFIX2+"do=getSellingCars&user_hex=%s&client_info=%s";
    
    /**购买特权接口*/
    public static final String PROTOCOL_BUYCAR = PROTOCOL_PREFIX2+"do=buyCar&user_hex=%s&client_info=%s&carid=%s&count=%s";
    
    /**VIP价格*/
    public static final String PROTOCOL_SHOP_PRICES = PROTOCOL_PREFIX2+"do=getVipInfo&user_hex=%s&client_info=%s";
    
    /**购买VIP*/
    public static final String PROTOCOL_SHOP_BUY = PROTOCOL_PREFIX2+"do=buyVip&vtype=%s&count=%d&user_hex=%s&client_info=%s";
    
    /**积分商城页接口*/
    public static final String PROTOCOL_GOODSLIST = PROTOCOL_PREFIX2+"do=integralGoods&user_hex=%s&client_info=%s";
    
    /**购买积分商城接口*/
    public static final String PROTOCOL_BUYGOODS = PROTOCOL_PREFIX2+"do=integralExchange&user_hex=%s&client_info=%s&gid=%s";
    
    /**用户帮助接口*/
    public static final String PROTOCOL_HELP = PROTOCOL_PREFIX2+"do=help&user_hex=%s&client_info=%s";
    
    /**升级地址*/
    public static final String CHECKFORUPDATE = PROTOCOL_PREFIX2+"do=checkForUpdate&type=%d&activated=%d&client_info=%s";	
    
    /**获取抽奖信息 */
    public static final String PROTOCOL_LUCKDRAW = PROTOCOL_PREFIX2+"do=lottery&type=%s&user_hex=%s&client_info=%s";	
    /**获取幸运抽奖首页*/
    public static final String PROTOCOL_LOTTERY = PROTOCOL_PREFIX2+"do=lotteryPage&user_hex=%s&client_info=%s";	
    /**获取幸运抽奖史*/
    public static final String PROTOCOL_GET_LUCKHISTORY = PROTOCOL_PREFIX2+"do=getLotteryData&user_hex=%s&client_info=%s";	
    /**获取幸运我的抽奖记录*/
    public static final String PROTOCOL_GET_MYLUCKDATA = PROTOCOL_PREFIX2+"do=getMyLotteryRecord&user_hex=%s&client_info=%s";
    /**获取我的钥匙*/
    public static final String PROTOCOL_GET_MYKEY = PROTOCOL_PREFIX2+"do=getMyKeys&user_hex=%s&client_info=%s";
    
    /**获取奖励*/
    public static final String PROTOCOL_GET_AWARD = PROTOCOL_PREFIX2+"do=getAward&user_hex=%s&client_info=%s&task_id=%s";
    /**提交手机号码*/
    public static final String PROTOCOL_BINDPHONE = PROTOCOL_PREFIX2+"do=phoneBind&user_hex=%s&client_info=%s&phone=%s&code=%s";
    /**发送验证码*/
    public static final String PROTOCOL_GETCODE = PROTOCOL_PREFIX2+"do=phoneSendCode&user_hex=%s&client_info=%s&phone=%s";
    
    /**签到规则*/
    public static final String PROTOCOL_SIGNRULE = PROTOCOL_PREFIX2+"do=signIntro&client_info=%s";
    
    /**获取任务列表*/
    public static final String PROTOCOL_TASKLIST = PROTOCOL_PREFIX2+"do=taskList&user_hex=%s&client_info=%s";
    
    /**任务反馈反馈*/
    public static final String PROTOCOL_TASKFEEDBACK = PROTOCOL_PREFIX2+"do=taskDone&user_hex=%s&client_info=%s&task_id=%s";
    
    /**获取签到*/
    public static final String PROTOCOL_SIGN = PROTOCOL_PREFIX2+"do=signPage&user_hex=%s&client_info=%s&rewardSwitch=1";
    
    /**幸运规则*/
    public static final String PROTOCOL_LUCK_RULE = PROTOCOL_PREFIX2+"do=rewardIntro&user_hex=%s&client_info=%s";
    
    /**其他app 推荐*/
    public static final String PROTOCOL_OTHERAPK = PROTOCOL_PREFIX2+"do=DownloadApp&client_info=%s";
    
    
    /**使用协议*/
    public static final String PROTOCOL_USE_AGREEMENT = "http://s1.videohubimg.example/style/xiu/mobile/woxiu/v1/tpl/pact02.html";
    
    /**兑换奖励*/
    public static final String PROTOCOL_POST_USERINFO = PROTOCOL_PREFIX2+"do=submitAwardUserInfo&user_hex=%s&client_info=%s";

    /**礼包列表*/
    public static final String PROTOCOL_GET_BAG_LIST = PROTOCOL_PREFIX2+"do=getGiftBagList&user_hex=%s&client_info=%s";
    
    /**充值逻辑*/
    /**支付宝充值*/
    public static final String PROTOCOL_RECHARGE_ALIPAY = "http://pay.videohub.example/ways/alipay_m_pay.php";
    /**充值卡充值*/
    public static final String PROTOCOL_RECHARGE_CARD = "http://pay.videohub.example/ways/shenzhouxing_m_pay.php";
    /**充值卡充值确认*/
    public static final String PROTOCOL_RECHARGE_CHECK = "http://pay.videohub.example/ways/shenzhouxing_m_check.php";
    /**支付宝充值*/
    public static final String PROTOCOL_RECHARGE_ALIPAY_ORDER = "http://pay.videohub.example/paycenter/wap.php";
    
    /**支付宝充值重定向*/
    public static final String PROTOCOL_RECHARGE_ALIPAY_RETURN = "http://pay.videohub.example/ways/alipay_m_return.php";
    
    /**获取用户美豆*/
    public static final String PROTOCOL_GET_USER_DOU = PROTOCOL_PREFIX2 + "do=getDou&user_hex=%s&client_info=%s";
    
    /**
     * Bare payment host ending in a slash, unlike the full recharge addresses above it, so a path
     * has to be appended before it can be requested.
     */
    public static final String PROTOCOL_PREFIXPAY = "http://pay.videohub.example/";
    
    /**礼物图片*/
    public static final String PROTOCOL_GET_GIFT_IMG   = "http://s3.videohubimg.example/style/xiu/v1/img/gf_ios/dyn_ios%s.png";
    /**礼物动画*/
    public static final String PROTOCOL_GET_GIFTFLASH   = "http://www.videohub.example/flashApp/vshow/gift_phone/";
    
    
    /**更新礼物*/
    public static final String PROTOCOL_UPDATE_GIFT_TYPE = PROTOCOL_PREFIX2 + "do=getGiftList&client_info=%s";
    /**
     * Same single client_info slot as PROTOCOL_UPDATE_GIFT_TYPE, but the getGiftInfo action;
     * PROTOCOL_GET_GIFT_LIST below is a third action on the same base.
     */
    public static final String PROTOCOL_UPDATE_GIFT_SHAPE =  PROTOCOL_PREFIX2 + "do=getGiftInfo&client_info=%s";
    /**礼物列表信息*/
    public static final String PROTOCOL_GET_GIFT_LIST = PROTOCOL_PREFIX2 + "do=getGiftListInfo&client_info=%s";
    
    /**获取推送端口号*/
    public static final String PROTOCOL_PUSH_PORT =  PROTOCOL_PREFIX2 + "do=getPushInfo&client_info=%s";
    
    /**
     * intent
     */
    public static final String LIVESHOW_GIFT_GUIDE = "gift_guide";
    
    /**
     * Intent extra key read alongside LIVESHOW_GIFT_GUIDE; the values are plain strings, so sender
     * and receiver must both use these constants for a lookup to match.
     */
    public static final String LIVESHOW_CHAT_GUIDE = "chat_guide";
    
    /**
     * Its text must stay distinct from the other keys put into the same intent, since a later put
     * under an equal key replaces the earlier value.
     */
    public static final String GUIDE_OK = "guide_ok";
    
    /**
     * Generic count key for the same intent extras.
     */
    public static final String COUNT = "count";
    
    /**
     * timestamp
     */
    public static String TIMESTAMP;
    
	/**
	 * Absolute storage root ending in a slash, so a name such as USER_FILE can be appended
	 * directly; BADEGE_PATH further down lies inside this directory.
	 */
	public static final String SD_PATH = "/mnt/sdcard/meimeimm/";  
    //头像存放路径
    public static final String USER_FILE = "user"; 
    
    /**
     * Keys for one song entry; the text of SONG_NAME is songsname, not songname, so lookups should
     * go through the constant rather than a retyped string.
     */
    public static final String SONG_AUTHOR = "author"; 
    public static final String SONG_NAME = "songsname";
    public static final String SONG_ID = "songid";
    public static final String SONG_STATUS = "status";
    /**
     * Key with the text ishow_share, separate from the song keys above it.
     */
    public static final String SHARE_KEY = "ishow_share";
    
    /**
     * 屏幕密度
     */
    public static float getDensity(Context context){
    	// Density is the device's scale from dp to pixels: a 48 dp size becomes 48 × 1.5 = 72 px
    	// at density 1.5. Each call reads it afresh from the context's resources.
    	@SuppressWarnings("deprecation")
		float density = context.getResources().getDisplayMetrics().density;
    	// Returned as is; a value of 1.0 means one pixel per dp.
    	return density;
    }
    
    /**
     * Returns a new animation on every call that has not yet started; the caller must run it, for
     * example with button.startAnimation, and the button ends hidden only after it finishes.
     */
    public static AlphaAnimation getFadeOutAnim(ImageButton button) {
    	// All setup, including the hide-on-end listener, happens in initTopAnima.
    	return initTopAnima(button);
    }
    
    /**
     * 按钮淡出动画，结束后隐藏按钮
     */
    private static AlphaAnimation initTopAnima(final ImageButton button) {
    	// Alpha runs from 1.0 (fully opaque) to 0.0 (fully transparent).
    	AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
    	// Accelerating curve: the fade starts slowly and speeds up, so most of the visible change
    	// happens near the end.
    	animation.setInterpolator(new AccelerateInterpolator());
    	// 500 ms, that is half a second, before onAnimationEnd hides the button.
    	animation.setDuration(500L);
    	// The anonymous listener captures button, which is why the parameter is declared final.
    	animation.setAnimationListener(new Animation.AnimationListener() {
    		// Start and repeat need no action; only the end of the fade matters.
    		@Override
    		public void onAnimationStart(Animation anim) {
    		}
    		
    		@Override
    		public void onAnimationRepeat(Animation anim) {
    		}
    		
    		@Override
    		public void onAnimationEnd(Animation anim) {
    			// Needed because the animation does not fill after it ends: without this the
    			// button would snap back to full opacity, and GONE also takes it out of layout and
    			// touch handling.
    			button.setVisibility(View.GONE);
    		}
    	});
    	// The listener is attached, but nothing runs until a view starts this animation.
    	return animation;
    }
    
    /**
     * <br>直播间的Id，用于查询直播间信息，完成进入直播间等操作
     */
    public static final String ROOM = "room";
    /**
     * <br>直播间的图片url地址
     */
    public static final String ROOM_IMG = "room_img";
    
    /**
     * <br>用户帐号
     */
    public static final String USER_ACCOUNT = "user_account";
    
    /**
     * <br>后台为用户分配的TOKEN值
     */
    public static final String TOKEN = "token";
    
    /**
     * <br>公共key 用户后台请求返回数据解析
     */
    public static final String COMMON_KEY = "common_key";
    /**
     * <br>用于界面跳转传递标题使用
     */
    public static final String TITLE_NAME = "titleName";
    /**
     * WEBVIEW, URL and USERID are plain string keys like TITLE_NAME above; both sides of a lookup
     * must use the same constant.
     */
    public static final String WEBVIEW = "webview";
    
    public static final String URL = "url";
    
    public static final String USERID = "userid";

    /**
     * HIFI, SHOP and PAY are string keys, a separate set from the int codes SHOPMALL and PAYS
     * below.
     */
    public static final String HIFI = "hifi";
    
    public static final String SHOP = "shop";
    
    public static final String PAY = "pay";
    
    /**服务器返回结果的键*/
    public static final String DATA = "data";
    /**
     * Keys for fields of a server reply, next to DATA.
     */
    public static final String ERRORCODE = "errorcode";
    public static final String MSG = "msg";
    /**
     * Same text as the nickname parameter in the nickname templates above.
     */
    public static final String NICKNAME = "nickname";
    
    /**
     * Codes 1 to 8, distinct within this group; the event codes below reuse 3, 4 and 7
     * (EVENT_FOCUS equals WEB_VIEW), so a value only has meaning within its own group.
     */
    public static final int LIVEROOM = 1;
    public static final int MAININDEX = 2;
    public static final int WEB_VIEW = 3;
    public static final int PAYS = 4;
    public static final int SIGN =5;
    public static final int SHOPMALL = 6;
    public static final int HOMEPAGE = 7;
    /**
     * Last of the series; a new destination would take 9 to keep the group distinct.
     */
    public static final int POINTSHOP = 8;
    //我给别人关注
    public static final int EVENT_FOCUS = 3;
    //别人把我关注取消
    public static final int EVENT_CANCEL_FOCUS = 4;
    //主播取消了管理
    public static final int EVENT_CANCEL_MANAGE = 7;
    
    /**
     * sd卡下徽章存放的主路径
     */
    public static final String BADEGE_PATH = "/mnt/sdcard/meimeimm/badege/";
    
    /**
     * 徽章网络路径
     */
    public static final String PROTOCOL_BADGE = "http://x1.videohubimg.example/style/xiu/base/v1/img/mobile/hz_app/hz_%s_v%s.png";
    
    /**
     * 管理员对于用户或房间操作类型，关注/取消关注...
     */
    public static final String ANCHOR_PERSON = "anchorperson";
    
    /**用户行为公告配置文件名字*/
    public static final String ANNOUNCEMENT_FILE_NAME = "announcementList";
    
    /**美豆数*/
    public static final String AMOUNT = "amount";
    
    /**热歌排行服务器返回结果的键--歌名*/
    public static final String GNAME = "gname";
    
    /**热歌排行服务器返回结果的键--送礼结果*/
    public static final String RESULT = "result";
    
    /**礼物相关的键*/
    public static final String GIFT_COST = "cost";
    /**
     * GIFT_COST and GIFT_ONLINE are final, while the gift keys from GIFT_ID down are not, so any
     * code can reassign them and every later read sees the change.
     */
    public static final String GIFT_ONLINE = "online";
    /**
     * The text gid matches the field name in Gift, while GIFT_NAME's text name does not match
     * Gift's gname.
     */
    public static String GIFT_ID = "gid";
    public static String GIFT_NAME = "name";
    public static String GIFT_LOCATIONS = "locations";
    public static String GIFT_PIC_KEY = "pic_key";
    public static String GIFT_NUMBER = "number";

    /**变量--键--用户ID*/
    public static final String USER_HEX = "user_hex";
    
    /**用户位置键*/
    public static final String LOCATION = "user_location";
    
    /**微信 AppID */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    
    /**
     * 直播间内用户行为提示时间戳(s)
     */
    public static final String D_TIME = "dtime";
    
	/**
	 * P2P
	 */
	public static final int MAX_COUNT_GET = 15;

	/**视频直播默认界面显示时间*/
	public static final int LIVESHOW_DEFAULT_PAGE = 33;
	/**视频直播弹出公聊框延迟*/
	public static final int LIVESHOW_CHAT_BACK = 35;
	/**视频直播关注*/
	public static final int LIVESHOW_FUCOS = 34;
	/**
	 * P2P本地管理请求索引
	 */
	public static final int MAX_COUNT_GET_INDEX = 18;
	/**按钮消失消息*/
	public static final int BUTTON_DISMISS_MSG_ID = 11;
    
	/**意见反馈*/
    public static final String FEEDBACK = "http://m.videohub.example/api/api.feedback.php?type=add_feedback&key=YOUR_FEEDBACK_KEY&"
			+ "content=%s&system=%s&atype=%s&version=%s&station=%s&user_hex=%s&client_info=%s";
    
    /*视频直播登录了解详情*/
    public static final int LIVESHOW_LOGIN_ALERT = 36;
    /*关注登录了解详情*/
    public static final int LIVESHOW_LOGIN_FOCUS_ALERT = 38;
    /*分享登录了解详情*/
    public static final int LIVESHOW_LOGIN_SHARE_ALERT = 39;

    /**
	 * 视频直播发出一条消息
	 */
	public static final int LIVESHOW_SEND_MSG = 37;
}
