/*
 * Shows an anchor's profile page: header details, grade icons, follow and share actions, and a
 * pull-to-refresh list of the anchor's moods. initData creates the handlers, initViews binds the
 * views, and loadAnchor requests the anchor info with loadHandler. Follow and unfollow requests
 * reply to their own handlers. onActivityCreated adds a hidden CommentFragment child, which
 * showCommentFragment and hidenChatFragmet toggle. gotoMoreCommentFrg places a reply fragment in
 * reply_fragment, and handleBack closes whichever of these is open before leaving the page.
 */
package com.sylera.ishow.ui.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.SnsMoodAdapter;
import com.sylera.ishow.adapter.SnsMoodAdapter.SnsMoodListener;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;
import com.sylera.ishow.ui.MainActivity;
import com.sylera.ishow.util.AnchorUtil;
import com.sylera.ishow.util.ToastUtils;
import com.sylera.ishow.util.ShareHelper;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class AnchorInfoFragment extends BaseAnchorFragment implements View.OnClickListener,ResultCallback,SnsMoodListener,ChatHost{
	Anchor anchor;
	boolean inLiveRoom=false;
	PullToRefreshListView moodListView;
	private SnsMoodAdapter moodAdapter;
	private ArrayList<SnsMood>moodList;
	private View leftButton;
	private View headerSpace;
	private ImageView headerIv;
	private ImageView fansIcon;
	private ImageView gradeIcon;
	private LinearLayout onlineLayout;
	private TextView titleTv;
	private TextView nameTv;
	private TextView familyTv;
	private TextView areaTv;
	private TextView timeTv;
	private TextView gradeTv;
	private TextView roomTv;
	private TextView followTv;
	private TextView focusTv2;
	private View focusLayout;
	private FrameLayout replyContainer;
	private LinearLayout loadingView;
	protected int pageIndex=1;
	private LoadCallback callback;
	private FrameLayout commentContainer;
	private Handler followHandler;
	private Handler unfollowHandler;
	private boolean commentOpen=false;
	
	/**
	 * Draws online time as icons in base 16: each sun counts 16, each moon 4 and each star 1. For
	 * 23, 23/16 gives 1 sun; 23%16 is 7, and 7/4 gives 1 moon; 7%4 gives 3 stars. A negative grade
	 * draws nothing and leaves the previous icons in place.
	 */
	private void showGrade(int onlinegrade){
		if(onlinegrade>=0){
			int suns=onlinegrade/16;
			int moons=onlinegrade%16/4;
			int stars=onlinegrade%16%4;
			// The profile is shown again each time it opens, so the icons of the last showing go.
			onlineLayout.removeAllViews();
			
			for(int i=0;i<suns;i++){
				ImageView tmpImageView=new ImageView(activity);
				tmpImageView.setImageResource(R.drawable.grade_time_sun);
				onlineLayout.addView(tmpImageView);
			}
			
			for(int i=0;i<moons;i++){
				ImageView tmpImageView=new ImageView(activity);
				tmpImageView.setImageResource(R.drawable.grade_time_moon);
				onlineLayout.addView(tmpImageView);
			}
			
			for(int i=0;i<stars;i++){
				ImageView tmpImageView=new ImageView(activity);
				tmpImageView.setImageResource(R.drawable.grade_time);
				onlineLayout.addView(tmpImageView);
			}
			
		}
	}
	
	
	
	/**开始渲染主播信息**/
	final void showAnchor(Anchor anchor){
		if(this.anchor.getIscollect()==0){
			setUnfollowed();
		}else{
			setFollowed();
		}
		titleTv.setText(anchor.getNickname()+"的直播间");
		String shareUrl = "http://share.example/" + anchor.getRoomid();
		// shareHelper is created only here, so the share button depends on showAnchor having run.
		shareHelper = new ShareHelper(activity, shareUrl, "欢迎欣赏" + anchor.getNickname() + ":" + shareUrl);
		nameTv.setText(anchor.getNickname());
		((AQuery)requestClient.id(R.id.header_iv)).image(
				anchor.getPhoto(),true,true );
		String familyText = anchor.getGh_name();
		familyTv.setText(familyText);
		String areaText = anchor.getProvice();
		areaTv.setText(areaText);
		int grade0 = anchor.getGrade_in_now();
		String gradeText = AnchorUtil.getGradeLevel(grade0) + "";

		gradeTv.setText("" + gradeText);
		// The current grade sets both the level text and the 30 by 30 icon drawn to its left.
		Drawable drawable = getResources().getDrawable(AnchorUtil.getGradeIconRes(grade0));
		drawable.setBounds(0, 0, 30, 30);
		gradeTv.setCompoundDrawables(drawable, null, null, null);

		int grade1 = anchor.getGrade_in_next();
		Drawable drawable1 = AnchorUtil.convertDrawable(getResources(), drawable);
		drawable1.setBounds(0, 0, 30, 30);

		// grade_out_now is used as an array index, so it must lie within the range of
		// GRADE_OUT_ICONS.
		int showId39 = AnchorUtil.GRADE_OUT_ICONS[anchor.getGrade_out_now()];
		Drawable drawable39 = getResources().getDrawable(showId39);
		gradeIcon.setImageDrawable(drawable39);
		showGrade(anchor.getOnlinegrade());
		if (this.anchor.getIscollect() == 1) {
			setFollowed();
		} else {
			setUnfollowed();
		}
		ArrayList<SnsMood> dats = new ArrayList<SnsMood>();
		
		currentUser = app.getCurrentUser();
		
		// Each showing starts with a new empty mood list and adapter, which drops the moods of any
		// earlier anchor. loadComplete adds the pages later.
		moodList = new ArrayList<SnsMood>();
		
		moodAdapter = new SnsMoodAdapter(requestClient, LayoutInflater.from(activity), moodList,this);
		moodAdapter.setCanClick(false);
		moodListView.setAdapter(moodAdapter);
		// Any isonline value other than 1 shows the offline icon.
		if (this.anchor.getIsonline() != 1) {
			fansIcon.setImageResource(R.drawable.home_offline_icon);
		} else {
			fansIcon.setImageResource(R.drawable.home_online_icon);
		}
		String time = this.anchor.getStarttime();
		// A null or empty start time shows a fixed placeholder text instead.
		if (TextUtils.isEmpty(this.anchor.getStarttime()))
			time = "\u672a\u5f00\u64ad";
		roomTv.setText(this.anchor.getRoomid());
		timeTv.setText(time);
		
		
	}
	
	
	private CommentFragment commentFragment;
	private UserBean currentUser;
	String userHex;
	/** 初始化聊天fragment **/
	private void initCommentFragment(){
		// The comment panel is added once, hidden, into comment_ll; after that,
		// showCommentFragment and hidenChatFragmet only toggle its visibility.
		// commitAllowingStateLoss avoids the exception a plain commit throws after the state is
		// saved.
		commentFragment=new CommentFragment();
		commentFragment.setCallback(this);
		FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
		transaction.add(R.id.comment_ll,commentFragment,"comment_ll");
		transaction.hide(commentFragment);
		transaction.commitAllowingStateLoss();
	}
	private void hideLoading(){
		loadingView.setVisibility(View.GONE);
		// Also ends any pull-to-refresh gesture still in progress.
		moodListView.onRefreshComplete();
	}
	/**显示登录对话框**/
	private void showLoginDialog() {
		new AlertDialog.Builder(activity)
		.setTitle("提示")
		.setMessage("登录后才能操作")
		.setPositiveButton("登录",new LoginDialogClickListener(this))
		.setNegativeButton("取消", new DismissDialogListener(this)).show();
	}
	/**隐藏回复列表**/
	private void hideReplyContainer(){
		replyContainer.setVisibility(View.GONE);
	}
	/**显示回复列表**/
	private void showReplyContainer(){
		replyContainer.setVisibility(View.VISIBLE);
	}
	@Override
	public void initViews() {
		leftButton=rootView.findViewById(R.id.left);
		commentContainer=(FrameLayout)rootView.findViewById(R.id.comment_ll);
		replyContainer=(FrameLayout)rootView.findViewById(R.id.reply_fragment);
		loadingView=(LinearLayout)rootView.findViewById(R.id.loading_view);
		nameTv=(TextView)rootView.findViewById(R.id.name_tv);
		headerSpace=rootView.findViewById(R.id.header_space);
		headerSpace.setOnClickListener(this);
		fansIcon=(ImageView)rootView.findViewById(R.id.header_iv_item_fans);
		titleTv=(TextView)rootView.findViewById(R.id.title_tv);
		headerIv=(ImageView)rootView.findViewById(R.id.header_iv);
		familyTv=(TextView)rootView.findViewById(R.id.family_tv);
		areaTv=(TextView)rootView.findViewById(R.id.area_tv);
		timeTv=(TextView)rootView.findViewById(R.id.time_tv);
		gradeTv=(TextView)rootView.findViewById(R.id.grade0_tv);
		gradeIcon=(ImageView)rootView.findViewById(R.id.grade39_tv);
		onlineLayout=(LinearLayout)rootView.findViewById(R.id.online_ll);
		roomTv=(TextView)rootView.findViewById(R.id.room_tv);
		followTv=(TextView)rootView.findViewById(R.id.focus_tv);
		focusTv2=(TextView)rootView.findViewById(R.id.focus_tv2);
		focusLayout=rootView.findViewById(R.id.focus_ll);
		focusLayout.setOnClickListener(this);
		rootView.findViewById(R.id.left).setOnClickListener(this);
		rootView.findViewById(R.id.share_tv).setOnClickListener(this);
		moodListView=(PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_lv);
		// Both pull directions start enabled. loadComplete narrows this to pull-down once a page
		// comes back empty.
		moodListView.setMode(Mode.BOTH);
		moodListView.setOnRefreshListener(new SongedRefreshListener(this));
		moodListView.setOnItemClickListener(new ParentItemClickListener(this));
	}
	/**加载主播信息**/
	public void loadAnchor(Anchor anchor){
		// No request is made inside the live room. The reply goes to loadHandler, so initData
		// must have run first.
		if(!inLiveRoom){
			HttpApi.requestAnchorInfoList(requestClient, anchor,loadHandler); 
		}
	}
	private Handler loadHandler;
	/**
	 * Changes only the button's look and label. The anchor's iscollect value, which decides
	 * whether the next tap follows or unfollows, is not touched here.
	 */
	public void setFollowed() {
			followTv.setBackgroundResource(R.drawable.shake_followed);
			focusTv2.setText("取消关注");
	}

	public void setUnfollowed(){
			followTv.setBackgroundResource(R.drawable.shake_follow_pressed);
			focusTv2.setText("关注TA");
	}
	@Override
	public void initData() {
		// Must run before loadAnchor or any follow tap, because those calls hand these handlers to
		// HttpApi.
		loadHandler=new AnchorHandler(this);
		followHandler=new FollowHandler(this);
		unfollowHandler=new UnfollowHandler(this);
	}

	

	public void clickFocus() {
		// Refreshes currentUser first, because the focus_ll branch of onClick reads its user hex.
		// It then runs that branch as if the user had tapped it.
		this.currentUser=app.getCurrentUser();
		focusLayout.performClick();
	}
	
	
	
	public void goBack(){
		hideReplyContainer();
		// Clearing currentFragment stops handleBack from routing to the reply fragment, even
		// though replyFragment still refers to it.
		FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
		currentFragment = null;
		transaction.remove(replyFragment);
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onRequestComplete() {
		hidenChatFragmet();
	}
	private AnchorCommentFragment2 replyFragment;
	@Override
	public void goToAnchorFrg(String msgId) {
		
	}
	@Override
	public void gotoMoreCommentFrg(SnsMood snsMood) {
		showReplyContainer();
		// Each call creates a new reply fragment for the mood's message id, with an Anchor that
		// holds only the mood's user id. Marking it as currentFragment makes handleBack send back
		// presses to it.
		replyFragment=new AnchorCommentFragment2();
		replyFragment.setAnchorId(snsMood.getMsgid());
		Anchor anchor=new Anchor();
		anchor.setUser_id(snsMood.getUser_id());
		replyFragment.setAnchor(anchor);
		FragmentTransaction transaction=getChildFragmentManager().beginTransaction();

		transaction.add(R.id.reply_fragment, replyFragment);
		currentFragment = replyFragment;
		transaction.commit();
	}
	/**处理返回键逻辑**/
	public void handleBack(){
		// The order matters: an open reply fragment is handled first, then the comment panel, then
		// the page itself. In MainActivity the parent fragment must be a ParentFragmentHost, and
		// any other activity is taken to be a LiveRoomActivity.
		if(replyFragment!=null&&currentFragment==replyFragment){
			replyFragment.goBack();
		}else if(commentOpen){
			hidenChatFragmet();
		}else if(getActivity() instanceof MainActivity){
			ParentFragmentHost host=(ParentFragmentHost)getParentFragment();
			host.backFromAnchorInfo();
		}else{
			LiveRoomActivity host=(LiveRoomActivity)getActivity();
			host.popTopFragment();
		}
	}
	protected boolean isRefreshing;
	@Override
	public void hidenChatFragmet() {
		// commentFragment must already exist, so this works only after onActivityCreated.
		// Resetting commentOpen lets handleBack go on to leave the page.
		commentFragment.hideExpressionPanel();
		FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
		transaction.hide(commentFragment);
		transaction.commitAllowingStateLoss();
		commentOpen=false;
	}

	@Override
	public boolean isOpenCommentFragmet() {
		return commentOpen;
	}

	@Override
	public void loadComplete(Result result) {
		hideLoading();
		// A null result means the request failed; the list and pageIndex stay unchanged.
		if(result==null){
			ToastUtils.showNetworkError(activity);
		}else{
			ArrayList<SnsMood> datas = (ArrayList<SnsMood>) result.getObject();
			// An empty page marks the end: pull-up is switched off and pageIndex does not advance.
			if(datas.size()==0){
				moodListView.setMode(Mode.PULL_FROM_START);
				ToastUtils.showToast(activity, "没有更多数据");
			}else{
				// pageIndex advances only on a non-empty page. With isRefreshing the page replaces
				// the list; otherwise it is appended.
				pageIndex++;
				if(isRefreshing)
					moodAdapter.clear();
				moodAdapter.addAll(datas);
				moodAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.currentUser=app.getCurrentUser();
		// With no logged-in user, userHex is an empty string rather than null.
		userHex = currentUser == null ? "" : currentUser.getUser_hex();
		initCommentFragment();
		if(callback!=null){
			callback.onLoaded();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left:
			// If the parent fragment is null or is not a ParentFragmentHost, the cast or the call
			// throws. The catch then falls back to the live room's own back handling.
			try{
				ParentFragmentHost host=(ParentFragmentHost)this.getParentFragment();
				host.backFromAnchorInfo();
			}catch(Exception e){
				e.printStackTrace();
				if(activity instanceof LiveRoomActivity){
					((LiveRoomActivity)activity).handleBack();
				}
			}
			break;
		case R.id.header_space:
			// Tapping the header opens the anchor's live room, but only from MainActivity.
			if (activity instanceof MainActivity) {
				((MainActivity) activity).openLiveRoom(this.anchor
						.getUser_id());
			}
			break;
		case R.id.focus_ll:// 关注
			if (app.isLoggedIn()) {
				// An iscollect of 0 means the anchor is not followed yet, so the tap follows; any
				// other value unfollows. Each reply goes to its own handler.
				if(anchor.getIscollect()==0){
					HttpApi.requestFollowAnchor(requestClient,
							anchor, currentUser.getUser_hex(),followHandler);
				}else{
					HttpApi.requestUnfollowAnchor(requestClient,
							anchor, currentUser.getUser_hex(),unfollowHandler);
				}
			} else {
				// When no user is logged in, a live room records a pending action before the login
				// dialog appears.
				if(activity instanceof LiveRoomActivity){
					((LiveRoomActivity)activity).setPendingAction(4);
				}
				showLoginDialog();
			}
			break;
		case R.id.share_tv:// 分享
			// Sharing also requires a login.
			if (app.isLoggedIn()) {
				shareHelper.share();
			} else {
				showLoginDialog();
			}
			break;
		}
	}
	private ShareHelper shareHelper;
	private Fragment currentFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.anchor_info, container, false);
		return rootView;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Reports the page's pause and resume to Baidu mobile statistics, with the two calls kept
		// in pairs.
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void showCommentFragment(SnsMood snsMood ,MsgComment comment) {
		FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
		transaction.show(commentFragment);
		currentFragment=commentFragment;
		transaction.commitAllowingStateLoss();
		// Marking the panel open makes handleBack hide it before leaving the page. The mood and
		// the comment being answered are handed to setupReply.
		commentFragment.setupReply(snsMood,comment);
		commentOpen=true;
	}
}
