/*
 * Turns positional UI requests into asynchronous account commands for password login, third-party
 * login or registration, account registration, binding, password change and password recovery, and
 * handles each server reply. sdkRequest reads two cached ad attribution names, picks a private
 * helper by request type, and the helper builds a command, sets its progress text and callback,
 * then hands it to EfunCommandExecute with the context cast to Activity. Each callback parses the
 * reply into LoginParameters and, on the accepted codes, saves account details locally, informs a
 * login listener, calls sdkNotifyChange and may retry pending wallet consumption. Other codes show
 * the server's message as a toast; an unparseable reply shows a generic error toast.
 */
package com.pritalio.tc.dao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.pritalio.core.AppCore;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.platform.efdlogin.common.command.EfunEfdLoginCommand;
import com.pritalio.platform.efdlogin.common.command.EfunEfdRegCommand;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.execute.PritalioEfunLoginCmd;
import com.pritalio.platform.login.comm.execute.PritalioUserLoginCmd;
import com.pritalio.platform.login.comm.execute.EfunBindCmd;
import com.pritalio.platform.login.comm.execute.EfunChangePasswordCmd;
import com.pritalio.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.pritalio.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd;
import com.pritalio.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.pritalio.platform.login.comm.execute.EfunUserRegisterCmd;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.ui.fragment.BindFreeFragment;
import com.pritalio.tc.util.EfunHelper;
import com.pritalio.tc.util.FreeAccountHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the SdkManager hooks sdkRequest and sdkClauseContent; the login listeners are fetched
 * through static SdkManager getters, and sdkNotifyChange is inherited rather than declared here.
 */
public class SdkListener extends SdkManager {
    /**
     * Per-instance cache of the advertiser and partner names passed to most commands; both start
     * null and are filled from the local PritaLio.db store on the first sdkRequest that finds them
     * empty.
     */
    private String advertisersName, partnerName;

    /**
     * Dispatches one request by type. Each type expects its own fixed layout in the content array;
     * for example REQUEST_BIND_FACEBOOK needs five entries: name, password, confirmation, email
     * and the third-party id. An array shorter than its type expects throws
     * ArrayIndexOutOfBoundsException here, and a type matching no case does nothing.
     */
    @Override
    public void sdkRequest(final Context context, Request request) {

        // The lookup is repeated on every request while the field is still empty, so a value
        // stored after an earlier request is picked up on the next one.
        if (TextUtils.isEmpty(advertisersName)) {
            advertisersName = EfunDatabase.getSimpleString(context, "PritaLio.db", "ADS_ADVERTISERS_NAME");
        }

        if (TextUtils.isEmpty(partnerName)) {
            partnerName = EfunDatabase.getSimpleString(context, "PritaLio.db", "ADS_PARTNER_NAME");
        }

        // Read before the switch even though REQUEST_LOGIN_MAC and REQUEST_BACK never index it.
        String[] items = request.getContentValues();

        switch (request.getRequestType()) {

            case Request.REQUEST_LOGIN_PRITALIO: {
                // Layout: entry 0 is the user name, entry 1 the password.
                String username = items[0];
                String password = items[1];

                loginWithPritalio(context, username, password);
            }
            break;

            // Takes no entries; the free account id from FreeAccountHandler stands in as the
            // third-party id.
            case Request.REQUEST_LOGIN_MAC:
                loginWithMac(context);
                break;

            case Request.REQUEST_LOGIN_FACEBOOK: {
                // The single entry is the Facebook third-party id, sent through the
                // Facebook-specific command that also carries business ids.
                String fbThirdId = items[0];
                loginWithFacebook(context, fbThirdId);
            }
            break;

            case Request.REQUEST_LOGIN_BIG_PLAYER: {

                // Boolean.parseBoolean yields true only for "true" in any letter case, so null or
                // any other text selects the login branch. The two branches read different
                // layouts: register takes four more entries (member id, user name, hash,
                // timestamp), login takes two (user name, password).
                boolean isRegister = Boolean.parseBoolean(items[0]);
                if (isRegister) {
                    String memberId = items[1];
                    String userName = items[2];
                    String hash = items[3];
                    String timestamp = items[4];

                    registerWithEvatar(context, memberId, userName, hash, timestamp);
                } else {
                    String userName = items[1];
                    String password = items[2];
                    loginWithEvatar(context, userName, password);
                }
            }
            break;

            case Request.REQUEST_REGISTER: {
                // Layout: name, password, confirmation, email.
                String name = items[0];
                String pw = items[1];
                String confirmPw = items[2];
                String email = items[3];
                register(context, name, pw, confirmPw, email);
            }
            break;

            case Request.REQUEST_RESET_PASSWORD: {
                // Layout: name, old password, new password, confirmation of the new password.
                String name = items[0];
                String oldPw = items[1];
                String newPw = items[2];
                String confirmNewPw = items[3];
                resetPassword(context, name, oldPw, newPw, confirmNewPw);
            }
            break;

            case Request.REQUEST_RETRIEVE_PASSWORD: {
                // The email is read before the name, but the layout is still name at index 0 and
                // email at index 1.
                String email = items[1];
                String name = items[0];
                retrievePassword(context, name, email);
            }
            break;

            // Same four-entry layout as registration; the third-party id is the device's free
            // account rather than an array entry, and the platform tag is mac.
            case Request.REQUEST_BIND_MAC: {
                String name = items[0];
                String pw = items[1];
                String confirmPw = items[2];
                String email = items[3];
                bindAccount(context, "mac", FreeAccountHandler.getFreeAccount(context), name, pw,
                        confirmPw, email);
            }
            break;

            case Request.REQUEST_BIND_FACEBOOK: {
                // Five entries: the four account fields followed by the Facebook third-party id,
                // bound under the tag fb.
                String name = items[0];
                String pw = items[1];
                String confirmPw = items[2];
                String email = items[3];
                String facebookThirdId = items[4];
                bindAccount(context, "fb", facebookThirdId, name, pw, confirmPw, email);
            }
            break;

            case Request.REQUEST_BACK:
                // Takes no entries.
                back(context);
                break;

            case Request.REQUEST_LOGIN_YAHOO: {
                String yahooThirdId = items[0];
                loginWithYahoo(context, yahooThirdId);
            }
            break;

            case Request.REQUEST_BIND_YAHOO: {
                // Same five-entry layout as the Facebook binding, bound under the tag yahoo.
                String name = items[0];
                String pw = items[1];
                String confirmPw = items[2];
                String email = items[3];
                String yahooThirdId = items[4];
                bindAccount(context, "yahoo", yahooThirdId, name, pw, confirmPw, email);
            }
            break;

            case Request.REQUEST_LOGIN_GOOGLE: {
                // The single entry gm is used as the Google third-party id.
                String gm = items[0];
                loginWithGoogle(context, gm);
            }
            break;

            case Request.REQUEST_BIND_GOOGLE: {
                // Same five-entry layout as the other bindings, bound under the tag google.
                String name = items[0];
                String pw = items[1];
                String confirmPw = items[2];
                String email = items[3];
                String thirdId = items[4];
                bindAccount(context, "google", thirdId, name, pw, confirmPw, email);
            }
            break;

            case Request.REQUEST_LOGIN_EFUN: {
                // Five entries forwarded to loginWithEfun in array order.
                String loginRequestType = items[0];
                String verifyCode = items[1];
                String inputId = items[2];
                String thirdPlatform = items[3];
                String gpId = items[4];
                loginWithEfun(context, loginRequestType, verifyCode, inputId, thirdPlatform, gpId);
            }
            break;

            case Request.REQUEST_BIND_EFUN: {
                // Same five-entry layout as the other bindings, bound under the tag efun.
                String efunAccountName = items[0];
                String efunAccountPw = items[1];
                String confirmEfunPw = items[2];
                String efunEmail = items[3];
                String thirdPlatformId = items[4];
                bindAccount(context, "efun", thirdPlatformId, efunAccountName, efunAccountPw,
                        confirmEfunPw, efunEmail);
            }
            break;
        }
    }

    /**
     * Shares the generic third-party flow with Yahoo and mac; the tag google is what the callback
     * later saves as the login type.
     */
    private void loginWithGoogle(final Context context, String thirdId) {
        efunThirdPlatformLoginOrReg(context, thirdId, advertisersName, partnerName, "android",
                "google");
    }

    /**
     * Reports a LoginParameters carrying only code 1101 to the login listener's
     * onFinishLoginProcess. Observers are notified first; any exception from the listener call,
     * including a null listener, is logged rather than propagated.
     */
    private void back(final Context context) {
        LoginParameters loginParameters = new LoginParameters();
        loginParameters.setCode("1101");

        // 通知列表更新
        sdkNotifyChange();

        try {
            SdkManager.getPritalioLoginListener().onFinishLoginProcess(
                    loginParameters);
        } catch (Exception e) {
            PritalioLogUtil.logE(e);
        }
    }

    /**
     * Wraps pritalioLogin with both cached attribution names.
     */
    private void loginWithPritalio(final Context context, String username, String password) {
        pritalioLogin(context, username, password, advertisersName, partnerName);
    }

    /**
     * The cached partner name is not used here; the fixed string evatar fills the partner slot of
     * the login command.
     */
    private void loginWithEfun(final Context context, String loginRequestType, String verifyCode,
                               String inputId, String thirdPlatform, String gpId) {
        efunLogin(context, loginRequestType, verifyCode, inputId, thirdPlatform, gpId,
                advertisersName, "evatar");
    }

    /**
     * Logs in with the device's free account under the tag mac, which is what makes the callback
     * count mac logins and possibly redirect to the bind page.
     */
    private void loginWithMac(final Context context) {
        efunThirdPlatformLoginOrReg(context, FreeAccountHandler.getFreeAccount(context),
                advertisersName, partnerName, "android", "mac");
    }

    /**
     * Like loginWithEfun, sends the fixed partner value evatar instead of the cached partnerName.
     */
    private void loginWithEvatar(final Context context, String username, String password) {
        efunEvatarLogin(context, username, password, advertisersName, "evatar");
    }

    /**
     * Forwards the four values read from the register branch of REQUEST_LOGIN_BIG_PLAYER, with
     * evatar in the partner slot.
     */
    private void registerWithEvatar(final Context context, String memberId, String userName,
                                     String hash,
                                     String timestamp) {
        efunEvatarRegister(context, memberId, userName, hash, timestamp, advertisersName,
                "evatar");
    }

    /**
     * Unlike Google and Yahoo, Facebook goes through efunFbLoginOrReg, whose command also carries
     * business ids read from local storage.
     */
    private void loginWithFacebook(final Context context, String thirdId) {
        efunFbLoginOrReg(context, thirdId, advertisersName, partnerName, "android", "fb");
    }

    private void loginWithYahoo(final Context context, String thirdId) {
        efunThirdPlatformLoginOrReg(context, thirdId, advertisersName, partnerName, "android",
                "yahoo");
    }

    /**
     * Fixes the platform argument to android and adds both cached attribution names.
     */
    private void register(final Context context, String name, String pw, String confirmPw,
                          String email) {
        efunRegister(context, name, confirmPw, email, advertisersName, partnerName, "android");
    }

    /**
     * Sends the old and the new password; the callback stores the new one so the saved credentials
     * match the changed account.
     */
    private void resetPassword(final Context context, String name, String oldPw, String newPw,
                               String confirmNewPw) {
        efunResetPassword(context, name, oldPw, newPw);
    }

    /**
     * Thin wrapper so the switch can call every action the same way.
     */
    private void retrievePassword(final Context context, String name, String email) {
        efunRetrievePassword(context, name, email);
    }

    /**
     * Reorders the arguments into efunBindMacOrAccount's parameter order and adds the android
     * platform tag and the cached names.
     */
    private void bindAccount(final Context mContext, String thirdPlatform, String thirdPlateId,
                             String name, String pw, String confirmPw, String email) {
        efunBindMacOrAccount(mContext, thirdPlateId, name, pw, email, thirdPlatform, "android",
                advertisersName, partnerName);
    }

    /**
     * Binds a third-party id (free account, Facebook, Yahoo, Google or efun) to a named account.
     * On code 1000 the name and password are saved as account info and observers are notified;
     * every parsed reply, 1000 included, then shows the server's message. A null code passes the
     * guard, matches no code and also ends in that message toast.
     */
    private void efunBindMacOrAccount(final Context mContext, String thirdPlateId, final String name,
                                      final String password, String email,
                                      String thirdPlate,
                                      String platForm,
                                      String advertisersName, String partnerName) {

        EfunCommand efunCommand = new EfunBindCmd(mContext, thirdPlateId, name, password, email,
                thirdPlate, platForm, advertisersName, partnerName);

        // The progress text is found by resource name at runtime, so the progress_msg string must
        // exist in the app's resources; every command here uses the same text.
        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));

        // The callback runs once the command has finished and its response is available; any
        // exception inside it is printed and not rethrown.
        efunCommand.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    // Null parameters or an empty code count as a failed request and show the
                    // generic error toast instead of a server message.
                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    if (("1000").equals(resultCode)) {
                        EfunHelper.saveAccountInfo(mContext, name, password);
                        sdkNotifyChange();
                    }
                    Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The context must be an Activity; a plain Context throws ClassCastException here, before
        // the command is ever queued. Every command method in this class has the same requirement.
        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);

    }

    /**
     * The parameter named password carries the old password and newPassword the replacement; on
     * code 1000 the new one replaces the stored credentials.
     */
    private void efunResetPassword(final Context mContext, final String userName,
                                   String password, final String newPassword) {
        EfunCommand efunCommand = new EfunChangePasswordCmd(mContext, userName, password,
                newPassword);
        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));
        efunCommand.setCallback(new EfunCommandCallBack() {

            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    if (("1000").equals(resultCode)) {
                        EfunHelper.saveAccountInfo(mContext, userName, newPassword);
                        sdkNotifyChange();
                    }
                    Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);

    }

    /**
     * Password login. On code 1000 the credentials are stored only if the user opted to save the
     * account, otherwise blanked; the login type evatar and the user name are recorded, the
     * listener and observers are informed, and wallet consumption is retried. Codes 1001 and 1004
     * show a local error string; other codes show the server message.
     */
    private void pritalioLogin(final Context mContext, final String userName,
                             final String password,
                             String advertisersName, String partnerName) {
        EfunCommand efunCommand = new PritalioUserLoginCmd(mContext, userName, password, advertisersName, partnerName);

        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));

        efunCommand.setCallback(new EfunCommandCallBack() {

            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    // Unlike the bind, reset, recovery and register callbacks, a null code is also
                    // treated as a failed request here.
                    if (loginParameters == null
                            || loginParameters.getCode() == null
                            || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    if (("1000").equals(resultCode)) {
                        // Storing empty strings in the else branch clears credentials kept from an
                        // earlier session that did save them.
                        if (EfunHelper.getEfunSaveAccount(mContext)) {
                            EfunHelper.saveAccountInfo(mContext, userName, password);
                        } else {
                            EfunHelper.saveAccountInfo(mContext, "", "");
                        }
                        EfunHelper.saveLoginType(mContext, "evatar");
                        EfunHelper.saveUserName(mContext, userName);

                        // The listener is called before sdkNotifyChange, so observers refresh
                        // after the login result has been handed over.
                        SdkManager.getPritalioLoginListener().onFinishLoginProcess(
                                loginParameters);
                        // 通知列表更新
                        sdkNotifyChange();

                        // Retries only if a GWalletConsumeRetry instance already exists;
                        // getInstance can return null, and nothing is created here.
                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }
                    } else if (("1001").equals(resultCode) || ("1004").equals(resultCode)) {
                        Toast
                                .makeText(mContext,
                                        EfunResourceUtil.findStringByName(mContext,
                                                "account_or_passed_error"), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);
    }

    private void efunLogin(final Context mContext, String loginRequestType, String verifyCode,
                           String inputId, String thirdPlatform, String gpId,
                           String advertisersName,
                           String partnerName) {
        // Builds the command with progress display switched off, so the message set below is
        // attached but not shown as progress.
        EfunCommand efunCommand = new PritalioEfunLoginCmd(mContext, loginRequestType, verifyCode,
                inputId, thirdPlatform, gpId, advertisersName, partnerName);

        ((PritalioEfunLoginCmd) efunCommand).setShowProgress(false);

        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));

        efunCommand.setCallback(new EfunCommandCallBack() {

            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    if (loginParameters == null
                            || loginParameters.getCode() == null
                            || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    // On 1000 or 1006 the result goes to the separate efun login listener, and
                    // nothing is saved locally; the callers decide what to store.
                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    // 1000或1006時將資料丟給onFinishLoginProcess
                    if (("1000").equals(resultCode)
                            || "1006".equals(resultCode)) {
                        // Uses getEfunLoginListener, not the listener that every other login path
                        // in this class calls.
                        SdkManager.getEfunLoginListener().onFinishLoginProcess(loginParameters);
                    } else {
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);
    }

    /**
     * Shared login-or-register flow for Google, Yahoo and the mac free account; thirdPlate selects
     * the tag that is saved as the login type and controls the mac counting below.
     */
    private void efunThirdPlatformLoginOrReg(final Context mContext, final String thirdPlateId,
                                             String advertisersName,
                                             String partnerName, String platForm,
                                             final String thirdPlate) {
        EfunCommand efunCommand = new EfunThirdPlatLoginOrRegCmd(mContext, thirdPlateId,
                advertisersName, partnerName, platForm, thirdPlate);
        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));
        efunCommand.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();

                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    if (loginParameters == null
                            || loginParameters.getCode() == null
                            || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }
                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    // 1000或1006時將資料丟給onFinishLoginProcess
                    if (("1000").equals(resultCode)
                            || "1006".equals(resultCode)) {
                        // The login type is saved before any early return, so it is recorded even
                        // when a mac login is redirected to the bind page.
                        EfunHelper.saveLoginType(mContext, thirdPlate);

                        // isNew equal to 1 sends the AppsFlyer registration event for this
                        // account.
                        if (loginParameters.getIsNew().longValue() == 1l) {
                            doAppsFlyerEventTrace(mContext, loginParameters);
                        }

                        // The third-party id itself is saved as the user name for these logins.
                        EfunHelper.saveUserName(mContext, thirdPlateId);
                        // The count is read before it is incremented and only mac logins update
                        // it. Starting from 0, the first login reads 0 and stores 1 with no toast;
                        // the third reads 2, which is above 1, so a reminder toast shows; the
                        // fifth reads 4, which is above 3, so the bind page opens. Every later mac
                        // login also reads a value above 3.
                        int loginCount = EfunDatabase.getSimpleInteger(mContext, "Efun.db", "MAC_LOGIN_COUNT");
                        if (thirdPlate.equals("mac")) {
                            EfunDatabase.saveSimpleInteger(mContext, "Efun.db", "MAC_LOGIN_COUNT", (loginCount + 1));

                            if (loginCount > 3) {
                                // The context must also implement PageContainer; the fragment is
                                // added under the tag BIND.
                                BindFreeFragment fragment = new BindFreeFragment();
                                ((PageContainer) mContext).addFragment(fragment, "BIND");
                                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "over_mac_count_and_goto_bind_page"), Toast.LENGTH_SHORT).show();
                                // Returning here skips onFinishLoginProcess, sdkNotifyChange and
                                // the wallet retry, so this login is not reported to the listener.
                                return;
                            } else if (loginCount > 1) {
                                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "remind_account_safe"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached for non-mac tags and for mac logins whose count read was 3 or
                        // lower.
                        SdkManager.getPritalioLoginListener().onFinishLoginProcess(loginParameters);

                        // 通知列表更新
                        sdkNotifyChange();

                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }

                    } else {
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides the stack trace, the exception message is logged with the tag error.
                    Log.e("error", " " + e.getMessage());
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);
    }

    /**
     * Facebook login or registration. Like the generic flow it saves the user name and login type
     * on 1000 or 1006, but the listener is called before the AppsFlyer check and there is no login
     * counting or bind redirect.
     */
    private void efunFbLoginOrReg(final Context mContext, final String thirdPlateId,
                                  String advertisersName, String partnerName,
                                  String platForm, final String thirdPlate) {

        // 取出BUSINESS_IDS資料用作sdk傳送Facebook登入API使用
        String businessIDs = EfunDatabase.getSimpleString(mContext, "Efun.db", "EFUN_APP_BUSINESS_IDS");
        // The business ids are logged at debug level before being sent with the command.
        Log.d("Pritalio", "BUSINESS_IDS: " + businessIDs);

        EfunCommand efunCommand = new EfunThirdPlatLoginOrRegCmd2(mContext, thirdPlateId,
                advertisersName, partnerName, platForm, thirdPlate, businessIDs);

        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));

        efunCommand.setCallback(new EfunCommandCallBack() {

            public void cmdCallBack(EfunCommand execute) {
                try {
                    String result = execute.getResponse();

                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(result);

                    if (loginParameters == null || loginParameters.getCode() == null || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    // 1000或1006時將資料丟給onFinishLoginProcess
                    if (("1000").equals(resultCode)
                            || ("1006").equals(resultCode)) {
                        // The Facebook id is stored as the user name, matching what the generic
                        // third-party flow stores.
                        EfunHelper.saveUserName(mContext, thirdPlateId);
                        EfunHelper.saveLoginType(mContext, thirdPlate);

                        SdkManager.getPritalioLoginListener().onFinishLoginProcess(loginParameters);

                        // Sends the registration event only after the listener has already been
                        // informed.
                        if (loginParameters.getIsNew().longValue() == 1l) {
                            doAppsFlyerEventTrace(mContext, loginParameters);
                        }

                        // 通知列表更新
                        sdkNotifyChange();

                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }
                    } else {
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);
    }

    /**
     * Password recovery by name and email. On code 1000 the name is kept and the stored password
     * blanked, since the old one may no longer hold; the server's message is shown for every
     * parsed reply.
     */
    private void efunRetrievePassword(final Context mContext, final String userName,
                                      String emailAddress) {
        EfunCommand efunCommand = new EfunForgetPasswordCmd(mContext, userName, emailAddress);
        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));
        efunCommand.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    if (loginParameters == null || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    if (("1000").equals(resultCode)) {
                        // An empty password keeps the user name available to later screens while
                        // clearing the stale password.
                        EfunHelper.saveAccountInfo(mContext, userName, "");
                        sdkNotifyChange();
                    }

                    Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);
    }

    /**
     * Registers a new account. On code 1000 the credentials, user name and login type evatar are
     * saved, the listener and observers are informed, the registration event is sent, and wallet
     * consumption is retried; other codes show the server's message.
     */
    private void efunRegister(final Context mContext, final String userName, final String password,
                              String userEmail, String advertisersName, String partnerName,
                              String platForm) {
        EfunCommand efunCommand = new EfunUserRegisterCmd(mContext, userName, password, userEmail,
                advertisersName, partnerName, platForm);

        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));

        efunCommand.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    if (loginParameters == null
                            || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    if (("1000").equals(resultCode)) {
                        EfunHelper.saveAccountInfo(mContext, userName, password);
                        EfunHelper.saveUserName(mContext, userName);
                        EfunHelper.saveLoginType(mContext, "evatar");
                        SdkManager.getPritalioLoginListener().onFinishLoginProcess(
                                loginParameters);

                        // 通知列表更新
                        sdkNotifyChange();

                        // No isNew check is made here; every registration that returns code 1000
                        // sends the event.
                        doAppsFlyerEventTrace(mContext, loginParameters);

                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }
                    } else {
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);
    }

    /**
     * Public registration path for the big-player flow. Errors use an else rather than return so
     * that the Activity's finish() after the if/else runs for failed, rejected and accepted
     * replies alike; only an exception thrown earlier in the callback skips it.
     */
    public void efunEvatarRegister(final Context mContext, String memberId, final String userName,
                                   String hash,
                                   String timestamp, String advertisersName, String partnerName) {
        EfunCommand efunCommand = new EfunEfdRegCommand(mContext, memberId, userName, hash,
                timestamp, advertisersName, partnerName);
        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));
        efunCommand.setCallback(new EfunCommandCallBack() {

            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    if (loginParameters == null
                            || loginParameters.getCode() == null
                            || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                    } else {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();

                        // On 1000 or 1006 only the user name is stored; no password or login type
                        // is saved for this flow.
                        if (("1000").equals(resultCode) || "1006".equals(resultCode)) {
                            EfunHelper.saveUserName(mContext, userName);
                            SdkManager.getPritalioLoginListener().onFinishLoginProcess(
                                    loginParameters);
                            // 通知列表更新
                            sdkNotifyChange();
                            if (GWalletConsumeRetry.getInstance() != null) {
                                GWalletConsumeRetry.getInstance().retry();
                            }
                        } else {
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                    ((Activity) mContext).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);
    }

    /**
     * Public password login for the big-player flow. On 1000 or 1006 the user name and password
     * are written to PritaLio.db under THIRD_PLATFORM_EVATAR keys without checking the
     * save-account preference, the user name is recorded, and the listener, observers and wallet
     * retry follow; other codes show the server's message.
     */
    public void efunEvatarLogin(final Context mContext, final String username, final String password,
                                String advertiser, String partner) {
        EfunCommand efunCommand = new EfunEfdLoginCommand(mContext, username, password, advertiser,
                partner);
        efunCommand.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext,
                "progress_msg")));
        efunCommand.setCallback(new EfunCommandCallBack() {
            public void cmdCallBack(EfunCommand execute) {
                try {
                    String response = execute.getResponse();
                    LoginParameters loginParameters = EfunHelper.StrToLoginParameters(response);

                    if (loginParameters == null
                            || loginParameters.getCode() == null
                            || "".equals(loginParameters.getCode())) {
                        showToastSysError(mContext);
                        return;
                    }

                    String resultCode = loginParameters.getCode();
                    String resultMessage = loginParameters.getMessage();

                    if (("1000").equals(resultCode) || "1006".equals(resultCode)) {
                        // These keys are separate from the account info that
                        // EfunHelper.saveAccountInfo stores for the other flows.
                        EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", "THIRD_PLATFORM_EVATAR_NAME", username);
                        EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", "THIRD_PLATFORM_EVATAR_PASSWORD", password);
                        EfunHelper.saveUserName(mContext, username);
                        SdkManager.getPritalioLoginListener().onFinishLoginProcess(
                                loginParameters);

                        // 通知列表更新
                        sdkNotifyChange();

                        if (GWalletConsumeRetry.getInstance() != null) {
                            GWalletConsumeRetry.getInstance().retry();
                        }
                    } else {
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        EfunCommandExecute.getInstance().asynExecute(((Activity) mContext), efunCommand);
    }

    /**
     * Shows the notify_internet_time_out string. The resource id is passed as an int, so the
     * Toast.makeText(Context, int, int) overload resolves the text itself; a missing resource name
     * fails inside that call.
     */
    private void showToastSysError(final Context mContext) {
        Toast.makeText(mContext,
                EfunResourceUtil.findStringIdByName(mContext, "notify_internet_time_out"),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the terms text stored under the resource name efun_protocol, resolved through the
     * given context.
     */
    @Override
    public String sdkClauseContent(Context context) {
        return context.getString(EfunResourceUtil.findStringIdByName(context, "efun_protocol"));
    }

    /**
     * AppsFlyer trackEvent
     */
    private void doAppsFlyerEventTrace(Context context, LoginParameters loginParameters) {
        // Sends the AppsFlyer event af_registered with two values: the user id from the login
        // result under uid, and the app-wide game code under gameCode.
        PritalioLogUtil.logD("AppsFlyerLib trackEvent");

        // A fresh map is built per call, so values from one account's event never carry over to
        // the next.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("uid", loginParameters.getUserId());
        eventValue.put("gameCode", AppCore.getInstance().getGameCode());
        AppsFlyerLib.getInstance().trackEvent(context, "af_registered",
                eventValue);
    }
}
