/*
 * Callback interface with a single no-argument onUpdate notification method.
 */
package com.sylera.ishow.ui.fragment;

public interface UpdateListener {
    void onUpdate();
}
