/*
 * Drives the login screens in PageContainer as a player would, by typing into fields and clicking
 * views. It checks the toasts, the fragment on show and the LoginParameters given to the listener
 * set on SdkManager. open builds a new PageContainer, and click idles the main looper after each
 * click, so posted work has run before the next step. Within a test, later steps rest on what
 * earlier ones saved, such as the stored login type, so their order matters.
 */
package com.pritalio.tc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.pritalio.ServerTest;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.platform.login.comm.utils.Area;
import com.pritalio.platform.login.comm.utils.PritalioLoginHelper;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.util.EfunHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules the login screens rest on, driven as a player types and clicks. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends ServerTest {
	/**
	 * Every LoginParameters passed to onFinishLoginProcess, in order; tests compare codes and user
	 * ids by index.
	 */
	private final List<LoginParameters> results = new ArrayList<LoginParameters>();
	private PageContainer page;

	@Before
	public void listen() {
		// The listener is set through a static call, so it is set again before each test to point
		// at this test's list.
		SdkManager.setPritalioLoginListener(new OnPritalioLoginListener() {
			public void onFinishLoginProcess(LoginParameters parameters) {
				results.add(parameters);
			}
		});
	}

	private void open() {
		page = Robolectric.buildActivity(PageContainer.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Setting text posts nothing, so unlike click no looper idle follows.
	 */
	private void type(int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private Fragment shown(String tag) {
		// Gives null when no fragment with the tag is on show under the current stack fragment.
		return page.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Leaves the mail field and terms box as the page has them; only account and password are
	 * filled before confirming.
	 */
	private void register(String account, String password) throws Exception {
		click(R.id.btn_xm_member_login_iv);
		click(R.id.py_login_go_reg_v2);
		type(R.id.py_register_account, account);
		type(R.id.py_register_password, password);
		click(R.id.py_register_account_confirm);
	}

	private void waitForToastOrResult(int results) throws Exception {
		// Ends when a toast has shown while the count is still results, or when a further result
		// has arrived; && binds tighter than ||. Callers reset ShadowToast first so an older toast
		// cannot end the wait.
		waitUntil(() -> this.results.size() == results && ShadowToast.shownToastCount() > 0 || this.results.size() > results);
	}

	@Test
	public void fieldChecksRefuseBeforeAnythingIsSent() throws Exception {
		// verifyAccount takes player01 but refuses an account starting with a digit and the
		// three-letter abc.
		assertTrue(PritalioLoginHelper.verifyAccount("player01", Area.HK_TW));
		assertFalse(PritalioLoginHelper.verifyAccount("1player", Area.HK_TW));
		assertFalse(PritalioLoginHelper.verifyAccount("abc", Area.HK_TW));

		open();
		click(R.id.btn_xm_member_login_iv);
		click(R.id.v2_member_btn_login);
		assertEquals("請輸入帳號", ShadowToast.getTextOfLatestToast());
		type(R.id.py_login_account_v2, "player01");
		click(R.id.v2_member_btn_login);
		assertEquals("請輸入密碼", ShadowToast.getTextOfLatestToast());

		// Each confirm passes one more check than the last: first the account is refused, then the
		// mail, then the terms.
		click(R.id.py_login_go_reg_v2);
		type(R.id.py_register_account, "9lives");
		click(R.id.py_register_account_confirm);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("帳號須為"));
		type(R.id.py_register_account, "player01");
		type(R.id.py_register_password, "secret1");
		type(R.id.py_register_account_mail, "not-a-mail");
		click(R.id.py_register_account_confirm);
		assertEquals("電郵格式不正確", ShadowToast.getTextOfLatestToast());
		type(R.id.py_register_account_mail, "");
		// The test expects this click to leave the terms unagreed, with the mail cleared so only
		// the terms check can refuse.
		click(R.id.py_register_account_terms_check);
		click(R.id.py_register_account_confirm);
		assertEquals("請先同意會員條款", ShadowToast.getTextOfLatestToast());
		// None of these refusals reaches the listener.
		assertTrue(results.isEmpty());
	}

	@Test
	public void registeredAccountLogsInAndWrongPasswordOrAccountIsRefused() throws Exception {
		open();
		register("member01", "secret1");
		waitUntil(() -> results.size() == 1);
		// Code 1000 with a user id, then the page finishing and the saved login type evatar, mark
		// a completed login.
		assertEquals("1000", results.get(0).getCode());
		assertNotNull(results.get(0).getUserId());
		assertTrue(page.isFinishing());
		assertEquals("evatar", EfunHelper.getLoginType(page));

		// Reopening after a login shows AUTO_LOGIN; py_auto_login_change leaves it for the member
		// login.
		open();
		assertNotNull(shown("AUTO_LOGIN"));
		click(R.id.py_auto_login_change);
		// Cleared so that waitForToastOrResult waits for a new toast rather than one already
		// shown.
		ShadowToast.reset();
		click(R.id.btn_xm_member_login_iv);
		type(R.id.py_login_account_v2, "member01");
		type(R.id.py_login_password_v2, "wrong1");
		click(R.id.v2_member_btn_login);
		// With results still at 1, the wait ends at the refusal toast and the page stays open.
		waitForToastOrResult(1);
		assertEquals("帳號或密碼錯誤", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());

		ShadowToast.reset();
		// The password field still holds wrong1 from the step above, so only the account differs.
		type(R.id.py_login_account_v2, "nobody01");
		click(R.id.v2_member_btn_login);
		waitForToastOrResult(1);
		assertEquals("帳號或密碼錯誤", ShadowToast.getTextOfLatestToast());
		assertEquals(1, results.size());
	}

	@Test
	public void guestLoginCreatesTheAccountOnceThenLogsInAsExisting() throws Exception {
		// Cleared because the test reads event 0 and then counts all events.
		AppsFlyerLib.getInstance().getTrackedEvents().clear();
		open();
		click(R.id.btn_xm_guest_login_iv);
		waitUntil(() -> results.size() == 1);
		assertEquals("1000", results.get(0).getCode());
		assertEquals("af_registered", AppsFlyerLib.getInstance().getTrackedEvents().get(0).get("eventName"));

		open();
		click(R.id.btn_xm_guest_login_iv);
		waitUntil(() -> results.size() == 2);
		// The second guest login gives 1006 with the same user id, and no further event is
		// tracked.
		assertEquals("1006", results.get(1).getCode());
		assertEquals(results.get(0).getUserId(), results.get(1).getUserId());
		assertEquals(1, AppsFlyerLib.getInstance().getTrackedEvents().size());
	}

	@Test
	public void loginWithNoThirdPartyIdIsKeptApartPerDevice() throws Exception {
		open();
		SdkManager.Request request = new SdkManager.Request();
		request.setRequestType(SdkManager.Request.REQUEST_LOGIN_GOOGLE);
		// The third-party id is empty; the same request sent under two ANDROID_ID values must give
		// two different user ids.
		request.setContentValues(new String[] { "" });
		Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
		page.getSdkManager().sdkRequest(page, request);
		waitUntil(() -> results.size() == 1);
		Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
		page.getSdkManager().sdkRequest(page, request);
		waitUntil(() -> results.size() == 2);
		assertNotEquals(results.get(0).getUserId(), results.get(1).getUserId());
	}

	@Test
	public void backOnTheFirstPageCancelsTheLogin() {
		open();
		// Back on the first page reports 1101 with no user id and finishes the page, with no
		// looper idle or wait.
		page.onBackPressed();
		assertEquals("1101", results.get(0).getCode());
		assertNull(results.get(0).getUserId());
		assertTrue(page.isFinishing());
	}

	@Test
	public void autoLoginIsChosenBySavedLoginType() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		// A saved fb type alone opens MAIN; once the name is also stored under
		// EFUN_APP_BUSINESS_IDS, AUTO_LOGIN is shown.
		EfunHelper.saveLoginType(ctx, "fb");
		EfunHelper.saveUserName(ctx, "fb-user");
		open();
		assertNotNull(shown("MAIN"));

		EfunDatabase.saveSimpleInfo(ctx, "Efun.db", "EFUN_APP_BUSINESS_IDS", "fb-user");
		open();
		assertNotNull(shown("AUTO_LOGIN"));
		click(R.id.py_auto_login_change);

		// The evatar type with member02 and an empty second value opens MAIN rather than auto
		// login.
		EfunHelper.saveLoginType(ctx, "evatar");
		EfunHelper.saveAccountInfo(ctx, "member02", "");
		open();
		assertNotNull(shown("MAIN"));
	}
}
