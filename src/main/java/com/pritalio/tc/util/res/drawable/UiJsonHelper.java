/*
 * Turns an announcement JSON string into an EfunAnnouncementResult, flagging an announcement with
 * its activityUrl only when the code is "1000".
 */
package com.pritalio.tc.util.res.drawable;

import android.util.Log;

import com.pritalio.bean.EfunAnnouncementResult;
import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UiJsonHelper {

	public static EfunAnnouncementResult JSON2PARAMS(String jsonString) {
		JSONObject jsonObject;
		EfunAnnouncementResult resJson = null;
		// Null or empty input returns null without attempting to parse.
		if (jsonString == null || "".equals(jsonString)) {
			return resJson;
		} else {
			try {
				jsonObject = new JSONObject(jsonString);
				PritalioLogUtil.logI("jaon---"+jsonObject.toString());
				resJson = new EfunAnnouncementResult();
				resJson.setCode(jsonObject.optString("code", ""));
				resJson.setMessage(jsonObject.optString("message", ""));
				
				// A missing code reads as an empty string here, so it falls through to "F".
				if(jsonObject.optString("code").equals("1000")){
					resJson.setIsHaveAnnouncement("T");
					resJson.setAnnouncementUrl(jsonObject.optString("activityUrl"));
					PritalioLogUtil.logI("code:"+	resJson.getCode()+"  message:"+resJson.getMessage());
				}else{
					resJson.setIsHaveAnnouncement("F");
				}
				
			} catch (JSONException e) {
				// Only the JSONObject constructor can throw, so malformed input returns null.
				Log.i("pritalio","jsonObject exception");
				e.printStackTrace();
			}
			return resJson;
		}
		
	}
}
