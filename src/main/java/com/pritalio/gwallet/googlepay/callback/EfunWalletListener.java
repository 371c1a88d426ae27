package com.pritalio.gwallet.googlepay.callback;

/**
 * 儲值結果的監聽
 */
public interface EfunWalletListener {
}
