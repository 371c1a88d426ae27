package com.pritalio.tc.google.consumeretry;

/** Stand-in for the consume-retry side of Google Play billing: a response code and its message. */
public class GWalletResult {
	private final int mResponse;
	private final String mMessage;

	public GWalletResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}
}
