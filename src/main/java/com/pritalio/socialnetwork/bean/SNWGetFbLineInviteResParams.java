package com.pritalio.socialnetwork.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享至FB，APP及Line
 * 
 * 接收 Social Network Center 的Response JSON物件
 * 
 * 
 */
public class SNWGetFbLineInviteResParams extends SNWResParams {

	private static final long	serialVersionUID	= -7078794917017744283L;

	private String				code;
	private String				recommCode;
	private String				content;
	private Prizes				fbShare;
	private Prizes				invite;
	private String				inviteSuccess;

	public SNWGetFbLineInviteResParams(String jsonStr) {
		super(jsonStr);
		try {
			JSONObject resJson = new JSONObject(jsonStr);

			code = resJson.optString("code");
			if (code.equals("1000")) {
				fbShare = new Prizes(resJson.getJSONObject("fbSharePrize"));
				invite = new Prizes(resJson.getJSONObject("invitePrize"));
				
				recommCode = resJson.optString("recommCode", "");
				content = resJson.optString("content", "");
				
				inviteSuccess = resJson.optString("inviteData", "");
			}
		}
		catch (JSONException e) {
			PritalioLogUtil.logE(e.getMessage());
			code = null;
		}
	}

	public class Prizes {
		public String	activityCode;
		public List<Prize> prizeList;

		public Prizes(JSONObject resJson) throws JSONException {
			activityCode = resJson.optString("activityCode");
			
			JSONArray prizes = resJson.optJSONArray("prizes");
			prizeList = new ArrayList<Prize>();
			for(int ii = 0; prizes != null && ii < prizes.length(); ii++) {
				Prize prize = new Prize((JSONObject) prizes.get(ii));
				prizeList.add(prize);				
			}
		}
	}

	public class Prize {
		public String	packageId;
		public String	packageName;
		public int		qty;

		public Prize(JSONObject resJson) {
			packageId = resJson.optString("packageId");
			packageName = resJson.optString("packageName");
			qty = resJson.optInt("qty");
		}
	}

	public Prizes getFbShare() {
		return fbShare;
	}

	public Prizes getInvite() {
		return invite;
	}
	
	public String getInviteSuccess() {
		return inviteSuccess;
	}

	public boolean isSuccess() {
		return "1000".equals(code);
	}

	public String getRecommCode() {
		return recommCode;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
}
