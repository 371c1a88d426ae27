/*
 * Collects login request parameters in one insertion-ordered map. toNameValuePairs emits them in
 * the order each key was first set. Each named setter writes a fixed key, while put writes any
 * key. Setting a key again replaces its value but keeps its original position. appKey lives in its
 * own field outside the map.
 */
package com.pritalio.platform.login.comm.bean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 登入類請求的參數：每個設定的值按名字送出；appKey 只用於簽名
 */
public class LoginReqParams implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * LinkedHashMap keeps insertion order. For example, setLoginName followed by setLoginPwd
	 * yields loginName before loginPwd.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private String appKey;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/** 公共參數（遊戲與設備資訊） */
	public void put(String name, String value) {
		values.put(name, value);
	}

	public String get(String name) {
		String value = values.get(name);
		// Missing keys read as "", so callers such as the dao classes get "" instead of null.
		return value == null ? "" : value;
	}

	public void setThirdPlateId(String thirdPlateId) {
		values.put("thirdPlateId", thirdPlateId);
	}

	public void setPartner(String partner) {
		values.put("partner", partner);
	}

	public void setThirdPlate(String thirdPlate) {
		values.put("thirdPlate", thirdPlate);
	}

	public void setPlatForm(String platForm) {
		values.put("platForm", platForm);
	}

	public void setAdvertisersName(String advertisersName) {
		values.put("advertisersName", advertisersName);
	}

	public void setBusinessIds(String businessIds) {
		values.put("businessIds", businessIds);
	}

	public void setLoginName(String loginName) {
		values.put("loginName", loginName);
	}

	public void setLoginPwd(String loginPwd) {
		values.put("loginPwd", loginPwd);
	}

	public void setNewPwd(String newPwd) {
		values.put("newPwd", newPwd);
	}

	public void setEmail(String email) {
		values.put("email", email);
	}

	public void setLoginRequestType(String loginRequestType) {
		values.put("loginRequestType", loginRequestType);
	}

	public void setVerifyCode(String verifyCode) {
		values.put("verifyCode", verifyCode);
	}

	public void setInputId(String inputId) {
		values.put("inputId", inputId);
	}

	public void setGpId(String gpId) {
		values.put("gpId", gpId);
	}

	public List<NameValuePair> toNameValuePairs() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : values.entrySet()) {
			// A null value is sent as "", so every pair carries a string.
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue() == null ? "" : e.getValue()));
		}
		return pairs;
	}

	@Override
	public String toString() {
		// Prints the map's entries in order; appKey is not included.
		return values.toString();
	}
}
