/*
 * Robolectric tests that drive the game after login: entering a server, the floating button and
 * the menu it opens, the pages reached from that menu, sharing, and the special external pages.
 * The helpers build on one another. logIn signs in as a guest and reports a role. enterGame also
 * grants the overlay permission, sends the role event and waits for the floating button. openMenu
 * finds the menu among the window manager's views, and openFromMenu clicks one of its tagged items
 * and returns the page it opens. After each test, leave resets the overlay permission and the
 * device's Facebook account so they do not carry into the next test.
 */
package com.cydanor.packageunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.pritalio.fw.view.PritalioFloatingMenu;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.socialnetwork.LineUtil;
import com.pritalio.stubserver.StandInServer;
import com.pritalio.tc.ui.AskQuestionWebsit;
import com.pritalio.tc.ui.GameServerAnnounceWebsit;
import com.pritalio.tc.ui.RecommCodeExchangeActivity;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.ui.SocialNetwork;
import com.pritalio.tc.ui.view.RecommCodeExchangeView;
import com.pritalio.tc.ui.view.SocialNetworkView;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.SensorEventBuilder;

/** Jobs 20 to 27: entering the game, the floating menu and its pages, sharing and the external pages. */
public class GameInGameTest extends GameTest {
	/**
	 * The guest user id from the last logIn. Role ids are built as "r-" plus this value, so server
	 * checks can look the role up by user.
	 */
	private String uid;

	@After
	public void leave() {
		// Overlay permission and the device Facebook account are global to the test run, so they
		// are switched off again here.
		ShadowSettings.setCanDrawOverlays(false);
		LoginManager.setAccountOnDevice(null);
	}

	private void logIn() throws Exception {
		click(loginPage(), R.id.btn_xm_guest_login_iv);
		// The userID field of the onLoginSuccess message is the player's id on the server.
		uid = new JSONObject(message("onLoginSuccess")).getString("userID");
		// The role is placed on server "s1" with the name "Hero", which the announcement and
		// customer-service URLs are later checked against.
		game.LoginEvent("s1", "Server 1", "r-" + uid, "5", "Hero", "0");
	}

	private void enterGame() throws Exception {
		logIn();
		// Granting the overlay before the role event skips the permission dialog that
		// enteringTheGameAsksForTheOverlay... walks through.
		ShadowSettings.setCanDrawOverlays(true);
		game.Server_RoleEvent("2026-12-10");
		// The floating button is created asynchronously after the role event, so the test waits
		// for it.
		waitUntil(() -> FloatingWindowManager.getInstance().floatBtn != null);
	}

	private PritalioFloatingMenu openMenu() {
		FloatingWindowManager.getInstance().floatBtn.performClick();
		WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// Clicking the button adds the menu as a window of its own, so the menu is found among the
		// views registered with the shadow window manager.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof PritalioFloatingMenu) {
				return (PritalioFloatingMenu) v;
			}
		}
		// Reached only when the click added no menu window.
		throw new AssertionError("no menu");
	}

	private <T extends Activity> T openFromMenu(String item, Class<T> page) {
		// Menu items are located by their view tag, such as "announce", "share", "exchange" or
		// "question".
		openMenu().findViewWithTag(item).performClick();
		return opened(game, page);
	}

	/**
	 * Collects the visible text under a view. A TextView gives its text; a group gives each
	 * child's text followed by '|'; any other view gives "". For example, a group holding
	 * TextViews "a" and "b" gives "a|b|".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
			}
		}
		return all.toString();
	}

	@Test
	public void withNoGameNameTheLiteralAppLabelNamesTheGame() throws Exception {
		// An empty game name, no label resource and a literal label force the app label to come
		// from the literal "Game". The test only checks that the role still reaches the server.
		ZenvovoActivityStubImpl.getInstance().gameName = "";
		ApplicationInfo app = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
		app.labelRes = 0;
		app.nonLocalizedLabel = "Game";
		enterGame();
		waitUntil(() -> server.hasRole(uid, "s1", "r-" + uid));
	}

	@Test
	public void enteringTheGameAsksForTheOverlayThenShowsTheButtonAndReportsTheRole() throws Exception {
		logIn();
		game.Server_RoleEvent("2026-12-10");
		// Without overlay permission, the first role event shows a dialog whose positive button
		// opens settings for request code 1004.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(game).receiveResult(startedForResult(game, 1004), Activity.RESULT_CANCELED, null);
		// Coming back from settings with RESULT_CANCELED shows no new dialog; the same dialog
		// stays the latest one.
		assertEquals(ask, ShadowDialog.getLatestDialog());
		game.Server_RoleEvent("2026-12-10");
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = startedForResult(game, 1004);
		// The permission is granted before the result arrives, as when the player allows it in
		// settings. The button then appears and the role is reported.
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(game).receiveResult(settings, Activity.RESULT_OK, null);
		waitUntil(() -> FloatingWindowManager.getInstance().floatBtn != null);
		assertEquals(View.VISIBLE, FloatingWindowManager.getInstance().floatBtn.getVisibility());
		waitUntil(() -> server.hasRole(uid, "s1", "r-" + uid));
	}

	@Test
	public void floatingButtonDragsHidesFlipsBackAndFollowsPauseResume() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		enterGame();
		View button = FloatingWindowManager.getInstance().floatBtn;
		// The drag starts at (10, 10) and ends at (60, 80), so the window moves by the difference:
		// x 60 − 10 = 50 and y 80 − 10 = 70.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 80, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 80, 0));
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) button.getLayoutParams();
		assertEquals(50, at.x);
		assertEquals(70, at.y);

		// Closing from the menu hides the button. A face-down accelerometer reading (z −9.8)
		// followed by a face-up one (z 9.8) brings it back.
		openMenu().findViewWithTag("close").performClick();
		assertEquals(View.GONE, button.getVisibility());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, -9.8f }).build());
		// Puts time between the face-down and face-up readings before the second one is sent.
		Thread.sleep(450);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, 9.8f }).build());
		assertEquals(View.VISIBLE, button.getVisibility());

		// The button follows the activity: hidden on pause, shown again on resume.
		controller.pause();
		assertEquals(View.GONE, button.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, button.getVisibility());
	}

	@Test
	public void loggingOutTakesDownTheOpenMenuAndLeavingStopsTheShakeSensor() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) game.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		enterGame();
		// A repeated role event must not register a second accelerometer listener, so exactly one
		// is expected.
		game.Server_RoleEvent("2026-12-10");
		assertEquals(1, sensors.getListeners().size());
		openMenu();
		// Logging out while the menu is open must remove the menu window. Destroying the activity
		// must then unregister the shake listener.
		game.doLogout();
		WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			assertFalse(v instanceof PritalioFloatingMenu);
		}
		controller.destroy();
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void announcementPageLoadsTheServersUrl() throws Exception {
		enterGame();
		GameServerAnnounceWebsit page = openFromMenu("announce", GameServerAnnounceWebsit.class);
		// The URL ends with serverCode=s1, the server given in logIn's LoginEvent.
		assertTrue(shadowOf(findWebView(page)).getLastLoadedUrl().endsWith("/game/page.shtml?name=announce&serverCode=s1"));
	}

	private static WebView findWebView(Activity page) {
		return findWebView((ViewGroup) page.findViewById(android.R.id.content));
	}

	/**
	 * Depth-first search under the group that returns the first WebView found, or null if there is
	 * none.
	 */
	private static WebView findWebView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof WebView) {
				return (WebView) child;
			}
			// A nested group's result is returned only when it holds a WebView; otherwise the
			// search goes on with later siblings.
			if (child instanceof ViewGroup && findWebView((ViewGroup) child) != null) {
				return findWebView((ViewGroup) child);
			}
		}
		return null;
	}

	@Test
	public void freeGiftPageSharesInvitesAndCopiesTheCode() throws Exception {
		enterGame();
		SocialNetwork page = openFromMenu("share", SocialNetwork.class);
		// The page's content root has the SocialNetworkView as its first child.
		SocialNetworkView view = (SocialNetworkView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// Waits until the latest dialog is no longer showing before the texts are read.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The player's expected invite code is taken from StandInServer.recommendCode for this
		// uid.
		String code = StandInServer.recommendCode(uid);
		assertTrue(texts(view).contains(code));
		assertTrue(texts(view).contains("Gemsx10"));
		// With a Facebook account on the device, share and invite can complete. Counting the
		// shares done beforehand lets each action be checked as adding exactly one.
		LoginManager.setAccountOnDevice("fb-" + uid);
		int done = server.getSharesDone().size();

		view.getFbShareIV().performClick();
		waitUntil(() -> server.getSharesDone().size() == done + 1);
		view.getFbInviteIV().performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> server.getSharesDone().size() == done + 2);
		view.getLineInviteIV().performClick();
		final Intent[] line = new Intent[1];
		// The assignment inside the lambda keeps the LINE intent, started for
		// LineUtil.INTENT_REQ_CODE, for the checks below.
		waitUntil(() -> (line[0] = startedForResult(page, LineUtil.INTENT_REQ_CODE)) != null);
		assertTrue(line[0].getData().toString().startsWith("line://msg/text/"));
		shadowOf(page).receiveResult(line[0], Activity.RESULT_OK, null);
		waitUntil(() -> server.getSharesDone().size() == done + 3);
		// Index done + 2 is the third share of this test, the LINE invite, recorded as "3/"
		// followed by the uid.
		assertTrue(server.getSharesDone().get(done + 2).startsWith("3/" + uid));

		view.getCopyInviteCode().performClick();
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getText().toString().contains(code));
	}

	@Test
	public void exchangePageTakesAnotherPlayersCode() throws Exception {
		enterGame();
		// The first player's uid is kept so the second account can redeem that player's invite
		// code.
		String friend = uid;
		game.doLogout();
		server.addAccount("player24", "secret24", "");
		PageContainer login = loginPage();
		click(login, R.id.btn_xm_member_login_iv);
		type(login, R.id.py_login_account_v2, "player24");
		type(login, R.id.py_login_password_v2, "secret24");
		click(login, R.id.v2_member_btn_login);
		// The count reaches 2 because the guest login in enterGame produced the first message.
		waitUntil(() -> count("onLoginSuccess") == 2);
		game.LoginEvent("s1", "Server 1", "r24", "5", "Hero", "0");
		game.Server_RoleEvent("2026-12-10");
		waitUntil(() -> FloatingWindowManager.getInstance().floatBtn != null);
		RecommCodeExchangeActivity page = openFromMenu("exchange", RecommCodeExchangeActivity.class);
		RecommCodeExchangeView view = (RecommCodeExchangeView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		view.getRecommCodeInput().setText(StandInServer.recommendCode(friend));
		view.getExchangeBtn().performClick();
		// The exchange page finishing is taken as the code being accepted.
		waitUntil(() -> page.isFinishing());
	}

	@Test
	public void customerServicePageLoads() throws Exception {
		enterGame();
		AskQuestionWebsit page = openFromMenu("question", AskQuestionWebsit.class);
		String url = shadowOf(findWebView(page)).getLastLoadedUrl();
		assertTrue(url.contains("/cs/question.shtml?"));
		// The role name "Hero" from logIn's LoginEvent is passed in the query.
		assertTrue(url.contains("roleName=Hero"));
	}

	@Test
	public void shareFacebookAnswersSuccessOrTheErrorCode() throws Exception {
		// A one-element array lets the anonymous callback hand its answer to the waiting lambda.
		final String[] answer = new String[1];
		IZenvovoCallBack<String> callBack = new IZenvovoCallBack<String>() {
			public void onSuccess(String result) {
				answer[0] = result;
			}

			public void onError(ZenvovoException exception) {
				answer[0] = exception.getMessage();
			}
		};
		Object[] params = { "Come and play", "http://127.0.0.1:18765/game/page.shtml?name=share", "", callBack };
		// shareFacebook is called by name through ZenvovoPluginHelper, with the text, the link, an
		// empty string and the callback.
		ZenvovoPluginHelper.callFunction(game, ZenvovoCustomManagerImpl.getInstance(), "shareFacebook", params);
		waitUntil(() -> answer[0] != null);
		// Without a Facebook account on the device, the error message is "1111"; with one, the
		// answer is "success".
		assertEquals("1111", answer[0]);

		answer[0] = null;
		LoginManager.setAccountOnDevice("fb-26");
		ZenvovoPluginHelper.callFunction(game, ZenvovoCustomManagerImpl.getInstance(), "shareFacebook", params);
		waitUntil(() -> answer[0] != null);
		assertEquals("success", answer[0]);
	}

	@Test
	public void specialPagesOpenTheUrlsTheServerListed() throws Exception {
		// The special-page URLs arrive from the server, so the test waits until the service URL is
		// known.
		waitUntil(() -> !OUOpenURL.getUrl(OUOpenURL.Type.service).isEmpty());
		String[] names = { "fans", "bahamut", "official", "service" };
		// Types 1 to 4 map to names[type - 1]. For example, type 1 opens the page ending
		// "name=fans" and type 4 the one ending "name=service", each as an ACTION_VIEW intent.
		for (int type = 1; type <= 4; type++) {
			ZenvovoPluginHelper.callFunction(game, ZenvovoCustomManagerImpl.getInstance(), "gotoSpecialPage",
					new Object[] { type });
			shadowOf(Looper.getMainLooper()).idle();
			Intent browser = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertTrue(browser.getDataString().endsWith("name=" + names[type - 1]));
		}
		ZenvovoPluginHelper.callFunction(game, ZenvovoCustomManagerImpl.getInstance(), "inviteFacebookFriends", new Object[0]);
		shadowOf(Looper.getMainLooper()).idle();
		// inviteFacebookFriends opens the official page as well.
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("name=official"));
	}
}
