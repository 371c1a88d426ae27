/*
 * Starts a Google Play purchase through PritalioPlatform and turns what follows into exactly one
 * call on the game's IZenvovoPayCallBack. pay stores the callback, parameters and context, and
 * clears earlier purchase data. onActivityResult either records the returned purchase data or
 * reports a cancel. payPageClose then reports a close without purchase, or verifies the recorded
 * purchase off the main thread and reports success or failure. The callback field is nulled as
 * soon as an outcome is reported, so later results or closes for the same purchase are ignored.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.googlepay.efuntask.EfunWalletApi;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;

import org.json.JSONObject;

/**
 * 渠道的支付：Google Play 購買，結果交給遊戲的支付回調。
 * 玩家取消（購買頁返回 RESULT_CANCELED）為 onCancel；購買後關閉儲值時，儲值服務器確認已發放為 onSuccess，否則 onFail；
 * 沒有購買就關閉為 onClosePayPage
 */
public class ZenvovoPayManagerImpl implements PayPageCloseListener {
	/** EfunAsyncPurchaseTask 的購買請求碼 */
	private static final int REQUEST_PURCHASE = 10001;

	/**
	 * Created on the first getInstance call and shared by every purchase, so a new pay call
	 * overwrites the state of any earlier purchase.
	 */
	private static ZenvovoPayManagerImpl instance;

	private Context context;
	private IZenvovoPayCallBack callBack;
	private ZenvovoPayParams payParams;
	/**
	 * Raw purchase JSON from a successful purchase result. Null means nothing was bought since pay
	 * was called, which payPageClose reports as a close without purchase.
	 */
	private String purchaseData;

	public static ZenvovoPayManagerImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoPayManagerImpl.class) {
				if (instance == null) {
					instance = new ZenvovoPayManagerImpl();
				}
			}
		}
		return instance;
	}

	public void pay(Activity activity, ZenvovoPayParams params, IZenvovoPayCallBack callBack) {
		// The application context is kept because the background verification in payPageClose uses
		// it after this activity call has returned.
		this.context = activity.getApplicationContext();
		this.callBack = callBack;
		this.payParams = params;
		this.purchaseData = null;
		// A missing role falls back to an empty ZenvovoRoleInfo, so the getters below are never
		// called on null.
		ZenvovoRoleInfo role = params.getmRoleInfo() != null ? params.getmRoleInfo() : new ZenvovoRoleInfo();
		PritalioPlatform.getInstance().pritalioGooglePlay(activity, ZenvovoSessionManagerImpl.getInstance().mUid,
				role.getRoleId(), role.getServerId(), role.getRoleName(), role.getRoleLevel(), params.getmOrderId(),
				role.getRoleId(), params.getmItemId());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other request codes are ignored. So is anything arriving after an outcome
		// was already reported, because callBack is null by then.
		if (requestCode != REQUEST_PURCHASE || callBack == null) {
			return;
		}
		// A successful result only records the purchase; the game hears about it when the pay page
		// closes.
		if (resultCode == Activity.RESULT_OK && data != null) {
			purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		} else {
			callBack.onCancel("cancel");
			// Clearing the callback makes the following payPageClose return at once, so a cancel
			// is never also reported as a close.
			callBack = null;
		}
	}

	@Override
	public void payPageClose() {
		if (callBack == null) {
			return;
		}
		// These values are copied to locals before callBack is cleared, so the task below answers
		// this purchase even if pay starts another one meanwhile.
		final IZenvovoPayCallBack answer = callBack;
		final ZenvovoPayParams paid = payParams;
		final String cpOrder = paid.getmOrderId();
		final String sdkOrder = InitGooglePayment.getInstance().get_orderBean().getOrderId();
		final String purchase = purchaseData;
		callBack = null;
		if (purchase == null) {
			answer.onClosePayPage(cpOrder, sdkOrder, paid.getmExtrasParams());
			return;
		}
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					// A failed request or unparsable reply yields an empty object, which fails the
					// check below and reports "fail".
					return new JSONObject(EfunWalletApi.verify(context, purchase));
				} catch (Exception e) {
					return new JSONObject();
				}
			}

			@Override
			protected void onPostExecute(JSONObject delivered) {
				// Success needs both the verification check and a "code" of "1000"; any other
				// reply reports its "message", or "fail" if it has none.
				if (EfunJSONUtil.efunVerificationRequest(delivered) && "1000".equals(delivered.optString("code"))) {
					answer.onSuccess(cpOrder, sdkOrder, paid.getmExtrasParams());
				} else {
					answer.onFail(delivered.optString("message", "fail"));
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
