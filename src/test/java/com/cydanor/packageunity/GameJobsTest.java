/*
 * Robolectric tests for the game-facing calls outside login, payment and the in-game pages:
 * startup, fixed platform values, exit, recording game events, and the server, notice and pay
 * lists. Each test calls a method on game and then reads the message the SDK sent back under a
 * given name, as a JSON string.
 */
package com.cydanor.packageunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.pritalio.gp_test.sdk.R;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 18, 19 and 30: start, platform values, exit, game events, server lists. */
public class GameJobsTest extends GameTest {

	@Test
	public void startInitialisesTheSdk() throws Exception {
		// The SDK announces a finished start on its own, so the message is there without any call.
		JSONObject init = new JSONObject(message("onInitSuccess"));
		assertEquals("onInitSuccess", init.getString("Init"));
		assertEquals("efun", init.getString("ChannelName"));
	}

	@Test
	public void platformValuesAndLoginFlag() throws Exception {
		assertEquals("1001", game.GetGameId());
		assertEquals("2001", game.GetPlatformId());
		assertEquals("1.0.0", game.GetAppVersion());
		assertEquals("efun", game.GetPlatformName());
		assertEquals("3001", game.GetClientId());
		// No one has logged in when a test starts, so the flag is false.
		assertFalse(game.GetLoginFlag());
		// The EveData becomes available asynchronously, so the test waits before asking for it to
		// be sent.
		waitUntil(() -> !game.GetEveData().isEmpty());
		game.getEveData();
		assertEquals("1001", new JSONObject(message("onGetEveData")).getString("gameId"));
	}

	@Test
	public void exitShowsTheExitDialog() throws Exception {
		game.doExit();
		assertEquals("onGameExit", new JSONObject(message("onGameExit")).getString("Exit"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gameEventsAreRecordedOnlyAfterLogin() throws Exception {
		// Before login, LoginEvent only toasts the not-logged-in message and records no analytics
		// event, so the count must stay the same.
		int before = ZenvovoSDKAnalytics.getInstance().getEvents().size();
		game.LoginEvent("s1", "Server 1", "r19", "5", "Hero", "0");
		waitUntil(() -> "尚未登入，請登入".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, ZenvovoSDKAnalytics.getInstance().getEvents().size());

		click(loginPage(), R.id.btn_xm_guest_login_iv);
		message("onLoginSuccess");
		game.LoginEvent("s1", "Server 1", "r19", "5", "Hero", "0");
		game.RoleLevelUpEvent("6", "2026-12-10");
		game.SelfEvent("tutorial_done");
		// After a guest login, the login, level-up and self-defined events all appear in the
		// recorded events.
		String events = ZenvovoSDKAnalytics.getInstance().getEvents().toString();
		assertTrue(events.contains("reyun/login"));
		assertTrue(events.contains("ats/level_achieved {userId="));
		assertTrue(events.contains("reyun/tutorial_done"));
	}

	@Test
	public void serverNoticeAndPayListsComeFromTheGameSdkServer() throws Exception {
		game.getServerList();
		assertEquals("s1", new JSONArray(message("onGetServerListSuccess")).getJSONObject(0).getString("serverId"));
		game.getNoticeList(0);
		// Type 0 sends one message for each of the six notice types, in this order.
		for (String type : new String[] { "General", "Login", "Activity", "Update", "SDKPOP", "SDKEXIT" }) {
			message("onGetNotice" + type + "Success");
		}
		// Type 6 sends only the SDKEXIT notice again, which is why its count reaches 2.
		game.getNoticeList(6);
		waitUntil(() -> count("onGetNoticeSDKEXITSuccess") == 2);
		game.getPayList(true, "");
		assertTrue(message("getPayListCallback").contains("pritalio.gem60"));

		// Stopping the server makes the list request fail. The finally block restarts the server
		// so later tests still reach it.
		server.stop();
		try {
			game.getServerList();
			message("onGetServerListFailure");
		} finally {
			server.start();
		}
	}
}
