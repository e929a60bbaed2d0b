// Stand-in for the cocos2d-x engine's Android layer (org.cocos2dx.lib), which no registry serves.
// Cocos2dxHelper: holds the listener that the engine calls back (init); Cocos2dxRenderer tells it
// here when a gift animation has ended.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

	private static Cocos2dxHelperListener listener;

	private Cocos2dxHelper() {
	}

	public static void init(Context context, Cocos2dxHelperListener cocos2dxHelperListener) {
		listener = cocos2dxHelperListener;
	}

	static void giftPlayEnded() {
		Cocos2dxHelperListener l = listener;
		if (l != null) {
			l.giftPlayEnded();
		}
	}

	public interface Cocos2dxHelperListener {

		void showDialog(String pTitle, String pMessage);

		void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag,
				int pReturnType, int pMaxLength);

		void runOnGLThread(Runnable runnable);

		void giftPlayEnded();
	}
}
