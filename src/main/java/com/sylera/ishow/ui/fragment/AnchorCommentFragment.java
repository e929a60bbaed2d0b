/*
 * Shows an anchor's comments in a pull-to-refresh list that pages in both directions. Every
 * request goes through HttpApi.requestEventCommentsPage with the shared requestClient, and every
 * reply goes to commentHandler, which initData creates. The first load comes from setAnchor or
 * from handleAnchorMessage. commentHandler sets the title, advances pageIndex, and either replaces
 * or extends the adapter's list, depending on the isRefreshing flag that the pull gestures set.
 * The back button hands control to the parent fragment when that parent is a ParentFragmentHost.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.AnchorCntListAdapter;
import com.sylera.ishow.adapter.AnchorCntListAdapter.MoreCommentListener;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.WoleApplication;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class AnchorCommentFragment extends BaseAnchorFragment implements MoreCommentListener{
	Anchor anchor;
	PullToRefreshListView commentList;
	private Handler listHandler;
	private LayoutInflater inflater;
	private ImageButton backButton;
	AnchorCntListAdapter commentAdapter;
	/**
	 * True when the next successful page should replace the list (the first load or a pull-down),
	 * and false when it should be appended (a pull-up).
	 */
	protected boolean isRefreshing=true;
	/**
	 * Page to request next. It starts at 1, a pull-down resets it, and each successful page
	 * advances it: the first load fetches 1, the next pull-up fetches 2, and so on.
	 */
	protected int pageIndex=1;
	Handler commentHandler;
	String userHex;
	@Override
	public void initViews() {
		backButton=(ImageButton)rootView.findViewById(R.id.left);
		backButton.setOnClickListener(this);
		commentList=(PullToRefreshListView)rootView.findViewById(R.id.pull_to_refresh_lv);
		commentList.setMode(Mode.BOTH);
		commentList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefreshing=true;
				pageIndex=1;
				HttpApi.requestEventCommentsPage(requestClient,userHex,
						pageIndex, 15, 0, commentHandler);
				// Turns pull-up back on, since commentHandler switches it off once the server
				// reports that no more data exists.
				commentList.setMode(Mode.BOTH);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefreshing=false;
				// Reuses pageIndex as it stands, because commentHandler already moved it past the
				// last page received.
				HttpApi.requestEventCommentsPage(requestClient,userHex,
						pageIndex, 15, 0, commentHandler);
			}
		});
		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		ArrayList<MsgComment> cnts=new ArrayList<MsgComment>();
		// The list starts empty. The inflater passed here is the one onCreateView stores, so
		// onCreateView must run before initViews.
		commentAdapter = new AnchorCntListAdapter(activity,inflater,
				cnts, false);
		commentList.setAdapter(commentAdapter);
	}
	public void setAnchor(Anchor anchor){
		this.anchor=anchor;
		// Needs the fragment attached for activity, and needs initData to have run so
		// commentHandler is not null.
		userHex = ((WoleApplication)activity.getApplication()).getToken();
		
		HttpApi.requestEventCommentsPage(requestClient,userHex,
				pageIndex, 15, 0, commentHandler);
	}
	
	@Override
	public void initData() {
		listHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				handleAnchorMessage(msg);
			}

		};
		commentHandler=new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// A code of -1 only stops the refresh spinner; the list and pageIndex keep their
				// values.
				case -1:
					commentList.onRefreshComplete();
					break;
				case 0:
					TextView	titleTv=(TextView)rootView.findViewById(R.id.title_tv);
					// Needs anchor to have been set by setAnchor or handleAnchorMessage before any
					// page arrives.
					titleTv.setText(anchor.getNickname() + "的评论");
					commentList.onRefreshComplete();
					// pageIndex advances only on success, so a failed pull-up retries the same
					// page.
					pageIndex++;
					ArrayList<MsgComment> datas = (ArrayList<MsgComment>) msg.obj;
					if (isRefreshing)
						commentAdapter.clear();
					commentAdapter.addAll(datas);
					commentAdapter.notifyDataSetChanged();
					break;
				case 1:
					commentList.onRefreshComplete();
					ToastUtils.showToast(activity, "没有更多的数据");
					// No more pages: only pull-down stays enabled, until a pull-down refresh
					// restores both modes.
					commentList.setMode(Mode.PULL_FROM_START);
					break;
				}
			};
		};
	}
	
	
	
	/**处理获得的主播信息**/
	private void handleAnchorMessage(Message msg){
		switch(msg.what){
		case 0:
			// Stores the anchor from the reply, then loads its comments. Other message codes are
			// ignored.
			anchor=(Anchor)msg.obj;
			HttpApi.requestEventCommentsPage(requestClient,userHex,
					pageIndex, 15, 0, commentHandler);
			break;
		}
	}
	


	@Override
	public void hidenChatFragmet() {
		
		
	}


	@Override
	public boolean isOpenCommentFragmet() {
		// This fragment has no comment input panel, so it always reports the panel as closed.
		return false;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left:
			Fragment fragment=this.getParentFragment();
			// With any other parent, or none, the back button does nothing.
			if(fragment instanceof ParentFragmentHost){
				((ParentFragmentHost)fragment).backFromCommentList();
			}
			
			break;
		}
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		this.rootView=inflater.inflate(R.layout.anchor_cmt_list, null);
		return rootView;
	}


	@Override
	public void showCommentFragment(SnsMood snsMood, MsgComment comment) {
		
	} 

}
