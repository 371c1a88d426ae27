/*
 * Tests the in-game parts of the SDK: the floating menu and the pages it opens, for recommend
 * codes, open URLs, shares and free-gift buttons. Every request goes to the test server, which
 * ServerTest starts once for the class and shares, so a test that changes its menu switches or
 * stops it sets it back in a finally block. setUp creates the core with a plain activity. tearDown
 * removes the float view and clears the Facebook account held on the device, so no test sees
 * another test's window or login.
 */
package com.pritalio.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.pritalio.ServerTest;
import com.pritalio.core.AppCore;
import com.pritalio.da.api.PritalioAPILoginRespond;
import com.pritalio.fw.view.PritalioFloatingMenu;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.http.RestGetJson;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.socialnetwork.bean.SNWGetFbLineInviteResParams;
import com.pritalio.stubserver.StandInServer;
import com.pritalio.tc.ui.GameServerAnnounceWebsit;
import com.pritalio.tc.ui.RecommCodeExchangeActivity;
import com.pritalio.tc.ui.SocialNetwork;
import com.pritalio.tc.ui.view.RecommCodeExchangeView;
import com.pritalio.tc.ui.view.SocialNetworkView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

/** The rules the in-game menu and its pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class InGameTest extends ServerTest {
	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		AppCore.getInstance(game);
	}

	@After
	public void tearDown() {
		PritalioPlatformFloatViewManager.getInstance().pritalioDestroyFloatView(game);
		LoginManager.setAccountOnDevice(null);
	}

	/**
	 * Sends the login report for uid's role "r-"+uid on server s1 and waits for the answer. After
	 * that, the server knows the user, for example as the owner of a recommend code.
	 */
	private static void roleEntersServer(String uid) throws Exception {
		final JSONObject[] answer = new JSONObject[1];
		new PritalioAPILoginRespond(RuntimeEnvironment.getApplication(), "s1", uid, "r-" + uid, "Hero").asyncExecute(
				new RestGetJson.Listener() {
					public void done(JSONObject result) {
						answer[0] = result;
					}
				});
		waitUntil(() -> answer[0] != null);
	}

	@Test
	public void menuShowsOnlyTheItemsTheServerSwitchesOn() throws Exception {
		// Turns the server's share switch off. It is switched back on in finally, because other
		// tests use the same server.
		server.setMenuSwitch("share", false);
		try {
			PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(game, "u1", "s1", "r1", "10", "Game", "Hero");
			// The float button is created in the background, so the test waits for it before
			// clicking.
			waitUntil(() -> FloatingWindowManager.getInstance().floatBtn != null);
			FloatingWindowManager.getInstance().floatBtn.performClick();
			WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			PritalioFloatingMenu menu = null;
			// Finds the menu among the views added to the window manager. If there are several,
			// the last one is kept.
			for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
				if (v instanceof PritalioFloatingMenu) {
					menu = (PritalioFloatingMenu) v;
				}
			}
			assertNotNull(menu.findViewWithTag("announce"));
			assertNull(menu.findViewWithTag("share"));
			assertNotNull(menu.findViewWithTag("exchange"));
			assertNotNull(menu.findViewWithTag("question"));

			menu.findViewWithTag("announce").performClick();
			Intent page = shadowOf(game).getNextStartedActivity();
			assertEquals(GameServerAnnounceWebsit.class.getName(), page.getComponent().getClassName());
			// The announce page's URL carries the menu's announce name and the server code s1 that
			// the float view was created with.
			assertTrue(page.getStringExtra("loadURL").contains("name=announce&serverCode=s1"));
		} finally {
			server.setMenuSwitch("share", true);
		}
	}

	@Test
	public void recommendCodeIsCheckedThenExchangedOnce() throws Exception {
		roleEntersServer("friend1");
		Intent intent = new Intent(game, RecommCodeExchangeActivity.class).putExtra("userId", "u2").putExtra("roleId", "r2")
				.putExtra("serverCode", "s1");
		RecommCodeExchangeActivity page = Robolectric.buildActivity(RecommCodeExchangeActivity.class, intent).setup().get();
		RecommCodeExchangeView view = (RecommCodeExchangeView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		EditText input = view.getRecommCodeInput();

		input.setText("abc");
		view.getExchangeBtn().performClick();
		// Three letters fail the local length check before any request, so the toast is already
		// there without waiting.
		assertEquals("推薦碼須為 10 到 22 個英文字母或數字", ShadowToast.getTextOfLatestToast());

		// Thirteen characters pass the local check, but the server does not know this code. The
		// toast says it is not valid and the page stays open.
		input.setText("NOSUCHCODE123");
		view.getExchangeBtn().performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("not valid"));
		assertFalse(page.isFinishing());

		// friend1's real code, which exists because of roleEntersServer, is exchanged and the page
		// closes.
		input.setText(StandInServer.recommendCode("friend1"));
		view.getExchangeBtn().performClick();
		waitUntil(() -> page.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exchanged"));
	}

	@Test
	public void openUrlsAreListedByType() throws Exception {
		OUOpenURL.init(game);
		waitUntil(() -> !OUOpenURL.getUrl(OUOpenURL.Type.service).isEmpty());
		assertTrue(OUOpenURL.getUrl(OUOpenURL.Type.funs).endsWith("name=fans"));
		assertTrue(OUOpenURL.getUrl(OUOpenURL.Type.bahamut).endsWith("name=bahamut"));
		assertTrue(OUOpenURL.getUrl(OUOpenURL.Type.pritalio).endsWith("name=official"));
	}

	@Test
	public void shareIsReportedOnlyAfterItSucceeded() throws Exception {
		Intent intent = new Intent(game, SocialNetwork.class).putExtra("userId", "u3").putExtra("roleId", "r3")
				.putExtra("serverCode", "s1").putExtra("appName", "Game");
		SocialNetwork page = Robolectric.buildActivity(SocialNetwork.class, intent).setup().get();
		SocialNetworkView view = (SocialNetworkView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// Waits for the loading dialog from page setup to close, so a click finds the page ready.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		int before = server.getSharesDone().size();

		view.getFbShareIV().performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		// Without a Facebook account on the device, a share click records nothing on the server.
		assertEquals(before, server.getSharesDone().size());

		LoginManager.setAccountOnDevice("fb-u3");
		view.getFbShareIV().performClick();
		waitUntil(() -> server.getSharesDone().size() == before + 1);
		// A successful share is recorded as "1/userId/activityCode/recommendCode", here for u3 and
		// share01.
		assertEquals("1/u3/share01/" + StandInServer.recommendCode("u3"), server.getSharesDone().get(before));
	}

	@Test
	public void freeGiftButtonsWaitForTheRewardsAndAPrizeWithoutItemsIsEmpty() throws Exception {
		// With the server stopped, the rewards never load, and neither button starts an activity.
		server.stop();
		try {
			Intent intent = new Intent(game, SocialNetwork.class).putExtra("userId", "u4").putExtra("roleId", "r4")
					.putExtra("serverCode", "s1").putExtra("appName", "Game");
			SocialNetwork page = Robolectric.buildActivity(SocialNetwork.class, intent).setup().get();
			SocialNetworkView view = (SocialNetworkView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			view.getFbShareIV().performClick();
			view.getLineInviteIV().performClick();
			assertNull(shadowOf(page).getNextStartedActivity());
		} finally {
			// Restarts the server in the shared static field, so later tests and stopServer have a
			// running server.
			startServer();
		}
		SNWGetFbLineInviteResParams info = new SNWGetFbLineInviteResParams(
				"{\"code\":\"1000\",\"fbSharePrize\":{\"activityCode\":\"share01\"},\"invitePrize\":{\"activityCode\":\"invite01\"}}");
		assertTrue(info.isSuccess());
		// A prize with an activity code but no items is read as success with an empty prize list.
		assertTrue(info.getFbShare().prizeList.isEmpty());
	}
}
