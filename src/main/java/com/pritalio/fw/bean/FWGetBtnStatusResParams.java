/*
 * Parses a JSON response into four button-state strings and a status, on top of whatever the
 * parent class reads from the same text, and exposes them through getters and setters.
 */
package com.pritalio.fw.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FWGetBtnStatusResParams extends FWResParams {
	
	private static final long serialVersionUID = 6096850277096720364L;
	/**
	 * 狀態
	 */
	private String status;
	/**
	 * 分享
	 */
	private String share;
	/**
	 * 公告
	 */
	private String announce;
	/**
	 * 兌換
	 */
	private String exchange;
	/**
	 * 客戶服務
	 */
	private String question;
	
	public FWGetBtnStatusResParams(String jsonStr) {
		super(jsonStr);
		
		try {
			// If the text is not a valid JSON object, this throws, the error is only logged, and
			// every field below stays null.
			JSONObject root = new JSONObject(jsonStr);
			// Missing keys give empty strings, not null.
			setStatus(root.optString("status", ""));
			setShare(root.optString("share", ""));
			setAnnounce(root.optString("announce", ""));
			setExchange(root.optString("exchange", ""));
			// This field is filled from the customerService key; there is no question key.
			setQuestion(root.optString("customerService", ""));
		} catch (JSONException e) {
			PritalioLogUtil.logE(e.getMessage());
		}
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getShare() {
		return share;
	}
	public void setShare(String share) {
		this.share = share;
	}
	public String getAnnounce() {
		return announce;
	}
	public void setAnnounce(String announce) {
		this.announce = announce;
	}
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
}
