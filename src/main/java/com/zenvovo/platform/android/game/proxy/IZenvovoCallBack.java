/*
 * Reports a typed result through onSuccess, or a failure through onError.
 */
package com.zenvovo.platform.android.game.proxy;

public interface IZenvovoCallBack<T> {
	void onSuccess(T result);

	void onError(ZenvovoException exception);
}
