/*
 * After an inventory query, keeps only the owned purchases whose sku is in the given list, and a
 * failed query counts as none. If nothing remains, it calls noPurchasesForConsume. Otherwise it
 * verifies each purchase with the pay server on a background thread. It then consumes the accepted
 * ones one after another, starting from onPostExecute, and calls taskFinish at the end.
 */
package com.pritalio.tc.google.consumeretry;

import android.content.Context;
import android.os.AsyncTask;

import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.gwallet.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.gwallet.googlepay.efuntask.EfunWalletApi;
import com.pritalio.gwallet.util.Purchase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查到未消耗的購買後：交給儲值服務器驗證發放，再消耗；完成時回調 taskFinish，沒有可消耗的購買時回調 noPurchasesForConsume
 */
public class GWalletQueryInventoryFinished implements GWalletHelper.QueryInventoryFinishedListener {

	public interface Callback {
		void taskFinish();

		void noPurchasesForConsume();
	}

	private final Context ctx;
	private final GWalletHelper helper;
	private final List<String> skus;
	private final Callback callback;

	public GWalletQueryInventoryFinished(Context ctx, GWalletHelper helper, List<String> skus,
			EfunQueryInventoryState queryInventoryState, Callback callback) {
		this.ctx = ctx;
		this.helper = helper;
		this.skus = skus;
		this.callback = callback;
	}

	@Override
	public void onQueryInventoryFinished(GWalletResult result, List<Purchase> owned) {
		final List<Purchase> purchases = new ArrayList<Purchase>();
		if (result.isSuccess() && owned != null) {
			for (Purchase purchase : owned) {
				if (skus.contains(purchase.getSku())) {
					purchases.add(purchase);
				}
			}
		}
		PritalioLogUtil.logD("GWalletQueryInventoryFinished, purchases to consume: " + purchases.size());
		if (purchases.isEmpty()) {
			callback.noPurchasesForConsume();
			return;
		}
		new AsyncTask<Void, Void, List<Purchase>>() {
			@Override
			protected List<Purchase> doInBackground(Void... params) {
				List<Purchase> delivered = new ArrayList<Purchase>();
				for (Purchase purchase : purchases) {
					try {
						JSONObject json = new JSONObject(EfunWalletApi.verify(ctx, purchase.getOriginalJson()));
						// A purchase is accepted only when the reply passes
						// efunVerificationRequest and its code is "1000". Any other code, or an
						// exception, leaves that purchase unconsumed.
						if (EfunJSONUtil.efunVerificationRequest(json) && "1000".equals(json.optString("code"))) {
							delivered.add(purchase);
						}
					} catch (Exception e) {
						PritalioLogUtil.logE(e);
					}
				}
				return delivered;
			}

			@Override
			protected void onPostExecute(List<Purchase> delivered) {
				// Starts the chain at index 0; an empty delivered list goes straight to
				// taskFinish.
				consume(delivered, 0);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Each consume callback starts the next index, so only one consume is in flight at a time.
	 * With two purchases the chain runs index 0, then 1, and index 2 calls taskFinish. A failed
	 * consume is only logged, and the chain still moves on.
	 */
	private void consume(final List<Purchase> delivered, final int index) {
		if (index >= delivered.size()) {
			callback.taskFinish();
			return;
		}
		helper.consumeAsync(delivered.get(index), new GWalletHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, GWalletResult result) {
				PritalioLogUtil.logD("GWalletQueryInventoryFinished, consumed " + purchase.getSku() + ": " + result.isSuccess());
				consume(delivered, index + 1);
			}
		});
	}
}
