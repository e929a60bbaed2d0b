/*
 * A Handler tied to StarAnchorFragment2 whose handleMessage returns for every message without
 * acting on it.
 */
package com.sylera.ishow.ui.fragment;

import android.os.Handler;
import android.os.Message;

class RankHandler2 extends Handler {
  final StarAnchorFragment2 fragment;

  RankHandler2(StarAnchorFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        return;
    }
  }
}
