/*
 * PostSuccess gets the reply body; PostFailed gets the exception instead.
 */
package com.pritalio.gwallet.googleWalletPayment;

/**
 * HttpService.PostFormToUrl 的結果回調（UI 線程）
 */
public interface PostFormProxy {
	void PostSuccess(String content);

	void PostFailed(Exception e);
}
