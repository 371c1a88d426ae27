/*
 * Base class for login-server data access. Each operation method returns null unless a subclass
 * overrides it. doRequest signs the LoginReqParams given to setParameters and posts them to
 * preferredUrl + page. Only when that answer is empty does it post to sparedUrl + page, and it
 * then passes the answer through EfunJSONUtil. setParameters must run before doRequest.
 */
package com.pritalio.platform.login.comm.dao;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.platform.login.comm.bean.LoginReqParams;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登入類請求的 Dao：向登入服務器發出請求，首選地址沒有答覆時用備用地址
 */
public abstract class EfunLoginBaseDao {
	protected LoginReqParams parameters = null;
	protected String preferredUrl = null;
	protected String sparedUrl = null;

	public String efunThirdPlatLoginOrReg() {
		return null;
	}

	public String userLogin() {
		return null;
	}

	public String userRegister() {
		return null;
	}

	public String changePassword() {
		return null;
	}

	public String forgetPassword() {
		return null;
	}

	public String bind() {
		return null;
	}

	public String efunLogin() {
		return null;
	}

	/**
	 * 送出參數與簽名 md5(appKey + timestamp + signedId + gameCode)
	 *
	 * @return efunTransformToJSONStr 後的答覆
	 */
	protected String doRequest(String page, String signedId) {
		// The signature reads timestamp and gameCode from these same parameters, so they must
		// already be filled in, as EfunBaseCmd.execute does.
		List<NameValuePair> params = parameters.toNameValuePairs();
		params.add(new BasicNameValuePair("signature", EfunStringUtil.toMd5(parameters.getAppKey()
				+ parameters.get("timestamp") + signedId + parameters.get("gameCode"), false)));
		PritalioLogUtil.logD("login request " + page);
		String response = "";
		// With no preferred URL the response stays "", which lets the spare URL be tried next.
		if (EfunStringUtil.isNotEmpty(preferredUrl)) {
			response = EfunHttpUtil.efunExecutePostRequest(preferredUrl + page, params);
		}
		if (EfunStringUtil.isEmpty(response) && EfunStringUtil.isNotEmpty(sparedUrl)) {
			// Both base URLs are joined to page with no separator, so each base must already end
			// where page begins.
			response = EfunHttpUtil.efunExecutePostRequest(sparedUrl + page, params);
		}
		return EfunJSONUtil.efunTransformToJSONStr(response);
	}

	public void setParameters(LoginReqParams parameters) {
		this.parameters = parameters;
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}
}
