/*
 * Shows a pull-to-refresh list of comments for one anchor, with a child CommentFragment that
 * starts hidden and is shown as a reply panel. Loading is a chain: onActivityCreated requests the
 * anchor info, AnchorMessageForwarder hands the reply to handleAnchorMessage, which requests
 * comment page 1, and CommentUpdateHandler fills the adapter from each comment reply. The refresh
 * listener and CommentUpdateHandler read and change page, isRefreshing, anchor and the list views
 * directly through package access. isCommentOpen records whether the reply panel is visible, so
 * goBack closes the panel before it leaves the screen.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.AnchorCntListAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.AnchorInfoActivity;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

public class AnchorCommentFragment2 extends BaseAnchorFragment implements
		AnchorCntListAdapter.MoreCommentListener, ChatHost {

	/**
	 * When true, the next successful comment page replaces the list; when false, it is appended.
	 * It starts true, so the first page clears the empty adapter.
	 */
	protected boolean isRefreshing = true;
	/**
	 * Next comment page to request. CommentUpdateHandler increments it after each page arrives, so
	 * once page 1 has loaded it is 2, and a pull-up asks for page 2.
	 */
	protected int page = 1;
	/**
	 * Key for every comment request. It is kept apart from anchor, so it must be set through
	 * setAnchorId before loading starts.
	 */
	String anchorId;
	private ImageButton leftButton;
	/**
	 * Replaced by the Anchor carried in the info reply. CommentUpdateHandler reads its nickname
	 * for the title, so it must be non-null when a comment page arrives.
	 */
	Anchor anchor;
	private LayoutInflater inflater;
	Handler responseHandler;
	private CommentFragment commentFragment;
	AnchorCntListAdapter commentAdapter;
	PullToRefreshListView commentList;
	private Handler anchorInfoHandler;
	private Fragment currentFragment;
	private boolean isCommentOpen = false;

	public void setAnchor(Anchor anchor) {
		this.anchor = anchor;
	}

	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}

	/**
	 * Only what 0 is handled. It stores the received Anchor and then requests comments with the
	 * current page value. Any other code ends the chain, and no comments are loaded.
	 */
	void handleAnchorMessage(Message msg) {
		switch (msg.what) {
		case 0:
			anchor = (Anchor) msg.obj;
			HttpApi.requestEventCommentsPage(requestClient, anchorId, page, 15, 0,
					responseHandler);
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.anchor_cmt_list, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading is chained: the reply to this request reaches handleAnchorMessage, which asks
		// for comment page 1. initData must already have set both handlers.
		HttpApi.requestAnchorInfoList(requestClient, anchor, anchorInfoHandler);
		// The reply panel is added only once, hidden, into comment_ll. showCommentFragment and
		// hidenChatFragmet only toggle its visibility, so both depend on this step having run.
		commentFragment = new CommentFragment();
		commentFragment.setCallback(this);
		android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.add(R.id.comment_ll, commentFragment, "comment_ll");
		transaction.hide(commentFragment);
		// commitAllowingStateLoss lets the transaction commit even after the fragment state has
		// been saved; the change is dropped if that state is later restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void initData() {
		anchorInfoHandler = new AnchorMessageForwarder(this);
		responseHandler = new CommentUpdateHandler(this);

	}

	@Override
	public void initViews() {
		leftButton = (ImageButton) rootView.findViewById(R.id.left);
		leftButton.setOnClickListener(this);
		commentList = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_to_refresh_lv);
		// BOTH allows pull-down to reload from page 1 and pull-up to fetch the next page.
		// CommentUpdateHandler narrows it to PULL_FROM_START when no more data exists.
		commentList.setMode(PullToRefreshBase.Mode.BOTH);
		commentList.setOnRefreshListener(new AnchorCommentRefreshListener(this));
		commentList.setOnItemClickListener(new AnchorCommentItemClickListener(this));
		// The adapter starts with an empty list and receives this fragment as its
		// MoreCommentListener, which is how a comment row leads to showCommentFragment.
		ArrayList<MsgComment> comments = new ArrayList<MsgComment>();
		commentAdapter = new AnchorCntListAdapter(activity, inflater, comments,
				false);
		commentAdapter.setComentListener(this);
		commentList.setAdapter(commentAdapter);
	}

	@Override
	public void showCommentFragment(SnsMood mood, MsgComment comment) {
		android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.show(commentFragment);
		currentFragment = commentFragment;
		transaction.commitAllowingStateLoss();
		// The panel receives the mood and comment being replied to after the show transaction is
		// queued. isCommentOpen is then set, so back navigation closes the panel first.
		commentFragment.setupReply(mood, comment);
		isCommentOpen  = true;
	}

	@Override
	public void onRequestComplete() {
		// This ChatHost completion callback is answered only by hiding the reply panel.
		hidenChatFragmet();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// The back button goes to the parent fragment when it is one of the two known hosts,
			// and otherwise to an AnchorInfoActivity. Unlike goBack, it does not close an open
			// reply panel first.
			Fragment parent = getParentFragment();
			if (parent instanceof ParentFragmentHost) {
				((ParentFragmentHost) parent).goBack();
			} else if (parent instanceof AnchorInfoFragment) {
				((AnchorInfoFragment) parent).goBack();
			} else {
				if(getActivity() instanceof AnchorInfoActivity){
					((AnchorInfoActivity)getActivity()).hideReplyFragment();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean isOpenCommentFragmet() {
		return isCommentOpen;
	}

	@Override
	public void hidenChatFragmet() {
		// The expression panel inside the reply panel is hidden before the panel itself, and
		// isCommentOpen is cleared last.
		commentFragment.hideExpressionPanel();
		android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.hide(commentFragment);
		transaction.commitAllowingStateLoss();
		isCommentOpen = false;
	}
	public void goBack() {
		// With the reply panel open, back only closes the panel. Otherwise it passes to the parent
		// fragment, and nothing happens if the parent is neither known host.
		if(isCommentOpen){
			hidenChatFragmet();
		} else {
			Fragment parent = getParentFragment();
			if (parent instanceof ParentFragmentHost) {
				((ParentFragmentHost) parent).goBack();
			} else if (parent instanceof AnchorInfoFragment) {
				((AnchorInfoFragment) parent).goBack();
			}
		}
	}

}
