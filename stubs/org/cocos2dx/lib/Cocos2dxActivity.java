// Stand-in for the cocos2d-x engine's Android layer (org.cocos2dx.lib), which no registry serves.
// Cocos2dxActivity: the engine's base activity, as the app changed it: a support-v4
// FragmentActivity that is told when a gift animation has ended (giftPlayEnded).
package org.cocos2dx.lib;

import android.support.v4.app.FragmentActivity;

public abstract class Cocos2dxActivity extends FragmentActivity {

	public void giftPlayEnded() {
	}
}
