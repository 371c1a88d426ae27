package com.pritalio.socialnetwork.dao;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.socialnetwork.bean.SNWReqParams;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class SNWBaseDao {

	protected SNWReqParams	parameters		= null; 		// POST請求參數集合
	protected String 			preferredUrl	= null; 		// 優選服務網域
	protected String			sparedUrl		= null; 		// 備用服務網域

	public String getFbLineInvite () throws EfunException {
		return null;
	}
	
	public String getInviteContent () throws EfunException {
		return null;
	}
	
	public String shareInviteDone () throws EfunException {
		return null;
	}

	/** 執行發起請求
	 * @param efunDomainSite String 服務網域及資源名稱
	 * @param requestParams List<NameValuePair>	POST請求參數集合
	 * @return String 網路請求後的回應結果
	 */
	public String doRequest(String efunDomainSite, List<NameValuePair> requestParams) {
		String efunResponse = "";
		/** 優選網域 */
		if (EfunStringUtil.isNotEmpty(preferredUrl)) {
			preferredUrl = preferredUrl + efunDomainSite;
			PritalioLogUtil.logD("preferredUrl:" + preferredUrl);
			PritalioLogUtil.logD("requestParams:" + requestParams);
			efunResponse = EfunHttpUtil.efunExecutePostRequest(preferredUrl, requestParams);
			PritalioLogUtil.logD("preferredUrl response:: " + efunResponse);
		}
		/** 優選網域無回應,使用備用網域Request */
		if (EfunStringUtil.isEmpty(efunResponse)) {
			if (EfunStringUtil.isNotEmpty(sparedUrl)) {
				sparedUrl = sparedUrl + efunDomainSite;
				PritalioLogUtil.logD("sparedUrl:" + sparedUrl);
				PritalioLogUtil.logD("requestParams:" + requestParams);
				efunResponse = EfunHttpUtil.efunExecutePostRequest(sparedUrl, requestParams);
				PritalioLogUtil.logD("sparedUrl response:: " + efunResponse);
			}
		}
		return efunResponse;
	}

	public SNWReqParams getParameters() {
		return parameters;
	}

	public void setParameters(SNWReqParams parameters) {
		this.parameters = parameters;
	}

	public String getPreferredUrl() {
		return preferredUrl;
	}

	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public String getSparedUrl() {
		return sparedUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

}
