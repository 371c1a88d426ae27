/*
 * These tests drive SDK calls directly, outside any screen, against the test server. They check
 * the server's replies and the state the SDK keeps. Commands go through EfunCommandExecute and the
 * run helper, which blocks until the callback fires. API classes report through RestGetJson
 * listeners, which waitUntil polls. The permission, push, service and click helpers are checked
 * through Robolectric's shadows.
 */
package com.pritalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.baidu.android.pushservice.PushManager;
import com.pritalio.afevent.AFEventReport;
import com.pritalio.command.EfunActivationCmd;
import com.pritalio.command.EfunAnnouncementOpenCmd;
import com.pritalio.command.EfunCheckActivationCmd;
import com.pritalio.core.AppCore;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.ButtonUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.HttpUtilNew;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;
import com.pritalio.payfinish.PayReportAndroidJS;
import com.pritalio.payfinish.PayReporter;
import com.pritalio.permission.GetSystemAlertWindowUtil;
import com.pritalio.permission.KillSelfService;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.permission.MachineIdUtil;
import com.pritalio.receiver.PritalioPushNotification;
import com.pritalio.socialnetwork.api.PritalioAPIQuestionUnread;
import com.pritalio.stubserver.StandInServer;
import com.pritalio.tc.util.res.drawable.UiJsonHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 32: the SDK calls that no screen of the app makes, each doing its work when a caller makes it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest extends ServerTest {
	/**
	 * Login endpoint on the local server, used here as both the preferred and the spare URL for
	 * commands.
	 */
	private static final String LOGIN = "http://127.0.0.1:" + StandInServer.PORT + "/login/";
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sets up the SDK core with this activity before any command or API object is made.
		AppCore.getInstance(activity);
	}

	/**
	 * Runs one command asynchronously and returns its response as a string. String.valueOf turns a
	 * null response into "null", so the wait still ends and the failure shows up in the JSON
	 * parsing instead of as a timeout.
	 */
	private String run(EfunCommand command) throws Exception {
		final String[] response = new String[1];
		command.setCallback(new EfunCommandCallBack() {
			public void cmdCallBack(EfunCommand c) {
				response[0] = String.valueOf(c.getResponse());
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, command);
		waitUntil(() -> response[0] != null);
		return response[0];
	}

	@Test
	public void activationCodeAndAnnouncementSwitchAreCheckedByTheServer() throws Exception {
		EfunActivationCmd activation = new EfunActivationCmd(activity, "ACT2026A");
		activation.setPreferedUrl(LOGIN);
		activation.setSpareUrl(LOGIN);
		// The first activation of a code gives "1000". A second command with the same code gives
		// "1002", and so does running that command again, which shows that a used code stays used.
		assertEquals("1000", new JSONObject(run(activation)).getString("code"));
		EfunActivationCmd again = new EfunActivationCmd(activity, "ACT2026A");
		again.setPreferedUrl(LOGIN);
		assertEquals("1002", new JSONObject(run(again)).getString("code"));
		assertEquals("1002", new JSONObject(run(again)).getString("code"));

		EfunCheckActivationCmd bound = new EfunCheckActivationCmd(activity);
		bound.setPreferedUrl(LOGIN);
		// Run twice with the same result: the check reports the binding without changing it.
		assertEquals("1000", new JSONObject(run(bound)).getString("code"));
		assertEquals("1000", new JSONObject(run(bound)).getString("code"));

		// This command gets no URLs from the test, and its reply is parsed with UiJsonHelper
		// rather than JSONObject.
		assertEquals("1000", UiJsonHelper.JSON2PARAMS(run(new EfunAnnouncementOpenCmd(activity))).getCode());
	}

	@Test
	public void questionsAskedAreCountedAsUnreadReplies() throws Exception {
		List<NameValuePair> question = new ArrayList<NameValuePair>(Arrays.<NameValuePair>asList(
				new BasicNameValuePair("userId", "u32"), new BasicNameValuePair("roleId", "r32"),
				new BasicNameValuePair("content", "Where is my reward?")));
		assertTrue(HttpUtilNew.executePostRequest("http://127.0.0.1:" + StandInServer.PORT + "/cs/question.shtml", question)
				.contains("Customer service"));
		final JSONObject[] unread = new JSONObject[1];
		new PritalioAPIQuestionUnread(activity, "u32", "r32", "s1").asyncExecute(new RestGetJson.Listener() {
			public void done(JSONObject result) {
				unread[0] = result;
			}
		});
		waitUntil(() -> unread[0] != null);
		assertEquals(1, unread[0].getInt("unread"));
	}

	@Test
	public void molPayIsReportedOnceThePayServerConfirmsIt() throws Exception {
		// Clears PayReporter's static instance by reflection, so that getInstance(activity) builds
		// a new reporter and the AppsFlyer recorder added below is registered on it.
		java.lang.reflect.Field instance = PayReporter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		PayReporter.getInstance(activity).addRecorder(new AFEventReport(activity));
		// Cleared so that index 0 below is this payment's event.
		AppsFlyerLib.getInstance().getTrackedEvents().clear();
		String page = HttpUtilNew.executeGetRequest("http://127.0.0.1:" + StandInServer.PORT + "/pay/web_molPay.shtml",
				new ArrayList<NameValuePair>(Arrays.<NameValuePair>asList(new BasicNameValuePair("sku", "pritalio.gem300"))));
		// Takes the order id from the page's molpay('MOL…') call. The find fails if the page has
		// no such call.
		Matcher order = Pattern.compile("molpay\\('(MOL\\d+)'\\)").matcher(page);
		assertTrue(order.find());

		// Does what the page's JavaScript would do, handing the order to the reporter. From then
		// on it counts as a pending MOL payment.
		new PayReportAndroidJS().molpay(order.group(1));
		assertTrue(PayReporter.getInstance().hasMolPay());
		PayReporter.getInstance().checkMolPay();
		waitUntil(() -> !AppsFlyerLib.getInstance().getTrackedEvents().isEmpty());
		// Once the pay server has confirmed the order, one event with revenue 4.99 is tracked for
		// the gem300 sku, and the pending flag is cleared.
		assertEquals(4.99f, (Float) AppsFlyerLib.getInstance().getTrackedEvents().get(0).get("af_revenue"), 0.001);
		assertFalse(PayReporter.getInstance().hasMolPay());
	}

	@Test
	public void permissionHelpersAskAndStoreWhatTheyGet() throws Exception {
		MachineIdUtil.init(activity);
		final String[] imei = new String[1];
		MachineIdUtil.getInstance().getPermissionToAccessIMEI(new MachineIdUtil.MachineIdListener() {
			public void getMachineID(String id) {
				imei[0] = id;
			}
		});
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// Request code 101 with grant result -1 is a denial. The listener receives "" and "" is
		// also saved under the device-IMEI key.
		MPermissionManager.getInstance().onRequestPermissionsResult(101,
				new String[] { Manifest.permission.READ_PHONE_STATE }, new int[] { -1 });
		assertEquals("", imei[0]);
		assertEquals("", EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_DEVICE_IMEI"));
		imei[0] = null;
		// A result with empty arrays, as when the request is cancelled, also gives the listener
		// "".
		MPermissionManager.getInstance().onRequestPermissionsResult(101, new String[0], new int[0]);
		assertEquals("", imei[0]);

		GetSystemAlertWindowUtil.init(activity);
		assertFalse(GetSystemAlertWindowUtil.getInstance().canDrawOverlays());
		GetSystemAlertWindowUtil.getInstance().toOpenSystemAlertWindowPermission();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void pushKillSelfAndCrazyClickDoTheirWork() throws Exception {
		PritalioPushNotification.set(activity, "app_icon", true);
		assertTrue(PushManager.isPushEnabled(activity));
		// Enabling push registers the key it reads; disabling it turns push off again.
		assertEquals("pritalio-push-key", PushManager.getApiKey());
		PritalioPushNotification.set(activity, "app_icon", false);
		assertFalse(PushManager.isPushEnabled(activity));

		KillSelfService.kill(activity);
		Intent kill = shadowOf(activity).getNextStartedService();
		assertEquals(KillSelfService.class.getName(), kill.getComponent().getClassName());
		assertEquals(android.os.Process.myPid(), kill.getIntExtra("pid", -1));
		// Calls the service's start handling with a null intent. Nothing is asserted, so the test
		// only needs this call to return.
		Robolectric.buildService(KillSelfService.class).create().get().onStartCommand(null, 0, 1);

		View button = new View(activity);
		assertFalse(ButtonUtil.isCrazyClick(button));
		Thread.sleep(20);
		// The first click on a view is allowed. A second click 20 ms later counts as too fast.
		assertTrue(ButtonUtil.isCrazyClick(button));
	}
}
