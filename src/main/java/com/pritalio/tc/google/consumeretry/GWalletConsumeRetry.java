/*
 * Re-checks Google Play inventory for the SKUs saved in shared preferences and hands them to
 * GWalletHelper for consumption, repeating every 60 seconds. A three-state machine (Stop, Doing,
 * Sleep), guarded by taskStateLock, coordinates retry, stop, the inventory callbacks and the sleep
 * thread. retry starts a pass only from Stop. A finished pass moves to Sleep and schedules the
 * next one. No purchases to consume, a setup failure or an interrupted sleep returns the machine
 * to Stop. stop stores a listener that is called once the machine reaches Stop.
 */
package com.pritalio.tc.google.consumeretry;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.gwallet.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.gwallet.googlepay.bean.GoogleOrderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GWalletConsumeRetry {
	private static GWalletConsumeRetry instance;
	private Context ctx = null;
	/**
	 * Loaded from preferences in the constructor and replaced by set_skus.
	 */
	private List<String> _skus;
	private GoogleOrderBean googleOrderBean;
	private EfunQueryInventoryState queryInventoryState;
	private GWalletHelper mHelper;

	private enum TaskState {
		Doing, Stop, Sleep
	};

	private TaskState taskState;
	private boolean stopFlag;
	private Lock taskStateLock = new ReentrantLock();
	private Thread sleepThread;

	public static interface TaskStateListener {
		public void stop();
	}

	private TaskStateListener taskStateListener;

	/**
	 * The first call must pass a context; until then the no-argument getInstance returns null.
	 */
	public static GWalletConsumeRetry getInstance(Context ctx) {
		if (instance == null)
			instance = new GWalletConsumeRetry(ctx);
		return instance;
	}

	public static GWalletConsumeRetry getInstance() {
		return instance;
	}

	public GWalletConsumeRetry(Context ctx) {
		this.ctx = ctx;
		_skus = new ArrayList<String>();
		read_skus();
		googleOrderBean = null;
		queryInventoryState = new EfunQueryInventoryState();
		mHelper = new GWalletHelper(this.ctx, googleOrderBean,
				queryInventoryState);
		taskState = TaskState.Stop;
		stopFlag = false;
		taskStateListener = null;
	}

	public void retry() {
		// With no saved SKUs, no pass starts and the state is left unchanged.
		if (_skus.size() == 0) {
			return;
		}

		taskStateLock.lock();
		try {
			// Clearing stopFlag cancels a stop requested during a running pass, so that pass ends
			// in Sleep rather than Stop.
			stopFlag = false;
			// Only Stop starts a pass; in Doing or Sleep a pass is already running or scheduled.
			switch (taskState) {
			case Stop:
				helperSetUp();
				taskState = TaskState.Doing;
				break;
			case Sleep:
			case Doing:
			default:
				break;
			}
		} finally {
			taskStateLock.unlock();
		}
	}

	public void stop(TaskStateListener listener) {
		// The listener is stored before the lock is taken; a later stop call replaces it.
		taskStateListener = listener;
		taskStateLock.lock();
		try {
			switch (taskState) {
			case Stop:
				if (taskStateListener != null) {
					taskStateListener.stop();
					taskStateListener = null;
				}
				break;
			case Doing:
				// A running pass cannot be cut short; taskDone reads this flag when the pass ends.
				stopFlag = true;
				break;
			case Sleep:
				// Interrupting the sleep thread sends it to taskDoneAndNoPurchases, which sets
				// Stop and calls the listener.
				breakSleep();
				break;
			}
		} finally {
			taskStateLock.unlock();
		}
	}

	private void sleep() {
		sleepThread = new Thread() {
			@Override
			public void run() {
				try {
					// Waits 60000 ms, that is 60 s, between passes.
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					taskDoneAndNoPurchases();
					return;
				}
				// Starts the next pass after the full wait.
				sleepDone();
			}
		};
		sleepThread.start();
	}

	private void breakSleep() {
		sleepThread.interrupt();
	}

	private void sleepDone() {
		taskStateLock.lock();
		try {
			stopFlag = false;
			helperSetUp();
			taskState = TaskState.Doing;
		} finally {
			taskStateLock.unlock();
		}
	}

	private void taskDone() {
		taskStateLock.lock();
		try {
			// A stop requested during the pass ends in Stop and notifies the listener once;
			// otherwise the next pass is scheduled.
			if (stopFlag) {
				taskState = TaskState.Stop;
				if (taskStateListener != null) {
					taskStateListener.stop();
					taskStateListener = null;
				}
			} else {
				taskState = TaskState.Sleep;
				sleep();
			}
		} finally {
			taskStateLock.unlock();
		}
	}

	private void taskDoneAndNoPurchases() {
		taskStateLock.lock();
		try {
			taskState = TaskState.Stop;
			if (taskStateListener != null) {
				taskStateListener.stop();
				taskStateListener = null;
			}
		} finally {
			taskStateLock.unlock();
		}
	}

	private void renewHelper() {
		// Each finished pass disposes the used helper and builds a new one for the next pass.
		mHelper.dispose();
		mHelper = new GWalletHelper(ctx, googleOrderBean, queryInventoryState);
	}

	private GWalletQueryInventoryFinished.Callback queryInventoryFinishedCallback = new GWalletQueryInventoryFinished.Callback() {
		@Override
		public void taskFinish() {
			PritalioLogUtil.logD("GWalletConsumeRetry, taskFinish");
			renewHelper();
			taskDone();
		}

		@Override
		public void noPurchasesForConsume() {
			PritalioLogUtil.logD("GWalletConsumeRetry, noPurchasesForConsume");
			renewHelper();
			taskDoneAndNoPurchases();
		}
	};

	protected void helperSetUp() {
		if (null != mHelper) {

			// Billing setup runs first when it is not done; in both branches the inventory query
			// then runs with the same callback.
			if (mHelper.isSetupDone() == false) {
				mHelper.startSetup(new GWalletHelper.OnGWalletSetupFinishedListener() {
					@Override
					public void onGWalletSetupFinished(GWalletResult result) {
						PritalioLogUtil.logI("startSetup onIabSetupFinished.");
						if (!result.isSuccess()) {

							PritalioLogUtil.logI("您所在的地區不支持google錢包 ");
							// Failed setup ends the cycle in Stop instead of retrying.
							taskDoneAndNoPurchases();
							return;
						}
						PritalioLogUtil.logI("开始检查有没有消费的商品");
						mHelper.queryInventoryAsync(new GWalletQueryInventoryFinished(
								ctx, mHelper, _skus, queryInventoryState,
								queryInventoryFinishedCallback));
					}
				});
			} else {
				PritalioLogUtil.logI("开始检查有没有消费的商品");
				mHelper.queryInventoryAsync(new GWalletQueryInventoryFinished(
						ctx, mHelper, _skus, queryInventoryState,
						queryInventoryFinishedCallback));
			}

		}

	}

	private void read_skus() {
		SharedPreferences preferences = ctx.getSharedPreferences(
				"GWalletConsumeRetry.db", Context.MODE_PRIVATE);
		// The SKUs are saved as a JSON array of objects keyed "skus". For example, SKUs a and b
		// are stored as [{"skus":"a"},{"skus":"b"}]. An empty string means nothing was saved.
		String sSKUs = preferences.getString("GWalletConsumeRetry_SKUS", "");
		PritalioLogUtil.logD("GWalletConsumeRetry_SKUS : " + sSKUs);
		if (0 == sSKUs.length()) {
			_skus.clear();
		} else {
			try {
				_skus.clear();
				JSONArray jAry = new JSONArray(sSKUs);
				for (int ii = 0; ii < jAry.length(); ++ii) {
					JSONObject jObj = jAry.getJSONObject(ii);
					_skus.add(jObj.getString("skus"));
				}
				PritalioLogUtil.logD("GWalletConsumeRetry_SKUS, _skus : " + _skus);
			} catch (JSONException e) {
				PritalioLogUtil.logE(e);
			}
		}
	}

	public void set_skus(List<String> _skus) {
		// The caller's list is kept by reference, so later edits to it change the retry set but
		// not the saved copy.
		this._skus = _skus;
		SharedPreferences preferences = ctx.getSharedPreferences(
				"GWalletConsumeRetry.db", Context.MODE_PRIVATE);
		JSONArray jAry = new JSONArray();
		try {
			for (int ii = 0; ii < this._skus.size(); ++ii) {
				JSONObject jObj = new JSONObject();
				jObj.put("skus", this._skus.get(ii));
				jAry.put(jObj);
			}
		} catch (JSONException e) {
			PritalioLogUtil.logE(e);
		}
		PritalioLogUtil.logD("GWalletConsumeRetry_SKUS, write : " + jAry.toString());
		// commit writes the preferences synchronously before returning.
		preferences.edit()
				.putString("GWalletConsumeRetry_SKUS", jAry.toString()).commit();
	}

}
