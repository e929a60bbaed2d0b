/*
 * Single-method callback interface whose execute takes no arguments and returns nothing.
 */
package com.sylera.ishow.ui.fragment;

public interface Callback2 {
    void execute();
}
