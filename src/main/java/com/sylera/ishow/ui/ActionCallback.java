package com.sylera.ishow.ui;

/**
 * 事件回调
 * 
 */
public interface ActionCallback {
    /**
     * 回调方法
     */
    void onDone();

    /**
     * 显示（AnchorInfoActivity 的分享面板）
     */
    void show();
}
