package com.sylera.ishow.ui.fragment;

import android.os.Bundle;

import com.sylera.ishow.adapter.SnsMoodAdapter.SnsMoodListener;
import com.sylera.ishow.bean.MsgComment;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.bean.SnsMood;
import com.sylera.ishow.callback.ResultCallback;

/**
 * Reply page for one mood, opened from a mood row: the comment bar of CommentFragment, set up to
 * comment on the mood or to answer one of its comments. It closes itself when the request
 * finishes.
 */
public class SnsMoodReplyFragment extends CommentFragment implements ChatHost {

	private SnsMood replyMood;
	/** null：评论动态；否则回复该评论 */
	private MsgComment replyComment;
	private SnsMoodListener moodListener;
	/** 评论结果同时转给它，可为null */
	private ResultCallback resultCallback;

	/**
	 * 回复一条评论
	 */
	public static SnsMoodReplyFragment newInstance(MsgComment comment, SnsMood mood,
			SnsMoodListener listener, ResultCallback callback) {
		SnsMoodReplyFragment fragment = new SnsMoodReplyFragment();
		fragment.replyComment = comment;
		fragment.replyMood = mood;
		fragment.moodListener = listener;
		fragment.resultCallback = callback;
		return fragment;
	}

	/**
	 * 评论动态
	 */
	public static SnsMoodReplyFragment newInstance(SnsMood mood, SnsMoodListener listener) {
		return newInstance(null, mood, listener, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host's own comment bar is closed, so only this one takes input.
		if (moodListener != null && moodListener.isOpenCommentFragmet()) {
			moodListener.hidenChatFragmet();
		}
		setCallback(this);
		// Views exist only from here on; setupReply needs the input field.
		setupReply(replyMood, replyComment);
	}

	@Override
	public void onRequestComplete() {
		hideExpressionPanel();
		getFragmentManager().popBackStack();
	}

	@Override
	public void loadComplete(Result result) {
		super.loadComplete(result);
		// A failure was already reported by the toast above.
		if (resultCallback != null && result != null) {
			resultCallback.loadComplete(result);
		}
	}
}
