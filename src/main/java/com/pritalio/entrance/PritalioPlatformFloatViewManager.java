/*
 * Manages the game's floating platform button through a lazily created singleton.
 * pritalioCreateFloatView stores the player's ids and context, then asks the server asynchronously
 * which features are on. When the reply has code "1000" and status "1", it records four feature
 * flags, optionally fetches the server announce URL, and runFloatTask then configures and shows
 * FloatingWindowManager's floating view with this object as click listener. A SwitchByMotion
 * listener enables the window again when triggered. Lifecycle methods stop, restart and finish the
 * window, and the click callbacks open activities from the stored context and ids, so a create
 * call must come first.
 */
package com.pritalio.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.fw.bean.FWGetGSAnnounceURLResParams;
import com.pritalio.fw.bean.FWGetBtnStatusResParams;
import com.pritalio.fw.execute.PritalioGetFloatBtnStatusCmd;
import com.pritalio.fw.execute.PritalioGetGSAnnounceURLCmd;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.util.EfunUtils;
import com.pritalio.fw.util.SwitchByMotion;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.tc.ui.AskQuestionWebsit;
import com.pritalio.tc.ui.GameServerAnnounceWebsit;
import com.pritalio.tc.ui.RecommCodeExchangeActivity;
import com.pritalio.tc.ui.SocialNetwork;

public class PritalioPlatformFloatViewManager
	implements PritalioFloatWindowClickListener
{
	/**
	 * Created by the first getInstance call and then returned on every later call.
	 */
	private static PritalioPlatformFloatViewManager instance = null;
	/**
	 * 用來判斷螢幕現在是直向還是橫向
	 */
	public static boolean isPortrait;
	
	public SwitchByMotion switchByMotion;
	
	/**
	 * Must be an Activity: initFloatTask and runFloatTask cast it, and the click handlers start
	 * activities from it.
	 */
	private Context context;
	private String uid;
	private String roleId;
	private String serverCode;
	private String level;
	private String appName;
	private String roleName;
	
	/**
	 * 得到公告功能功能的開通狀態
	 */
	private boolean announceEnable;
	
	/**
	 * Like announceEnable, these flags change only when the status reply has code "1000" and
	 * status "1"; each becomes true for any server value other than "0", so "2" also enables it.
	 */
	private boolean shareEnable;
	
	private boolean exchangeEnable;
	
	private boolean questionEnable;
	
	/**
	 * 取得公告功能網址
	 */
	private String gsAnnounceURL;

	private EfunScreenUtil mScreen;
	
	private PritalioPlatformFloatViewManager()
	{
		
	}
	
	public static PritalioPlatformFloatViewManager getInstance()
	{
		if (instance != null)
		{
			return instance;
		}
		else
		{
			instance = new PritalioPlatformFloatViewManager();
			return instance;
		}
	}
	
	/**創造浮動小視窗
	 * @param context
	 * @param uid
	 * @param appName
	 */
	public void pritalioCreateFloatView(Context context,
			String uid,
			String serverCode,
			String roleId,
			String level,
			String appName,
			String roleName)
	{
		// Passes the user, role and server ids to FloatingWindowManager before the callbacks below
		// use its no-argument getInstance.
		FloatingWindowManager.getInstance(uid, roleId, serverCode);
		this.context = context;
		this.uid = uid;
		this.serverCode = serverCode;
		this.roleId = roleId;
		this.level = level;
		this.appName = appName;
		this.roleName = roleName;
		// This overload always resets the flag, so runFloatTask places the button at the top-left
		// corner (0, 0).
		this.changeFloatButtonPosition = false;
		
		// 設置浮的小窗口任务(打API之類的)
		initFloatTask(context);
		
		//動作感知使浮動按鈕可以顯示
		releaseSwitchByMotion();
		// The old listener is released first so only one SwitchByMotion stays registered across
		// repeated create calls; trigOn just enables the window again.
		switchByMotion = new SwitchByMotion(context, new SwitchByMotion.Listener()
		{
			
			@Override
			public void trigOn()
			{
				FloatingWindowManager.getInstance().windowManagerEnable();
			}
		});
	}

	/**
	 * Read by runFloatTask after the asynchronous replies arrive, so it keeps the value from the
	 * latest create call.
	 */
	private boolean changeFloatButtonPosition = false;
	
	/**創造浮動小視窗
	 * @param context
	 * @param uid
	 * @param appName
	 * @param changeFloatButtonPosition
	 */
	public void pritalioCreateFloatView(Context context,
			String uid,
			String serverCode,
			String roleId,
			String level,
			String appName,
			String roleName,
			boolean changeFloatButtonPosition)
	{
		// Same steps as the seven-argument overload, except that true puts the button at the
		// vertical centre of the right edge.
		FloatingWindowManager.getInstance(uid, roleId, serverCode);
		this.context = context;
		this.uid = uid;
		this.serverCode = serverCode;
		this.roleId = roleId;
		this.level = level;
		this.appName = appName;
		this.roleName = roleName;
		this.changeFloatButtonPosition = changeFloatButtonPosition;
		
		// 設置浮的小窗口任务(打API之類的)
		initFloatTask(context);
		
		//動作感知使浮動按鈕可以顯示
		releaseSwitchByMotion();
		switchByMotion = new SwitchByMotion(context, new SwitchByMotion.Listener()
		{
			
			@Override
			public void trigOn()
			{
				FloatingWindowManager.getInstance().windowManagerEnable();
			}
		});
	}

	/**
	 * 設置浮的小窗口任务。有(分享、公告等）
	 */
	private void initFloatTask(final Context context)
	{
		PritalioLogUtil.logD("pritalioCreateFloatView initFloatTask");
		// These casts are outside the try block, so a non-Activity context throws
		// ClassCastException to the caller of pritalioCreateFloatView.
		mScreen = EfunScreenUtil.getInstance((Activity) context);
		isPortrait = mScreen.isPortrait((Activity) context);
		//先查詢各個功能的開啟或關閉狀態
		PritalioGetFloatBtnStatusCmd getFloatBtnStatusCmd = new PritalioGetFloatBtnStatusCmd(context);
		// An empty code shows a time-out toast, while a code other than "1000" or a status other
		// than "1" ends silently; in both cases runFloatTask never runs and no button appears.
		getFloatBtnStatusCmd.setCallback(new EfunCommandCallBack()
		{

			@Override
			public void cmdCallBack(EfunCommand cmd)
			{
				PritalioLogUtil.logD("pritalioCreateFloatView PritalioGetFloatBtnStatusCmd cmdCallBack");
				try
				{
					String resultString = cmd.getResponse();
					FWGetBtnStatusResParams params = new FWGetBtnStatusResParams(resultString);
					// 如果获取成功
					if (null != params && !"".equals(params.getCode()))
					{
						String returnCode = params.getCode();
						
						// 如果是成功
						if ("1000".equals(returnCode))
						{
							// 如果带参数表示状态是开启的
							if (params.getStatus().equals("1"))
							{
								//顯示公告
								announceEnable = !params.getAnnounce().equals("0");
								//顯示分享
								shareEnable = !params.getShare().equals("0");
								//顯示兌換碼
								exchangeEnable = !params.getExchange().equals("0");
								//顯示留言+客service
								questionEnable = !params.getQuestion().equals("0");
								// With announce on, runFloatTask waits for the URL request so
								// gsAnnounceURL can be set before the button is shown.
								if (announceEnable)
								{
									// 获取公告网址
									getAnnounceURLThenRunFloatTask(context);
								}
								else
								{
									runFloatTask();
								}
							}
						}
					}
					else
					{

						Toast.makeText(
								context,
								EfunResourceUtil.findStringIdByName(
										context,
										"notify_internet_time_out"),
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception ex)
				{
					// Exceptions thrown inside runFloatTask are also caught here, so a failure
					// only logs and leaves no button.
					PritalioLogUtil.logE(ex);
				}
			}

		});
		// Returns at once; the flags and the button are set later, inside the callback.
		EfunCommandExecute.getInstance().asynExecute((Activity) context, getFloatBtnStatusCmd);
	}
	
	private void getAnnounceURLThenRunFloatTask(final Context context)
	{
		// Uses the server code stored by the create call.
		PritalioGetGSAnnounceURLCmd getGSAnnounceURLCmd = new PritalioGetGSAnnounceURLCmd(context, serverCode);
		getGSAnnounceURLCmd.setCallback(new EfunCommandCallBack()
		{

			@Override
			public void cmdCallBack(EfunCommand cmd)
			{
				try
				{
					String resultString = cmd.getResponse();
					FWGetGSAnnounceURLResParams params = new FWGetGSAnnounceURLResParams(resultString);
					// 如果获取成功
					if (null != params && !"".equals(params.getCode()))
					{
						String returnCode = params.getCode();
						// 如果是成功
						if ("1000".equals(returnCode))
						{
							//成功時才記錄公告網址
							gsAnnounceURL = params.getUrl();
						}
						// Runs for any non-empty code, even a failed one; gsAnnounceURL then keeps
						// its earlier value (null before any success) while the announce entry
						// stays enabled.
						runFloatTask();
					}
					else
					{

						Toast.makeText(
								context,
								EfunResourceUtil.findStringIdByName(context,
										"notify_internet_time_out"),
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception ex)
				{
					PritalioLogUtil.logE(ex);
				}
			}

		});
		EfunCommandExecute.getInstance().asynExecute((Activity) context, getGSAnnounceURLCmd);
	}
	
	private void runFloatTask()
	{
		//是否顯示公告
		FloatingWindowManager.getInstance().setAnnounceEnable(announceEnable);
		//是否顯示分享
		FloatingWindowManager.getInstance().setShareEnable(shareEnable);
		//是否顯示兌換碼
		FloatingWindowManager.getInstance().setExchangeEnable(exchangeEnable);
		//是否顯示留言+客服
		FloatingWindowManager.getInstance().setQuestionEnable(questionEnable);
		//true則將浮動按鈕顯示在右側中間
		if (changeFloatButtonPosition)
		{
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Half the density scales the resource sizes: density 3.0 gives 1.5, so a width value
			// of 100 gives 150 px.
			double screenDensity = dm.density / 2;
			Log.v("baplaylog", "screenDensityRatio = " + screenDensity
					+ "displayMetrics.density = " + dm.density);
			int width = EfunUtils.getInstance((Activity) context).getPxWidth();
			int height = EfunUtils.getInstance((Activity) context).getPxHeight();
			// Example: on a 1080 x 1920 screen with a 150 x 150 px button, the position is x =
			// 1080 - 150 = 930 and y = 960 - 75 = 885.
			int btnWidth = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_btn_width") * screenDensity);
			int btnHeight = (int) (EfunResourceUtil.findIntegerByName(context, "float_window_btn_height") * screenDensity);
			
			//浮動按鈕位置
			FloatingWindowManager.getInstance().initFloatingView((Activity) context,
					width - btnWidth,
					(height / 2) - (btnHeight / 2),
					this);
			FloatingWindowManager.getInstance().windowManagerEnable();
		}
		else
		{
			FloatingWindowManager.getInstance().initFloatingView((Activity) context,
					0, 0, this);
			FloatingWindowManager.getInstance().windowManagerEnable();
		}
	}
	
	/**
	 * 殺掉浮的小窗口
	 */
	public void pritalioDestroyFloatView(Context context)
	{
		PritalioLogUtil.logD("===floatingOnDestory()");
		FloatingWindowManager.getInstance().windowManagerFinish();
		// Also unregisters motion sensing, so trigOn can no longer enable the window after it has
		// finished.
		releaseSwitchByMotion();
	}

	/** 畫面結束時停止動作感知 */
	public void releaseSwitchByMotion()
	{
		if (switchByMotion != null)
		{
			switchByMotion.unregister();
			switchByMotion = null;
		}
	}

	/**
	 * on 停止浮的小窗口
	 */
	public void pritalioPauseAndStopFloatView(Context context)
	{
		PritalioLogUtil.logD("===floatingOnPause()");
		FloatingWindowManager.getInstance().windowManagerStop();
	}

	/**
	 * on重启浮的小窗口
	 */
	public void pritalioOnReStartFloatView(final Context context)
	{
		PritalioLogUtil.logD("===floatingOnReStart()");
		FloatingWindowManager.getInstance().windowManagerRestart(context);
	}

	/**
	 * 回复浮的小窗口
	 */
	public void pritalioResumeFloatView(final Context context)
	{
		PritalioLogUtil.logD("===floatingOnResume()");
		// Resume and restart both make the same windowManagerRestart call.
		FloatingWindowManager.getInstance().windowManagerRestart(context);
	}

	@Override
	public void onClicked()
	{
		
	}

	@Override
	public void onClickedAnnounce()
	{
		Intent intent = new Intent(context, GameServerAnnounceWebsit.class);
		// The URL may be null if no announce URL request has succeeded.
		intent.putExtra("loadURL", gsAnnounceURL);
		context.startActivity(intent);
	}

	@Override
	public void onClickedShare()
	{
		Intent intent = new Intent(context, SocialNetwork.class);
		intent.putExtra("userId", uid);
		intent.putExtra("roleId", roleId);
		intent.putExtra("serverCode", serverCode);
		intent.putExtra("appName", appName);
		context.startActivity(intent);
	}

	@Override
	public void onClickedExchange()
	{
		Intent intent = new Intent(context, RecommCodeExchangeActivity.class);
		intent.putExtra("userId", uid);
		intent.putExtra("roleId", roleId);
		intent.putExtra("serverCode", serverCode);
		context.startActivity(intent);
	}

	@Override
	public void onClickedAskQuestion()
	{
		Intent intent = new Intent(context, AskQuestionWebsit.class);
		intent.putExtra("userId", uid);
		intent.putExtra("roleId", roleId);
		intent.putExtra("serverCode", serverCode);
		intent.putExtra("roleName", roleName);
		context.startActivity(intent);
	}
}
