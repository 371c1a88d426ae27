package com.pritalio.gwallet.util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play store behind the billing stand-ins (IabHelper, GWalletHelper): the buyer cancels and
 * owns nothing, unless a test's own call makes the buyer pay ({@link #setBuyerPays}) or gives the buyer a purchase
 * ({@link #own}). A bought purchase stays owned until it is consumed.
 */
public class GooglePlayStore {
	private static boolean buyerPays;
	private static final List<Purchase> owned = new ArrayList<Purchase>();
	private static int sequence;

	public static synchronized void setBuyerPays(boolean pays) {
		buyerPays = pays;
	}

	/** Forgets every purchase and makes the buyer cancel again. */
	public static synchronized void reset() {
		buyerPays = false;
		owned.clear();
	}

	/** The buyer's answer on the purchase screen: the new purchase, or null when the buyer cancels. */
	static synchronized Purchase buy(String packageName, String sku, String payload) {
		// Ownership is not checked here, while Google Play refuses a second purchase of a sku the
		// buyer still owns unconsumed.
		return buyerPays ? own(packageName, sku, payload) : null;
	}

	/** A purchase the buyer now owns. */
	public static synchronized Purchase own(String packageName, String sku, String payload) {
		try {
			sequence++;
			JSONObject data = new JSONObject().put("orderId", "GPA." + sequence).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", payload).put("purchaseToken", "token." + sequence + "." + sku);
			Purchase purchase = new Purchase(data.toString());
			owned.add(purchase);
			return purchase;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized List<Purchase> owned() {
		return new ArrayList<Purchase>(owned);
	}

	/** Consumes an owned purchase; false when it is not owned. */
	public static synchronized boolean consume(Purchase purchase) {
		for (Purchase p : owned) {
			if (p.getToken().equals(purchase.getToken())) {
				owned.remove(p);
				return true;
			}
		}
		return false;
	}
}
