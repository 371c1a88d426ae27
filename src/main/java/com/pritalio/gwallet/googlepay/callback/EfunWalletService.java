/*
 * A single shared, lazily created holder of the wallet listener list.
 */
package com.pritalio.gwallet.googlepay.callback;

import java.util.Vector;

/**
 * 保存儲值結果的監聽
 */
public class EfunWalletService {
	private static EfunWalletService instance;
	/**
	 * Vector synchronizes each call; callers add and remove listeners through the returned list
	 * itself.
	 */
	private final Vector<EfunWalletListener> walletListeners = new Vector<EfunWalletListener>();

	public static synchronized EfunWalletService getInstance() {
		if (instance == null) {
			instance = new EfunWalletService();
		}
		return instance;
	}

	public Vector<EfunWalletListener> getWalletListeners() {
		return walletListeners;
	}
}
