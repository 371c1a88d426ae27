/*
 * Replies passed through efunTransformToJSONStr are later parsed by callers and checked with
 * efunVerificationRequest, so only text that parsed as an object counts as valid.
 */
package com.pritalio.core.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服務器答覆的轉換與檢查：efunTransformToJSONStr 給 JSON 對象加上校驗標記，
 * efunVerificationRequest 只接受帶成功標記的對象
 */
public class EfunJSONUtil {
	private static final String VERIFICATION_KEY = "efunVerification";
	private static final String VERIFICATION_SUCCESS = "success";
	private static final String VERIFICATION_FAIL = "fail";

	public static String efunTransformToJSONStr(String body) {
		try {
			// A null or blank body, such as a failed post's "", becomes
			// {"efunVerification":"fail"}.
			if (EfunStringUtil.isEmpty(body) || body.trim().length() == 0) {
				return new JSONObject().put(VERIFICATION_KEY, VERIFICATION_FAIL).toString();
			}
			// Text that is not an object is passed back unchanged and carries no success mark.
			if (!body.trim().startsWith("{")) {
				return body;
			}
			return new JSONObject(body).put(VERIFICATION_KEY, VERIFICATION_SUCCESS).toString();
		} catch (JSONException e) {
			PritalioLogUtil.logE(e);
			// Malformed JSON that starts with "{" is also returned as is.
			return body;
		}
	}

	public static boolean efunVerificationRequest(JSONObject json) {
		// Only an object marked success passes; a fail mark, a missing mark or a null json all
		// give false.
		return json != null && VERIFICATION_SUCCESS.equals(json.optString(VERIFICATION_KEY));
	}
}
