/*
 * Collects payment outcomes and passes the amounts of successful payments to registered Recorder
 * callbacks. A Google Play result arrives with a SKU and is turned into a USD amount by fetching
 * product prices. A web payment result arrives with its amount already set. Order ids from the web
 * flow are queued under a lock, and checkMolPay drains them one at a time, with each reply
 * starting the next check. The two flags record whether a success or a failure code has been seen
 * since the last resetFlag.
 */
package com.pritalio.payfinish;

import android.content.Context;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.http.RestGetJson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter
{
	public static interface Recorder
	{
		public void pay(float money,String currency);
	}

	public static String PAY_SUCCESS = "1000";
	public static String PAY_FAIL = "9999";
	public static String PAY_CANCEL = "1001";

	private static PayReporter instance = null;
	private Context ctx;
	private List<Recorder> recorderList = new ArrayList<Recorder>();
	private List<String> molOrderIdList = new ArrayList<String>();
	private Lock molOrderIdLock = new ReentrantLock();
	
	private boolean paySuccess = false;
	private boolean payFail = false;
	
	public boolean isPaySuccess()
	{
		return paySuccess;
	}

	public boolean isPayFail()
	{
		return payFail;
	}

	private PayReporter(Context ctx)
	{
		this.ctx = ctx;
	}

	/**
	 * Lazy singleton: the context from the first call is kept and any later context is ignored,
	 * and the no-argument overload returns null until this has run.
	 */
	public static PayReporter getInstance(Context ctx)
	{
		if (instance == null)
		{
			instance = new PayReporter(ctx);
		}

		return instance;
	}
	
	public static PayReporter getInstance()
	{
		return instance;
	}
	
	public void resetFlag()
	{
		paySuccess = false;
		payFail = false;
	}

	public void addRecorder(Recorder recorder)
	{
		recorderList.add(recorder);
	}

	/**
	 * Only the success code starts a price lookup; its listener then calls the float overload with
	 * the SKU's first price.
	 */
	public void report(String code, String sku)
	{
		if (PAY_SUCCESS.equals(code))
		{
			APIGetSkuPrice getSkuPrice = new APIGetSkuPrice(ctx);
			getSkuPrice.asyncExecute(new GetSkuPriceListener(code, sku));
		}
		else
		{
			PritalioLogUtil.logI("PayReporter: " + "消費失敗");
		}
	}

	/**
	 * Success sets paySuccess and notifies each recorder in insertion order, and the failure code
	 * only sets payFail. Any other code, such as cancel, changes nothing.
	 */
	public void report(String code, float money,String currency)
	{
		
		if(PAY_SUCCESS.equals(code))
		{
			paySuccess = true;
		}
		
		if(PAY_FAIL.equals(code))
		{
			payFail = true;
		}
		
		if (PAY_SUCCESS.equals(code))
		{
			for (Recorder recorder : recorderList)
			{
				recorder.pay(money,currency);
			}
		}
		
	}

	public void startMolPay(String orderId)
	{
		PritalioLogUtil.logD("PayReporter, startMolPay(), orderId = " + orderId);
		try
		{
			molOrderIdLock.lock();
			// Duplicate ids are dropped while they are still queued.
			if (!molOrderIdList.contains(orderId))
			{
				molOrderIdList.add(orderId);
			}
		}
		finally
		{
			molOrderIdLock.unlock();
		}
	}

	public boolean hasMolPay()
	{
		PritalioLogUtil.logD("PayReporter, hasMolPay()");
		try
		{
			molOrderIdLock.lock();
			return molOrderIdList.size() > 0;
		}
		finally
		{
			molOrderIdLock.unlock();
		}
	}

	public void checkMolPay()
	{
		PritalioLogUtil.logD("PayReporter, checkMolPay()");
		try
		{
			molOrderIdLock.lock();
			if (molOrderIdList.size() == 0)
			{
				return;
			}
			PritalioLogUtil.logD("PayReporter, checkMolPay(), listSize = " + molOrderIdList.size() + ",  item(0) = " + molOrderIdList.get(0));
			// Takes the oldest id and removes it before requesting its status; the lock is
			// released when this method returns, not when the reply arrives.
			String orderId = molOrderIdList.get(0);
			molOrderIdList.remove(0);
			APIMolGetPayFinishData api = new APIMolGetPayFinishData(ctx, orderId);
			api.asyncExecute(new RestGetJson.Listener()
			{
				@Override
				public void done(JSONObject result)
				{
					// A missing code counts as failure, and only 1000 reports an amount; the next
					// queued id is checked either way.
					if (result.optString("code", "9999").equals("1000"))
					{
						double dollar = result.optDouble("money", 0);
						String currency = result.optString("currency", "");
						report(PAY_SUCCESS, (float) dollar, currency);
					}
					checkMolPay();
				}
			});
		}
		finally
		{
			molOrderIdLock.unlock();
		}
	}

	private class GetSkuPriceListener implements RestGetJson.Listener
	{
		private String payResultCode;
		private String sku;

		public GetSkuPriceListener(String code, String sku)
		{
			this.payResultCode = code;
			this.sku = sku;
		}

		@Override
		public void done(JSONObject result)
		{
			try
			{
				JSONObject productInfo = result.getJSONObject("productInfo");
				// The price is the first element of the array keyed by the SKU, so productInfo
				// {"sku1":[0.99]} with sku "sku1" gives 0.99. A missing key throws, and the
				// exception is only logged.
				double dollar = productInfo.getJSONArray(sku).getDouble(0);
				PritalioLogUtil.logI("PayReporter: " + "準備報告花費 " + dollar + "USD");
				report(payResultCode, (float) dollar,"USD");
			}
			catch (JSONException e)
			{
				PritalioLogUtil.logE(e);
			}
		}
	}
}
