/*
 * Builds form-encoded POST requests for the platform's login and registration endpoints from an
 * EfdLoginParams, signs each request with an MD5 over the app key and selected fields, and returns
 * the server reply as JSON text. Both methods follow the same flow. They check the key inputs and
 * return a fixed params_error JSON when the check fails, then require a preferred base URL and
 * give it a trailing slash. They post to that URL, retry once on the spare URL when the first
 * reply is empty, and convert the result through EfunJSONUtil.
 */
package com.pritalio.platform.efdlogin.common.dao.impl;

import android.text.TextUtils;
import android.util.Log;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.platform.efdlogin.common.bean.EfdLoginParams;
import com.pritalio.platform.efdlogin.common.dao.EfdUserDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 接口请求的Dao实现类，使用http协议请求接口
 */
public class EfdUserDaoImpl implements EfdUserDao
{
	/**
	 * Shared prefix of both endpoint file names, which gives partner_login.shtml and
	 * partner_thirdPlateLogin.shtml.
	 */
	private static final String ACTION_PARTNER = "partner_";
	
	/**伊凡达渠道登录*/
	public static final String URL_EFD_LOGIN_CHECK = ACTION_PARTNER + "login" + ".shtml";
	
	/**伊凡达渠道注册*/
	public static final String URL_EFD_REGISTER = ACTION_PARTNER + "thirdPlateLogin" + ".shtml";
	
	/**
	 * True only when both strings are non-null and non-empty. loginByEFD uses it to skip the
	 * network when either credential is missing.
	 */
	private static boolean validate(String userName, String userPwd) {
		return (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd));
	}
	
	
	@Override
	public String registerByEfd(EfdLoginParams loginParams,String preferredUrl,String spareUrl) throws EfunException {
		
		String result = "";
		
		// Registration depends on loginid, not on the user name and password. Without a loginid,
		// the fixed params_error JSON is returned and no request is made.
		if (TextUtils.isEmpty(loginParams.getLoginid())) {
			PritalioLogUtil.logI("Method thirdPartRegister params userName is null");
			result = "{\"message\":\"params error\",\"code\":\"params_error\"}";
		} else{
		
			// A missing preferred URL is treated as a configuration error and throws an unchecked
			// exception, even if a spare URL is set. The endsWith call below relies on the URL
			// being non-null.
			if (EfunStringUtil.isEmpty(preferredUrl)) {
				throw new RuntimeException("请先配置接口地址url");
			}
			
			if (!preferredUrl.endsWith("/")) {
				preferredUrl = preferredUrl + "/";
			}
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", loginParams.getUserName()));
	        params.add(new BasicNameValuePair("hash", loginParams.getHash()));
	        params.add(new BasicNameValuePair("loginid", loginParams.getLoginid()));
	        params.add(new BasicNameValuePair("timestamp", loginParams.getTimestamp()));
	        params.add(new BasicNameValuePair("imei", loginParams.getSerialID()));
	        params.add(new BasicNameValuePair("mac", loginParams.getMac()));
	        params.add(new BasicNameValuePair("ip", loginParams.getIp()));
	        params.add(new BasicNameValuePair("systemVersion", loginParams.getSystemVersion()));
	        params.add(new BasicNameValuePair("deviceType", loginParams.getDeviceType()));
	        params.add(new BasicNameValuePair("androidid", loginParams.getAndroidId()));
	        params.add(new BasicNameValuePair("advertiser", loginParams.getAdvertisersName()));
	        params.add(new BasicNameValuePair("referrer", loginParams.getReferrer()));
	        params.add(new BasicNameValuePair("appPlatform", loginParams.getAppPlatform()));
	        
	        // 使用，分割参数
	        String strParams = loginParams.getGameCode() + "," + loginParams.getPartner() + "," + loginParams.getGameShortName() + "," + loginParams.getThirdPlate() + "," + loginParams.getPlatForm();
	        // params packs five values joined by commas in a fixed order: gameCode, partner,
	        // gameShortName, thirdPlate, platForm. For example, g1, p1, short, evatar and android
	        // give "g1,p1,short,evatar,android".
	        params.add(new BasicNameValuePair("params", strParams));
	        
	        // appKey + timestamp + loginid + advertiser + params
	        String strSignature = EfunStringUtil.toMd5(loginParams.getAppKey() + loginParams.getTimestamp() + loginParams.getLoginid() + loginParams.getAdvertisersName() + strParams, false);
	        // The signature is the MD5 of appKey + timestamp + loginid + advertiser + params,
	        // concatenated with no separators. Changing any of those values, or the order of the
	        // params string, changes the hash.
	        params.add(new BasicNameValuePair("signature", strSignature)); 
	        
	        
	        PritalioLogUtil.logI("伊凡达注册url： " + preferredUrl + URL_EFD_REGISTER);
			// 查看返回值
			if (EfunStringUtil.isNotEmpty(preferredUrl)) {
				result = EfunHttpUtil.efunExecutePostRequest(preferredUrl + URL_EFD_REGISTER, params);
			}else {
				result = null;
			}
			// Only an empty reply from the preferred URL triggers the single retry on the spare
			// URL. No slash is added to the spare URL, so the endpoint path is appended to it
			// exactly as given.
			if (EfunStringUtil.isEmpty(result) && EfunStringUtil.isNotEmpty(spareUrl)) {
				result = EfunHttpUtil.efunExecutePostRequest(spareUrl + URL_EFD_REGISTER, params);
			}
			// Whatever text came back, which may still be empty, is passed through
			// efunTransformToJSONStr. Callers receive the converted string rather than the raw
			// reply.
			result = EfunJSONUtil.efunTransformToJSONStr(result);
		}
		
		return result;
	}


	@Override
	public String loginByEFD(EfdLoginParams loginParams,String preferredUrl,String spareUrl) {
		String result = "";
		// Login needs both the user name and the password. If either is null or empty, the
		// params_error JSON is returned without touching the network.
		if (!validate(loginParams.getUserName(), loginParams.getPassword())) {
			PritalioLogUtil.logI("Method onClickLogin params userName or userPwd is null");
			result = "{\"message\":\"params error\",\"code\":\"params_error\"}";
		} else {
			if (EfunStringUtil.isEmpty(preferredUrl)) {
				throw new RuntimeException("请先配置接口地址url");
			}
			
			// 若地址后面没有斜杠，则自动添加一个
			if (!preferredUrl.endsWith("/")) {
				preferredUrl = preferredUrl + "/";
			}
			
			// 填充参数值
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        // Login uses its own field names, such as loginName, loginPwd and platForm, which
	        // differ from the names in the registration request.
	        params.add(new BasicNameValuePair("loginName", loginParams.getUserName()));
	        params.add(new BasicNameValuePair("loginPwd", loginParams.getPassword()));
	        params.add(new BasicNameValuePair("timestamp", loginParams.getTimestamp()));
	        params.add(new BasicNameValuePair("gameCode", loginParams.getGameCode()));
	        params.add(new BasicNameValuePair("mac", loginParams.getMac()));
	        params.add(new BasicNameValuePair("partner", loginParams.getPartner()));
	        params.add(new BasicNameValuePair("platForm", loginParams.getPlatForm()));
	        params.add(new BasicNameValuePair("thirdPlate", loginParams.getThirdPlate()));
	        params.add(new BasicNameValuePair("advertiser", loginParams.getAdvertisersName()));
	        params.add(new BasicNameValuePair("imei", loginParams.getSerialID()));     
	        
	        params.add(new BasicNameValuePair("systemVersion", loginParams.getSystemVersion()));     
	        params.add(new BasicNameValuePair("deviceType", loginParams.getDeviceType()));     
	        
	        params.add(new BasicNameValuePair("androidid", loginParams.getAndroidId()));   
	        params.add(new BasicNameValuePair("referrer", loginParams.getReferrer())); 
	        params.add(new BasicNameValuePair("appPlatform", loginParams.getAppPlatform()));    
	        
	        // The signature is the MD5 of appKey, timestamp, userName, password, gameCode, mac,
	        // partner, platForm and thirdPlate, in that order with no separators. The password
	        // enters the hash and is also sent on its own as loginPwd.
	        String signature = EfunStringUtil.toMd5(
	        		loginParams.getAppKey() + loginParams.getTimestamp() + 
	        		loginParams.getUserName() + loginParams.getPassword() + 
	        		loginParams.getGameCode() + loginParams.getMac() + 
	        		loginParams.getPartner() + loginParams.getPlatForm() + 
	        		loginParams.getThirdPlate(), false);
	        params.add(new BasicNameValuePair("signature", signature)); 
	        
	        PritalioLogUtil.logI("伊凡达登录url： " + preferredUrl + URL_EFD_LOGIN_CHECK);
	        Log.i("pritalio", "伊凡达登录url： " + preferredUrl + URL_EFD_LOGIN_CHECK);
	        // 向服务器发送一个POST请求
			String strResult = EfunHttpUtil.efunExecutePostRequest(preferredUrl + URL_EFD_LOGIN_CHECK, params);
			// Retries once against the spare URL when the preferred URL returns an empty result. A
			// non-empty reply from the preferred URL is used as is, even if it reports an error.
			if (EfunStringUtil.isEmpty(strResult) && EfunStringUtil.isNotEmpty(spareUrl)) {
				strResult = EfunHttpUtil.efunExecutePostRequest(spareUrl + URL_EFD_LOGIN_CHECK, params);
			}
			
			// 通过如下方法提取服务器响应的结果
			result = EfunJSONUtil.efunTransformToJSONStr(strResult);
		}
		return result;
	}

}
