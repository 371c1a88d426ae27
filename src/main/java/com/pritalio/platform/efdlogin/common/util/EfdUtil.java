/*
 * Reads data that the platform app leaves on the device. getEfdData queries a content provider at
 * Config.CONTENT_URI and copies its memberId, timestamp, hash and username columns into an
 * EfdData. The take methods read advertiser, referrer and partner values from the private
 * SharedPreferences file Efun.db, using a default the caller supplies.
 */
package com.pritalio.platform.efdlogin.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.platform.efdlogin.common.bean.EfdData;
import com.pritalio.platform.efdlogin.common.config.Config;

public class EfdUtil {
	/**
	 * Name of the SharedPreferences file that all three take methods read. The key constants below
	 * must match the keys used by whatever code writes this file.
	 */
	private static final String EFUN_FILE = "Efun.db";
	private static final String ADS_ADVERTISERS_NAME = "ADS_ADVERTISERS_NAME";
	private static final String ADS_EFUN_REFERRER = "ADS_EFUN_REFERRER";
	private static final String ADS_PARTNER_NAME = "ADS_PARTNER_NAME";
	
	
	/**
	 * 从伊凡达数据库中，获取数据
	 * @param context
	 * @return
	 */
	  public static EfdData getEfdData(Context context)
	  {
	    String memberID = "";
	    String hash;
	    String timestamp;
	    String username;
	    // Stays null when the provider returns no cursor, returns no rows, or throws
	    // SQLiteException, so callers must handle a null result.
	    EfdData mEfdData = null;
	    ContentResolver cr = context.getContentResolver();
	    Cursor mCursor = null;
	    try {
	      PritalioLogUtil.logI("开始try,打开数据库");

	       mCursor = cr.query(Config.CONTENT_URI, null, null, null, null);
	      if ((mCursor != null) && (mCursor.getCount() > 0)) {
	    	  PritalioLogUtil.logI("数据库Cursor："+mCursor.getCount());
	        // Each row replaces mEfdData with a new object, so only the last row's values are
	        // returned.
	        while (mCursor.moveToNext())
	        {
	          mEfdData = new EfdData();
	          username = "";
	          // memberId and username are optional columns, checked with getColumnIndex. timestamp
	          // and hash are read without that check, so the provider must supply both.
	          if (mCursor.getColumnIndex("memberId") != -1){
	        	  // memberId is read as an int and converted to text, so 42 becomes "42".
	        	  memberID = "" + mCursor.getInt(mCursor.getColumnIndex("memberId"));
		          mEfdData.setMemberId(memberID);
		          PritalioLogUtil.logI("伊凡达memberId 字段存在");
	          }
	          
	          timestamp = "" + mCursor.getLong(mCursor.getColumnIndex("timestamp"));
	          mEfdData.setTimestamp(timestamp);
	          hash = mCursor.getString(mCursor.getColumnIndex("hash"));
	          mEfdData.setHash(hash);
	          if (mCursor.getColumnIndex("username") != -1){
	        	  username = mCursor.getString(mCursor.getColumnIndex("username"));
	        	  PritalioLogUtil.logI("伊凡达userName 字段存在");
	          }else{
	        	  PritalioLogUtil.logI("伊凡达userName 字段 不 存在");
	          }
	          mEfdData.setUserName(username);

	         
	          
	          PritalioLogUtil.logI("memberID: " + memberID);
	          PritalioLogUtil.logI("efd_userName:"+username);
	        }
	      } else {
	    	  PritalioLogUtil.logI("数据库没有记录相关数据");
	      }
	    }
	    catch (SQLiteException e) {
	      // Only SQLiteException is caught here, and it is logged as a missing database. The
	      // finally block closes the cursor in every case.
	      e.printStackTrace();
	      PritalioLogUtil.logI("未发现数据库");
	    } finally {
	      if (mCursor != null) {
	        mCursor.close();
	      }
	    }

	    
	    return mEfdData;
	  }
	  

	  
		/**
		 * 从SharedPreferences获取广告商
		 * 若没有，则返回第二个参数
		 * @param pDefault
		 * @return
		 */
		public static String takeAdvertisersName(Context context,String pDefault) {
			SharedPreferences sp = context.getSharedPreferences(EFUN_FILE,Context.MODE_PRIVATE);
			String str = "";
			// A null default is replaced by "", so the method never returns null. Otherwise a
			// missing key returns pDefault unchanged, and the other two take methods follow the
			// same rule.
			if (pDefault == null)
				str = sp.getString(ADS_ADVERTISERS_NAME, "");
			else
				str = sp.getString(ADS_ADVERTISERS_NAME, pDefault);
			return str;
		}
		
		
		/**
		 * 从SharedPreferences获取referrer
		 * @param context
		 * @param pDefault
		 * @return
		 */
		public static String takeReferrer(Context context,String pDefault) {
			SharedPreferences sp = context.getSharedPreferences(EFUN_FILE,Context.MODE_PRIVATE);
			String str = "";
			if (pDefault == null)
				str = sp.getString(ADS_EFUN_REFERRER, "");
			else
				str = sp.getString(ADS_EFUN_REFERRER, pDefault);
			return str;
		}
		

		/**
		 * 从SharedPreferences获取父包
		 * @param context
		 * @param pDefault
		 * @return
		 */
		public static String takePartnerName(Context context,String pDefault) {
			SharedPreferences sp = context.getSharedPreferences(EFUN_FILE,Context.MODE_PRIVATE);
			String str = "";
			if (pDefault == null)
				str = sp.getString(ADS_PARTNER_NAME, "");
			else
				str = sp.getString(ADS_PARTNER_NAME, pDefault);
			return str;
		}
	  
}
