/*
 * Notified by CommentFragment whenever a comment request finishes, before any toast.
 */
package com.sylera.ishow.ui.fragment;

public interface ChatHost {
    void onRequestComplete();
}
