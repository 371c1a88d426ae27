/*
 * Ties an SDK call to its result through shared static state: constructing a Request or Response
 * stores it as the current one, and the setters store login listeners in static slots that every
 * subclass shares. A subclass receives the Request in sdkRequest, does its work, then calls
 * sdkNotifyChange. That call copies the current request's type into the current response's status,
 * which notifies the response's observers. A Request and a Response must both exist before
 * sdkNotifyChange, and any later construction replaces the earlier one.
 */
package com.pritalio.tc.control;

import android.content.Context;

import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginNoUserListener;
import com.pritalio.platform.login.comm.callback.OnEfunLoginListener;

import java.util.Observable;

public abstract class SdkManager {
	public abstract String sdkClauseContent(Context context);
	public abstract void sdkRequest(Context context, Request mRequest);
	
	/**
	 * Set only by the Request and Response constructors, so these always hold the most recently
	 * built instances; they stay null until one of each is built.
	 */
	private static Response mResponse;
	private static Request mRequest;
	/**
	 * Static, so one registration serves every SdkManager; each getter returns null until its
	 * setter is called.
	 */
	private static OnPritalioLoginListener mPritalioLoginListener;
	private static OnEfunLoginListener mEfunLoginListener;
	private static OnPritalioLoginNoUserListener mPritalioLoginNoUserListener;
	
	public static OnPritalioLoginListener getPritalioLoginListener() {
		return mPritalioLoginListener;
	}
	public static void setPritalioLoginListener(OnPritalioLoginListener mPritalioLoginListener) {
		SdkManager.mPritalioLoginListener = mPritalioLoginListener;
	}

	public static OnEfunLoginListener getEfunLoginListener() {
		return mEfunLoginListener;
	}
	public static void setEfunLoginListener(OnEfunLoginListener mEfunLoginListener) {
		SdkManager.mEfunLoginListener = mEfunLoginListener;
	}
	
	public static OnPritalioLoginNoUserListener getPritalioLoginNoUserListener() {
		return mPritalioLoginNoUserListener;
	}
	public static void setPritalioLoginNoUserListener(OnPritalioLoginNoUserListener mPritalioLoginNoUserListener) {
		SdkManager.mPritalioLoginNoUserListener = mPritalioLoginNoUserListener;
	}
	
	//這個是在sdk做完事情後通知的使用
	public void sdkNotifyChange() {
		// If either side has not been built, the call does nothing; for example, a Request of type
		// 3 sets status to 3 and wakes the observers.
		if(mResponse!=null&&mRequest!=null){
			mResponse.setStatus(mRequest.requestType);	
		}
	}
	
	//original Request for call Sdk
	public static class Request{
		public Request() {
			// Stored before any setter runs, so if setRequestType is never called the reported
			// type is 0.
			mRequest = this;
		}
		public static final int REQUEST_LOGIN_PRITALIO = 1;
		public static final int REQUEST_LOGIN_MAC = 2;
		public static final int REQUEST_LOGIN_FACEBOOK = 3;
		public static final int REQUEST_LOGIN_BIG_PLAYER = 4;
		public static final int REQUEST_REGISTER = 5;
		public static final int REQUEST_RESET_PASSWORD = 6;
		public static final int REQUEST_RETRIEVE_PASSWORD = 7;
		public static final int REQUEST_BIND_MAC = 8;
		public static final int REQUEST_BIND_FACEBOOK = 9;
		public static final int REQUEST_BACK = 10;
		public static final int REQUEST_LOGIN_YAHOO = 11;
		public static final int REQUEST_BIND_YAHOO = 12;
		public static final int REQUEST_LOGIN_GOOGLE = 13;
		public static final int REQUEST_BIND_GOOGLE = 14;
		public static final int REQUEST_ANNOUNCEMENT = 15;
		public static final int REQUEST_BIND_BAHA = 16;
		public static final int REQUEST_LOGIN_BAHA = 17;
		public static final int REQUEST_ACTIVATION = 18;
		public static final int REQUEST_LOGIN_EFUN = 19;
		public static final int REQUEST_BIND_EFUN = 20;

		private int requestType;
		public Request setRequestType(int requestType){
			this.requestType = requestType;
			return this;
		}
		public int getRequestType(){
			return this.requestType;
		}
		
		private String[] contentValues;
		public Request setContentValues(String[] contentValues){
			this.contentValues = contentValues;
			return this;
		}
		public String[] getContentValues(){
			return this.contentValues;
		}
	}

	//original Response for call Sdk
	public static class Response extends Observable{
		public Response() {
			mResponse = this;
		}
		/**
		 * -1 means no notification yet, because the request constants start at 1.
		 */
		private int status = -1; 
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
			// Marking the object changed first makes notifyObservers call the observers even when
			// the same status is set twice.
			this.setChanged();
			this.notifyObservers();
		}
		/**
		 * Returns this same object, not a copy.
		 */
		public Response newInstance(){
			return this;
		}
	}
}
