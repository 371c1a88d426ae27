/*
 * Runs a payment order request off the UI thread, then starts a Google in-app purchase and
 * consumes it once it succeeds. The constructor caches the helper, order bean and prompt from
 * InitGooglePayment. onPreExecute shows a progress dialog, doInBackground calls EfunWalletApi.pay,
 * and onPostExecute parses the reply. A "0000" result starts launchPurchase, and a successful
 * purchase is consumed through mConsumeFinishedListener. Each path that ends the flow sets EndFlag
 * to true and dismisses the progress dialog.
 */
package com.pritalio.gwallet.googlepay.efuntask;

import android.os.AsyncTask;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.googlepay.bean.GoogleOrderBean;
import com.pritalio.gwallet.util.IabHelper;
import com.pritalio.gwallet.util.IabResult;
import com.pritalio.gwallet.util.Purchase;
import com.pritalio.payfinish.PayReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunAsyncPurchaseTask extends AsyncTask<String, Void, String> {
	private InitGooglePayment initGooglePayment;
	private IabHelper mHelper;
	private GoogleOrderBean orderBean;
	private Prompt prompt;

	/**
	 * The helper, order bean and prompt are read once here, so later changes to
	 * InitGooglePayment's values are not seen by this task.
	 */
	public EfunAsyncPurchaseTask(InitGooglePayment initGooglePayment) {
		this.initGooglePayment = initGooglePayment;
		this.mHelper = initGooglePayment.getHelper();
		this.orderBean = initGooglePayment.get_orderBean();
		this.prompt = initGooglePayment.getPrompt();
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.prompt.showProgressDialog();
	}

	/**
	 * The reply may be null or empty; onPostExecute treats both the same as a failed verification
	 * and shows the service error.
	 */
	protected String doInBackground(String... params) {
		String respone = EfunWalletApi.pay(this.initGooglePayment);
		PritalioLogUtil.logI("click stored value result with " + respone);
		return respone;
	}

	protected void onPostExecute(String mResult) {
		super.onPostExecute(mResult);
		if ((mResult != null) && (!("".equals(mResult)))) {
			try {
				JSONObject json = new JSONObject(mResult);
				if (EfunJSONUtil.efunVerificationRequest(json)) {
					// Only "0000" goes on to the purchase. Any other result ends the flow, and the
					// server message is shown only when it is longer than one character, so an
					// empty or one-character msg closes the dialog silently.
					if ("0000".equals(json.optString("result", ""))) {
						launchPurchase(this.orderBean, json);
					} else {
						EndFlag.setEndFlag(true);
						this.prompt.dismissProgressDialog();
						String msg = json.optString("msg", "");
						if (msg.length() > 1) {
							this.prompt.complainCloseAct(msg);
						}
					}
				} else {
					EndFlag.setEndFlag(true);
					this.prompt.dismissProgressDialog();
					this.initGooglePayment.showGoogleServiceErrorMessage();
				}
			} catch (JSONException e) {
				EndFlag.setEndFlag(true);
				PritalioLogUtil.logE(e);
				this.prompt.dismissProgressDialog();
				e.printStackTrace();
			}
		} else {
			EndFlag.setEndFlag(true);
			this.prompt.dismissProgressDialog();
			this.initGooglePayment.showGoogleServiceErrorMessage();
		}
	}

	/**
	 * Runs after consumeAsync. Success reports PAY_SUCCESS with the SKU, but both outcomes end the
	 * flow and finish InitGooglePayment.
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				PritalioLogUtil.logI("消费成功");
				PayReporter.getInstance().report(PayReporter.PAY_SUCCESS, purchase.getSku());
			} else {
				PritalioLogUtil.logI("消费失败");
			}
			EndFlag.setEndFlag(true);
			EfunAsyncPurchaseTask.this.prompt.dismissProgressDialog();
			if (EfunAsyncPurchaseTask.this.initGooglePayment != null) {
				EfunAsyncPurchaseTask.this.initGooglePayment.finish();
			}
		}
	};

	/**
	 * This is called with this.orderBean, so the ggmid and orderId written just below are the
	 * values that go into the extra data. A missing key in the reply stores "".
	 */
	private void launchPurchase(GoogleOrderBean extraOrderBean, JSONObject resultJson) {
		this.orderBean.setGgmid(resultJson.optString("ggmid", ""));
		this.orderBean.setOrderId(resultJson.optString("orderId", ""));

		JSONObject mjson = new JSONObject();
		try {
			mjson.put("orderId", extraOrderBean.getOrderId());
			mjson.put("ggmid", extraOrderBean.getGgmid());
			mjson.put("userId", extraOrderBean.getUserId());
			mjson.put("creditId", extraOrderBean.getCreditId());
			mjson.put("moneyType", extraOrderBean.getMoneyType());
			mjson.put("serverCode", extraOrderBean.getServerCode());
			mjson.put("gameCode", extraOrderBean.getGameCode());
			mjson.put("stone", extraOrderBean.getStone());
			mjson.put("payFrom", extraOrderBean.getPayFrom());
		} catch (JSONException e) {
			PritalioLogUtil.logI("JSONException异常");
			e.printStackTrace();
		}
		PritalioLogUtil.logI("extraData: " + mjson.toString());
		PritalioLogUtil.logI("开始google购买流程launchPurchaseFlow");
		// The serialized order fields go in as the last argument, and 10001 is passed as the
		// request code.
		this.mHelper.launchPurchaseFlow(this.initGooglePayment, extraOrderBean.getSku(), 10001, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				PritalioLogUtil.logI("购买流程完毕并且回调onIabPurchaseFinished");
				// With no purchase, response -1005 is only logged; any other response is shown
				// through complain, which leaves the activity open.
				if (purchase == null) {
					PritalioLogUtil.logI("purchase is null.");
					EndFlag.setEndFlag(true);
					EfunAsyncPurchaseTask.this.prompt.dismissProgressDialog();
					if (result.getResponse() == -1005) {
						PritalioLogUtil.logI("info: " + result.getMessage());
					} else {
						EfunAsyncPurchaseTask.this.prompt.complain(result.getMessage());
					}
				} else if ((result != null) && (result.getResponse() == -1003) && (result.getmEfunState() == null)) {
					PritalioLogUtil.logI(new StringBuilder().append("本次购买失败: ").append(result.getMessage()).toString());
					EfunAsyncPurchaseTask.this.prompt.dismissProgressDialog();
					EndFlag.setEndFlag(true);
					EfunAsyncPurchaseTask.this.prompt.complainCloseAct(EfunAsyncPurchaseTask.this.initGooglePayment.getEfunPayError().getEfunGoogleBuyFailError());
				} else if ((result.getmEfunState() != null) && ("efun".equals(result.getmEfunState())) && (result.getMessage() != null)) {
					PritalioLogUtil.logI(new StringBuilder().append("msg : ").append(result.getMessage()).toString());
					EfunAsyncPurchaseTask.this.prompt.dismissProgressDialog();
					EndFlag.setEndFlag(true);
					EfunAsyncPurchaseTask.this.prompt.complainCloseAct(result.getMessage());
				} else if ((result != null) && (result.isSuccess()) && (purchase.getPurchaseState() == 0)) {
					EfunAsyncPurchaseTask.this.mHelper.consumeAsync(purchase, EfunAsyncPurchaseTask.this.mConsumeFinishedListener);
				} else {
					PritalioLogUtil.logI("本次购买失败...");
					EndFlag.setEndFlag(true);
					EfunAsyncPurchaseTask.this.prompt.dismissProgressDialog();
					if (EfunAsyncPurchaseTask.this.initGooglePayment != null)
						EfunAsyncPurchaseTask.this.initGooglePayment.finish();
				}
			}
		}
		, mjson.toString());
	}
}
