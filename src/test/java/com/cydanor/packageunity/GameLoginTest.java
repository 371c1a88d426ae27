/*
 * Robolectric tests of every way into and out of a session, driven through the login PageContainer
 * as a player would: account login, register, guest, Google, Facebook, auto login, terms,
 * forgotten and changed passwords, binding a guest, cancelling and logging out. Typing and
 * clicking go through the shared type and click helpers by view id. A finished login is read from
 * the onLoginSuccess message, and the game's login flag is checked against it.
 */
package com.cydanor.packageunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.ui.PageContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 14: logging in, registering, accounts and logging out, as the game and the player do them. */
public class GameLoginTest extends GameTest {

	/**
	 * Waits for the onLoginSuccess message, checks that the game now counts as logged in, and
	 * returns the session JSON with userID, username and token.
	 */
	private JSONObject loggedIn() throws Exception {
		JSONObject session = new JSONObject(message("onLoginSuccess"));
		assertTrue(game.GetLoginFlag());
		return session;
	}

	private void memberLogin(PageContainer page, String account, String password) {
		// Opens the account form from the first login page before filling it.
		click(page, R.id.btn_xm_member_login_iv);
		login(page, account, password);
	}

	/**
	 * Fills and submits an account form that is already showing.
	 */
	private void login(PageContainer page, String account, String password) {
		type(page, R.id.py_login_account_v2, account);
		type(page, R.id.py_login_password_v2, password);
		click(page, R.id.v2_member_btn_login);
	}

	@Test
	public void accountLoginAndWrongPassword() throws Exception {
		server.addAccount("player03", "secret3", "p3@mail.test");
		PageContainer page = loginPage();
		memberLogin(page, "player03", "wrong3");
		// A wrong password only toasts the error; the page stays open and nobody is logged in.
		waitUntil(() -> "帳號或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		assertFalse(game.GetLoginFlag());

		// Only the password is retyped, because the account field keeps "player03".
		type(page, R.id.py_login_password_v2, "secret3");
		click(page, R.id.v2_member_btn_login);
		JSONObject session = loggedIn();
		assertEquals("player03", session.getString("username"));
		assertFalse(session.getString("token").isEmpty());
		assertTrue(page.isFinishing());
		// No log line may contain the password.
		for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
			assertFalse(line.msg, line.msg.contains("secret3"));
		}
	}

	@Test
	public void registerKeepsTheAccountAndLogsIn() throws Exception {
		PageContainer page = loginPage();
		click(page, R.id.btn_xm_member_login_iv);
		// Registering logs the new account in directly, without a separate login.
		click(page, R.id.py_login_go_reg_v2);
		type(page, R.id.py_register_account, "player04");
		type(page, R.id.py_register_password, "secret4");
		click(page, R.id.py_register_account_confirm);
		String userId = loggedIn().getString("userID");

		game.doLogout();
		page = loginPage();
		// After logout the login page would log the saved account in automatically, as
		// autoLoginWithTheSavedAccount shows. This click leaves that screen so the form can be
		// used.
		click(page, R.id.py_auto_login_change);
		memberLogin(page, "player04", "secret4");
		waitUntil(() -> count("onLoginSuccess") == 2);
		// The same userID after logging in again proves the registered account was kept on the
		// server.
		assertEquals(userId, new JSONObject(latest("onLoginSuccess")).getString("userID"));
	}

	@Test
	public void guestLogin() throws Exception {
		click(loginPage(), R.id.btn_xm_guest_login_iv);
		assertFalse(loggedIn().getString("userID").isEmpty());
	}

	@Test
	public void googleLogin() throws Exception {
		// The Google account to sign in with is set up front and cleared in finally, so other
		// tests do not sign in with it.
		GoogleSignIn.setSignedInAccount(new GoogleSignInAccount("g-105", "g105@mail.test"));
		try {
			PageContainer page = loginPage();
			click(page, R.id.btn_xm_google_login_iv);
			Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
			// Returning RESULT_OK to the page completes the login, and the username becomes the
			// Google account id "g-105".
			shadowOf(page).receiveResult(signIn, Activity.RESULT_OK, new Intent());
			assertEquals("g-105", loggedIn().getString("username"));
		} finally {
			GoogleSignIn.setSignedInAccount(null);
		}
	}

	@Test
	public void facebookLogin() throws Exception {
		LoginManager.setAccountOnDevice("fb-106");
		try {
			PageContainer page = loginPage();
			click(page, R.id.btn_xm_facebook_login_iv);
			Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
			// FacebookActivity finishes with result code 1002. That code and its result intent are
			// handed back to the login page, as Android would deliver them.
			FacebookActivity facebook = opened(page, FacebookActivity.class);
			assertEquals(1002, shadowOf(facebook).getResultCode());
			shadowOf(page).receiveResult(login, 1002, shadowOf(facebook).getResultIntent());
			assertEquals("fb-106", loggedIn().getString("username"));
		} finally {
			LoginManager.setAccountOnDevice(null);
		}
	}

	@Test
	public void autoLoginWithTheSavedAccount() throws Exception {
		server.addAccount("player08", "secret8", "");
		memberLogin(loginPage(), "player08", "secret8");
		loggedIn();
		game.doLogout();

		PageContainer page = loginPage();
		// After a logout, the login page shows the AUTO_LOGIN fragment and logs the saved account
		// in without any typing.
		assertNotNull(page.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("AUTO_LOGIN"));
		waitUntil(() -> count("onLoginSuccess") == 2);
		assertEquals("player08", new JSONObject(latest("onLoginSuccess")).getString("username"));
	}

	@Test
	public void memberTermsPageLoads() {
		PageContainer page = loginPage();
		click(page, R.id.btn_xm_member_login_iv);
		click(page, R.id.py_login_go_reg_v2);
		click(page, R.id.py_register_terms_text_id);
		WebView terms = (WebView) page.findViewById(R.id.play_wv_terms);
		assertEquals("http://127.0.0.1:18765/login/member_terms.shtml", shadowOf(terms).getLastLoadedUrl());
	}

	@Test
	public void forgottenPasswordToastsTheServersMessage() throws Exception {
		server.addAccount("player10", "secret10", "p10@mail.test");
		PageContainer page = loginPage();
		click(page, R.id.btn_xm_member_login_iv);
		click(page, R.id.py_login_go_findpwd_v2);
		type(page, R.id.py_findpwd_account_v2, "player10");
		type(page, R.id.py_findpwd_mail, "p10@mail.test");
		click(page, R.id.v2_findpwd_btn);
		// The toast repeats the server's message, which names the account's mail address.
		waitUntil(() -> "Your password was sent to p10@mail.test".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void changedPasswordWorksAndTheOldOneFails() throws Exception {
		server.addAccount("player11", "oldpass", "");
		PageContainer page = loginPage();
		click(page, R.id.btn_xm_member_login_iv);
		click(page, R.id.py_login_go_account_center);
		// The password is changed from the account center, without logging in first.
		click(page, R.id.v2_account_manager_changepwd_btn);
		type(page, R.id.py_changepwd_account, "player11");
		type(page, R.id.py_changepwd_old_password, "oldpass");
		type(page, R.id.py_changepwd_new_password, "newpass");
		click(page, R.id.py_changepwd_confirm);
		waitUntil(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));

		// After the change, the old password is refused and the new one logs in.
		login(page, "player11", "oldpass");
		waitUntil(() -> "帳號或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
		type(page, R.id.py_login_password_v2, "newpass");
		click(page, R.id.v2_member_btn_login);
		loggedIn();
	}

	@Test
	public void guestBoundToANewAccountKeepsItsUser() throws Exception {
		click(loginPage(), R.id.btn_xm_guest_login_iv);
		String guest = loggedIn().getString("userID");
		game.doLogout();

		PageContainer page = loginPage();
		click(page, R.id.btn_xm_member_login_iv);
		click(page, R.id.py_login_go_account_center);
		// Binding from the account center attaches the guest played on this device to a new
		// account.
		click(page, R.id.v2_account_manager_free_reg_bind_btn);
		type(page, R.id.py_bind_account, "player12");
		type(page, R.id.py_bind_password, "secret12");
		click(page, R.id.py_bind_account_confirm);
		waitUntil(() -> "Bound to player12".equals(ShadowToast.getTextOfLatestToast()));

		click(page, R.id.py_back_button_v2);
		login(page, "player12", "secret12");
		waitUntil(() -> count("onLoginSuccess") == 2);
		// The account logs in with the guest's userID, so the guest's progress is kept.
		assertEquals(guest, new JSONObject(latest("onLoginSuccess")).getString("userID"));
	}

	@Test
	public void backOnTheFirstPageCancelsTheLogin() throws Exception {
		PageContainer page = loginPage();
		// Back on the first login page cancels the login: onLoginCancel is sent and the flag stays
		// false.
		page.onBackPressed();
		message("onLoginCancel");
		assertFalse(game.GetLoginFlag());
		game.doLogin();
		// A later doLogin opens the login page again.
		assertNotNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		click(loginPage(), R.id.btn_xm_guest_login_iv);
		loggedIn();
		game.doLogout();
		// Logging out sends onLogout and clears the login flag.
		message("onLogout");
		assertFalse(game.GetLoginFlag());
	}
}
