package com.pritalio.gwallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.googlepay.efuntask.EfunWalletApi;

import org.json.JSONObject;

/**
 * Stand-in for Google Play in-app billing (IabHelper), which cannot be had here. Setup succeeds. The purchase screen
 * answers the activity's onActivityResult as Google Play does: cancelled, unless a test's own call made the buyer pay
 * (see {@link GooglePlayStore}); a bought purchase is verified and delivered by the pay server before the listener
 * hears of it. Every callback comes on the main looper.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	private static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Context mContext;
	private boolean mSetupDone;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(InitGooglePayment igp) {
		mContext = igp.ctx;
	}

	/**
	 * Does nothing in this stub, unlike the Google sample helper, where it turns the debug log on
	 * or off.
	 */
	public void enableDebugLogging(boolean enable) {
	}

	public boolean ismSetupDone() {
		return mSetupDone;
	}

	/**
	 * Always succeeds without binding to the billing service, unlike Google Play billing, where
	 * setup fails when the service cannot be reached.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void launchPurchaseFlow(InitGooglePayment igp, String sku, final int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		final Activity activity = (Activity) igp.ctx;
		Purchase purchase = GooglePlayStore.buy(activity.getPackageName(), sku, payload);
		final Intent data = new Intent();
		if (purchase != null) {
			data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			data.putExtra(PURCHASE_DATA, purchase.getOriginalJson());
		}
		final int resultCode = purchase != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		// Calls the activity's onActivityResult directly by reflection instead of opening Google
		// Play's purchase screen; the buyer's answer was already taken from GooglePlayStore above.
		mHandler.post(new Runnable() {
			public void run() {
				try {
					java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class,
							int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, requestCode, resultCode, data);
				} catch (Exception e) {
					Log.e("IabHelper", "purchase result not delivered", e);
				}
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		final OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(PURCHASE_DATA) == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		// No purchase signature is read or checked here, unlike the Google sample helper, which
		// checks the data against the app's public key before reporting success.
		final String purchaseData = data.getStringExtra(PURCHASE_DATA);
		new Thread() {
			public void run() {
				final String answer = EfunWalletApi.verify(mContext, purchaseData);
				mHandler.post(new Runnable() {
					public void run() {
						try {
							Purchase purchase = new Purchase(purchaseData);
							JSONObject json = new JSONObject(answer);
							if (!EfunJSONUtil.efunVerificationRequest(json)) {
								listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
										"The pay server did not answer."), purchase);
							} else if ("1000".equals(json.optString("code"))) {
								listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
										purchase);
							} else {
								listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
										json.optString("message"), "efun"), purchase);
							}
						} catch (Exception e) {
							Log.e("IabHelper", "bad purchase data", e);
						}
					}
				});
			}
		}.start();
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				boolean consumed = GooglePlayStore.consume(purchase);
				listener.onConsumeFinished(purchase, consumed
						? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
						: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
			}
		});
	}
}
