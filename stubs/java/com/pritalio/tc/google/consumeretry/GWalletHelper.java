package com.pritalio.tc.google.consumeretry;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritalio.gwallet.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.gwallet.googlepay.bean.GoogleOrderBean;
import com.pritalio.gwallet.util.GooglePlayStore;
import com.pritalio.gwallet.util.Purchase;

import java.util.List;

/**
 * Stand-in for Google Play billing on the consume-retry side (the same store as IabHelper, see GooglePlayStore):
 * setup succeeds, the inventory is what the buyer owns (nothing, unless a test's own call set a purchase), consuming
 * removes it. Every callback comes on the main looper.
 */
public class GWalletHelper {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone;

	public interface OnGWalletSetupFinishedListener {
		void onGWalletSetupFinished(GWalletResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(GWalletResult result, List<Purchase> owned);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, GWalletResult result);
	}

	public GWalletHelper(Context ctx, GoogleOrderBean orderBean, EfunQueryInventoryState state) {
	}

	public boolean isSetupDone() {
		return mSetupDone;
	}

	public void startSetup(final OnGWalletSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				mSetupDone = true;
				listener.onGWalletSetupFinished(new GWalletResult(0, "Setup successful."));
			}
		});
	}

	public void dispose() {
		mSetupDone = false;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new GWalletResult(0, "Inventory refresh successful."),
						GooglePlayStore.owned());
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				boolean consumed = GooglePlayStore.consume(purchase);
				listener.onConsumeFinished(purchase, new GWalletResult(consumed ? 0 : 8, consumed ? "ok" : "not owned"));
			}
		});
	}
}
