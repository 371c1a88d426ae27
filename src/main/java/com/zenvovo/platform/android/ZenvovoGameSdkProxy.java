/*
 * Singleton entry point between the game and the channel adapters. Init must run first: it stores
 * the session and pay callbacks that Login, Logout and Pay later pass to their managers. It also
 * initializes the channel on the UI thread and then starts fetching the eve data. Platform
 * parameters are parsed once, on first use, into a cached map. The list queries go through
 * request, which sends a GET on a pool thread and hands the body back on the UI thread. Most
 * lifecycle hooks forward to PritalioPlatform.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.HttpUtilNew;
import com.pritalio.http.NameValuePair;
import com.pritalio.permission.MPermissionManager;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoDataManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoExitManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoPayManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoSessionManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 遊戲 SDK 的入口：把遊戲的調用交給渠道的各個適配器，把結果交回遊戲的回調。
 * 平台參數來自 assets/funcellconfig.xml；伺服器列表、公告、支付列表和遊戲描述來自遊戲 SDK 服務器（serverUrl）
 */
public class ZenvovoGameSdkProxy {
	private static final String TAG = "ZenvovoGameSdkProxy";
	/**
	 * Created on the first getInstance call; because the getter is synchronized, concurrent first
	 * calls share one object.
	 */
	private static ZenvovoGameSdkProxy instance;

	private Map<String, String> config;
	private IZenvovoSessionCallBack sessionCallBack;
	private IZenvovoPayCallBack payCallBack;
	/**
	 * Starts as "" and is replaced by the eve answer whenever it arrives, even when that answer is
	 * "".
	 */
	private String eveData = "";

	/**
	 * Receives the body of one request on the UI thread.
	 */
	private interface Answer {
		void done(String body);
	}

	public static synchronized ZenvovoGameSdkProxy getInstance() {
		if (instance == null) {
			instance = new ZenvovoGameSdkProxy();
		}
		return instance;
	}

	public void Init(final Activity activity, final IZenvovoInitCallBack initCallBack,
			IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
		this.sessionCallBack = sessionCallBack;
		this.payCallBack = payCallBack;
		// Everything below runs on the UI thread, whichever thread called Init.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					ZenvovoActivityStubImpl.getInstance().init(activity);
				} catch (Exception e) {
					Log.e(TAG, "channel init", e);
					initCallBack.onInitFailure(String.valueOf(e.getMessage()));
					// When channel init fails, neither the eve request nor onInitSuccess happens.
					return;
				}
				request(activity, "eve", new String[0], new Answer() {
					public void done(String body) {
						eveData = body;
					}
				});
				// Reported right after the eve request starts, so GetEveData may still return ""
				// just after success.
				initCallBack.onInitSuccess();
			}
		});
	}

	public void Login(Activity activity) {
		ZenvovoSessionManagerImpl.getInstance().login(activity, sessionCallBack);
	}

	public void Logout(Activity activity) {
		ZenvovoSessionManagerImpl.getInstance().logout(activity, sessionCallBack);
	}

	public void Pay(Activity activity, ZenvovoPayParams params) {
		ZenvovoPayManagerImpl.getInstance().pay(activity, params, payCallBack);
	}

	/**
	 * Starts the exit flow, then returns the same value GetExitUI gives.
	 */
	public int Exit(Activity activity, IZenvovoExitCallBack exitCallBack) {
		ZenvovoExitManagerImpl.getInstance().exit(activity, exitCallBack);
		return GetExitUI(activity);
	}

	public int GetExitUI(Activity activity) {
		return ZenvovoExitManagerImpl.getInstance().GetExitUI(activity);
	}

	public void setDatas(Activity activity, ZenvovoDataTypes dataTypes, ParamsContainer params) {
		ZenvovoDataManagerImpl.getInstance().setDatas(activity, dataTypes, params);
	}

	/** 平台參數；沒有配置時為 "" */
	public String GetPlatformParams(Activity activity, PlatformParamsType type) {
		return getConfig(activity, type.getConfigName());
	}

	public boolean GetLoginFlag() {
		return ZenvovoSessionManagerImpl.getInstance().isLogined();
	}

	/** 初始化時從遊戲 SDK 服務器取得的遊戲描述；尚未取得時為 "" */
	public String GetEveData() {
		return eveData;
	}

	public void GetPayList(Activity activity, boolean payResult, String extraInfo, final IZenvovoPayListCallBack callBack) {
		// payResult is sent as "true" or "false"; a null extraInfo is sent as "" by request.
		request(activity, "payList", new String[] { "payResult", String.valueOf(payResult), "extraInfo", extraInfo },
				new Answer() {
					public void done(String body) {
						// An empty body counts as failure, so a server that answers with an empty
						// body looks the same as no answer.
						if (body.length() == 0) {
							callBack.onFail("no answer from the game server");
						} else {
							callBack.onSuccess(body);
						}
					}
				});
	}

	public void GetNoticeList(Activity activity, final IPlatformNoticeListCallBack callBack, String type) {
		request(activity, "notices", new String[] { "type", type }, new Answer() {
			public void done(String body) {
				if (body.length() == 0) {
					callBack.onFailure("no answer from the game server");
				} else {
					callBack.onSuccess(body);
				}
			}
		});
	}

	public void GetServerList(Activity activity, final IPlatformServerListCallBack callBack) {
		request(activity, "servers", new String[0], new Answer() {
			public void done(String body) {
				if (body.length() == 0) {
					callBack.onFailure("no answer from the game server");
				} else {
					callBack.onSuccess(body);
				}
			}
		});
	}

	/**
	 * Does nothing, as do onRestart and onNewIntent.
	 */
	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
		PritalioPlatform.getInstance().pritalioOnStart(activity);
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
		PritalioPlatform.getInstance().pritalioOnResume(activity);
	}

	public void onPause(Activity activity) {
		PritalioPlatform.getInstance().pritalioOnPause(activity);
	}

	public void onStop(Activity activity) {
		PritalioPlatform.getInstance().pritalioOnStop(activity);
	}

	public void onDestroy(Activity activity) {
		PritalioPlatform.getInstance().pritalioOnDestroy(activity);
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The same result goes first to the platform, then to the pay manager, then to the image
		// bank when one exists.
		PritalioPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
		ZenvovoPayManagerImpl.getInstance().onActivityResult(requestCode, resultCode, data);
		if (ZenvovoCustomManagerImpl.getInstance().imageBank != null) {
			ZenvovoCustomManagerImpl.getInstance().imageBank.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarded only when a permission manager exists.
		if (MPermissionManager.getInstance() != null) {
			MPermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/** funcellconfig.xml 中名為 name 的元素的文字；沒有時為 "" */
	public synchronized String getConfig(Context context, String name) {
		// synchronized because request calls this from the calling thread and again from its
		// background thread, and the first call fills the shared map.
		if (config == null) {
			// The map is kept even if parsing fails partway, so the file is read at most once and
			// any name it lacks gives "".
			config = new HashMap<String, String>();
			try (InputStream in = context.getAssets().open("funcellconfig.xml")) {
				// Called on the Document, "*" lists every element in document order, the root
				// included.
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("*");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					// Only leaf elements are stored, keyed by tag name with trimmed text. For
					// example, a gameId element holding " 12 " inside a root element gives gameId
					// → "12", and the root is skipped. A repeated tag name keeps its last value.
					if (element.getElementsByTagName("*").getLength() == 0) {
						config.put(element.getNodeName(), element.getTextContent().trim());
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "funcellconfig.xml", e);
			}
		}
		String value = config.get(name);
		return value == null ? "" : value;
	}

	/** 向遊戲 SDK 服務器發出 GET（帶遊戲、平台、客戶端 id），在 UI 線程交回答覆（沒有答覆時為 ""） */
	private void request(final Activity activity, final String path, String[] extra, final Answer answer) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gameId", getConfig(activity, "gameId")));
		params.add(new BasicNameValuePair("platformId", getConfig(activity, "platformId")));
		params.add(new BasicNameValuePair("clientId", getConfig(activity, "clientId")));
		// extra is a flat list of keys and values; the i + 1 bound drops an unpaired last key, so
		// {"type"} adds nothing, and a null value is sent as "".
		for (int i = 0; i + 1 < extra.length; i += 2) {
			params.add(new BasicNameValuePair(extra[i], extra[i + 1] == null ? "" : extra[i + 1]));
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... unused) {
				// serverUrl and path are joined with no separator; when no serverUrl is
				// configured, the URL is path alone.
				return HttpUtilNew.executeGetRequest(getConfig(activity, "serverUrl") + path, params);
			}

			@Override
			protected void onPostExecute(String body) {
				// onPostExecute runs on the UI thread, so answer.done can reach views and game
				// callbacks there.
				answer.done(body);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
