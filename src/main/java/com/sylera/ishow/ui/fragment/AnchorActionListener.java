package com.sylera.ishow.ui.fragment;

import com.sylera.ishow.bean.Anchor;

/**
 * 宿主Activity：播放（进入）主播的直播间
 */
public interface AnchorActionListener {

	public abstract void doPlay(Anchor anchor);

}
