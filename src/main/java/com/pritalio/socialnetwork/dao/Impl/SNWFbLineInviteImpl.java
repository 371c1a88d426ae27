package com.pritalio.socialnetwork.dao.Impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.socialnetwork.dao.SNWBaseDao;
import com.pritalio.socialnetwork.util.SNWParamsBuilder;

import java.util.List;

import org.apache.http.NameValuePair;

/** 
 * 
 * 獲取 Facebook、APP 及 Line 邀請資訊
 *
 */
public class SNWFbLineInviteImpl extends SNWBaseDao {
	
	
	@Override
	public String getFbLineInvite() throws EfunException {
		super.getFbLineInvite();		
		String multiResult = null;

		if (this.parameters != null){			
			PritalioLogUtil.logD(this.parameters.toString());
			List<NameValuePair> p = SNWParamsBuilder.buildGetFbLineInvite(this.parameters);
			if(p != null){
				String response = doRequest("invite_getFbLineInvite.shtml", p);
					multiResult = EfunJSONUtil.efunTransformToJSONStr(response);
			}
		}
		return multiResult;
	}
}
