/*
 * Fetches share or invite text from the game backend, shows it through a Facebook link share
 * dialog or Line, and then reports completion back to the backend. share, fbInvite and lineInvite
 * store roleId and serverCode and run a backend command asynchronously. Its callback parses the
 * JSON reply and, only when code is "1000", dispatches on the requested type to doShare, doInvite
 * or doLineInvite. A Facebook success calls shareDone or inviteDone from the dialog callback. A
 * Line completion arrives through onActivityResult, which uses the fields doLineInvite saved. The
 * host activity must forward onActivityResult here for either path to finish. The public doShare
 * overloads show a link dialog directly, with no backend steps.
 */
package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.execute.PritalioGetInviteContentCmd;
import com.pritalio.socialnetwork.execute.PritalioGetShareContentCmd;
import com.pritalio.socialnetwork.execute.PritalioShareInviteDoneCmd;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialNetworkUtil 
{		
	/**
	 * Listener
	 */
	public interface Listener {
		/**
		 * The listener overload of doShare passes "0000" on success, "1111" on cancel and "9999"
		 * on error.
		 */
		public void done(String result);
	}
	
	private static SocialNetworkUtil			instance;
	
	/**
	 * Member Fields
	 */
    private Activity		activity;		// !<activity
    /**
     * Shared by every share dialog this class opens; results reach it only through
     * onActivityResult.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Set only by doLineInvite and read back when the Line result returns.
     */
    private String			userId;			/*!<userId*/
    /**
     * Set by each content request and read by every completion report, so a newer request changes
     * what an earlier pending dialog reports.
     */
    private String			roleId;			/*!<roleId*/
    private String			serverCode;		/*!<serverCode*/
    /**
     * activityCode and inviteCode are saved only for the Line flow; the Facebook flows pass them
     * to the dialog callbacks directly.
     */
    private String			activityCode;
    private String			inviteCode;
    
	/**
	 * <p>getInstance</p>
	 * <p>取得SocialNetworkUtil實體</p>
	 * @return
	 */
	public static SocialNetworkUtil getInstance() 
	{
		// Created on first use and then reused, so the fields above persist across calls.
		if (instance == null) 
			instance = new SocialNetworkUtil();
		return instance;		
	}
	
	/**
	 * <p>SocialNetworkUtil</p>
	 * <p>private constructor</p>
	 */
	private SocialNetworkUtil()
	{
		
	}
	
	private String genPictureUrl(Context context)
	{
		String gameCode = EfunResConfiguration.getGameCode(context);
		String pictureUrl = "http://www.gamesite.example/" + gameCode + "/images/appIcon.png";		
		
		return pictureUrl;
	}
	
	/**
	 * <p>share</p>
	 * <p>取得分享內容後以Facebook分享</p>
	 *  
	 * @param activity
	 */
	public void share(Activity activity, String userId, String roleId, String serverCode, String appName, String activityCode)
	{
		// Shares use the share-content command; both invite types use the invite-content command.
		getShareContent(activity, userId, roleId, serverCode, appName, activityCode, SNWActivityType.fb_share);
	}
	
	public void fbInvite(Activity activity, String userId, String roleId, String serverCode, String appName, String activityCode)
	{
		getShareInviteContent(activity, userId, roleId, serverCode, appName, activityCode, SNWActivityType.fb_invite);
	}
	
	public void lineInvite(Activity activity, String userId, String roleId, String serverCode, String appName, String activityCode)
	{
		getShareInviteContent(activity, userId, roleId, serverCode, appName, activityCode, SNWActivityType.line_invite);
	}
	
	public void getShareInviteContent(final Activity activity, final String userId, final String roleId, final String serverCode,
			final String appName, final String activityCode, final SNWActivityType type)
	{
		// Only roleId and serverCode are kept here; userId is passed along as a parameter instead.
		this.roleId = roleId;
		this.serverCode = serverCode;
		
		PritalioLogUtil.logD("line check getShareInviteContent");
		
		PritalioGetInviteContentCmd cmd = new PritalioGetInviteContentCmd(activity, userId, roleId, serverCode, activityCode, type);
		cmd.setCallback(new EfunCommandCallBack() {			
			@Override
			public void cmdCallBack(EfunCommand command) {
				PritalioLogUtil.logD("line check cmdCallBack");
				try {
					JSONObject json = new JSONObject(command.getResponse());
					// A reply without a code defaults to "0000". That value, like any code other
					// than "1000", skips every branch, so nothing is shown.
					String code = json.optString("code", "0000");
					if (code.equals("1000")) 
					{						
						// Missing fields become empty strings, and these are still passed on to
						// the dialog or Line message.
						String description = json.optString("content", "");
						String link = json.optString("url", "");
						String inviteCode = json.optString("inviteCode", "");

						// The branch follows the type the caller passed, not anything in the
						// reply.
						if (type == SNWActivityType.fb_share)
						{
							String imageUrl = json.optString("imgUrl", "");
							doShare(activity, appName, description, link, imageUrl, userId, activityCode, inviteCode);
						}
						else if (type == SNWActivityType.fb_invite)
						{
							String imageUrl = json.optString("imgUrl", "");
							doInvite(activity, appName, description, link, imageUrl, userId, activityCode, inviteCode);
						}
						else if (type == SNWActivityType.line_invite)
						{
	                        PritalioLogUtil.logD("line check type == SNWActivityType.line_invite");
							doLineInvite(activity, description, link, userId, activityCode, inviteCode);
						}
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged; the user sees nothing.
					PritalioLogUtil.logE(e);
				}
			}
		});

        PritalioLogUtil.logD("line check before asynExecute");
		
        // Returns at once; the callback above runs after the command completes.
        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
        
        PritalioLogUtil.logD("line check after asynExecute");
	}
	
	/**
	 * Does the same as getShareInviteContent but fetches through the share-content command.
	 */
	public void getShareContent(final Activity activity, final String userId, final String roleId, final String serverCode, 
			final String appName, final String activityCode, final SNWActivityType type)
	{
		this.roleId = roleId;
		this.serverCode = serverCode;
		
		PritalioGetShareContentCmd cmd = new PritalioGetShareContentCmd(activity, userId, roleId, serverCode, activityCode, type);
		cmd.setCallback(new EfunCommandCallBack() {			
			@Override
			public void cmdCallBack(EfunCommand command) {
				try {
					JSONObject json = new JSONObject(command.getResponse());
					String code = json.optString("code", "0000");
					if (code.equals("1000")) {
						String description = json.optString("content", "");
						String link = json.optString("url", "");
						String inviteCode = json.optString("inviteCode", "");
						if (type == SNWActivityType.fb_share)
						{
							String imageUrl = json.optString("imgUrl", "");
							doShare(activity, appName, description, link, imageUrl, userId, activityCode, inviteCode);
						}
						else if (type == SNWActivityType.fb_invite)
						{
							String imageUrl = json.optString("imgUrl", "");
							doInvite(activity, appName, description, link, imageUrl, userId, activityCode, inviteCode);
						}
						else if (type == SNWActivityType.line_invite)
						{
							doLineInvite(activity, description, link, userId, activityCode, inviteCode);
						}
					}
				} catch (JSONException e) {
					PritalioLogUtil.logE(e);
				}
			}
		});

        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
	}
	
    private void doInvite(final Activity activity, final String appName, final String description, final String link, 
            final String imageUrl, final String userId, final String activityCode, final String inviteCode) {
        // A successful invite dialog reports inviteDone; cancel and error are only logged and not
        // reported to the backend.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                PritalioLogUtil.logD("SocialNetworkUtil invite onSuccess(), result.PostId = " + result.getPostId());
                
                inviteDone(activity, userId, activityCode, inviteCode);
             }

            @Override
            public void onCancel() {
                PritalioLogUtil.logD("SocialNetworkUtil invite onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                PritalioLogUtil.logE("SocialNetworkUtil invite onError()");
                PritalioLogUtil.logE(error);
            }
        });
        
        // When link content cannot be shown, no dialog opens and nothing is reported.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(appName)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(link))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();
            
            shareDialog.show(linkContent);
        }
    }
	
    private void doLineInvite(final Activity activity, final String description, final String link, 
            final String userId, final String activityCode, final String inviteCode) {	    
        PritalioLogUtil.logD("line check doLineInvite");
	    
	    // Line reports back through the activity result, not a callback, so these values are
	    // stored for onActivityResult to use.
	    this.activity = activity;
	    this.userId = userId;
	    this.activityCode = activityCode;
	    this.inviteCode = inviteCode;

		try{
			LineUtil lineUtil = new LineUtil();
			PritalioLogUtil.logD("line check new LineUtil()");
			lineUtil.sendTextHandler(activity, description + " " + link);
			PritalioLogUtil.logD("line check after sendTextHandler");
		}catch (Exception e){
			// Failures starting Line are logged and not passed to the caller.
			Log.e("pritalio", e.getMessage(), e);
		}
    }
    
    private void doShare(final Activity activity, final String appName, final String description, final String link, 
            final String imageUrl, final String userId, final String activityCode, final String inviteCode)
    {
        // Same flow as doInvite, except a success reports shareDone with the fb_share type.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
           @Override
           public void onSuccess(Sharer.Result result) {
               PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = " + result.getPostId());
               
               shareDone(activity, userId, activityCode, inviteCode);
            }

           @Override
           public void onCancel() {
               PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
           }

           @Override
           public void onError(FacebookException error) {
               PritalioLogUtil.logE("SocialNetworkUtil share onError()");
               PritalioLogUtil.logE(error);
           }
        });
        
        if (ShareDialog.canShow(ShareLinkContent.class)) {           
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(appName)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(link))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();
            
            shareDialog.show(linkContent);
        }
    }
    
    /**
     * <p>share</p>
     * <p>以Facebook分享連結，不回傳結果</p>
     *  
     * @param activity
     * @param appName - 顯示在粗體的app名字
     * @param description - 敘述內容
     * @param link - 點擊到你網站的連結
     * @param imageUrl - 顯示的圖片
     */
    public void doShare(final Activity activity, final String appName, final String description, final String link, 
            final String imageUrl)
    {
        // Same dialog as the private overload, but with no backend report; each outcome is only
        // logged.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
           @Override
           public void onSuccess(Sharer.Result result) {
               PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = " + result.getPostId());
            }

           @Override
           public void onCancel() {
               PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
           }

           @Override
           public void onError(FacebookException error) {
               PritalioLogUtil.logE("SocialNetworkUtil share onError()");
               PritalioLogUtil.logE(error);
           }
        });
        
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(appName)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(link))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();
            
            shareDialog.show(linkContent);
        }
    }
    
    /**
     * <p>share</p>
     * <p><br/><br/></p>
     *  
     * @param activity
     * @param appName - 顯示在粗體的app名字
     * @param description - 敘述內容
     * @param link - 點擊到你網站的連結
     * @param imageUrl - 顯示的圖片
     * @param listener - 回傳結果
     */
    public void doShare(final Activity activity, final String appName, final String description, final String link, 
            final String imageUrl, final Listener listener)
    {
        // Unlike the other overloads, the listener hears every outcome, including cancel.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
           @Override
           public void onSuccess(Sharer.Result result) {
               PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = " + result.getPostId());

               listener.done("0000");
            }

           @Override
           public void onCancel() {
               PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");

               listener.done("1111");
           }

           @Override
           public void onError(FacebookException error) {
               PritalioLogUtil.logE("SocialNetworkUtil share onError()");
               PritalioLogUtil.logE(error);

               listener.done("9999");
           }
        });
        
        // When the dialog cannot be shown, the listener is never called.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(appName)
                    .setContentDescription(description)
                    .setContentUrl(Uri.parse(link))
                    .setImageUrl(Uri.parse(imageUrl))                    
                    .build();
            
            shareDialog.show(linkContent);
        }
    }

    private void shareDone(final Activity activity, final String userId, final String activityCode, final String inviteCode)
    {
    	// roleId and serverCode come from the fields set by the last content request; the rest
    	// come from the dialog's captured values.
    	PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(activity, 
    			userId, 
    			roleId, 
    			serverCode,
    			activityCode,
    			inviteCode,
    			SNWActivityType.fb_share);
    	// The completion reply is ignored.
    	cmd.setCallback(new EfunCommandCallBack() {			
			@Override
			public void cmdCallBack(EfunCommand command) {
			}
		});
		EfunCommandExecute.getInstance().asynExecute(activity, cmd);
    }

    private void inviteDone(final Activity activity, final String userId, final String activityCode, final String inviteCode)
    {
        // Same report as shareDone, tagged as a Facebook invite.
        PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(
                activity, 
                userId, 
                roleId, 
                serverCode,
                activityCode,
                inviteCode,
                SNWActivityType.fb_invite);
        
        cmd.setCallback(new EfunCommandCallBack() {         
            @Override
            public void cmdCallBack(EfunCommand command) {
            }
        });
        
        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
    }    

    private void lineInviteDone(final Activity activity, final String userId, final String activityCode, final String inviteCode)
    {
        // Uses the values saved by doLineInvite; without an earlier doLineInvite call they are
        // null.
        PritalioShareInviteDoneCmd cmd = new PritalioShareInviteDoneCmd(
                activity, 
                userId, 
                roleId, 
                serverCode,
                activityCode,
                inviteCode,
                SNWActivityType.line_invite);
        
        cmd.setCallback(new EfunCommandCallBack() {         
            @Override
            public void cmdCallBack(EfunCommand command) {
            }
        });
        
        EfunCommandExecute.getInstance().asynExecute(activity, cmd);
    }   
    
    /**
	 * <p>onActivityResult</p>
	 * <p>Line邀請及Facebook回呼結果</p>
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        PritalioLogUtil.logD("SocialNetworkUtil onActivityResult(" + requestCode + ", " + resultCode + ")");
        
        // The Line request code alone triggers the report, whatever resultCode is, so a Line
        // result counts as a completed invite.
        if (requestCode == LineUtil.INTENT_REQ_CODE) {
        	PritalioLogUtil.logD("SocialNetworkUtil onActivityResult(data = " + data + ")");
            
        	lineInviteDone(activity, userId, activityCode, inviteCode);
        } else {        
        	// Every other request code goes to the Facebook manager, which resolves the pending
        	// share dialog callback.
        	if (callbackManager != null)
        		callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
