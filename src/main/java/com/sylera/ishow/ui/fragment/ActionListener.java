/*
 * Callback interface with a single no-argument onAction event method.
 */
package com.sylera.ishow.ui.fragment;

public interface ActionListener {
    void onAction();
}
