/*
 * Checks the SDK's basic layers on their own: the JSON helpers, SharedPreferences storage,
 * configuration read by AppCore, RestGetJson's URL handling, the POST helper, and the split
 * between threads for commands. The HTTP tests go to the test server that ServerTest starts for
 * this class. Asynchronous results go into one-element arrays that waitUntil polls while it idles
 * the main looper.
 */
package com.pritalio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.pritalio.ServerTest;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.http.RestGetJson;
import com.pritalio.payfinish.APIGetSkuPrice;
import com.pritalio.stubserver.StandInServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest extends ServerTest {
	@Test
	public void jsonTransformMarksObjectsAndTheCheckAcceptsOnlyThem() throws Exception {
		JSONObject ok = new JSONObject(EfunJSONUtil.efunTransformToJSONStr("{\"code\":\"1000\",\"message\":\"hi\"}"));
		assertEquals("1000", ok.getString("code"));
		assertEquals("hi", ok.getString("message"));
		// An object with both code and message passes the check.
		assertTrue(EfunJSONUtil.efunVerificationRequest(ok));

		// Empty and null input still transform into text that parses as an object, so JSONObject
		// does not throw. That object then fails the check.
		assertFalse(EfunJSONUtil.efunVerificationRequest(new JSONObject(EfunJSONUtil.efunTransformToJSONStr(""))));
		assertFalse(EfunJSONUtil.efunVerificationRequest(new JSONObject(EfunJSONUtil.efunTransformToJSONStr(null))));
		// Code alone is not enough: an object without a message fails.
		assertFalse(EfunJSONUtil.efunVerificationRequest(new JSONObject("{\"code\":\"1000\"}")));

		String array = "[{\"type\":1,\"url\":\"u\"}]";
		// Array text stays an array and keeps its single element.
		assertEquals(1, new JSONArray(EfunJSONUtil.efunTransformToJSONStr(array)).length());
	}

	@Test
	public void databaseDefaultsWhenNothingSaved() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Keys that are missing read as "", 0 and false. The store name is a SharedPreferences
		// file, as the direct read on the last line shows.
		assertEquals("", EfunDatabase.getSimpleString(ctx, "Efun.db", "absent"));
		assertEquals(0, EfunDatabase.getSimpleInteger(ctx, "Efun.db", "absent"));
		assertFalse(EfunDatabase.getSimpleBoolean(ctx, "PritaLio.db", "absent"));
		EfunDatabase.saveSimpleInfo(ctx, "Efun.db", "k", "v");
		assertEquals("v", ctx.getSharedPreferences("Efun.db", Context.MODE_PRIVATE).getString("k", null));
	}

	@Test
	public void appKeyRecoveredFromTheShippedConfig() {
		AppCore core = AppCore.getInstance(RuntimeEnvironment.getApplication());
		// The key AppCore reads from the configuration that ships with the app has to match the
		// expected value exactly.
		assertEquals("pk7C1gGi0eU8oIc8EuN3", core.getAppKey());
		assertEquals(StandInServer.GAME_CODE, core.getGameCode());
	}

	@Test
	public void restGetJsonFallsBackToTheSpareUrl() throws Exception {
		APIGetSkuPrice api = new APIGetSkuPrice(RuntimeEnvironment.getApplication());
		// Only the primary URL is set, and it points to a missing page. The result still holds the
		// gem60 price of 0.99, so it came from the spare URL the object already had.
		api.setUrl("http://127.0.0.1:" + StandInServer.PORT + "/pay/missing.shtml");
		final JSONObject[] slot = new JSONObject[1];
		api.asyncExecute(new RestGetJson.Listener() {
			public void done(JSONObject result) {
				slot[0] = result;
			}
		});
		waitUntil(() -> slot[0] != null);
		assertEquals(0.99, slot[0].getJSONObject("productInfo").getJSONArray("pritalio.gem60").getDouble(0), 0.001);
	}

	@Test
	public void restGetJsonCallsBackWithAnEmptyObjectWhenBothFail() throws Exception {
		APIGetSkuPrice api = new APIGetSkuPrice(RuntimeEnvironment.getApplication());
		// The primary URL is malformed and the spare one is missing. The listener still gets
		// called, with an empty object rather than null, which is why the wait ends and the length
		// is 0.
		api.setUrl("null/googlePlay_getProductInfo.shtml");
		api.setSparedUrl("http://127.0.0.1:" + StandInServer.PORT + "/pay/missing.shtml");
		final JSONObject[] slot = new JSONObject[1];
		api.asyncExecute(new RestGetJson.Listener() {
			public void done(JSONObject result) {
				slot[0] = result;
			}
		});
		waitUntil(() -> slot[0] != null);
		assertEquals(0, slot[0].length());
	}

	@Test
	public void postRequestAnswersTheBodyOrEmpty() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameCode", StandInServer.GAME_CODE));
		String body = EfunHttpUtil.efunExecutePostRequest(
				"http://127.0.0.1:" + StandInServer.PORT + "/pay/googlePlay_getProductInfo.shtml", params);
		assertEquals("1000", new JSONObject(body).getString("code"));
		// A URL that cannot be requested gives "" instead of throwing.
		assertEquals("", EfunHttpUtil.efunExecutePostRequest("nullgoogle.shtml", params));
	}

	@Test
	public void commandRunsInTheBackgroundAndCallsBackOnTheUiThread() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Thread[] ran = new Thread[1];
		final Thread[] calledBack = new Thread[1];
		EfunCommand command = new EfunCommand() {
			public void execute() {
				ran[0] = Thread.currentThread();
			}

			public String getResponse() {
				return "";
			}
		};
		command.setCallback(new EfunCommandCallBack() {
			public void cmdCallBack(EfunCommand c) {
				calledBack[0] = Thread.currentThread();
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, command);
		waitUntil(() -> calledBack[0] != null);
		// The callback has to run on the main looper's thread, and execute has to run on a
		// different thread.
		assertSame(Looper.getMainLooper().getThread(), calledBack[0]);
		assertFalse(ran[0] == calledBack[0]);
	}
}
