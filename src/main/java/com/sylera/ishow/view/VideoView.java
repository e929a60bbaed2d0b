/*
 * Plays a network video on a given SurfaceView with either the platform MediaPlayer or an
 * IjkMediaPlayer, chosen by VIDEO_FLAG. startPlayVideo stores the url and registers a surface
 * callback. That callback posts INIT_PLAYER, and the handler then runs initMediaPlayer, which
 * creates or resets the selected player, attaches the holder and prepares it asynchronously.
 * Prepared listeners start playback and notify VideoViewListener. A platform error switches the
 * flag to FFMPEG and retries, while a failed ijk start switches back to NORMAL and retries.
 * stopPlayVideo releases only the player the current flag selects, so the flag is changed after
 * stopping.
 */
package com.sylera.ishow.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.AvFourCC;
import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

public class VideoView {

	private Context context;
	/**
	 * 初始化播放器的消息
	 */
	protected static final int INIT_PLAYER = 0;

	private SurfaceView surfaceView;
	/**
	 * 视屏播放
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * 视屏播放 新
	 */
	private IMediaPlayer mMediaPlayer;

	private SurfaceHolder surfaceHolder;

	private boolean isFromLocal;

	VideoViewListener videoViewListener;

	private SurfaceHolder.Callback holderCallback;

	Handler mHandler;

	// 0 normal 1 ffmpeg
	int VIDEO_FLAG = 0;
	public static final int VIDEO_NORMAL = 0;
	public static final int VIDEO_FFMPEG = 1;

	String url;

	public VideoView(Context context, SurfaceView surfaceView) {
		this.context = context;
		this.surfaceView = surfaceView;
		this.initHandler();
		// Defaults to the platform player, except below API 13, where setVideoNORMAL picks FFMPEG.
		this.setVideoNORMAL();
	}

	public interface VideoViewListener {
		void doSurfaceCreated();

		void doPrepare();

		void doError();

		void doBufferingUpdate(int percent);

		void doCompletion();

		void doInfo();

		void doProgressUpdate();

		void doSeekComplete();
	}

	/**
	 * Handler
	 */
	private void initHandler() {
		// A Handler created without a Looper binds to the constructing thread's Looper, so each
		// INIT_PLAYER runs initMediaPlayer on that thread. It reads the url field when the message
		// is handled, not when it is posted.
		this.mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case VideoView.INIT_PLAYER:
					initMediaPlayer(url);
					break;
				}
			};
		};
	}

	/**
	 * handle play video error
	 */
	private void handleError() {
		// Stopping first releases and nulls the current player, so a retry builds a fresh one with
		// its listeners attached.
		stopPlayVideo();
		if (videoViewListener != null) {
			videoViewListener.doError();
		}
	}

	/**
	 * 打开视频,播放网络上的视频
	 * 
	 * @param uri
	 */
	final void initMediaPlayer(String uri) {
		// A reused player is stopped if playing and then reset to the idle state, so setDataSource
		// can be called again. Its listeners and display from creation are kept and not set again.
		if (VIDEO_FLAG == VIDEO_NORMAL) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
			} else {
				mediaPlayer = new MediaPlayer();
				initMediaPlayerListener(mediaPlayer);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// If the display cannot be attached, the error is reported and no data source is
				// set.
				try {
					mediaPlayer.setDisplay(surfaceHolder);
				} catch (Exception e) {
					e.printStackTrace();
					this.handleError();
					return;
				}
			}
			try {
				mediaPlayer.setDataSource(uri);
				// Returns at once. Playback only starts in the onPrepared listener.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				this.handleError();
			}
		} else if (VIDEO_FLAG == VIDEO_FFMPEG) {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.reset();
			} else {
				// A new ijk player gets its format and overlay options before the listeners and
				// display are attached.
				mMediaPlayer = new IjkMediaPlayer();
				((IjkMediaPlayer) mMediaPlayer)
						.setAvOption(AvFormatOption_HttpDetectRangeSupport.Disable);
				((IjkMediaPlayer) mMediaPlayer)
						.setOverlayFormat(AvFourCC.SDL_FCC_RV32);
				initMediaPlayer2Listener(mMediaPlayer);
				try {
					mMediaPlayer.setDisplay(surfaceHolder);
				} catch (Exception e) {
					e.printStackTrace();
					this.handleError();
					return;
				}
			}
			try {
				mMediaPlayer.setDataSource(uri);
				mMediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				this.handleError();
			}
		}
	}

	/**
	 * NEW新
	 * 
	 * @param mediaPlayer
	 */
	private void initMediaPlayer2Listener(IMediaPlayer mediaPlayer) {
		mediaPlayer
				.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(IMediaPlayer player) {
						try {
							// If start throws, the ijk player is released while the flag is still
							// FFMPEG. The flag then falls back to NORMAL and INIT_PLAYER retries
							// the same url with the platform player.
							player.start();
							if (videoViewListener != null) {
								videoViewListener.doPrepare();
							}
						} catch (Exception e) {
							e.printStackTrace();
							stopPlayVideo();
							VIDEO_FLAG = VIDEO_NORMAL;
							mHandler.sendEmptyMessage(INIT_PLAYER);
							return;
						}
					}
				});
		mediaPlayer
				.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(IMediaPlayer player) {
						// For a non-local source, reaching the end is handled like an error: the
						// player is released and doError is sent.
						if (isFromLocal) {
							return;
						}
						handleError();
					}
				});
		mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(IMediaPlayer player, int what, int extra) {
				// stopPlayVideo releases the ijk player, so handleError finds nothing left to
				// release and only notifies the listener.
				stopPlayVideo();
				handleError();
				return false;
			}
		});
		mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		mediaPlayer
				.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {

					@Override
					public void onSeekComplete(IMediaPlayer mp) {

					}
				});
		mediaPlayer
				.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(IMediaPlayer mp, int percent) {
						if (videoViewListener != null)
							videoViewListener.doBufferingUpdate(percent);
					}
				});
	}

	/**
	 * OLD
	 * 
	 * @param mediaPlayer
	 */
	private void initMediaPlayerListener(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Playback starts as soon as preparation finishes; doPrepare follows.
				mediaPlayer.start();
				if (videoViewListener != null) {
					videoViewListener.doPrepare();
				}

			}
		});
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mMediaPlayer) {
						if (isFromLocal) {
							return;
						}
						handleError();
					}
				});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				// stopPlayVideo runs while the flag is still NORMAL, so it releases the platform
				// player. The new flag then makes the posted INIT_PLAYER build an IjkMediaPlayer
				// for the same url.
				stopPlayVideo();
				VIDEO_FLAG = VIDEO_FFMPEG;
				mHandler.sendEmptyMessage(INIT_PLAYER);
				// handled: ijkplayer takes over (false would also run onCompletion, an error)
				return true;
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		mediaPlayer
				.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

					@Override
					public void onSeekComplete(MediaPlayer mp) {

					}
				});
		mediaPlayer
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						if (videoViewListener != null) {
							videoViewListener.doBufferingUpdate(percent);
						}
					}
				});
	}

	/**
	 * 视屏
	 */
	private void initSurfaceHolder() {
		// Drops the callback from a previous startPlayVideo so repeated starts do not leave
		// several callbacks each posting INIT_PLAYER.
		removeHolderCallback();
		this.holderCallback = new SurfaceHolder.Callback() {
			// The call below and the system's own surfaceCreated must not both start the player.
			private boolean created;

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (created)
					return;
				created = true;
				if (videoViewListener != null) {
					videoViewListener.doSurfaceCreated();
				}
				mHandler.sendEmptyMessage(INIT_PLAYER);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				created = false;
			}
		};
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this.holderCallback);
		// Push-buffer surfaces are needed by older Android versions; later versions ignore this
		// deprecated setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Calling the callback directly starts the load at once, without waiting for the system to
		// create the surface again.
		this.holderCallback.surfaceCreated(surfaceHolder);
	}

	public boolean getOLDERSDK() {
		// True only below API level 13.
		return Build.VERSION.SDK_INT < 13;
	}

	public int getVIDEO_FLAG() {
		return VIDEO_FLAG;
	}

	public void removeHolderCallback() {
		if (this.surfaceHolder != null && this.holderCallback != null) {
			this.surfaceHolder.removeCallback(this.holderCallback);
		}
	}

	public void setVideoFFMPEG() {
		VIDEO_FLAG = VIDEO_FFMPEG;
	}

	public void setVideoNORMAL() {
		// Devices below API 13 are kept on FFMPEG even when the normal player is requested.
		if (getOLDERSDK()) {
			VIDEO_FLAG = VIDEO_FFMPEG;
		} else {
			VIDEO_FLAG = VIDEO_NORMAL;
		}
	}

	public void setVideoViewListener(VideoViewListener videoViewListener) {
		this.videoViewListener = videoViewListener;
	}

	/**
	 * 播放
	 * 
	 * @param url
	 */
	public void startPlayVideo(String url) {
		isFromLocal = false;
		this.url = url;
		this.initSurfaceHolder();
	}

	/**
	 * 停止
	 */
	public void stopPlayVideo() {
		// Only the player matching the current flag is released. Detaching the display comes
		// before stopping, and nulling the field makes the next initMediaPlayer create a new
		// player.
		if (VIDEO_FLAG == VIDEO_FFMPEG) {
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(null);
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.setDisplay(null);
				mediaPlayer.pause();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
}
