/*
 * Builds a request for the payment-finish data of a single order, sent to one endpoint path on
 * both the preferred and the spared pay host from config.
 */
package com.pritalio.payfinish;

import android.content.Context;

import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;

import java.util.ArrayList;
import java.util.List;

public class APIMolGetPayFinishData extends RestGetJson
{
	public APIMolGetPayFinishData(Context context, String efunOrderId)
	{
		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// PayReporter.checkMolPay reads code, money and currency from the reply to this request.
		param.add(new BasicNameValuePair("efunOrderId", efunOrderId));
		setParams(param);
		setUrl(config.getPayPreferredUrl()+"mol_getPayFinishData.shtml");
		setSparedUrl(config.getPaySparedUrl()+"mol_getPayFinishData.shtml");
	}
}
