/*
 * Fetches the button status. It builds signed parameters from the FWReqParams given through
 * setParameters, posts them to the invite_getBtnStatus.shtml path and returns the reply after the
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

public class FWGetBtnStatusImpl extends FWBaseDao {

	@Override
	public String getBtnStatus() throws EfunException {
		String response = null;
		super.getBtnStatus();
		
		// Returns null without any request when setParameters was never called.
		if(parameters != null) {
			
			PritalioLogUtil.logD(parameters.toString());
			List<NameValuePair> requestParams = FWParamsBuilder.buildGetBtnStatus(parameters);
			if(requestParams != null) {
				response = EfunJSONUtil.efunTransformToJSONStr(doRequest("invite_getBtnStatus.shtml", requestParams));
			}
		}
		
		return response;
	}
}
