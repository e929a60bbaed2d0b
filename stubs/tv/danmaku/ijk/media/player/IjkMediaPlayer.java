// Stand-in for bilibili's ijkplayer (tv.danmaku.ijk.media.player, an FFmpeg-based player), which no
// registry serves for this old API.
// IjkMediaPlayer: the player. The stand-in decodes and draws nothing: it takes the data source,
// and after prepareAsync tells the listeners that the app set, on the main thread, that it is
// prepared; after start() it reports that rendering has started (MEDIA_INFO_VIDEO_RENDERING_START).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.option.AvFormatOption;
import tv.danmaku.ijk.media.player.option.AvFourCC;

public final class IjkMediaPlayer implements IMediaPlayer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String dataSource;
	private boolean playing;
	private boolean released;

	private OnPreparedListener onPreparedListener;
	private OnInfoListener onInfoListener;

	public void setAvOption(AvFormatOption option) {
	}

	public void setOverlayFormat(AvFourCC fourCC) {
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
	}

	@Override
	public void setDataSource(String path) throws IOException, IllegalArgumentException,
			SecurityException, IllegalStateException {
		if (path == null || path.length() == 0) {
			throw new IllegalArgumentException("no data source");
		}
		dataSource = path;
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		if (dataSource == null || released) {
			throw new IllegalStateException("no data source");
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!released && dataSource != null && onPreparedListener != null) {
					onPreparedListener.onPrepared(IjkMediaPlayer.this);
				}
			}
		});
	}

	@Override
	public void start() throws IllegalStateException {
		if (dataSource == null || released) {
			throw new IllegalStateException("not prepared");
		}
		playing = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (playing && onInfoListener != null) {
					onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
				}
			}
		});
	}

	@Override
	public void stop() throws IllegalStateException {
		playing = false;
	}

	@Override
	public void release() {
		playing = false;
		released = true;
		dataSource = null;
	}

	@Override
	public void reset() {
		playing = false;
		dataSource = null;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		onInfoListener = listener;
	}
}
