/*
 * Fetches the announcement URL. It posts the game and server codes from the FWReqParams given
 * through setParameters to the invite_getAnnounceUrl.shtml path and returns the reply after the
 * JSON string transform.
 */
package com.pritalio.fw.dao.impl;

import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.fw.dao.FWBaseDao;
import com.pritalio.fw.util.FWParamsBuilder;

import java.util.List;

import org.apache.http.NameValuePair;

public class FWGetGSAnnounceURLImpl extends FWBaseDao {

	@Override
	public String getGSAnnounceURL() throws EfunException {
		String response = null;
		super.getGSAnnounceURL();
		
		// Without parameters set, no request is made and null is returned.
		if(parameters != null) {
			
			PritalioLogUtil.logD(parameters.toString());
			List<NameValuePair> requestParams = FWParamsBuilder.buildGetGSAnnounceURL(parameters);
			if(requestParams != null) {
				response = EfunJSONUtil.efunTransformToJSONStr(doRequest("invite_getAnnounceUrl.shtml", requestParams));
			}
		}
		
		return response;
	}
}
