/*
 * Base for request objects that POST a parameter list to a preferred server and fall back to a
 * spare server when the first reply is empty. Callers set the two base URLs and the parameters
 * through the setters before calling doRequest. Both URL fields are shared mutable state that
 * doRequest extends in place.
 */
package com.pritalio.openurl.dao;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.openurl.bean.OUReqParams;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class OUBaseDao {
	
	// 傳入的追要參數
	protected OUReqParams parameters = null;
	// 首要請求伺服器
	protected String preferredUrl = null;
	// 備用地址
	protected String sparedUrl = null;
	
	public OUBaseDao(){
	}
	
	public String doRequest(String efunDomainSite,List<NameValuePair> requestParams){
		String efunResponse = "";
		
		if (EfunStringUtil.isNotEmpty(preferredUrl)) {
			// The site path is appended to the field itself, so a second doRequest on the same
			// object builds on the already extended URL.
			preferredUrl += efunDomainSite;
			PritalioLogUtil.logD("preferredUrl:"+preferredUrl);
			PritalioLogUtil.logD("requestParams:"+requestParams);
			efunResponse = EfunHttpUtil.efunExecutePostRequest(preferredUrl, requestParams);
			PritalioLogUtil.logD("preferredUrl response:: " + efunResponse);
		}
		
		// The spare server is tried only when the preferred URL was unset or returned an empty
		// response; otherwise the preferred reply is returned.
		if ((EfunStringUtil.isEmpty(efunResponse)) && EfunStringUtil.isNotEmpty(sparedUrl)) {
			sparedUrl += efunDomainSite;
			PritalioLogUtil.logD("sparedUrl:"+sparedUrl);
			PritalioLogUtil.logD("requestParams:"+requestParams);
			efunResponse = EfunHttpUtil.efunExecutePostRequest(sparedUrl, requestParams);
			PritalioLogUtil.logD("preferredUrl response:: " + efunResponse);
		}
		
		return efunResponse;
	}
	
    /**
     * Yields null in this base class.
     */
    public String getAllURL() throws EfunException {
        return null;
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

	public OUReqParams getParameters() {
		return parameters;
	}

	public void setParameters(OUReqParams parameters) {
		this.parameters = parameters;
	}
}
