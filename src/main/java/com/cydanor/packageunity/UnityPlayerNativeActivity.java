/*
 * Hosts the Unity player inside an Android NativeActivity and bridges it to a game SDK proxy and
 * its analytics helper. The flow runs like this. Init, login, pay, exit, notice, server list and
 * image callbacks each build a small JSON string. That string goes through sendMsg2Unity to the
 * Unity object "SDK_Object", using a method name that matches the callback. The order of calls
 * matters. onCreate or UnityLoadOver triggers CallBack, which initializes the SDK once. Login
 * success then stores the session that every role event needs, and LoginEvent fills the role info
 * that pay and later role events reuse. Lifecycle, permission and activity results are forwarded
 * to the SDK. A storage-permission flow (request code 321, settings code 123) runs alongside.
 */
package com.cydanor.packageunity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NativeActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Public methods with no caller in this class are entry points for code outside it. Overridden
 * lifecycle methods forward each event to both the SDK proxy and the Unity player.
 */
public class UnityPlayerNativeActivity extends NativeActivity
{
	/**
	 * Static reference to the most recently created activity, assigned as the first step of
	 * onCreate.
	 */
	public static UnityPlayerNativeActivity instance = null;	
	private static String TAG = "UnityPlayerNativeActivity";
	/**
	 * Name of the Unity GameObject that receives every message sent by sendMsg2Unity. Each
	 * callback method name used below must exist on that object.
	 */
	private  static String mGameObject = "SDK_Object";
	/**
	 * Holds whichever dialog was shown last: the exit confirmation or the go-to-settings dialog.
	 * onActivityResult dismisses it once storage permission is granted.
	 */
	private Dialog dialog;			////用于展示跳转配置权限的AlertDialog

	/**
	 * TITLES and CONTENT are read in pairs by showDialogTipUserGoToAppSetting. Index 0 is used
	 * after a denial the system will not prompt for again, and index 1 after returning from
	 * settings still denied.
	 */
	private static String[] TITLES = {"儲存權限不可用", "儲存權限不可用", "語音權限不可用", "儲存權限不可用"};
	private static String[] CONTENT = {"請在-應用程式-權限-中，允許神翼契約使用儲存權限來保存使用者資料", "請在-應用程式-權限-中，允許神翼契約使用儲存權限來保存使用者資料", "請在-應用程式-權限-中，允許神翼契約使用儲存權限來獲得錄音權限", "請在-應用程式-權限-中，允許神翼契約使用儲存權限來保存使用者資料"};
	/**
	 * Only index 1 is read, by showDialogTipUserRequestPermission, which pairs it with TITLES[1].
	 */
	private static String[] CONTENTSPECIAL = {"由於需要獲取系統的服務資訊，為你顯示網路資訊；\n否則，您將無法正常使用本程式","由於神翼契約需要獲取儲存空間，為你儲存個人資訊；\n否則，您將無法正常使用","由於神翼契約內部需要獲取語音權限，為您提供語音聊天社交；\n否則，您將無法正常使用"};
	private static String[] TMPTITLES = {"系統的服務資訊權限不可用"};
	/**
	 * Indices as used below: 0 is the open-settings button, 1 the cancel button, 2 the
	 * permission-granted toast, 3 the exit dialog title, 4 the exit button, and 5 the
	 * not-logged-in toast.
	 */
	private static String[] TMPSTRING = {"立即開啟", "取消", "權限獲取成功", "遊戲退出介面", "退出", "尚未登入，請登入"};
	
	protected UnityPlayer mUnityPlayer;
	
	private String _platformType = "";
	private String _pushChannelId = "";
	/**
	 * A single storage permission. It is read at index 0 by onCreate and onActivityResult, and it
	 * is the array requested under code 321.
	 */
	private String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Written only by the init callbacks. It decides whether permission and activity results are
	 * forwarded to the SDK, and whether a refused permission ends through doExit or a plain
	 * finish.
	 */
	private boolean _isSdkInitSuccess = false;
	/**
	 * Makes doInit run at most once, however many times CallBack is invoked.
	 */
	private boolean isInited = false;
	
	/**
	 * Set by onLoginSuccess. Every role/event method returns early while it is null, and pay
	 * success reads the user id from it.
	 */
	ZenvovoSession mSession;
	/**
	 * Created lazily by LoginEvent and kept afterwards. doPay attaches it, and RoleLevelUpEvent
	 * and Server_RoleEvent read its fields without a null check.
	 */
	ZenvovoRoleInfo _roleInfo;
	/**
	 * Stored by Server_RoleEvent and replayed as the role creation time in RoleLevelUpEvent. It
	 * stays null until Server_RoleEvent has run.
	 */
	private String _createTime;
	
	public void SetChannelId(String _param) {
		_pushChannelId = _param;
	}
	/**
	 * Used by the exit paths just before finish, Unity quit and process kill. It runs the
	 * framework destroy step and then lets the SDK release its resources.
	 */
	public void MyDestroy()
	{
     super.onDestroy();
	   ZenvovoGameSdkProxy.getInstance().onDestroy(this);
	}
	
	/**
	 * Shared entry for SDK start-up, reached from onCreate for the listed channels and from
	 * UnityLoadOver for all others. Only the first call initializes, but every call forwards
	 * onCreate to the SDK and returns input focus to the Unity view.
	 */
	public void CallBack()
	{
		// isInited is set after doInit returns. A repeated CallBack therefore skips registration
		// and only re-forwards onCreate.
		if(!isInited)
      {
        Log.e(TAG, "invoke init by SDK");
    	doInit();
    	isInited = true;
 	  }
 	  ZenvovoGameSdkProxy.getInstance().onCreate(UnityPlayerNativeActivity.this);
		mUnityPlayer.requestFocus();
	}
	
	/**
	 * Second half of a split start-up rule: channels outside the eight names checked here were
	 * already initialized in onCreate. This list and the one in onCreate must stay identical.
	 * Otherwise a channel would either receive both triggers, forwarding SDK onCreate twice, or
	 * never initialize.
	 */
	public void UnityLoadOver()
  {
  	// GetPlatformName queries the SDK again for each comparison, so a non-matching channel costs
  	// eight lookups.
  	if(!this.GetPlatformName().equals("efun")&&!this.GetPlatformName().equals("rohysea")&&!this.GetPlatformName().equals("kaopu")&&!this.GetPlatformName().equals("yybao")&&!this.GetPlatformName().equals("quicksdk_cw")&&!this.GetPlatformName().equals("xinjigame")&&!this.GetPlatformName().equals("uc")&&!this.GetPlatformName().equals("9game"))
	  {
      Log.e(TAG, "this is not a kaopu channel");	
			this.CallBack();
   	}
  }
	
	
	/**
	 * Reports to Unity through CheckVoicePowerResult. "1" means the microphone permission is
	 * missing and a request (code 322) has just been issued. "0" means it is granted or the API
	 * level is below 23, where install-time grants apply.
	 */
	public void CheckVoicePower()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			Log.e(TAG, "CheckVoicePower");
			//申请录音权限
			int isGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
			Log.e(TAG, "CheckVoicePower" + "   " + isGranted);
			// The "1" reply is sent before the request dialog appears, so Unity learns of the
			// missing permission before the user answers. Code 322 has no local branch in
			// onRequestPermissionsResult; it is only forwarded to the SDK after a successful init.
			if (isGranted != PackageManager.PERMISSION_GRANTED)
      {				
      	sendMsg2Unity("CheckVoicePowerResult","1");
					
			
				String[] permissions = new String[] {Manifest.permission.RECORD_AUDIO};
				ActivityCompat.requestPermissions(this, permissions, 322);
				
			}
			else
				sendMsg2Unity("CheckVoicePowerResult","0");
      }
			else
			{
				sendMsg2Unity("CheckVoicePowerResult","0");
			}
	
	}
	
  /**
   * Registers three callback objects with the SDK in one Init call: init result, session events
   * and payment results. Each callback logs, packs a marker plus data into JSON, and forwards it
   * to Unity under a method name equal to the callback name.
   */
  private void doInit()
  {
  	 ////初始化
      ZenvovoGameSdkProxy.getInstance().Init(this,
    	    new IZenvovoInitCallBack() {
    	        
    	    	
    	    	@Override
    	        public void onInitFailure(String message) {
    	    		// Failure clears the success flag. Permission and activity results then stop
    	    		// reaching the SDK, and denial paths call finish instead of doExit.
    	    		_isSdkInitSuccess = false;
    	    		Log.e(TAG, "-------onInitFailure");
 					JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("Init", "onInitFailure");
 						jsonOut.put("ChannelName", GetPlatformName());
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onInitFailure", jsonOut.toString());
    	        }
    	         
    	        @Override
    	        public void onInitSuccess() {
    	    		Log.e(TAG, "------onInitSuccess");
    	    		// The flag is raised before Unity is told. Any permission or activity result
    	    		// arriving afterwards is therefore already forwarded to the SDK.
    	    		_isSdkInitSuccess = true;
   				
    	    		ParamsContainer params = new ParamsContainer();
    				// A device activation analytics event with no parameters is logged on every
    				// successful init.
    				ZenvovoSDKAnalytics.getInstance().logEvent("ats",
    						"device_active", params);
    				JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("Init", "onInitSuccess");
 						jsonOut.put("ChannelName", GetPlatformName());
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onInitSuccess", jsonOut.toString());
    	        }
    	    },
    	    new IZenvovoSessionCallBack() {
            
    	    	@Override
     	        public void onLoginCancel() {
    	    		Log.e(TAG, "------onLoginCancel");
 					JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("Login", "onLoginCancel");
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onLoginCancel", jsonOut.toString());
    	    	}

    	        @Override
    	        public void onLoginFailed(String message) {
    	        	Log.e(TAG, "paramString:" + message);
    	    		Log.e(TAG, "------onLoginFailed");
    	    		JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("Login", "onLoginFailed");
 						jsonOut.put("paramString", message);
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onLoginFailed", jsonOut.toString());
    	        }

    	        @Override
    	        public void onLoginSuccess(ZenvovoSession session) {
    	    		Log.e(TAG, "-------onLoginSuccess");
    	    		// The session is stored before Unity is notified. Role events that Unity
    	    		// triggers in response will then find mSession set instead of showing the
    	    		// not-logged-in toast.
    	    		mSession = session;
    	    		JSONObject jsonOut = new JSONObject();
 					try {
 						// The platform identifiers are fetched from the SDK when this callback
 						// runs, while the channel code, token and user fields come from the
 						// session object just received.
 						jsonOut.put("GameId", GetGameId());
						jsonOut.put("PlatformId", GetPlatformId());
						jsonOut.put("Appversion", GetAppVersion());						
						jsonOut.put("ChannelName", GetPlatformName());												
						jsonOut.put("ChannelId", session.getmChannelCode());
						
						jsonOut.put("token", session.getmToken());
						jsonOut.put("userID", session.getmUserID());
						jsonOut.put("username", session.getmUsername());
						jsonOut.put("channelUserId", session.getmChannelUserId());
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onLoginSuccess", jsonOut.toString());
    	        }

    	        @Override
    	        public void onLogout() {
    	    		Log.e(TAG, "------onLogout");
    	    		JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("Logout", "onLogout");
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onLogout", jsonOut.toString());
    	        }

    	        @Override
    	        public void onSwitchAccount(ZenvovoSession session) {
    	    		Log.e(TAG, "------onSwitchAccount");
    	    		JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("SwitchAccount", "onSwitchAccount");
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onSwitchAccount", jsonOut.toString());
    	        }
    	    },
    	    new IZenvovoPayCallBack() {

    	        @Override
    	        public void onCancel(String message) {
    	        	Log.e(TAG, "IZenvovoPayCallBack onCancel");
    	        	JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("pay", "onCancel");
 						jsonOut.put("paramString", message);
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onCancel", jsonOut.toString());
    	        }

    	        @Override
    	        public void onClosePayPage(String cpOrder, String sdkOrder,
    	                String extrasParams) {
    	    		JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("pay", "onClosePayPage");
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onClosePayPage", jsonOut.toString());
    	        }

    	        @Override
    	        public void onFail(String message) {
    	        	Log.e(TAG, "IZenvovoPayCallBack onFail");
    	        	JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("pay", "onFail");
 						jsonOut.put("paramString", message);
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onFail", jsonOut.toString());
    	        }

    	        @Override
    	        public void onSuccess(String cpOrder, String sdkOrder,
    	                                String extrasParams) {
    	        	Log.e(TAG, "IZenvovoPayCallBack onSuccess");
    	        	Log.e(TAG, "cpOrder:" + cpOrder);
    	        	Log.e(TAG, "sdkOrder:" + sdkOrder);
    	        	Log.e(TAG, "extrasParams:" + extrasParams);
    	        	JSONObject jsonOut = new JSONObject();
 					try {
 						jsonOut.put("pay", "onSuccess");
 						jsonOut.put("cpOrder", cpOrder);
 						jsonOut.put("sdkOrder", sdkOrder);
 						jsonOut.put("extrasParams", extrasParams);

 						// Logs the purchase to two analytics streams inside the JSON try block, so
 						// a JSONException from the lines above would skip both. The revenue field
 						// carries extrasParams, which doPay built as the caller's extras with the
 						// amount appended, e.g. "abc" and 6.0f arrive as "abc6.0".
 						ParamsContainer params = new ParamsContainer();
 						params.put("purchase_order_id",sdkOrder);
 						params.put("purchase_type", GetPlatformName());
 						params.put("purchase_currency", "RMB");
 						params.put("purchase_revenue", extrasParams);
 						ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "purchase_success", params);

 						// Reads the user id from mSession, so a payment is expected to complete
 						// only after a successful login in this process.
 						ParamsContainer atsParams = new ParamsContainer();
 						atsParams.put("userId", mSession.getmUserID());
 						atsParams.put("purchase_revenue", extrasParams);
 						ZenvovoSDKAnalytics.getInstance().logEvent("ats", "purchase_success", atsParams);
 					} catch (JSONException e) {
 						e.printStackTrace();
 					}
 					sendMsg2Unity("onSuccess", jsonOut.toString());
    	        }
    	});

  }

  public void doLogin()
  {
  	ZenvovoGameSdkProxy.getInstance().Login(this);
  }
    
  /**
   * Builds the SDK payment request from the caller's values and logs an order-opened analytics
   * event. Payment outcomes arrive later through the pay callbacks registered in doInit.
   */
  public void doPay(
  	String extrasParams, 
  	float itemAmount, 
  	int itemCount, 
  	String itemDescription, 
  	String itemId, 
  	String itemName, 
  	String itemType, 
  	String orderId,
  	String currency)
  {
    // The float amount is turned into text with String.valueOf: 6f becomes "6.0" and 0.99f becomes
    // "0.99". That same text is used for the SDK amount, the extras suffix and the analytics
    // revenue.
    String amount=String.valueOf(itemAmount);
     
  	ZenvovoPayParams input = new ZenvovoPayParams();  
    // The amount is appended to the caller's extras so that the pay success callback can report it
    // as revenue. With extras "abc" and 6f the SDK receives "abc6.0".
    input.setmExtrasParams(extrasParams+amount);//自定义信息  
    input.setmItemAmount(amount);//商品金额  
    input.setmItemCount(itemCount);//商品数量  
    input.setmItemDescription(itemDescription);//商品描述  
    input.setmItemId(itemId);//商品ID  
    input.setmItemName(itemName);//商品名称  
    input.setmItemType(itemType);//商品类型  
    input.setmOrderId(orderId);//订单号
    input.setmCurrency(currency);//货币
    // Role info is attached only after LoginEvent has created it; otherwise the request goes out
    // without role data.
    if(_roleInfo!=null)
    {
    	input.setmRoleInfo(_roleInfo);
    	
    	Log.e(TAG, "setRoleId:" + _roleInfo.getRoleId());
		Log.e(TAG, "setRoleLevel:" + _roleInfo.getRoleLevel());
		Log.e(TAG, "setRoleName:" + _roleInfo.getRoleName());
		Log.e(TAG, "setServerId:" + _roleInfo.getServerId());
		Log.e(TAG, "setServerName:" + _roleInfo.getServerName());
		Log.e(TAG, "setVipLevel:" + _roleInfo.getVipLevel());
		
    }
    
    //调用支付接口  
    ZenvovoGameSdkProxy.getInstance().Pay(this, input);
    
    // This event is logged right after Pay returns, before any result callback, so it records
    // every opened order whatever its outcome.
    ParamsContainer params = new ParamsContainer();
	params.put("purchase_order_id",orderId);
	params.put("purchase_type", GetPlatformName());
	params.put("purchase_currency", currency);
	params.put("purchase_revenue", amount);
	ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "purchase_open", params);
   
  }
  
  /**
   * Lets the SDK choose the exit flow. With a channel exit, the process is torn down at once. With
   * a game exit, Unity is notified and a confirmation dialog decides.
   */
  public void doExit()
  {
  	ZenvovoGameSdkProxy.getInstance().Exit(this, new IZenvovoExitCallBack() {
      
        @Override
        public void onChannelExit() {
        	Log.e(TAG, "-------onChannelExit");
        	ParamsContainer params = new ParamsContainer();
			ZenvovoSDKAnalytics.getInstance().logEvent("reyun",
					"exit", params);


        	// Teardown order is: SDK destroy, finish, Unity quit, then killing the own process so
        	// that nothing keeps running after the player shuts down.
        	MyDestroy();
  		    UnityPlayerNativeActivity.this.finish();
  		    mUnityPlayer.quit(); 
  		    android.os.Process.killProcess(android.os.Process.myPid()); 
        }

        @Override
        public void onGameExit() {
        	Log.e(TAG, "-------onGameExit");
        	JSONObject jsonOut = new JSONObject();
				try {
					jsonOut.put("Exit", "onGameExit");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMsg2Unity("onGameExit", jsonOut.toString());
				
        	// The confirmation dialog is kept in the shared dialog field. Its positive button
        	// repeats the same teardown sequence as the channel exit path.
        	AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerNativeActivity.this);
            builder.setTitle(TMPSTRING[3]);
            builder.setPositiveButton(TMPSTRING[4], new DialogInterface.OnClickListener() {
            
            	
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();                    
                    ParamsContainer params = new ParamsContainer();
		            ZenvovoSDKAnalytics.getInstance().logEvent("reyun",
					"exit", params);

		            MyDestroy();
		    		UnityPlayerNativeActivity.this.finish();
				    mUnityPlayer.quit();
				    android.os.Process.killProcess(android.os.Process.myPid()); 
                }
            });
            // The negative button only closes the dialog, so the game keeps running.
            builder.setNegativeButton(TMPSTRING[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
            dialog.show();
        }
  	});
  }
  
  public void doLogout()
  {
   ZenvovoGameSdkProxy.getInstance().Logout(this);
  }
  
  /**
   * Logs a custom analytics event whose name is whatever the caller passes, with an empty
   * parameter set.
   */
  public void SelfEvent(String eventParam)
  {
  	ParamsContainer params = new ParamsContainer();
	  	ZenvovoSDKAnalytics.getInstance().logEvent("reyun",
			eventParam, params);
  }
  
  /**
   * Reports role creation to the SDK and logs a register analytics event. global_id is sent as
   * role_id. The parameter order differs from LoginEvent, so callers must match each signature
   * separately.
   */
  public void CreatRoleEvent(String global_id,String serverno,String server_name,String role_name,
  	                         String role_level,String role_creat_time,String role_upgrade_time)
  {
  	// The toast is posted to the UI thread, but the null check below runs at once on the calling
  	// thread. A missing session therefore both shows the toast and returns without reporting
  	// anything.
  	runOnUiThread(new Runnable(){
		@Override
		public void run() {
			if(mSession==null)
			{
				Toast.makeText(UnityPlayerNativeActivity.this, 	TMPSTRING[5],Toast.LENGTH_SHORT).show();
			}			
		}				
		});
	if(mSession==null)
		return;

   	ParamsContainer params = new ParamsContainer();
  	params.putString("usermark", mSession.getmUserID());
   	params.putString("role_id", global_id);		
   	params.putString("serverno", serverno);		
  	params.putString("server_name", server_name);		
  	params.putString("role_name", role_name);		
  	params.putString("role_creat_time", role_creat_time);		
  	params.putString("role_upgrade_time", role_upgrade_time);		
   	params.putString("role_level", role_level);		
  	// Gold balance, union name, VIP level and recharge balance are fixed placeholders here, not
  	// values from the caller.
  	params.putString("role_gamegold_balance", "");		
  	params.putString("role_gameunion_name", "");		
  	params.putString("role_vip_level", "0");		
  	params.putString("role_recharge_balance", "");		
  	ZenvovoGameSdkProxy.getInstance().setDatas(UnityPlayerNativeActivity.this, ZenvovoDataTypes.DATA_CREATE_ROLE, params);

	ParamsContainer regParams = new ParamsContainer();
    regParams.put("usermark", mSession.getmUserID());
	ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "register",
	regParams);
  }

   /**
    * Records the logged-in role and reports a login. Unlike the other role methods it also fills
    * _roleInfo, which doPay, RoleLevelUpEvent and Server_RoleEvent depend on. It must therefore
    * run first after each login.
    */
   public void LoginEvent(String serverno,String server_name,String global_id,String role_level,
  	                       String role_name,String vipLevel)
  {
  	runOnUiThread(new Runnable(){
		@Override
		public void run() {
			if(mSession==null)
			{
				Toast.makeText(UnityPlayerNativeActivity.this, TMPSTRING[5],Toast.LENGTH_SHORT).show();
			}			
		}				
		});
	if(mSession==null)
		return;

    // The SDK login data carries only the user id and server number. The other role fields go into
    // _roleInfo instead.
    ParamsContainer params = new ParamsContainer();
  	params.putString("usermark", mSession.getmUserID());
    params.putString("serverno", serverno);
	// The existing role object is reused and overwritten field by field, so a second call replaces
	// the previous role completely.
	if(_roleInfo==null)
	{
		_roleInfo = new ZenvovoRoleInfo();
    }
	// Gold balance and union name are fixed values. They later reach Server_RoleEvent through
	// getGameUnionName.
	_roleInfo.setGameGoldBalance("888");
	_roleInfo.setGameUnionName("遊戲工會");
	_roleInfo.setRoleId(global_id);
	_roleInfo.setRoleLevel(role_level);
	_roleInfo.setRoleName(role_name);
	_roleInfo.setServerId(serverno);
	_roleInfo.setServerName(server_name);
	_roleInfo.setVipLevel(vipLevel);
	
	Log.e(TAG, "setRoleId:" + global_id);
	Log.e(TAG, "setRoleLevel:" + role_level);
	Log.e(TAG, "setRoleName:" + role_name);
	Log.e(TAG, "setServerId:" + serverno);
	Log.e(TAG, "setServerName:" + server_name);
	Log.e(TAG, "setVipLevel:" + vipLevel);
	
	//登陆统计
  	ZenvovoGameSdkProxy.getInstance().setDatas(this, ZenvovoDataTypes.DATA_LOGIN, params);
  	 	
  	 
  	// The same login is logged to two analytics streams, under the keys "usermark" and "userId"
  	// respectively.
  	ParamsContainer loginParams = new ParamsContainer();
	loginParams.put("usermark", mSession.getmUserID());
	ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "login",
			loginParams);
    
    ParamsContainer atsloginParams = new ParamsContainer();
	atsloginParams.put("userId", mSession.getmUserID());
	ZenvovoSDKAnalytics.getInstance().logEvent("ats", "login",
			atsloginParams);
			
  }
  /////英文逗号分隔字符串
  public void setTags(String params)//设置tags
  {
  	getTagsList(params);
  }
  	
  /**
   * Splits on every comma, keeping empty pieces. Null or "" returns null, not an empty list.
   * Worked example: "a,,b," gives "a", then "" (the rest starts with a comma), then "b", and
   * finally the empty remainder, so the result is [a, "", b, ""].
   */
  public List<String> getTagsList(String originalText) { //从逗号分隔的字符串中获取list的方法
	if (originalText == null || originalText.equals("")) {
		return null;
	}
	List<String> tags = new ArrayList<String>();
	int indexOf = originalText.indexOf(',');
	while (indexOf != -1) {
		tags.add(originalText.substring(0, indexOf));
		originalText = originalText.substring(indexOf + 1);
		indexOf = originalText.indexOf(',');
	}

	// The text after the last comma, or the whole string when it has no comma, is always added,
	// even when empty.
	tags.add(originalText);
	return tags;
   }
  	
  public void delTags(String params)//删除tags
  {
  	getTagsList(params);
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  
  public int GetExitUI()
  {
  	// Returns the SDK's exit-UI value unchanged; what the number means is defined by the SDK.
  	return ZenvovoGameSdkProxy.getInstance().GetExitUI(this);
  }
  /**
   * Both outcomes wrap the SDK message under "arg0". The outcomes are told apart only by the Unity
   * method name: getPayListFailed or getPayListCallback.
   */
  public void getPayList(boolean payResult,String extraInfo)// 获取支付列表
	{
		ZenvovoGameSdkProxy.getInstance().GetPayList(this,payResult,extraInfo,
				new IZenvovoPayListCallBack() {

					@Override
					public void onFail(String message) {

						Log.e(TAG , "onFail:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("getPayList", "getPayList onFail");
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("getPayListFailed", jsonOut.toString());
						
					}

					@Override
					public void onSuccess(String message) {
						Log.e(TAG , "onSuccess:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("getPayList", "getPayList Success");
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("getPayListCallback", jsonOut.toString());
						
					}
				});
	}

	
  /**
   * Synchronous variant that returns the SDK data directly. getEveData below sends the same data
   * to Unity through onGetEveData instead.
   */
  public String GetEveData()
  {
  	return ZenvovoGameSdkProxy.getInstance().GetEveData();
  }
  public String GetClientId()
  {
  	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this,PlatformParamsType.ClientId);
  }
  public String GetGameId()
  {
  	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this,PlatformParamsType.GameID);
  }
  
  
  public String GetAppVersion()
  {
  	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this,PlatformParamsType.AppVersion);
  }
  
  public String GetPlatformId()
  {
  	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this,PlatformParamsType.PlatformID);
  }
  
  
  public String GetPlatformName()
  {
  	return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this,PlatformParamsType.PlatformType);
  }
  
  public boolean GetLoginFlag()
  {
  	return ZenvovoGameSdkProxy.getInstance().GetLoginFlag();
  }
  
  /**
   * Differs from GetEveData only in letter case. It pushes the value to Unity rather than
   * returning it.
   */
  public void getEveData()
  {
  	sendMsg2Unity("onGetEveData",ZenvovoGameSdkProxy.getInstance().GetEveData());
  }
  
   /**
    * Parses funcellconfig.xml from the assets. It looks at elements named platform directly under
    * the root, and within them at child elements named platformType. The first one's text becomes
    * _platformType. Any exception, including a missing asset, is printed and swallowed, leaving
    * the field unchanged.
    */
   public void readConfig()
  {
   // try-with-resources closes the asset stream even when parsing fails.
   try(InputStream localInputStream = getAssets().open("funcellconfig.xml")){
     DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
     // 禁止DOCTYPE，防止解析外部实体；不支持该特性的解析器照常解析
     try {
       factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
     } catch (ParserConfigurationException featureException) {
     }
     DocumentBuilder builder = factory.newDocumentBuilder();
     Document document = builder.parse(localInputStream);
     Element root = document.getDocumentElement();
     NodeList rootChildren = root.getChildNodes();
     
      // Only direct children of the root are scanned; a platform element nested deeper is not
      // found.
      for( int x = 0; x < rootChildren.getLength(); ++x )
      {
        Node currentNode = rootChildren.item(x);
        if(currentNode.getNodeType() == Node.ELEMENT_NODE)
        {
       	 Element currentElement = ( Element )currentNode;
       	 if(currentElement.getNodeName().equals("platform"))
	     {
         Log.e(TAG, "？？？？？？？？？？？？？？？？？？platform");
		 NodeList platformChildren = ((Element) currentNode).getChildNodes();
		 for (int j = 0; j < platformChildren.getLength(); j++) {
			 if (platformChildren.item(j).getNodeType() == Node.ELEMENT_NODE) {
			 Element platformChild = (Element)platformChildren.item(j);
			 if (platformChild.getNodeName().equals("platformType")) {
			 Log.e(TAG, "？？？？？？？？？？？？？？？？？？platformType");
			 // The field starts as the literal "", so this reference comparison holds until the
			 // field is assigned from the XML. After that, later platformType elements are
			 // skipped.
			 if("" == _platformType)
			 {
				 	_platformType = String.valueOf(platformChild.getTextContent());
				    Log.e(TAG, "？？？？？？？？？？？？？？？？？？platformType？？？" + _platformType);
				}
				 }
			   }
		    }
	     }
       }  
     }
   }
   catch(Exception e){
     System.err.println(e);
   }
  }

	
  /**
   * 0 requests every category and any other value only its own. Worked trace for 0: i starts at 0,
   * is incremented before each call, and requests types 1 to 6. At i == 6 both loop conditions
   * fail. For 3, the first pass calls type 3 and breaks.
   */
  public void getNoticeList(int noticeType) // 获取平台公告列表
  {
  	int i = noticeType;
  	while(i < 6 || i == noticeType)
  	{
  		if(noticeType != 0 ){
  			getNoticeListSep(noticeType);
  			break;
  		}
  		++i;
        getNoticeListSep(i);
  	}
  	  	
	}
 
  
  /**
   * Maps 1 to 6 onto the SDK notice categories general, login, activity, update, sdk_pop and
   * sdk_exit. Other values send nothing. Each category has its own Unity success and failure
   * method names.
   */
  private void getNoticeListSep(int noticeType)
  {
  	if(1== noticeType)
  	{
  		ZenvovoGameSdkProxy.getInstance().GetNoticeList(this,
				new IPlatformNoticeListCallBack() {

					@Override
					public void onFailure(String message) {

						Log.e(TAG , "onFailure:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeGeneralFailure", jsonOut.toString());
						
					}

					@Override
					public void onSuccess(String message) {
						Log.e(TAG , "onSuccess:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The success branch sends the raw SDK message; the JSON built above is
						// not used. Failures, by contrast, send JSON with the message under
						// "arg0". The same pattern repeats in each category below.
						sendMsg2Unity("onGetNoticeGeneralSuccess", message);
						
					}
				},
				"general");
 	}
  	else if(2== noticeType)
  	{
  		ZenvovoGameSdkProxy.getInstance().GetNoticeList(this,
				new IPlatformNoticeListCallBack() {

					@Override
					public void onFailure(String message) {

						Log.e(TAG , "onFailure:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeLoginFailure", jsonOut.toString());
						
					}

					@Override
					public void onSuccess(String message) {
						Log.e(TAG , "onSuccess:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeLoginSuccess", message);
						
					}
				},
				"login");
 	}
  	else if(3 == noticeType)
  	{
  		ZenvovoGameSdkProxy.getInstance().GetNoticeList(this,
				new IPlatformNoticeListCallBack() {

					@Override
					public void onFailure(String message) {

						Log.e(TAG , "onFailure:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeActivityFailure", jsonOut.toString());
						
					}

					@Override
					public void onSuccess(String message) {
						Log.e(TAG , "onSuccess:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeActivitySuccess", message);
						
					}
				},
				"activity");
  	}
  	else if(4 == noticeType)
  	{
  		ZenvovoGameSdkProxy.getInstance().GetNoticeList(this,
				new IPlatformNoticeListCallBack() {

					@Override
					public void onFailure(String message) {

						Log.e(TAG , "onFailure:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeUpdateFailure", jsonOut.toString());
						
					}

					@Override
					public void onSuccess(String message) {
						Log.e(TAG , "onSuccess:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeUpdateSuccess", message);
						
					}
				},
				"update");
  	}
  	else if(5 == noticeType)
  	{
  		ZenvovoGameSdkProxy.getInstance().GetNoticeList(this,
				new IPlatformNoticeListCallBack() {

					@Override
					public void onFailure(String message) {

						Log.e(TAG , "onFailure:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeSDKPOPFailure", jsonOut.toString());
						
					}

					@Override
					public void onSuccess(String message) {
						Log.e(TAG , "onSuccess:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeSDKPOPSuccess", message);
						
					}
				},
				"sdk_pop");
  	}
  	
  	else if(6 == noticeType)
  	{
  		ZenvovoGameSdkProxy.getInstance().GetNoticeList(this,
				new IPlatformNoticeListCallBack() {

					@Override
					public void onFailure(String message) {

						Log.e(TAG , "onFailure:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeSDKEXITFailure", jsonOut.toString());
						
					}

					@Override
					public void onSuccess(String message) {
						Log.e(TAG , "onSuccess:" + message);
						JSONObject jsonOut = new JSONObject();
						try {
							jsonOut.put("arg0", message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sendMsg2Unity("onGetNoticeSDKEXITSuccess", message);
						
					}
				},
				"sdk_exit");
  	}
  }
 
  /**
   * Fetches the server list. Success sends the raw list string to Unity, while failure sends JSON
   * containing a marker and the error under "arg0".
   */
  public void getServerList()
  {
  	ZenvovoGameSdkProxy.getInstance().GetServerList(this, new IPlatformServerListCallBack() {
  		 
        @Override
        public void onSuccess(String serverList) {
        	Log.e(TAG, "onSuccess:" + serverList);
        	JSONObject jsonOut = new JSONObject();
			try {
				jsonOut.put("getServerList", "onGetServerListSuccess");
				jsonOut.put("arg0", serverList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity("onGetServerListSuccess", serverList);
        }
 
        @Override
        public void onFailure(String error) {
        	Log.e(TAG, "onFailure:" + error);
        	JSONObject jsonOut = new JSONObject();
			try {
				jsonOut.put("getServerList", "onGetServerListFailure");
				jsonOut.put("arg0", error);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendMsg2Unity("onGetServerListFailure", jsonOut.toString());
        }
    });
  }
  
  
  /**
   * Reports a level-up. The new level is written into _roleInfo first, so later payments carry it.
   * Server, id and name come from the stored role, and the creation time comes from the last
   * Server_RoleEvent call.
   */
  public void RoleLevelUpEvent(String level,String roleLevelUpTime)
  {
  	
  	runOnUiThread(new Runnable(){
		@Override
		public void run() {
			if(mSession==null)
			{
				Toast.makeText(UnityPlayerNativeActivity.this, TMPSTRING[5],Toast.LENGTH_SHORT).show();
			}			
		}				
		});
	if(mSession==null)
		return;

  	 	/////RoleLevelUpEvent是在LoginEvent方法上基础进一步扩展，所以使用时必先调LoginEvent方法，而且参数必须是只修改level，其余参数不变
    ParamsContainer params = new ParamsContainer();
    // _roleInfo is dereferenced without a check, so LoginEvent must have run since start-up.
    _roleInfo.setRoleLevel(level);
    
    params.putString("usermark", mSession.getmUserID());
    params.putString("serverno", _roleInfo.getServerId());
  	
  	params.putString("role_level", _roleInfo.getRoleLevel());
  	params.putString("role_gamegold_balance", "0");
  	params.putString("role_gameunion_name", "公會");
  	params.putString("role_vip_level", "0");
  	params.putString("role_id", _roleInfo.getRoleId());
  	params.putString("role_name", _roleInfo.getRoleName());
  	params.putString("server_name", _roleInfo.getServerName());
    
  	// Before any Server_RoleEvent call, _createTime is still null and is passed as such.
  	params.putString("role_creat_time", _createTime);
  	params.putString("role_upgrade_time", roleLevelUpTime);
  	params.putString("role_recharge_balance", "");
  	//角色升级统计
  	ZenvovoGameSdkProxy.getInstance().setDatas(this, ZenvovoDataTypes.DATA_ROLE_LEVELUP, params);
  	
  	ParamsContainer atsParams = new ParamsContainer();
	atsParams.put("userId", mSession.getmUserID());
	atsParams.put("level", _roleInfo.getRoleLevel());
	ZenvovoSDKAnalytics.getInstance().logEvent("ats", "level_achieved",
			atsParams);
  }
  
   /**
    * Stores the creation time for later level-ups and reports the current role snapshot from
    * _roleInfo. It requires a session and a prior LoginEvent.
    */
   public void Server_RoleEvent(String createTime)
  {
  	runOnUiThread(new Runnable(){
		@Override
		public void run() {
			if(mSession==null)
			{
				Toast.makeText(UnityPlayerNativeActivity.this, TMPSTRING[5],Toast.LENGTH_SHORT).show();
			}			
		}				
		});
	if(mSession==null)
		return;

  	// Saved before the report so that RoleLevelUpEvent can reuse it as role_creat_time.
  	_createTime = createTime;
  	            
    ParamsContainer params = new ParamsContainer();
    	
  	params.putString("role_id", _roleInfo.getRoleId());
  	params.putString("role_level", _roleInfo.getRoleLevel());
  	params.putString("role_name", _roleInfo.getRoleName());
  	params.putString("role_gameunion_name", _roleInfo.getGameUnionName());
  	params.putString("role_vip_level", _roleInfo.getVipLevel());
  	params.putString("serverno", _roleInfo.getServerId());
  	params.putString("server_name", _roleInfo.getServerName());
    
  	params.putString("role_creat_time", createTime);
  	// For this report, the upgrade time is the creation time.
  	params.putString("role_upgrade_time", createTime);
  	
  	Log.e(TAG, "createTime" + createTime);
  	
  	
  	ZenvovoGameSdkProxy.getInstance().setDatas(this, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, params);
  }
  
  public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute){
		
  }


  ////////////////////////////////////////////////////////////////////
  
  
  @Override  
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // ACTION_MULTIPLE events, which carry repeated or character input, go straight to Unity. Other
    // key events take the default path, which reaches onKeyDown and onKeyUp below.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
	  // Key, touch and generic motion events all return Unity's own handled result, so the
	  // activity's default handling is bypassed.
	  return mUnityPlayer.injectEvent(event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  @Override 
  public boolean onTouchEvent(MotionEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  @Override 
  public boolean onGenericMotionEvent(MotionEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  /**
   * Start-up order matters: the static instance is set first, then the window is prepared, the
   * Unity view becomes the content, storage permission is checked, and finally the listed channels
   * initialize the SDK at once.
   */
  @Override 
  protected void onCreate (Bundle savedInstanceState)
  {
	instance = this;
    // Window features must be requested before content is set, which is why this comes before
    // super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);

	// NativeActivity takes the window surface by default. Passing null releases it, so the Unity
	// view set below can render.
	getWindow().takeSurface(null);
    getWindow().setFormat(PixelFormat.RGB_565);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    mUnityPlayer = new UnityPlayer(this);
    // The setting defaults to true, so a missing hide_status_bar entry still gives fullscreen.
    if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(mUnityPlayer);
   
	// Runtime permission checks exist only from API 23. A missing storage grant starts request
	// code 321, which onRequestPermissionsResult handles.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	{
		Log.e(TAG, "sdk >= 23 ");
		int isGranted = ActivityCompat.checkSelfPermission(this, permissions[0]);
		if(isGranted != PackageManager.PERMISSION_GRANTED)
		{
      startRequestPermission(permissions);
		}
  }
       
    // Must mirror the list in UnityLoadOver exactly: these eight channels initialize here, and
    // every other channel waits for UnityLoadOver.
    if(this.GetPlatformName().equals("efun")||this.GetPlatformName().equals("rohysea")||this.GetPlatformName().equals("kaopu")||this.GetPlatformName().equals("yybao")||this.GetPlatformName().equals("quicksdk_cw")||this.GetPlatformName().equals("xinjigame")||this.GetPlatformName().equals("uc")||this.GetPlatformName().equals("9game"))
	  {
    
    	Log.e(TAG, "this is a kaopu channel");	
			this.CallBack();
   	}
  }

    // Quit Unity
  @Override 
  protected void onDestroy ()
  {
		// Teardown order on destroy: framework, then SDK, then the Unity player.
		Log.e(TAG, "protected onDestroy");
	    super.onDestroy();
		// 添加SDK Destroy
		ZenvovoGameSdkProxy.getInstance().onDestroy(this);
	    this.mUnityPlayer.quit();
  }

  // Pause Unity
  @Override 
  protected void onPause()
  {
	  // On pause the SDK is notified before Unity pauses; on resume the SDK resumes before Unity
	  // does.
	  super.onPause();
	  // 添加SDK Pause
	  ZenvovoGameSdkProxy.getInstance().onPause(this);
	  mUnityPlayer.pause();
  }

  // Resume Unity

  @Override 
  protected void onResume()
  {
	  super.onResume();
	  //添加SDK Resume
	  ZenvovoGameSdkProxy.getInstance().onResume(this);
	  this.mUnityPlayer.resume();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
  }

  @Override 
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    
    // Immersive flags exist from API 19 onward. With focus, the status and navigation bars are
    // hidden in sticky mode. Without focus, for example under a dialog, only the layout flags
    // stay, so the bars can show without the content moving.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
    {
      if (hasFocus)
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
      else
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    // Unity is told about focus last, after the system UI flags have been applied.
    mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/////////////////////////////客户端SDK生命周期调用////////////////////////////////////////////////////////////////
	
	@Override 
  protected void onStart()
  {
	  super.onStart(); 
	  // 添加同步SDK onStart 方法代码
	  ZenvovoGameSdkProxy.getInstance().onStart(this);
	  
  }
  @Override 
    protected void onStop() 
    {
  	super.onStop();
  	// 添加同步SDK onStop 方法代码
  	ZenvovoGameSdkProxy.getInstance().onStop(this);
    }
    
    @Override 
    protected void onRestart()
    {
    	super.onRestart();
    	// 添加同步SDK onRestart 方法代码
    	ZenvovoGameSdkProxy.getInstance().onRestart(this);
    }
    
    @Override 
    protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    }
    
    /**
     * Only code 321, the storage request, is handled locally. An empty result from a cancelled
     * request, or a grant, does nothing here. Every code then goes to the framework and, after a
     * successful init, to the SDK.
     */
    @Override  
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) 
    {
		if (requestCode == 321)
		{
			Log.e(TAG, "requestCode321");
			// A denial for which the system will no longer show a prompt leads to the settings
			// dialog, index 0. A plain denial ends the game: through the SDK exit when init
			// succeeded, otherwise by finishing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				//授权失败
				if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
				{
					//判断系统是否通过后，未授权权限点击不在提示。
					boolean isPrompt = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
					//如果返回false代表用户点击不在提醒按钮。此时需要弹出对话框
					if(!isPrompt)
					{
						showDialogTipUserGoToAppSetting(0);
					}
					else
					{
						//用户点击了拒绝
						if(_isSdkInitSuccess)
						{
							doExit();
						}
						else
						{
							this.finish();
						}
					}
				}
			}
    }
      super.onRequestPermissionsResult(requestCode,permissions,grantResults);  
      // 添加同步SDK onRequestPermissionsResult 方法代码
      if(_isSdkInitSuccess)
 		{
     	 // Results such as code 322 from CheckVoicePower reach the SDK only through this
     	 // forwarding.
     	 Log.e(TAG, "_isSdkInitSuccess onRequestPermissionsResult");
    		ZenvovoGameSdkProxy.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    	}
  }
  
   @Override
  protected void onNewIntent(Intent newIntent) 
   {
    	super.onNewIntent(newIntent);
      //   添加同步SDK onNewIntent 方法代码
    	ZenvovoGameSdkProxy.getInstance().onNewIntent(newIntent);
   }
  
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
	// Code 123 is the return from the app-details screen opened by goToAppSetting. The permission
	// is re-checked, because the settings screen reports no grant result itself.
	if (requestCode == 123)
	{
		Log.e(TAG, "requestCode onActivityResult");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
		  int checkPermissionGet = ActivityCompat.checkSelfPermission(this, permissions[0]);
		  
		  Log.e(TAG, "requestCode PERMISSION_GRANTED");
		  // Still denied: a fresh dialog using index 1 replaces the one in the dialog field, so
		  // the user stays in the loop until they grant permission or cancel.
		  if(checkPermissionGet != PackageManager.PERMISSION_GRANTED)
		  {
			  showDialogTipUserGoToAppSetting(1);
		  }
		  else
		  {
			// Granted: any dialog still showing is closed and a toast confirms success. Nothing
			// else restarts, because the game was never halted.
			if(dialog != null && dialog.isShowing()){
				 Log.e(TAG, "requestCode dismiss");
				 dialog.dismiss();
			}
			  //不用解释，进行正常的逻辑业务处理
			  Toast.makeText(this, TMPSTRING[2], Toast.LENGTH_SHORT).show();
		  }
		}
	} 
   
    // Every request code, including 123, is passed on to the framework and then to the SDK once
    // init has succeeded.
    super.onActivityResult(requestCode, resultCode, data);
    if(_isSdkInitSuccess)
		{
    	 Log.e(TAG, "_isSdkInitSuccess onActivityResult");
 		 ZenvovoGameSdkProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
		}
	 }
	
	/////////////////////////图片API////////////////////////
	public void DoWorkImage(String funcName,String timeStamp,String uid,String roleId,String sourceType,String hScale)
	{
		DoWorkImageMain(funcName,timeStamp,uid,roleId,sourceType,hScale);
	}
	
	/**
	 * Packs the image request into a map with lowercase keys. The map and a callback go through
	 * the plugin helper as the "funPicManager" function. The results return to Unity as JSON that
	 * echoes funcName, roleId, uid and timeStamp, so Unity can match replies to requests.
	 */
	private void DoWorkImageMain(final String funcNameIn,final String timeStampIn,final String uidIn,final String roleIdIn,final String sourceTypeIn,final String hScaleIn)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type",funcNameIn);
		params.put("uid",uidIn);
		params.put("roleid",roleIdIn);			
		params.put("timestamp",timeStampIn);
		params.put("sourcetype",sourceTypeIn);
		params.put("hscale",hScaleIn);
		
		String methodName = "funPicManager";

		Object[] ob = new Object[] {params, new IZenvovoCallBack() {
			@Override
			public void onError(ZenvovoException exception) {
				// Only error messages equal to "cancel" or "failed", ignoring case, reach Unity.
				// Any other message is only logged.
				if (exception.getMessage().equalsIgnoreCase("cancel")) {

					JSONObject jsonOut = new JSONObject();

					try {
						jsonOut.put(funcNameIn, "cancel");
						jsonOut.put("funcName", funcNameIn);
						jsonOut.put("roleId", roleIdIn);

						jsonOut.put("uid", uidIn);
						jsonOut.put("timeStamp", timeStampIn);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					sendMsg2Unity("DoWorkImageCancel", jsonOut.toString());

				} else if (exception.getMessage().equalsIgnoreCase("failed")) {

					JSONObject jsonOut = new JSONObject();

					try {
						jsonOut.put(funcNameIn, "failed");
						jsonOut.put("funcName", funcNameIn);
						jsonOut.put("roleId", roleIdIn);

						jsonOut.put("uid", uidIn);
						jsonOut.put("timeStamp", timeStampIn);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					sendMsg2Unity("DoWorkImageFailed", jsonOut.toString());

				}

				Log.e("DoWorkImageMain", exception.getMessage());
			}

			@Override
			public void onSuccess(Object result) {
				// The result is cast to String and reported as a path, so the plugin must deliver
				// a string. Any other type throws a ClassCastException here.
				String path = (String) result;

				JSONObject jsonOut = new JSONObject();

				try {
					jsonOut.put(funcNameIn, "onSuccess");
					jsonOut.put("path", path);
					jsonOut.put("funcName", funcNameIn);
					jsonOut.put("roleId", roleIdIn);

					jsonOut.put("uid", uidIn);
					jsonOut.put("timeStamp", timeStampIn);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				sendMsg2Unity("DoWorkImageSuccess", jsonOut.toString());
				Log.e("DoWorkImageMain", "success");

			}
			

		} };
		// The status is also stored under a key equal to funcName, e.g. funcName "upload" yields
		// "upload":"onSuccess" next to "funcName":"upload".
		ZenvovoPluginHelper.callFunction(this,ZenvovoCustomManagerImpl.getInstance(), methodName, ob);		

	}
	
	/////////////////////////////////////////////////////////
	
	public String GetAppPathName()
	{
		// Returns the app-specific directory on external storage. Reading this directory needs no
		// storage permission from API 19.
		Log.e(TAG, "getExternalFilesDir:" + getExternalFilesDir(null).getPath());
		return getExternalFilesDir(null).getPath();
	}
	
    /**
     * Static so that every callback and inner class can reach Unity without a reference to the
     * activity. Delivery goes to the fixed object name in mGameObject.
     */
    public static void sendMsg2Unity(String callbackMethod, String jsonResult)
  {
    Log.d(TAG, "SDKListening:" + mGameObject);
    Log.d(TAG, "mCallbackMethod:" + callbackMethod);
    Log.d(TAG, "jsonResult:" + jsonResult);

    // A null method name means there is no target, so nothing is sent.
    if (callbackMethod == null)
      return;
    // A null payload is sent as "", so Unity handlers always receive a string.
    if (jsonResult == null) {
      jsonResult = "";
    }
    UnityPlayer.UnitySendMessage(mGameObject, callbackMethod, jsonResult);
    Log.d(TAG, "over");
  }

  	/**
  	 * Free bytes on the data partition: available blocks times block size, e.g. 1,000,000 blocks ×
  	 * 4096 bytes = 4,096,000,000. Any exception leaves the result at -1.
  	 */
  	public long getAvailableInternalMemorySize() {  
  			long result = -1;  
  				try {  
  					File path = Environment.getDataDirectory();  
  					StatFs stat = new StatFs(path.getPath());  
  					long blockSize = stat.getBlockSize();  
  					// blockSize is a long, so the product is computed in 64 bits and does not wrap
  					// for large partitions.
  					result = stat.getAvailableBlocksLong() * blockSize;  
  				} 
  				catch (Exception e) 
  				{
  				}
  				return result;  
  	}  
  
  	/**
  	 * Total size of the data partition in bytes, computed the same way from the total block count.
  	 * It returns -1 if StatFs fails.
  	 */
  	public long getTotalInternalMemorySize() 
  	{
  		long result = -1;  
  		try 
  		{  
  			File path = Environment.getDataDirectory();  
  			StatFs stat = new StatFs(path.getPath());  
  			long blockSize = stat.getBlockSize();  
  			// The int block count is widened to long by multiplying with the long blockSize, so
  			// the product cannot overflow int range.
  			result = stat.getBlockCount() * blockSize;  
        }
  		catch (Exception e) 
  		{
		}
  		return result;  
  	}  
  	/**
  	 * Shows the go-to-settings dialog with the title and text at the given index. It cannot be
  	 * cancelled by back or outside taps, so the user must choose a button.
  	 */
  	private void showDialogTipUserGoToAppSetting(int index)
	{
		// Stored in the dialog field so that onActivityResult can close it after a successful
		// grant.
		dialog = new AlertDialog.Builder(this).setTitle(TITLES[index]).setMessage(CONTENT[index])
				.setPositiveButton(TMPSTRING[0], new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						//这里是跳转到应用详情
						goToAppSetting();
					}
				}).setNegativeButton(TMPSTRING[1], new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(_isSdkInitSuccess)
						{
							doExit();
						}
						else
						{
							finish();
						}
					}
				}).setCancelable(false).show();
	}
	
	/**
	 * Opens this app's details page in system settings. The return arrives in onActivityResult
	 * under code 123, where the permission is checked again.
	 */
	private void goToAppSetting()
	{
		Log.e(TAG, "goToAppSetting");
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package" scheme plus the package name selects this app's page in the settings
		// screen.
		Uri uri = Uri.fromParts("package",getPackageName(), null);
		intent.setData(uri);
		Log.e(TAG, "goToAppSetting123");

		// Started for result rather than plainly, so that returning from settings triggers the
		// re-check in onActivityResult.
		startActivityForResult(intent, 123);
		Log.e(TAG, "goToAppSetting123 over");
	}
	
	private void startRequestPermission(String[] permissions)
	{
		// Code 321 must match the branch in onRequestPermissionsResult; requests made under any
		// other code skip the local denial handling.
		ActivityCompat.requestPermissions(this, permissions, 321);
		Log.e(TAG, "requestPermissions over");
	}

	///////////////////////////////////////////////////////////////////////////////////////
	private void showDialogTipUserRequestPermission()
	{
		// Explanation dialog pairing TITLES[1] with CONTENTSPECIAL[1]. Its positive button
		// re-issues the 321 request, and its negative button exits the same way as the settings
		// dialog.
		new AlertDialog.Builder(this).setTitle(TITLES[1]).setMessage(CONTENTSPECIAL[1])
				.setPositiveButton(TMPSTRING[0], new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startRequestPermission(permissions);
					}
				}).setNegativeButton(TMPSTRING[1], new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(_isSdkInitSuccess)
						{
							doExit();
						}
						else
						{
							finish();
						}
					}
				}).setCancelable(false).show();
	}
}
