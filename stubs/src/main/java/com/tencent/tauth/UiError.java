package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error: a code (-6: no usable QQ client) and a message.
 */
public class UiError {

	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
