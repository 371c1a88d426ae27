/*
 * Holds two process-wide purchase flags as static volatile fields, so a write on one thread is
 * visible to reads on any other; both start as true.
 */
package com.pritalio.gwallet.googlepay.efuntask;

/**
 * 購買流程的狀態：endFlag 為 true 時沒有進行中的購買
 */
public class EndFlag {
	private static volatile boolean endFlag = true;
	private static volatile boolean canPurchase = true;

	public static boolean isEndFlag() {
		return endFlag;
	}

	public static void setEndFlag(boolean flag) {
		endFlag = flag;
	}

	public static boolean isCanPurchase() {
		return canPurchase;
	}

	public static void setCanPurchase(boolean can) {
		canPurchase = can;
	}
}
