package com.pritalio.gwallet.util;

/** Stand-in for Google Play billing's IabResult: a response code and its message. */
public class IabResult {
	private final int mResponse;
	private final String mMessage;
	private final String mEfunState;

	public IabResult(int response, String message) {
		this(response, message, null);
	}

	/** @param efunState "efun" when the message is the pay server's verdict */
	public IabResult(int response, String message, String efunState) {
		mResponse = response;
		mMessage = message;
		mEfunState = efunState;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public String getmEfunState() {
		return mEfunState;
	}
}
