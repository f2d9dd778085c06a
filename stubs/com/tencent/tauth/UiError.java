package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ sign-in SDK's error (outside sign-in service, served by no
 * registry): why a sign-in failed.
 */
public class UiError {
	public final int errorCode;
	public final String errorMessage;
	public final String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
