/*
 * Shared settings for one REST call: a preferred URL, a spare URL, a parameter list and a method
 * that defaults to POST. Subclasses call request with one URL at a time, so they can fall back to
 * the spare URL themselves.
 */
package com.pritalio.http;

import java.util.ArrayList;
import java.util.List;

/**
 * REST 請求的共同部分：地址、備用地址、參數、方法
 */
public abstract class Rest {
	public enum HttpMethod {
		GET, POST
	}

	protected String url;
	protected String sparedUrl;
	protected List<NameValuePair> params = new ArrayList<NameValuePair>();
	protected HttpMethod httpMethod = HttpMethod.POST;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	/** 向 url 發出請求；沒有答覆時返回 "" */
	protected String request(String url) {
		if (url == null || url.length() == 0) {
			return "";
		}
		// GET and POST both send the same params list.
		return httpMethod == HttpMethod.GET ? HttpUtilNew.executeGetRequest(url, params)
				: HttpUtilNew.executePostRequest(url, params);
	}
}
