/*
 * Shared base for request objects. Subclasses receive parameters and two base URLs through the
 * setters, then call doRequest with a path to POST form pairs. Both interface methods return null
 * here, so each subclass overrides the one it serves.
 */
package com.pritalio.fw.dao;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.fw.bean.FWReqParams;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class FWBaseDao implements IFWBaseDao {
	
	protected FWReqParams parameters = null;
	protected String preferredUrl = null;
	protected String sparedUrl = null;
	
	@Override
	public String getBtnStatus() throws EfunException {
		return null;
	}
	
	@Override
	public String getGSAnnounceURL() throws EfunException {
		return null;
	}
	
	/**
	 * Tries the preferred URL first. It falls back to the spared URL only when that response is
	 * empty. An empty string comes back if neither URL is set or both give nothing.
	 */
	public String doRequest(String efunDomainSite, List<NameValuePair> params) {
		String response = "";
		if(EfunStringUtil.isNotEmpty(preferredUrl)) {
			preferredUrl += efunDomainSite;
			PritalioLogUtil.logD("preferredUrl:" + preferredUrl);
			PritalioLogUtil.logD("requestParams:" + params);
			response = EfunHttpUtil.efunExecutePostRequest(preferredUrl, params);
			PritalioLogUtil.logD("preferredUrl response:: " + response);
		}
		
		// A blank preferredUrl skips straight to this branch, since response is still empty.
		if(EfunStringUtil.isEmpty(response) && EfunStringUtil.isNotEmpty(sparedUrl)) {
			sparedUrl += efunDomainSite;
			PritalioLogUtil.logD("sparedUrl:" + sparedUrl);
			PritalioLogUtil.logD("requestParams:" + params);
			response = EfunHttpUtil.efunExecutePostRequest(sparedUrl, params);
			PritalioLogUtil.logD("sparedUrl response:: " + response);
		}
		return response;
	}
	
	public FWReqParams getParameters() {
		return parameters;
	}
	
	public void setParameters(FWReqParams parameters) {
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
