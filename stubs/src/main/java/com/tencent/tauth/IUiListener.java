package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener: completed (with the client's answer),
 * failed (with a UiError) or cancelled.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
