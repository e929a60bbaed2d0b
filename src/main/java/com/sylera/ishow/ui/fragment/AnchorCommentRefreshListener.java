/*
 * Drives comment paging from the pull gestures by changing AnchorCommentFragment2's shared page
 * and isRefreshing fields and then sending a comment request whose reply goes to the fragment's
 * responseHandler.
 */
package com.sylera.ishow.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylera.ishow.service.HttpApi;

class AnchorCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final AnchorCommentFragment2 outerFragment;
	
	AnchorCommentRefreshListener(AnchorCommentFragment2 outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down resets to page 1 and marks a refresh, so the reply replaces the list.
		// Restoring BOTH re-enables pull-up after an earlier "no more data" reply had disabled it.
		outerFragment.isRefreshing = true;
		outerFragment.page=1;
		HttpApi.requestEventCommentsPage(outerFragment.requestClient,
				outerFragment.anchorId, outerFragment.page, 15, 0, outerFragment.responseHandler);
		outerFragment.commentList.setMode(PullToRefreshBase.Mode.BOTH);
		
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up leaves page as the last success advanced it and clears isRefreshing, so the
		// reply is appended. Example: after pages 1 and 2 have loaded, this requests page 3.
		outerFragment.isRefreshing = false;
		HttpApi.requestEventCommentsPage(outerFragment.requestClient,
				outerFragment.anchorId, outerFragment.page, 15, 0, outerFragment.responseHandler);
		
	}

}
