/*
 * Common abstract base for the anchor-page fragments; it adds nothing to BaseFragment.
 */
package com.sylera.ishow.ui.fragment;

public abstract class BaseAnchorFragment extends BaseFragment {

}
