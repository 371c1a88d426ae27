/*
 * Builds a request for Google Play product price info for the current game, sending only the game
 * code to one endpoint path on both the preferred and the spared pay host.
 */
package com.pritalio.payfinish;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;

import java.util.ArrayList;
import java.util.List;

public class APIGetSkuPrice extends RestGetJson {
    public APIGetSkuPrice(Context context) {
        PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
        AppCore core = AppCore.getInstance(context);
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("gameCode", core.getGameCode()));
        setParams(param);

        // Both URLs use the same endpoint path; only the host prefix read from config differs.
        setUrl(config.getPayPreferredUrl() + "googlePlay_getProductInfo.shtml");
        setSparedUrl(config.getPaySparedUrl() + "googlePlay_getProductInfo.shtml");
    }
}
