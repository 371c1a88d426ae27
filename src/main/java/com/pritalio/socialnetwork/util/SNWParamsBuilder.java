/*
 * Builds the form-field lists for three social-activity requests: the FB/LINE invite lookup, the
 * invite content, and the share-completion report. Each static method reads its values from an
 * SNWReqParams and the current language from AppCore, adds them as name/value pairs, and appends a
 * "sign" field last. The sign is EfunStringUtil.toMd5 over the app key followed by a field order
 * that differs per method. The app key goes into the sign but is never sent as a field of its own.
 * No state is kept between calls.
 */
package com.pritalio.socialnetwork.util;

import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.socialnetwork.bean.SNWReqParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 社群活動請求參數建立器
 */
public class SNWParamsBuilder {
	/**
	 * buildGetFbLineInvite 組合取得FB/LINE邀請的請求參數
	 *
	 * @param requestParams SNWReqParams
	 * @return List<NameValuePair> 請求參數集
	 */
	public static List<NameValuePair> buildGetFbLineInvite(SNWReqParams requestParams) {
        // The time is read once so that the "timestamp" field and the sign use the same value;
        // reading the clock twice could make them differ.
        Long currentTime = System.currentTimeMillis();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("gameCode", requestParams.getGameCode()));                        // 遊戲代碼
        postParams.add(new BasicNameValuePair("version", requestParams.getVersionName()));                      // 遊戲版本
        postParams.add(new BasicNameValuePair("userId", requestParams.getUserId()));                            // 使用者ID
        // Concatenating with "" turns the millisecond count into its decimal string, for example
        // "1000".
        postParams.add(new BasicNameValuePair("timestamp", "" + currentTime));                                  // timestamp 戳記
        postParams.add(new BasicNameValuePair("serverCode", requestParams.getServerCode()));                    // 目前帳號所屬伺服器代碼
        postParams.add(new BasicNameValuePair("roleId", requestParams.getRoleId()));                            // 角色ID
        postParams.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));                // 語系
        // Sign input order is appKey, gameCode, version, userId, timestamp; with key "k", game
        // "g", version "1", user "u" and time 1000 the hashed text is "kg1u1000". serverCode,
        // roleId and language are sent but not signed, and a null getter result is concatenated as
        // the text "null".
        postParams.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(requestParams.getAppKey()
        		+ requestParams.getGameCode()
        		+ requestParams.getVersionName()
        		+ requestParams.getUserId()
        		+ currentTime, false)));           
        return postParams;
	}

	/**
	 * buildGetInviteContent 組合取得邀請內容的請求參數
	 *
	 * @param requestParams SNWReqParams
	 * @return List<NameValuePair> 請求參數集
	 */
	public static List<NameValuePair> buildGetInviteContent(SNWReqParams requestParams) {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("gameCode", requestParams.getGameCode()));                        // 遊戲代碼
        postParams.add(new BasicNameValuePair("version", requestParams.getVersionName()));                      // 遊戲版本
        postParams.add(new BasicNameValuePair("userId", requestParams.getUserId()));                            // 使用者ID
        postParams.add(new BasicNameValuePair("roleId", requestParams.getRoleId()));                            // 角色ID
        postParams.add(new BasicNameValuePair("serverCode", requestParams.getServerCode()));                    // 目前帳號所屬伺服器代碼
        postParams.add(new BasicNameValuePair("activityCode", requestParams.getActivityCode()));                // 活動代碼
        // getActivityType() must not be null here or in the sign below, or a NullPointerException
        // is thrown.
        postParams.add(new BasicNameValuePair("type", "" + requestParams.getActivityType().getValue()));         // 邀請種類
        postParams.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));                // 語系
        // The order here is appKey, gameCode, version, activity type value, userId. There is no
        // timestamp, so the same inputs always give the same sign.
        postParams.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(requestParams.getAppKey()
        		+ requestParams.getGameCode()
        		+ requestParams.getVersionName()
        		+ requestParams.getActivityType().getValue()
        		+ requestParams.getUserId(), false)));   
        return postParams;
	}
	
	/**
	 * buildShareInviteDone 組合分享完成的請求參數
	 *
	 * @param requestParams SNWReqParams
	 * @return List<NameValuePair> 請求參數集
	 */
	public static List<NameValuePair> buildShareInviteDone(SNWReqParams requestParams) {	
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("gameCode", requestParams.getGameCode()));                        // 遊戲代碼
        postParams.add(new BasicNameValuePair("userId", requestParams.getUserId()));                            // 使用者ID
        postParams.add(new BasicNameValuePair("version", requestParams.getVersionName()));                      // 遊戲版本
        postParams.add(new BasicNameValuePair("roleId", requestParams.getRoleId()));                            // 角色ID
        postParams.add(new BasicNameValuePair("serverCode", requestParams.getServerCode()));                    // 目前帳號所屬伺服器代碼
        postParams.add(new BasicNameValuePair("activityCode", requestParams.getActivityCode()));                // 活動代碼
        postParams.add(new BasicNameValuePair("inviteCode", requestParams.getInviteCode()));                    // 回國碼
        postParams.add(new BasicNameValuePair("type", "" + requestParams.getActivityType().getValue()));   // 邀請種類
        postParams.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));                // 語系
        // This sign starts with activityCode before gameCode and includes inviteCode; version,
        // roleId, serverCode and type are sent but not signed.
        postParams.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(requestParams.getAppKey()
        		+ requestParams.getActivityCode()
        		+ requestParams.getGameCode()
        		+ requestParams.getInviteCode()
        		+ requestParams.getUserId(), false)));      
        return postParams;
	}
}
