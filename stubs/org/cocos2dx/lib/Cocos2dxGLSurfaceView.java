// Stand-in for the cocos2d-x engine's Android layer (org.cocos2dx.lib), which no registry serves.
// Cocos2dxGLSurfaceView: the engine's GL view. The stand-in starts no GL thread and draws nothing;
// events queued for the GL thread run on the main thread, and setting a renderer "creates" its
// surface there (Cocos2dxRenderer.onSurfaceCreated).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int screenWidth;
	private int screenHeight;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		// no GL thread: the surface's callbacks must not reach GLSurfaceView
		getHolder().removeCallback(this);
	}

	public void setCocos2dxRenderer(final Cocos2dxRenderer renderer) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				renderer.onSurfaceCreated(null, null);
			}
		});
	}

	public void setScreenWidth(int width) {
		this.screenWidth = width;
	}

	public void setScreenHeight(int height) {
		this.screenHeight = height;
	}

	public void stopPlayGift() {
	}

	@Override
	public void queueEvent(Runnable r) {
		handler.post(r);
	}
}
