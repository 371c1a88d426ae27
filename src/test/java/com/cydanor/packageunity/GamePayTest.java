/*
 * Robolectric tests for paying: a product bought from the game through ZenvovoPayManagerImpl and
 * GooglePlayStore, the web shop pages opened when no product is given, and purchases left
 * unconsumed. The outcome the game hears comes from the pay callback messages (onCancel,
 * onSuccess). Consumption is checked by GooglePlayStore.owned being empty. After each test,
 * resetStore clears the store and waits for the consume retry to stop, so no purchase or
 * background consume carries into the next test.
 */
package com.cydanor.packageunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.util.GooglePlayStore;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.identification.ChannelType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Jobs 15 to 17: buying a product from the game, the web shops, finishing unconsumed purchases. */
public class GamePayTest extends GameTest {

	@After
	public void resetStore() throws Exception {
		GooglePlayStore.reset();
		if (GWalletConsumeRetry.getInstance() != null) {
			final boolean[] stopped = new boolean[1];
			// The stop callback sets the flag, and the test waits for it, so the retry worker is
			// really finished before the next test.
			GWalletConsumeRetry.getInstance().stop(() -> stopped[0] = true);
			waitUntil(() -> stopped[0]);
		}
	}

	/**
	 * Logs in as a guest, reports a role on "s1", and returns the guest's userID.
	 */
	private String logIn() throws Exception {
		click(loginPage(), R.id.btn_xm_guest_login_iv);
		String uid = new JSONObject(message("onLoginSuccess")).getString("userID");
		game.LoginEvent("s1", "Server 1", "r-" + uid, "5", "Hero", "0");
		return uid;
	}

	private void buyGems(String cpOrder) {
		game.doPay("extra", 0.99f, 1, "60 gems", "pritalio.gem60", "Gems", "gem", cpOrder, "USD");
	}

	@Test
	public void unpaidPurchaseIsCancelled() throws Exception {
		logIn();
		buyGems("cp-15a");
		// Unless setBuyerPays(true) is called, the purchase comes back cancelled: the game gets
		// onCancel with "cancel" and nothing is owned.
		assertEquals("cancel", new JSONObject(message("onCancel")).getString("paramString"));
		assertTrue(GooglePlayStore.owned().isEmpty());
	}

	@Test
	public void paidPurchaseIsDeliveredConsumedAndReported() throws Exception {
		logIn();
		// Clearing the tracked events makes index 0 below the event of this purchase.
		AppsFlyerLib.getInstance().getTrackedEvents().clear();
		GooglePlayStore.setBuyerPays(true);
		buyGems("cp-15b");
		JSONObject paid = new JSONObject(message("onSuccess"));
		assertEquals("cp-15b", paid.getString("cpOrder"));
		// The extras come back joined with the price: "extra" and 0.99 give "extra0.99".
		assertEquals("extra0.99", paid.getString("extrasParams"));
		assertEquals(InitGooglePayment.getInstance().get_orderBean().getOrderId(), paid.getString("sdkOrder"));
		assertTrue(paid.getString("sdkOrder").startsWith("EF"));
		// Nothing is owned afterwards, so the delivered purchase was consumed. The revenue
		// reported is the 0.99 price.
		assertTrue(GooglePlayStore.owned().isEmpty());
		waitUntil(() -> !AppsFlyerLib.getInstance().getTrackedEvents().isEmpty());
		assertEquals(0.99f, (Float) AppsFlyerLib.getInstance().getTrackedEvents().get(0).get("af_revenue"), 0.001);
	}

	@Test
	public void webShopAndOtherPayPagesLoadFromThePayServer() throws Exception {
		String uid = logIn();
		// Calling pritalioGooglePlay without an item id opens the web goods list for the game code
		// and this userId.
		PritalioPlatform.getInstance().pritalioGooglePlay(game, uid, "r1", "s1", "Hero", "5", "note", "r1");
		EfunWebGoogleActivity shop = opened(game, EfunWebGoogleActivity.class);
		WebView goods = (WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(goods).getLastLoadedUrl().contains("/pay/googlePlay_goodsList.shtml?gameCode=pritaliotest&userId=" + uid));

		// After the identification is switched to Efun_Efun, the same call opens the other pay
		// page in EfunWebClient.
		PritalioPlatform.getInstance().pritalioSetIdentification(game, ChannelType.Efun_Efun);
		PritalioPlatform.getInstance().pritalioGooglePlay(game, uid, "r1", "s1", "Hero", "5", "note", "r1");
		EfunWebClient other = opened(game, EfunWebClient.class);
		WebView page = (WebView) other.findViewById(other.getResources().getIdentifier("web_pay", "id", other.getPackageName()));
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/pay/web_otherPay.shtml?userId=" + uid));
	}

	@Test
	public void unconsumedPurchaseIsFinishedAfterTheNextLogin() throws Exception {
		logIn();
		buyGems("cp-17");
		// Cancelling and then owning the product with this order's id leaves a purchase that was
		// bought but never consumed.
		message("onCancel");
		String orderId = InitGooglePayment.getInstance().get_orderBean().getOrderId();
		GooglePlayStore.own(game.getPackageName(), "pritalio.gem60", new JSONObject().put("orderId", orderId).toString());
		game.doLogout();

		click(loginPage(), R.id.btn_xm_guest_login_iv);
		waitUntil(() -> count("onLoginSuccess") == 2);
		// The next login finishes that purchase, so the store ends up owning nothing.
		waitUntil(() -> GooglePlayStore.owned().isEmpty());
	}
}
