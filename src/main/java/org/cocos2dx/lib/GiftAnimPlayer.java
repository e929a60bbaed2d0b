/*
 * Downloads, unpacks and plays gift animations in a transparent Cocos2d-x GL view laid over a
 * given layout. showFlashGift picks a gift id, and unZipGift reuses an extracted folder or
 * downloads and unzips the archive. processGift then finds a .sam file, and iniFlashPlayer turns
 * it into a GiftParam that playGift plays. playflag and secondGiftParam sequence the playback:
 * giftPlayEnded plays the queued second param on the handler's thread or hides the view. GL work
 * goes through runOnGLThread, which drops runnables until playGift has created the surface view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.sylera.ishow.util.FileUtils;
import com.sylera.ishow.util.LogUtils;
import com.sylera.ishow.util.ZipUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import tv.qunxing.meimei.R;

public class GiftAnimPlayer implements
		org.cocos2dx.lib.Cocos2dxHelper.Cocos2dxHelperListener {
	private File TempDir;
	Cocos2dxGLSurfaceView cocos2dxSurfaceView;
	Cocos2dxRenderer renderer;
	GiftParam secondGiftParam;
	/**
	 * Set to 1 by setFirstGiftParam and reset to 0 by giftPlayEnded; it starts at 0, so a second
	 * param set before any first one plays at once.
	 */
	private int playflag;
	private static final String TAG = "GiftAnimPlayer";
	private GiftParam firstGiftParam;
	private Context context;
	private View relativeLayout;
	private int showType;
	/**
	 * Bound to the looper of the thread running the constructor, so the player must be built on a
	 * looper thread such as the UI thread.
	 */
	private Handler handler;
	private AQuery aQuery;
	private Queue<GiftParam> queue = new LinkedBlockingQueue<GiftParam>();

	public GiftAnimPlayer(AQuery aQuery, View relativeLayout) {
		this.aQuery = aQuery;
		this.context = aQuery.getContext();
		this.relativeLayout = relativeLayout;
		// Passes this player to the helper as its Cocos2dxHelperListener, the interface that
		// giftPlayEnded and runOnGLThread implement.
		Cocos2dxHelper.init(context, this);
		handler = new Handler();
		renderer = new Cocos2dxRenderer();
		TempDir = AQUtility.getTempDir();
	}

	/**
	 * Re-reads the AQuery temp directory and deletes each entry; listFiles returns null if that
	 * path is not a readable directory.
	 */
	private void deleteTmpFile() {
		TempDir = AQUtility.getTempDir();
		File[] listFiles = TempDir.listFiles();
		for (int i = 0; i < listFiles.length; i++) {
			FileUtils.deleteFile(listFiles[i].toString());
		}
	}

	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
		// 2.0 or newer.
		return (info.reqGlEsVersion >= 0x20000);
	}

	/**
	 * Depth-first search: an entry ending in .sam wins at once, a directory holding .sam files
	 * returns its first one, and a directory without any is searched recursively. Returns null
	 * when nothing matches. Order follows File.listFiles, which is unsorted.
	 */
	private String getSAMFile(File[] allfile, final String id) {
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".sam");
			}
		};

		String filesampath = null;
		for (int i = 0; i < allfile.length; i++) {
			if (allfile[i].toString().endsWith(".sam")) {
				LogUtils.print("===sam====ok====="+ allfile[i].getAbsolutePath());
				return allfile[i].getAbsolutePath();
			} else {
				// Returns null for plain files, so those are skipped.
				File[] files = allfile[i].listFiles(filter);
				if (files != null) {
					if (files.length == 0) {
						if (allfile[i].isDirectory()) {
							filesampath = getSAMFile(allfile[i].listFiles(), id);
							if (filesampath != null) {
								return filesampath;
							}
						}
					}
					if (0 < files.length) {
						LogUtils.print("=======ok====="+ files[0].getAbsolutePath());
						return files[0].getAbsolutePath();
					}
				}

			}
		}
		return filesampath;

	}

	/**
	 * Only showType zero or below starts playback. The same param is passed as both first and
	 * second, so the animation plays, replays from giftPlayEnded, and then the view is hidden.
	 */
	private void iniFlashPlayer(String samFile) {
		if (detectOpenGLES20()) {
			GiftParam param = new GiftParam();
			param.resPath = samFile;
			param.showType = showType;
			if (showType <= 0) {
				setFirstGiftParam(param);
				setSecondGiftParam(param);
			}
		} else {
			Log.d(TAG, "don't support gles2.0");
		}
	}

	/**
	 * tmpPath must be an existing directory, since getSAMFile iterates its listing without a null
	 * check.
	 */
	final void processGift(File tmpPath, String id) {
		String samFile = getSAMFile(tmpPath.listFiles(), id);
		LogUtils.print("=======samFile==========="+ samFile);
		if (samFile != null) {
			iniFlashPlayer(samFile);
		} else {
			LogUtils.log(TAG, "read SAM file fail");
		}
	}

	private void unZipGift(AQuery aQuery, final String id, final String tag) {
		String url = "http://cdn.example/flashApp/vshow/gift_phone/"+ id +".zip";

		Log.e("", "======down load=====TempDir===" + TempDir);
		// The extracted folder is keyed by id and tag, e.g. id 411 and tag 7 give TempDir/411_7,
		// so the same id with a new tag downloads again.
		final File file = new File(TempDir, id + ".zip");
		final File file1 = new File(TempDir, id + "_" + tag);
		if (file1.exists()) {
			LogUtils.log(TAG, "======local gift exists====");
			processGift(file1, id);
		} else {
			LogUtils.log(TAG, "======local gift no exists====");
			aQuery.progress((View) relativeLayout.findViewById(R.id.progressBar1)).download(url,
					file, new AjaxCallback<File>() {

						@Override
						public void callback(String url, File file, AjaxStatus status) {
								LogUtils.log(TAG, "=====net==file======"+ file);
								// A null file means the download failed, so nothing is extracted
								// or played.
								if (file == null) {
									LogUtils.log(TAG, "net file no exists ...return");
									return;
								}
								// Skips extraction if the folder appeared in the meantime, for
								// example from another download of the same gift.
								if (!file1.exists()) {
									LogUtils.log(TAG, "=======unzip==========="+ file.getParent());
									ZipUtils.unzip(file, file1.toString()) ;
								}
								// The zip is removed either way; only the extracted folder serves
								// as a cache.
								file.delete();
								processGift(file1, id);

						}
					});
		}

	}

	public Cocos2dxGLSurfaceView getCocos2dxSurfaceView() {
		return cocos2dxSurfaceView;
	}

	@Override
	public void giftPlayEnded() {
		// Follow-up work is posted to handler so that playGift and view changes run on its thread.
		playflag = 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (secondGiftParam != null) {
					playGift(secondGiftParam);
					// Cleared after starting, so the next end event hides the view instead of
					// replaying.
					secondGiftParam = null;
				} else {
					onFinish();
				}
			}
		});

	}

	public void onEnd() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (cocos2dxSurfaceView != null) {
					cocos2dxSurfaceView.stopPlayGift();
				}
			}
		});
	}

	/**
	 * Assumes playGift has already created the surface view.
	 */
	public void onFinish() {
		cocos2dxSurfaceView.setVisibility(View.GONE);
	}

	/**
	 * Builds a fresh renderer for each gift. The first call creates the top-most GL view and adds
	 * it to the layout. Later calls show the view again and queue onSurfaceCreated on the GL
	 * thread to reset the renderer.
	 */
	public void playGift(final GiftParam giftParam) {
		renderer = new Cocos2dxRenderer();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		renderer.setGiftParam(giftParam.animType, giftParam.num,
				giftParam.resPath);
		if (cocos2dxSurfaceView == null) {
			cocos2dxSurfaceView = new Cocos2dxGLSurfaceView(context);
			cocos2dxSurfaceView.setClickable(false);
			// 8-bit RGBA, a 16-bit depth buffer and no stencil; together with the transparent
			// holder format, the alpha channel lets the layout show through.
			cocos2dxSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			cocos2dxSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			cocos2dxSurfaceView.setZOrderOnTop(true);
			cocos2dxSurfaceView.setCocos2dxRenderer(renderer);
			int width = dm.widthPixels;
			// Height is 2.4 times the screen width, e.g. 1080 px wide gives 2592 px high.
			int height = (int) (dm.widthPixels * 2.4);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					width, height);
			param.addRule(RelativeLayout.ALIGN_TOP);
			cocos2dxSurfaceView.setLayoutParams(param);
			cocos2dxSurfaceView.setScreenWidth(width);
			cocos2dxSurfaceView.setScreenHeight(height);
			((ViewGroup) relativeLayout).addView(cocos2dxSurfaceView);
		} else {
			cocos2dxSurfaceView.setVisibility(View.VISIBLE);
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					renderer.onSurfaceCreated(null, null);
				}
			});
		}
	}

	@Override
	public void runOnGLThread(Runnable runnable) {
		// Runnables are dropped while no surface view exists.
		if (cocos2dxSurfaceView != null) {
			cocos2dxSurfaceView.queueEvent(runnable);
		}
	}

	public void setFirstGiftParam(final GiftParam firstGiftParam) {
		this.firstGiftParam = firstGiftParam;
		playflag = 1;
		playGift(firstGiftParam);
	}

	public void setSecondGiftParam(GiftParam secondGiftParam) {
		this.secondGiftParam = secondGiftParam;
		// Nothing is playing, so giftPlayEnded starts the queued param right away.
		if (playflag == 0) {
			giftPlayEnded();
		}
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	@Override
	public void showDialog(String pTitle, String pMessage) {

	}

	@Override
	public void showEditTextDialog(String pTitle, String pContent,
			int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
	}

	public void showFlashGift(String puyGiftId, String giftId) {
		// puyGiftId must be non-null; an empty one picks a listed id at random.
		if (puyGiftId.equals("")) {
			String[] array = { "400", "402", "403", "404", "405", "406",
					"409", "410", "411", "414", "428", "525", "543", "605",
					"608", "612", "613", "615", "616" };
			int length = array.length;
			// Math.random() lies in [0,1), so the index runs from 0 to 18; e.g. 0.5 gives 9.5,
			// which truncates to 9 and selects 414.
			int nextInt = (int) (Math.random() * length);
			String puyGiftId2 = array[nextInt];
			unZipGift(aQuery, puyGiftId2, giftId);
		} else {
			unZipGift(aQuery, puyGiftId, giftId);
		}
	}
}
