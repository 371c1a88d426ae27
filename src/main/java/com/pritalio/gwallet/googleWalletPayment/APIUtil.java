/*
 * Requests goods IDs from a payment server for the game configured in the app's string resources.
 * The request URL is the efunPayPreferredUrl string resource followed by
 * googlePlay_getGoodsId.shtml, and the form has a single field, gameCode, whose value is the
 * efunGameCode resource. The POST runs in HttpService.PostFormToUrl, which hands the reply or the
 * error to the given PostFormProxy. Resource lookups go through getXmlResource, which returns an
 * empty string instead of throwing.
 */
package com.pritalio.gwallet.googleWalletPayment;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pritalio.core.tools.EfunResourceUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class APIUtil {
    private static final String TAG = APIUtil.class.getName();
    Context mContext;
    String deviceModel = Build.MODEL;
    String deviceBrand = Build.BRAND;
    int currentapiVersion;
    private int count = 0;

    public APIUtil(Context context) {

        mContext = context;
        // The API level is read once here and checked in getGoogleGoodsId to choose how the task
        // is started.
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
    }

    public void getGoogleGoodsId(PostFormProxy postFactory) {


        Log.v("pritalio", "getGoogleGoodsId url = " + getXmlResource(mContext, "efunPayPreferredUrl") + "googlePlay_getGoodsId.shtml");
        HttpService.PostFormToUrl postForm = (new HttpService()).new PostFormToUrl(getXmlResource(mContext, "efunPayPreferredUrl") + "googlePlay_getGoodsId.shtml", "", postFactory);
        ArrayList<String> fileNames = new ArrayList<>();
        fileNames.add("gameCode");
        ArrayList<String> fileNamesValue = new ArrayList<>();
        fileNamesValue.add(getXmlResource(mContext, "efunGameCode"));


        // executeOnExecutor exists only from API 11, so older versions fall back to execute. Each
        // call builds a new cached thread pool to run the request.
        if (currentapiVersion > 10) {
            postForm.executeOnExecutor(Executors.newCachedThreadPool(), fileNames, fileNamesValue);
        } else {
            postForm.execute(fileNames, fileNamesValue);
        }

    }


    private static String getXmlResource(Context context, String ResourceName) {
        // Stays empty if the lookup throws, so a missing resource gives an empty string rather
        // than an exception.
        String xmlSchemaContent = "";

        try {
            xmlSchemaContent = context.getResources().getString(EfunResourceUtil.findStringIdByName(context, ResourceName));

        } catch (Exception e) {
            Log.w("pritalio", "String is not find:" + ResourceName);
            e.printStackTrace();
        }

        return xmlSchemaContent;

    }


}
