/*
 * Empty abstract base extended by rank fragments such as StarAnchorFragment.
 */
package com.sylera.ishow.ui.fragment;

public abstract class RankBaseFragment extends BaseFragment {
}
