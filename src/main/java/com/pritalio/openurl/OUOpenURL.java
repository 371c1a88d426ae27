/*
 * Fetches a JSON array of typed URLs in the background and caches them in a static map, one URL
 * per enum value. init clears the cache and then runs a command asynchronously. The command's
 * callback parses the entries and fills the map. Until that callback has run, getUrl returns an
 * empty string for every type.
 */
package com.pritalio.openurl;

import android.app.Activity;
import android.content.Context;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.openurl.execute.PritalioGetAllOpenURLCmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OUOpenURL {

	public enum Type {
        funs,
        bahamut,
        pritalio,
        service;

        /**
         * Maps 1 to 4 to the constants in declaration order; any other index, such as 0 or 7,
         * falls back to pritalio.
         */
        public static Type getType(int index){
        	 Type result;
        	 switch(index){
        	   case 1:  result=funs;      break;
        	   case 2:  result=bahamut;   break;
               case 3:  result=pritalio;    break;
               case 4:  result=service;   break;
               default: result=pritalio;
        	 }
        	 return result;
         }
	}
	
	/**
	 * Shared by init's callback and getUrl with no synchronization.
	 */
	private static Map<Type, String> urlMap = new HashMap<Type, String>();
	
	public static void init(Context context){
		urlMap.clear();
		PritalioGetAllOpenURLCmd cmd = new PritalioGetAllOpenURLCmd(context);
		cmd.setCallback(new EfunCommandCallBack() {
	        @Override
	        public void cmdCallBack(EfunCommand command) {
	            String res = command.getResponse();
	            PritalioLogUtil.logD("OUOpenURL, res=" + res);
	            try{
	                JSONArray jsonAry = new JSONArray(res);
	                for(int ii=0;ii<jsonAry.length();ii++){
	                    JSONObject json = jsonAry.getJSONObject(ii);
	                    // Entries without a numeric type are skipped. A later entry with the same
	                    // type overwrites an earlier one, and a missing url is stored as an empty
	                    // string.
	                    int typeIndex = json.optInt("type", -1);
	                    if(typeIndex != -1){
	                        Type type = Type.getType(typeIndex);
	                        urlMap.put(type, json.optString("url",""));
	                    }
	                }
				}catch(JSONException e){
	                PritalioLogUtil.logE(e);
				}catch(Throwable t){
	                PritalioLogUtil.logE(t);
				}
	        }
		});

        // The context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        EfunCommandExecute.getInstance().asynExecute((Activity)context, cmd);
	}
	
	public static String getUrl(Type type){
		String url = urlMap.get(type);
		// Never returns null: an unknown type or an unfilled map yields an empty string.
		if(url==null)url="";
		return url;
	}
}
