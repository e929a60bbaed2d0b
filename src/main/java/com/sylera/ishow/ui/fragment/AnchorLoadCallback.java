/*
 * Receives the rank-type response for StarAnchorFragment2: a null result shows a network-error
 * toast and the retry view, and any other result goes to onRankTypesLoaded.
 */
package com.sylera.ishow.ui.fragment;

import com.sylera.ishow.callback.ResultCallback;
import com.sylera.ishow.bean.Result;
import com.sylera.ishow.util.ToastUtils;

class AnchorLoadCallback implements ResultCallback {
  final StarAnchorFragment2 fragment;

  AnchorLoadCallback(StarAnchorFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void loadComplete(Result result) {
    if (result == null) {
      ToastUtils.showNetworkError(fragment.activity);
      fragment.showRetry();
    } else {
      fragment.onRankTypesLoaded(result);
    }
  }
}
