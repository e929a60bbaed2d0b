/*
 * Shows an anchor's song book and the songs already booked as two pull-to-refresh lists in one
 * layout, switched by two tabs. initViews must run before onActivityCreated, which binds adapters
 * to the lists it found, and initData must run before showAnchor, which sends the first request to
 * songHandler. Page numbers and isRefreshing live here and are shared with the package's refresh
 * listeners and handlers. Booking asks for confirmation at a grade-based price when a user is
 * loaded; otherwise it shows a login prompt and resumes later through bookAfterLogin.
 */
package com.sylera.ishow.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylera.ishow.adapter.SongAdapter;
import com.sylera.ishow.adapter.SongedAdapter;
import com.sylera.ishow.bean.Anchor;
import com.sylera.ishow.bean.Song;
import com.sylera.ishow.bean.UserBean;
import com.sylera.ishow.callback.LiveRoomCallback;
import com.sylera.ishow.service.HttpApi;
import com.sylera.ishow.ui.LiveRoomActivity;

import java.util.ArrayList;
import java.util.Locale;

import tv.qunxing.meimei.R;

/**
 * 展示点歌本的Fragment
 * 
 */
public class SongFragment extends BaseAnchorFragment implements
		View.OnClickListener {

	private ArrayList<Song> songs;
	Anchor anchor;
	TextView emptyView;
	SongAdapter songAdapter;
	/** 点歌本 */
	PullToRefreshListView songList;
	private RelativeLayout bookSongLayout;
	private LinearLayout infoLayout;
	UserBean user;
	private TextView titleView;

	/**
	 * Set in onAttach to the host activity, or null when the host does not implement
	 * LiveRoomCallback.
	 */
	LiveRoomCallback backCallback;

	private ImageButton leftButton;

	private TextView bookView;

	/**
	 * Next song book page to request: pull-down resets it to 1, and SongHandler raises it by one
	 * for each page received.
	 */
	int songPage = 1;

	/**
	 * SongRefreshListener sets it true on pull-down and false on pull-up; SongedHandler clears the
	 * booked adapter before adding a page only while it is true.
	 */
	protected boolean isRefreshing;

	Handler songHandler;
	Handler bookHandler;
	/**
	 * Last song passed to bookSong, kept so that rebookLastSong can repeat the request after a
	 * login.
	 */
	private String songId;

	SongedAdapter bookedAdapter;
	/** 已点的歌曲 */
	private ArrayList<Song> bookedSongs;
	Handler bookedSongHandler;
	PullToRefreshListView bookedSongList;
	int bookedPage = 1;

	private RelativeLayout bookedSongLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.live_show_song, container, false);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			backCallback = (LiveRoomCallback) activity;
		} catch (ClassCastException e) {
			backCallback = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bookedSongs = new ArrayList<Song>();
		songs = new ArrayList<Song>();
		songAdapter = new SongAdapter(inflater, songs, this);
		songList.setAdapter(songAdapter);
		bookedAdapter = new SongedAdapter(inflater, bookedSongs);
		bookedSongList.setAdapter(bookedAdapter);
		// user stays null when no one is signed in, and bookSong then shows the login prompt
		// instead.
		loadUser();
	}

	public void loadUser() {
		user = app.getCurrentUser();
	}

	@Override
	public void initViews() {
		infoLayout = (LinearLayout) rootView.findViewById(R.id.info_ll);
		titleView = (TextView) rootView.findViewById(R.id.title_tv);
		leftButton = (ImageButton) rootView.findViewById(R.id.left);
		leftButton.setOnClickListener(this);
		songList = (PullToRefreshListView) rootView
				.findViewById(R.id.book_song_lv);
		bookView = (TextView) rootView.findViewById(R.id.book_tv);
		bookView.setOnClickListener(this);
		emptyView = (TextView) rootView.findViewById(R.id.empty_tv);
		bookSongLayout = (RelativeLayout) rootView.findViewById(R.id.book_song_rl);
		bookedSongLayout = (RelativeLayout) rootView.findViewById(R.id.booked_song_rl);
		bookSongLayout.setOnClickListener(this);
		bookedSongLayout.setOnClickListener(this);
		bookedSongList = (PullToRefreshListView) rootView.findViewById(R.id.booked_song_lv);
		// Hidden here, not in the layout, whose attributes the inner ListView also takes.
		bookedSongList.setVisibility(View.GONE);
		bookedSongList.setOnRefreshListener(new BookedSongRefreshListener(this));
		songList.setOnRefreshListener(new SongRefreshListener(this));
	}

	/**
	 * songHandler must already exist from initData, or the response has nowhere to go.
	 */
	public void showAnchor(Anchor anchor) {
		this.anchor = anchor;
		// Sends songPage as it stands, which is 1 unless earlier pages were loaded; the reply
		// arrives in songHandler.
		HttpApi.requestSodList(requestClient, anchor, songPage, songHandler);
		titleView.setText(anchor.getNickname() + "的点歌本");

	}

	@Override
	public void initData() {
		// Each Handler built without a looper argument binds to the calling thread's looper, which
		// then runs its handleMessage.
		bookedSongHandler = new SongedHandler(this);
		songHandler = new SongHandler(this);
		bookHandler = new BookResultHandler(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:
			if (activity instanceof LiveRoomActivity) {
				((LiveRoomActivity) activity).handleBack();
			}
			break;
		case R.id.back_ib:
			backCallback.back();
			break;
		// The tabs swap the lists; 已点 reloads from page 1, so a song just ordered shows.
		case R.id.book_song_rl:
			bookedSongList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			songList.setVisibility(View.VISIBLE);
			break;
		case R.id.booked_song_rl:
			songList.setVisibility(View.GONE);
			bookedSongList.setVisibility(View.VISIBLE);
			new BookedSongRefreshListener(this).onPullDownToRefresh(bookedSongList);
			break;
		default:
			break;
		}
	}

	public void clickLeft() {
		leftButton.performClick();
	}

	public void rebookLastSong() {
		bookSong(songId);
	}

	/**
	 * Needs showAnchor first, since anchor supplies the grade; a grade that is not a number makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public void bookSong(String songId) {
		this.songId = songId;
		if (user != null) {
			// The anchor's grade decides the tier and the price of a song
			int price = 1000;
			String base = "钻石主播";
			// For example, grade 3 gives 500 and 红心主播, grade 10 gives 1000 and 钻石主播, and grade 16
			// or more gives 2000 and 皇冠主播.
			int grade = Integer.valueOf(anchor.getGrade());
			if (grade <= 5) {
				price = 500;
				base = "红心主播";
			} else if (grade >= 16) {
				price = 2000;
				base = "皇冠主播";
			}
			base += "，点歌消耗%d个豆，确定点歌吗?";
			String bookSong = String.format(Locale.getDefault(), base, price);
			// The dialog only asks; the book request goes out from BookConfirmListener, which
			// captured this songId, when 确定 is pressed.
			new AlertDialog.Builder(activity)
				.setTitle("点歌提示")
				.setMessage(bookSong)
				.setPositiveButton("确定", new BookConfirmListener(this, songId))
				.setNegativeButton("取消", new CancelListener(this)).show();
		} else {
			showLoginDialog();
		}
	}

	private void showLoginDialog() {
		((LiveRoomActivity) activity).setPendingAction(2);
		new AlertDialog.Builder(activity)
			.setTitle("提示")
			.setMessage("登录后才能操作")
			.setPositiveButton("登录", new LoginClickListener2(this))
			.setNegativeButton("取消", new DismissListener(this)).show();
	}

	/**
	 * Login changes the user, so reload it before booking the pending song again.
	 */
	public void bookAfterLogin() {
		user = app.getCurrentUser();
		// If login left no user, bookSong shows the login prompt again for the same song.
		rebookLastSong();
	}
}
