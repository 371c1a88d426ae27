/*
 * Parses a JSON response string and copies its code and message fields into the inherited output
 * parameters.
 */
package com.pritalio.fw.bean;

import com.pritalio.core.beans.EfunOutputParams;
import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FWResParams extends EfunOutputParams {
	
	private static final long serialVersionUID = 2942264326752137927L;

	public FWResParams(String jsonStr) {
		JSONObject root;
		try {
			root = new JSONObject(jsonStr);
			setCode(root.optString("code", ""));
			setMessage(root.optString("message", ""));
		} catch (JSONException e) {
			// Malformed JSON is only logged, so this constructor leaves code and message unset.
			PritalioLogUtil.logE(e.getMessage());
		}
	}
}
