/*
 * Parses login and bind-check JSON responses into bean objects, and saves or reads small login
 * settings by key in the "PritaLio.db" store through EfunDatabase. Both parsers follow the same
 * path: they reject null or empty text, skip parsing when a non-null first extra argument is
 * given, read each field with an empty-string default, and turn empty strings into null. The
 * storage helpers come in save/get pairs, each pair sharing one key constant, so a value saved by
 * one method is read back by its partner.
 */
package com.pritalio.tc.util;

import android.content.Context;
import android.util.Log;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.platform.login.comm.bean.HadBindResParams;
import com.pritalio.platform.login.comm.bean.LoginParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunHelper {
	
	private static final String TAG = EfunHelper.class.getCanonicalName();
	
	/**
	 * Returns null for null or empty text, when args[0] is non-null, when verification rejects the
	 * object, or when the text is not valid JSON; args[0], if given, must be a String or the cast
	 * throws ClassCastException.
	 */
	public static LoginParameters StrToLoginParameters(String jsonString, Object... args) {
		JSONObject jsonObject;
		LoginParameters loginParameters = null;
		if (jsonString == null || "".equals(jsonString)) {
			return loginParameters;
		}
		String paramsJson = args.length > 0 ? (String)args[0] : null;
		if (paramsJson == null) {
			try {
				jsonObject = new JSONObject(jsonString);
				// The bean is created only when the verification check accepts the object;
				// otherwise the method returns null.
				if (EfunJSONUtil.efunVerificationRequest(jsonObject)) {
					loginParameters = new LoginParameters();

					String code = jsonObject.optString("code", "");
					String message = jsonObject.optString("message", "");
					String sign = jsonObject.optString("sign", "");
					String timestamp = jsonObject.optString("timestamp", "");
					String userid = jsonObject.optString("userid", "");
					String isNew = jsonObject.optString("isNew", "");
					
					loginParameters.setCode("".equals(code) ? null : code);
					loginParameters.setMessage("".equals(message) ? null : message);
					loginParameters.setSign("".equals(sign) ? null : sign);
					// Numeric fields go through Long.parseLong, so "1700000000" becomes that Long;
					// non-numeric text throws NumberFormatException, which the JSONException
					// handler does not catch, so it reaches the caller.
					loginParameters.setTimestamp("".equals(timestamp) ? null : Long.valueOf(Long.parseLong(timestamp)));
					loginParameters.setUserId("".equals(userid) ? null : Long.valueOf(Long.parseLong(userid)));
					loginParameters.setIsNew("".equals(isNew) ? null : Long.valueOf(Long.parseLong(isNew)));
					Log.i(TAG,"code: "+code+"    message:"+message);
				}
			} catch (JSONException e) {
				Log.i(TAG,"jsonObject exception");
				e.printStackTrace();
			}
		}
		return loginParameters;
	}
	
	/**
	 * Unlike StrToLoginParameters there is no verification step: any valid JSON object gives a
	 * non-null bean, even when every field is missing and set to null.
	 */
	public static HadBindResParams  StrToHadBindResParams(String jsonString, Object... args) {
		HadBindResParams hadBindResParams = null;
		JSONObject jsonObject;
		if (jsonString == null || "".equals(jsonString)) {
			return hadBindResParams;
		}
		String paramsJson = args.length > 0 ? (String)args[0] : null;
		if (paramsJson == null) {
			try {
				jsonObject = new JSONObject(jsonString);
				hadBindResParams = new HadBindResParams();

				String code = jsonObject.optString("code", "");
				String message = jsonObject.optString("message", "");
				String timestamp = jsonObject.optString("timestamp", "");
				// The JSON key is the lowercase "username", and it is stored through setUserName.
				String userName = jsonObject.optString("username", "");

				hadBindResParams.setCode("".equals(code) ? null : code);
				hadBindResParams.setMessage("".equals(message) ? null : message);
				hadBindResParams.setTimestamp("".equals(timestamp) ? null : Long.valueOf(Long.parseLong(timestamp)));
				hadBindResParams.setUserName("".equals(userName) ? null : userName);
				
				Log.i(TAG,"code: "+code+"    message:"+message);
			} catch (JSONException e) {
				Log.i(TAG, "jsonObject exception");
				e.printStackTrace();
			}
		}
		return hadBindResParams;
	}
	
	/**
	 * 保存用户名与密码
	 * @param mContext
	 * @param username
	 * @param password
	 */
	public static void saveAccountInfo(Context mContext, String username, String password) {
		// Both values are written to the same store under fixed keys, which are separate from the
		// key that saveUserName uses.
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", "LOGIN_USERNAME", username);
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", "LOGIN_PASSWORD", password);
	}

	
	/**
	 * The key string is used exactly as written; saveUserName and takeUserName both refer to this
	 * constant, so the pair stays consistent.
	 */
	private static final String EFUN_USER_NAME = "EUFN_USER_NAME";
	/**
	 * 保存 username
	 */
	public static void saveUserName(Context mContext, String username) {
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", EFUN_USER_NAME, username);
	}
	/**
	 * 取得 username
	 */
	public static String takeUserName(Context mContext) {
		return EfunDatabase.getSimpleString(mContext, "PritaLio.db", EFUN_USER_NAME);
	}

	private static final String EFUN_CHANNEL_KEY = "CHANNEL_KEY";
	/**
	 * 保存 CHANNEL_KEY
	 */
	public static void saveChannel(Context mContext, String channel) {
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", EFUN_CHANNEL_KEY, channel);
	}
	/**
	 * 取得 CHANNEL_KEY
	 */
	public static String getChannel(Context mContext) {
		return EfunDatabase.getSimpleString(mContext, "PritaLio.db", EFUN_CHANNEL_KEY);
	}
	
	private static final String EFUN_LOGIN_TYPE = "EFUN_LOGIN_TYPE";
	/**
	 * 保存 LoginType
	 */
	public static void saveLoginType(Context mContext, String loginType) {
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", EFUN_LOGIN_TYPE, loginType);
	}
	/**
	 * 取得 LoginType
	 */
	public static String getLoginType(Context mContext) {
		return EfunDatabase.getSimpleString(mContext, "PritaLio.db", EFUN_LOGIN_TYPE);
	}
	
	private static final String EFUN_SAVE_ACCOUNT = "EFUN_SAVE_ACCOUT";
	/**
	 * 保存 是否记住帐号
	 */
	public static void setEfunSaveAccount(Context mContext, boolean value) {
		// Stored through the boolean overload and read back with getSimpleBoolean under the same
		// key.
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db", EFUN_SAVE_ACCOUNT, value);
	}
	/**
	 * 取得 是否记住帐号
	 */
	public static boolean  getEfunSaveAccount(Context mContext) {
		return EfunDatabase.getSimpleBoolean(mContext, "PritaLio.db", EFUN_SAVE_ACCOUNT);
	}
	

}
