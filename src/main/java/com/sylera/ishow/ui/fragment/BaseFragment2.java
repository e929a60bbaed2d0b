/*
 * Abstract subclass that adds nothing and inherits all of BaseFragment's behavior.
 */
package com.sylera.ishow.ui.fragment;

public abstract class BaseFragment2 extends BaseFragment {

}
