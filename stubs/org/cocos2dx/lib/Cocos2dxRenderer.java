// Stand-in for the cocos2d-x engine's Android layer (org.cocos2dx.lib), which no registry serves.
// Cocos2dxRenderer: plays one gift animation (setGiftParam) when its surface is created. The
// stand-in draws nothing: the animation ends at once and the engine tells Cocos2dxHelper's
// listener (giftPlayEnded). nativePlayMe is the engine's native player id, used to sign requests;
// the stand-in has no native code and answers a placeholder.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {

	public static String nativePlayMe(Context context, int type) {
		return "YOUR_PLAYER_ID";
	}

	public void setGiftParam(int animType, int num, String resPath) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Cocos2dxHelper.giftPlayEnded();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
