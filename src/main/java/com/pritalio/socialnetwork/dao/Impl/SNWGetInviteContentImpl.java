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
 * 獲取邀請函內容
 *
 */
public class SNWGetInviteContentImpl extends SNWBaseDao {
	
	
	@Override
	public String getInviteContent() throws EfunException {
		super.getInviteContent();		
		String multiResult = null;

		if (this.parameters != null){			
			PritalioLogUtil.logD(this.parameters.toString());
			List<NameValuePair> p = SNWParamsBuilder.buildGetInviteContent(this.parameters);
			if(p != null){
				String response = doRequest("invite_getInviteContentS.shtml", p);
					multiResult = EfunJSONUtil.efunTransformToJSONStr(response);
			}
		}
		return multiResult;
	}
}
