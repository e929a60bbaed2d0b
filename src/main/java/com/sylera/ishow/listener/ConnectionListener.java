package com.sylera.ishow.listener;

import com.sylera.ishow.util.NetworkType;

/**
 * 网络变化监听，由ConnChangeReceiver回调
 */
public interface ConnectionListener {

	public abstract void onNetworkChanged(NetworkType networkType);

}
