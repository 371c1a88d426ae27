/*
 * Runs a Google Play in-app purchase. initPurchase builds an order bean from the player's details
 * and prepares the environment: error texts, a progress prompt, order defaults, the billing helper
 * and the EndFlag switches. It then asks the backend for the goods list. Whatever that request
 * returns, parseSkusString turns it into the sku list and hands control to the consume-retry task.
 * Only when that task reports it has stopped does efunHelperSetUp start the billing helper, and on
 * success startPurchase launches the flow for the requested sku. The prompt, helper and purchase
 * flow are built around the shared instance that init creates.
 */
package com.pritalio.gwallet.googleWalletPayment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.gwallet.googlepay.bean.EfunPayError;
import com.pritalio.gwallet.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.gwallet.googlepay.bean.EfunWalletBean;
import com.pritalio.gwallet.googlepay.bean.GoogleOrderBean;
import com.pritalio.gwallet.googlepay.callback.EfunWalletListener;
import com.pritalio.gwallet.googlepay.callback.EfunWalletService;
import com.pritalio.gwallet.googlepay.efuntask.EndFlag;
import com.pritalio.gwallet.googlepay.efuntask.Prompt;
import com.pritalio.gwallet.googlepay.efuntask.PurchaseFlow;
import com.pritalio.gwallet.googlepay.util.EfunPayHelper;
import com.pritalio.gwallet.util.IabHelper;
import com.pritalio.gwallet.util.IabResult;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * @Desribe: 初始化google支付
 */
public class InitGooglePayment {

	/**
	 * Guards only the lazy creation in init; getInstance reads the field without taking the lock.
	 */
	private static Lock lockInstance = new ReentrantLock();
	private static InitGooglePayment instance;

	public Context ctx;
	protected Prompt prompt;
	/**
	 * Must be set before initEnvironment runs, because initializeGoogleBean throws when it is
	 * null.
	 */
	protected volatile GoogleOrderBean _GoogleOrderBean = null;
	protected EfunWalletBean walletBean;
	protected String _gameCode;
	protected String _language;
	/**
	 * Starts true and is cleared only when billing helper setup fails.
	 */
	protected boolean supportGooglePlay = true;
	protected Vector<EfunWalletListener> walletListeners;
	protected IabHelper mHelper;
	private EfunQueryInventoryState queryInventoryState;
	protected EfunPayError efunPayError;
	/**
	 * Null until the goods request finishes; it is then replaced with the parsed list, which is
	 * also handed to the consume-retry task.
	 */
	protected List<String> _skus;

	protected String paySpareUrl;

	protected String payPreferredUrl;
	protected boolean openGW = false;

	protected boolean googlePay = false;

	/**
	 * Stores only the context; initPurchase fills in every other field.
	 */
	public InitGooglePayment(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * @param ctx
	 * @param userId 游戏的玩家id
	 * @param serverCode efun服务器代码
	 * @param efunLevel efun等级
	 * @param remark efun透传信息
	 * @param roleId 游戏内角色id
	 * @param skus 要购买的google商品
	 */
	public void initPurchase(final Context ctx, final String userId, final String creditId,
							 final String serverCode, final String efunRole, final String efunLevel,
							 final String remark, final String roleId, final String skus) {
		this.ctx = ctx;
		// Built before initEnvironment because that method fills in and checks game code,
		// language, money type and payment source on this bean.
		_GoogleOrderBean = initGoogleOrderBean(userId, creditId, serverCode, efunRole, efunLevel, remark, roleId);
		initEnvironment(this.ctx);
		APIUtil api = new APIUtil(ctx);
		// Both callbacks end in parseSkusString, so the purchase goes on even when the goods
		// request fails; in that case the sku list is empty.
		api.getGoogleGoodsId(new PostFormProxy() {

			@Override
			public void PostSuccess(String content) {
				String all_goods = "";
				try {
					JSONObject o;
					o = new JSONObject(content);
					// getString throws if "goods" is missing, which routes to the catch and an
					// empty goods list.
					all_goods = o.getString("goods");
					parseSkusString(all_goods, skus);
				}
				catch (Exception e) {
					Log.v("pritalio", e.getMessage(), e);
					parseSkusString("", skus);
				}

			}

			@Override
			public void PostFailed(Exception e) {

				Log.v("pritalio", e.getMessage(), e);
				parseSkusString("", skus);

			}
		});

	}

	/**
	 * The first call wins: later calls with another context keep the instance and context created
	 * first.
	 */
	public static void init(Context ctx) {
		lockInstance.lock();
		try {
			if (instance == null) {
				instance = new InitGooglePayment(ctx);
			}
		}
		finally {
			lockInstance.unlock();
		}
	}

	public static InitGooglePayment getInstance() {
		return instance;
	}

	/**
	 * 初始化一些环境必备信息
	 */
	private void initEnvironment(Context ctx) {
		EfunPayHelper.logCurrentVersion();
		efunPayError = new EfunPayError(ctx);
		initEfunPayErrorMessage(efunPayError);

		// Built from getInstance(), the shared object, so they point to it even when initPurchase
		// runs on another instance.
		prompt = new Prompt(getInstance());
		prompt.showProgressDialog();

		initializeGoogleBean();
		initPay();

		walletListeners = EfunWalletService.getInstance().getWalletListeners();
		walletBean = new EfunWalletBean();
		mHelper = new IabHelper(getInstance());
		queryInventoryState = new EfunQueryInventoryState();
		// Both switches reset to true so the next startPurchase call is accepted.
		EndFlag.setCanPurchase(true);
		EndFlag.setEndFlag(true);

		// 设置false以关闭google查询log
		mHelper.enableDebugLogging(false);
	}

	/**
	 * 等待自检消耗
	 * 
	 * @param skus
	 */
	private void selfConsumeRetryStop(final String skus) {
		GWalletConsumeRetry consumeRetry = GWalletConsumeRetry.getInstance(ctx.getApplicationContext());
		consumeRetry.set_skus(_skus);
		// Billing setup and the purchase start only from this stop callback, so they never begin
		// while the retry task is still running.
		consumeRetry.stop(new GWalletConsumeRetry.TaskStateListener() {

			@Override
			public void stop() {
				efunHelperSetUp(skus);
				return;

			}
		});
	}

	/**
	 * Empty hook a subclass can override to change error texts; it runs before the prompt and
	 * billing helper exist.
	 */
	protected void initEfunPayErrorMessage(EfunPayError efunPayError) {

	}

	/**
	 * Empty hook a subclass can override; it runs after the order defaults are filled in and
	 * before the billing helper is created.
	 */
	protected void initPay() {

	}

	/**
	 * 解析skus字符：
	 * 
	 * @param all_goods：后台读取的商品，逗号分隔，解析后赋值给_skus
	 * @param skus ：传进来的，可能只有1个商品
	 */
	private void parseSkusString(String all_goods, String skus) {
		PritalioLogUtil.logD("selfConsumeRetryStop.initGoogleSkus");
		prompt.showProgressDialog();
		List<String> list = new ArrayList<String>();
		// Stays set until resetGooglePay clears it.
		googlePay = true;

		if (EfunStringUtil.isNotEmpty(all_goods)) {
			all_goods = all_goods.trim();
			PritalioLogUtil.logD("skus from html:" + all_goods);
			String[] mSkus = all_goods.split(",");
			for (int i = 0; i < mSkus.length; i++) {
				if (EfunStringUtil.isNotEmpty(mSkus[i])) {
					PritalioLogUtil.logD("sku id:" + mSkus[i]);
					list.add(mSkus[i]);
				}
			}
		}
		else {
			PritalioLogUtil.logD("skus is empty");
		}

		set_skus(list);
		// Passes on the caller's requested sku string, not the parsed list.
		selfConsumeRetryStop(skus);
	}

	private void initializeGoogleBean() {

		if (_GoogleOrderBean == null) {
			throw new RuntimeException("请先初始化OrderBean");
		}
		// For game code the order bean's value wins, then the app configuration; if both are empty
		// the method throws. Language uses the same order, but an empty result is accepted.
		if (EfunStringUtil.isEmpty(_GoogleOrderBean.getGameCode())) {
			_gameCode = EfunResConfiguration.getGameCode(ctx);
			if (EfunStringUtil.isEmpty(_gameCode)) {
				throw new RuntimeException("请先配置好gamecode");
			}
			_GoogleOrderBean.setGameCode(_gameCode);
		}
		else {
			_gameCode = _GoogleOrderBean.getGameCode();
		}
		if (EfunStringUtil.isEmpty(_GoogleOrderBean.getLanguage())) {
			_language = EfunResConfiguration.getLanguage(ctx);
			_GoogleOrderBean.setLanguage(_language);
		}
		else {
			_language = _GoogleOrderBean.getLanguage();
		}
		if (EfunStringUtil.isEmpty(_GoogleOrderBean.getMoneyType())) {
			_GoogleOrderBean.setMoneyType("USD");
		}
		if (EfunStringUtil.isEmpty(_GoogleOrderBean.getPayFrom())) {
			_GoogleOrderBean.setPayFrom("efun");
		}
	}

	/**
	 * synchronized together with EndFlag lets one request through. The first call sets the end
	 * flag to false, and later calls do nothing until handlerActivityResult or initEnvironment
	 * sets it back. If buying is blocked, the flag stays false and the user is asked to close the
	 * page.
	 */
	protected synchronized void startPurchase(String sku) {
		PritalioLogUtil.logI("EndFlag: " + EndFlag.isEndFlag());
		if (EndFlag.isEndFlag()) {
			EndFlag.setEndFlag(false);
			if (EndFlag.isCanPurchase()) {
				PurchaseFlow.startPurchase(getInstance(), sku);
			}
			else {
				prompt.complainCloseAct("Please close the page and then buy again");
			}
		}

	}

	protected void efunHelperSetUp(final String skus) {
		// When the helper is already set up, this branch only dismisses the dialog and starts no
		// purchase.
		if (mHelper != null && !mHelper.ismSetupDone()) {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					PritalioLogUtil.logI("startSetup onIabSetupFinished.");
					// On failure supportGooglePlay is cleared, the store error text is shown and
					// no purchase starts.
					if (!result.isSuccess()) {
						PritalioLogUtil.logI("您所在的地區不支持google錢包 ");
						prompt.dismissProgressDialog();
						supportGooglePlay = false;
						showGoogleStoreErrorMessage();
						return;
					}

					prompt.dismissProgressDialog();
					startPurchase(skus);
				}

			});
		}
		else {
			prompt.dismissProgressDialog();
		}
	}

	/**
	 * Clears the flag that parseSkusString set; nothing else is undone.
	 */
	public void resetGooglePay() {
		if (googlePay) {
			googlePay = false;
		}
	}

	// /////////////////////////////////以下是GET函数/////////////////////////////////////////////
	public IabHelper getHelper() {
		return mHelper;
	}

	public Prompt getPrompt() {
		return prompt;
	}

	public GoogleOrderBean get_orderBean() {
		return _GoogleOrderBean;
	}

	public EfunWalletBean getWalletBean() {
		return walletBean;
	}

	public boolean isSupportGooglePlay() {
		return supportGooglePlay;
	}

	public List<String> get_skus() {
		return _skus;
	}

	public void set_skus(List<String> _skus) {
		this._skus = _skus;
	}

	public void showGoogleStoreErrorMessage() {
		prompt.complain(efunPayError.getEfunGoogleStoreError());
	}

	public void showGoogleServiceErrorMessage() {
		prompt.complain(efunPayError.getEfunGoogleServerError());
	}

	public EfunPayError getEfunPayError() {
		return efunPayError;
	}

	public EfunQueryInventoryState getQueryInventoryState() {
		return queryInventoryState;
	}

	public String getPayPreferredUrl() {
		return payPreferredUrl;
	}

	/**
	 * Copies only the player fields it sets. Game code, language, money type and payment source
	 * are left for initializeGoogleBean to fill in.
	 */
	protected GoogleOrderBean initGoogleOrderBean(String userId, String creditId, String serverCode, String efunRole, String efunLevel, String remark, String roleId) {

		PritalioLogUtil.logI("initGoogleOrderBean");
		PritalioLogUtil.logI("userId:" + userId + "  creditId:" + creditId + "  serverCode:" + serverCode + "  efunLevel:" + efunLevel + "  efunRole:" + efunRole + "  remark:" + remark);
		GoogleOrderBean googleOrderBean = new GoogleOrderBean();

		googleOrderBean.setUserId(userId);
		googleOrderBean.setCreditId(creditId);
		googleOrderBean.setServerCode(serverCode);
		googleOrderBean.setEfunLevel(efunLevel);
		googleOrderBean.setEfunRole(efunRole);
		googleOrderBean.setRemark(remark);
		PritalioLogUtil.logI("googleOrderBean初始化完成");
		return googleOrderBean;
	}

	/**
	 * Reports the page close, then restarts the consume-retry task using the shared instance's
	 * application context.
	 */
	public void finish() {
		PayPageCloseReporter reporter = PayPageCloseReporter.getInstance();
		reporter.report();
		GWalletConsumeRetry consumeRetry = GWalletConsumeRetry.getInstance(getInstance().ctx.getApplicationContext());
		consumeRetry.retry();
	}

	public void handlerActivityResult(int requestCode, int resultCode, Intent data) {
		// When there is no helper, or the result is not one the helper handles, the end flag is
		// reset so a new purchase can start, and any open progress dialog is dismissed.
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			PritalioLogUtil.logI("onActivityResult handled by IABUtil.the result was not related to a purchase");
			EndFlag.setEndFlag(true);
			if (prompt != null) {
				prompt.dismissProgressDialog();
			}
		}
		else {
			PritalioLogUtil.logI("onActivityResult handled by IABUtil. the result was related to a purchase flow and was handled");
		}
	}
}
