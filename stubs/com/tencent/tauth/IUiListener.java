// Stand-in for Tencent's QQ Connect SDK (open_sdk), which no registry serves.
// IUiListener: how a QQ login or share reports back - done, failed or cancelled.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
