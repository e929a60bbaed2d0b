/*
 * Host callback for room box taps: action 1 is rank, 2 is song.
 */
package com.sylera.ishow.ui.fragment;

public interface RoomBoxListener {

	void onBoxAction(int action);

}
