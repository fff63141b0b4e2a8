// Stand-in for the QQ sign-in SDK: the listener that Tencent.login answers.
// Replaces com.tencent.tauth.IUiListener.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
