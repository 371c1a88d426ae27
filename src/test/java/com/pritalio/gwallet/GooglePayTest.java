package com.pritalio.gwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.pritalio.ServerTest;
import com.pritalio.afevent.AFEventReport;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.util.GooglePlayStore;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.PayReporter;
import com.pritalio.stubserver.StandInServer;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The rules a Google Play purchase rests on, driven from the goods-list page as a player picks a product. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest extends ServerTest {
	/**
	 * Shop appends the result codes it sees here, in the order they arrive; freshApp hands this
	 * list to the activity.
	 */
	private final List<Integer> results = new ArrayList<Integer>();
	/**
	 * A one-element array so the anonymous close listener can write it; it turns true once
	 * payPageClose runs.
	 */
	private final boolean[] closed = new boolean[1];
	private Shop shop;

	/** The goods-list page, recording the activity results it forwards to the purchase. */
	public static class Shop extends EfunWebGoogleActivity {
		/**
		 * Assigned by freshApp right after setup, so it must not be needed before then; any
		 * activity result that came earlier would meet null.
		 */
		List<Integer> results;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The super call runs first, so a code appears in results only after the activity has
			// already passed it on to the purchase.
			super.onActivityResult(requestCode, resultCode, data);
			results.add(resultCode);
		}
	}

	@Before
	public void freshApp() throws Exception {
		// Each class keeps a static field named instance; setting it to null means each test
		// starts without objects an earlier test stored there. A class lacking that field makes
		// getDeclaredField throw and fails setup.
		for (Class<?> c : Arrays.<Class<?>>asList(PayReporter.class, PayPageCloseReporter.class,
				InitGooglePayment.class, GWalletConsumeRetry.class)) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			// Reflection takes a null receiver for a static field.
			f.set(null, null);
		}
		GooglePlayStore.reset();
		// AppsFlyerLib keeps one static instance, so without this its list would still hold events
		// from earlier tests.
		AppsFlyerLib.getInstance().getTrackedEvents().clear();
		// userId u1 is also the user the consume-retry test creates its order for.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shop.class).putExtra("userId", "u1")
				.putExtra("creditId", "c1").putExtra("serverCode", "s1").putExtra("roleId", "r1");
		// setup() carries the activity through create, start and resume, so the goods-list page
		// has been loaded by the time pick checks it.
		shop = Robolectric.buildActivity(Shop.class, intent).setup().get();
		shop.results = results;
		// With this recorder on the pay reporter, the paid test expects an af_purchase event to
		// reach AppsFlyerLib.
		PayReporter.getInstance(shop).addRecorder(new AFEventReport(shop));
		PayPageCloseReporter.getInstance(shop).setListener(new PayPageCloseListener() {
			public void payPageClose() {
				closed[0] = true;
			}
		});
	}

	/**
	 * Takes the content view's first child as the WebView and checks that it last loaded the goods
	 * list for game pritaliotest. It then hands that page's client a buy URL for the sku. A
	 * different layout or URL fails here, by cast or assertion.
	 */
	private void pick(String sku) {
		WebView page = (WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("googlePlay_goodsList.shtml?gameCode=pritaliotest"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "pritalio://buy?sku=" + sku);
	}

	@Test
	public void cancelledPurchaseEndsWithoutPayment() throws Exception {
		// setBuyerPays is left as reset leaves it, and the test expects one RESULT_CANCELED with
		// nothing reported, closed or owned.
		pick("pritalio.gem60");
		waitUntil(() -> results.size() == 1);
		assertEquals(Integer.valueOf(android.app.Activity.RESULT_CANCELED), results.get(0));
		assertTrue(AppsFlyerLib.getInstance().getTrackedEvents().isEmpty());
		assertTrue(!closed[0] && GooglePlayStore.owned().isEmpty());
	}

	@Test
	public void orderRefusedByThePayServerIsShownAndEndsThePay() throws Exception {
		pick("pritalio.unknown");
		// ProgressDialog is excluded so that a waiting spinner is not taken for the refusal alert.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("not on sale"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click queued on the main looper, so the close listener has run before
		// closed is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(closed[0]);
		// The refusal ends the pay without any activity result reaching Shop.
		assertTrue(results.isEmpty());
	}

	@Test
	public void paidPurchaseIsDeliveredConsumedAndItsRevenueReported() throws Exception {
		// With the buyer paying, the wait needs both the close flag and at least one tracked event
		// before reading event 0.
		GooglePlayStore.setBuyerPays(true);
		pick("pritalio.gem60");
		waitUntil(() -> closed[0] && !AppsFlyerLib.getInstance().getTrackedEvents().isEmpty());
		Map<String, Object> event = AppsFlyerLib.getInstance().getTrackedEvents().get(0);
		assertEquals("af_purchase", event.get("eventName"));
		// The test expects 0.99 for pritalio.gem60; it is read as a Float and compared within
		// 0.001.
		assertEquals(0.99f, (Float) event.get("af_revenue"), 0.001);
		// An empty owned list shows the bought item was consumed rather than left on the account.
		assertTrue(GooglePlayStore.owned().isEmpty());
		assertTrue(PayReporter.getInstance().isPaySuccess());
	}

	@Test
	public void consumeRetryDeliversAndConsumesWhatIsOwned() throws Exception {
		// Creates an order by a direct POST, then marks gem300 as owned, with that order id in its
		// purchase JSON. The retry then finds a purchase that was paid but not yet consumed.
		List<NameValuePair> order = new ArrayList<NameValuePair>();
		order.add(new BasicNameValuePair("gameCode", StandInServer.GAME_CODE));
		order.add(new BasicNameValuePair("userId", "u1"));
		order.add(new BasicNameValuePair("sku", "pritalio.gem300"));
		String orderId = new JSONObject(EfunHttpUtil.efunExecutePostRequest(
				"http://127.0.0.1:" + StandInServer.PORT + "/pay/googlePlay_createOrder.shtml", order)).getString("orderId");
		GooglePlayStore.own(shop.getPackageName(), "pritalio.gem300", new JSONObject().put("orderId", orderId).toString());

		GWalletConsumeRetry retry = GWalletConsumeRetry.getInstance(shop.getApplicationContext());
		// gem60 is not owned here, so only gem300 has anything to consume.
		retry.set_skus(new ArrayList<String>(Arrays.asList("pritalio.gem60", "pritalio.gem300")));
		retry.retry();
		waitUntil(() -> GooglePlayStore.owned().isEmpty());
		final boolean[] stopped = new boolean[1];
		// stop reports through a callback, and here it may not have run before stop returns, so
		// the test waits for it.
		retry.stop(() -> stopped[0] = true);
		waitUntil(() -> stopped[0]);
	}

	@Test
	public void consumeRetryStopsAtOnceWhenNothingIsOwned() throws Exception {
		GWalletConsumeRetry retry = GWalletConsumeRetry.getInstance(shop.getApplicationContext());
		retry.set_skus(new ArrayList<String>(Arrays.asList("pritalio.gem60")));
		retry.retry();
		// With nothing owned, idling the looper is enough for the retry to end; the test expects
		// stop's callback to have run before stop returns, with no wait.
		shadowOf(Looper.getMainLooper()).idle();
		final boolean[] stopped = new boolean[1];
		retry.stop(() -> stopped[0] = true);
		assertTrue(stopped[0]);
	}
}
