/*
 * Holds process-wide settings for third-party login screens: a list of platform names, a
 * service-share flag, and int values for the visibility of the back, Google, Mac and Facebook
 * buttons and the binding buttons. instance() creates the single object and the shared platform
 * list together on its first call. Other code reads and writes the settings through that object.
 */
package com.pritalio.tc.control;

import java.util.ArrayList;

public class ThirdPlatformControl {

	private static ThirdPlatformControl control = null;
	/**
	 * Stays null until the first instance() call, so setPlatformList before that would throw.
	 */
	private static ArrayList<String> platformList = null;
	/**
	 * The visibility values default to 0, and their meaning is left to the callers that set and
	 * read them.
	 */
	private int isBackIVVisible;
	private int isGoogleBtnVisible;
	private int isMacBtnVisible;
	private int isFacebookBtnVisible;
	private int isBindFacebookBtnVisible;
	private int isBindGoogleBtnVisible;
	private int isBindMacBtnVisible;
	
	// Service Sharing user Login
	private boolean isServiceShare = false;
	
	public static ThirdPlatformControl instance(){
		// The object is created lazily, and the list is created with it so the two always exist
		// together.
		if (control == null){
			control = new ThirdPlatformControl();
			platformList = new ArrayList<String>();
		}
		return control;
	}
	
	/**
	 * Clears and refills the one shared list instead of replacing it. This keeps any reference
	 * returned by getPlatformList current. A null argument just empties it, and the caller's list
	 * is copied, not kept.
	 */
	public void setPlatformList(ArrayList<String> platform){
		platformList.clear();
		if(platform != null ){
			platformList.addAll(platform);
		}
	}
	/**
	 * Returns the live shared list, so changes made through it change the stored platforms.
	 */
	public ArrayList<String> getPlatformList(){
		return platformList;
	}
	public boolean isServiceShare(){
		return isServiceShare;
	}
	public void setServiceShare(boolean IsServiceShare){
		this.isServiceShare = IsServiceShare;
	}

	public int getIsBackIVVisible() {
		return isBackIVVisible;
	}

	public void setIsBackIVVisible(int isBackIVVisible) {
		this.isBackIVVisible = isBackIVVisible;
	}

	public int getIsGoogleBtnVisible() {
		return isGoogleBtnVisible;
	}

	public void setIsGoogleBtnVisible(int isGoogleBtnVisible) {
		this.isGoogleBtnVisible = isGoogleBtnVisible;
	}

	public int getIsMacBtnVisible() {
		return isMacBtnVisible;
	}

	public void setIsMacBtnVisible(int isMacBtnVisible) {
		this.isMacBtnVisible = isMacBtnVisible;
	}
	
	public int getIsFacebookBtnVisible() {
		return isFacebookBtnVisible;
	}

	public void setIsFacebookBtnVisible(int isFacebookBtnVisible) {
		this.isFacebookBtnVisible = isFacebookBtnVisible;
	}

	public int getIsBindFacebookBtnVisible() {
		return isBindFacebookBtnVisible;
	}

	public void setIsBindFacebookBtnVisible(int isBindFacebookBtnVisible) {
		this.isBindFacebookBtnVisible = isBindFacebookBtnVisible;
	}

	public int getIsBindMacBtnVisible() {
		return isBindMacBtnVisible;
	}

	public void setIsBindMacBtnVisible(int isBindMacBtnVisible) {
		this.isBindMacBtnVisible = isBindMacBtnVisible;
	}

	public int getIsBindGoogleBtnVisible() {
		return isBindGoogleBtnVisible;
	}

	public void setIsBindGoogleBtnVisible(int isBindGoogleBtnVisible) {
		this.isBindGoogleBtnVisible = isBindGoogleBtnVisible;
	}
	
}
