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
 * 通知分享邀請已完成
 *
 */
public class SNWShareInviteDoneImpl extends SNWBaseDao {
	
	
	@Override
	public String shareInviteDone() throws EfunException {
		super.shareInviteDone();		
		String multiResult = null;

		if (this.parameters != null){			
			PritalioLogUtil.logD(this.parameters.toString());
			List<NameValuePair> p = SNWParamsBuilder.buildShareInviteDone(this.parameters);
			if(p != null){
				String response = doRequest("invite_shareInvite.shtml", p);
					multiResult = EfunJSONUtil.efunTransformToJSONStr(response);
			}
		}
		return multiResult;
	}
}
