/*
 * Stores the chosen sku on the shared order bean, then starts EfunAsyncPurchaseTask for the same
 * InitGooglePayment.
 */
package com.pritalio.gwallet.googlepay.efuntask;

import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;

/**
 * 下單並開始 Google 購買
 */
public class PurchaseFlow {

	public static void startPurchase(InitGooglePayment igp, String sku) {
		igp.get_orderBean().setSku(sku);
		new EfunAsyncPurchaseTask(igp).execute();
	}
}
