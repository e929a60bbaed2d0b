/*
 * Applies comment-page replies to AnchorCommentFragment2. Each branch ends the pull indicator;
 * success also sets the title, advances page and merges the list.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.util.ToastUtils;

import java.util.ArrayList;

import tv.qunxing.meimei.R;

class CommentUpdateHandler extends Handler {
	final AnchorCommentFragment2 outerFragment;

	CommentUpdateHandler(AnchorCommentFragment2 outerFragment) {
		this.outerFragment = outerFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// A -1 reply only stops the refresh indicator. The list, page and mode stay as they were,
		// so the same page can be retried.
		case -1:
			outerFragment.commentList.onRefreshComplete();
			break;
		case 0:
			TextView title = (TextView) outerFragment.rootView
					.findViewById(R.id.title_tv);
			title.setText(outerFragment.anchor.getNickname() + "的评论");
			outerFragment.commentList.onRefreshComplete();
			// page advances only here, on success. If it reaches 3 after two pages, the next
			// pull-up asks for page 3.
			outerFragment.page++;
			ArrayList<MsgComment> comments = (ArrayList<MsgComment>) msg.obj;

			// A refresh replaces the old rows. A pull-up appends the new rows after them.
			if (outerFragment.isRefreshing) {
				outerFragment.commentAdapter.clear();
			}
			outerFragment.commentAdapter.addAll(comments);
			outerFragment.commentAdapter.notifyDataSetChanged();

			break;
		case 1:// 无更多数据
			outerFragment.commentList.onRefreshComplete();
			ToastUtils.showToast(outerFragment.activity, "没有更多的数据");
			// Pull-up is disabled until the next pull-down sets the mode back to BOTH.
			outerFragment.commentList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		}

	}
}
