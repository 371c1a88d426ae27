/*
 * Builds a signed activation-code request at construction and sends it to the preheat-users
 * endpoint when executed. The constructor gathers game code, language, device identifiers and an
 * MD5 signature into params. setPreferedUrl and setSpareUrl must be called before execute, which
 * turns each base URL into the endpoint URL and stores the server reply. getResponse returns null
 * until execute has made the request.
 */
package com.pritalio.command;

import android.content.Context;
import android.text.TextUtils;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.network.EfunTcUiRequest;
import com.pritalio.tc.constant.ParamsConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Activation open 發送激活碼去接口
 */
public class EfunActivationCmd extends EfunCommand implements ParamsConstant {

	/**
	 * 序列號
	 */

	private static final long serialVersionUID = 1L;

	/**
	 * 首選連接地址
	 */
	private String preferedUrl;

	/**
	 * 備選連接地址
	 */
	private String spareUrl;

	/**
	 * @see EfunCommand#getResponse()
	 */

	private String result;

	/**
	 * Filled once in the constructor, so the timestamp and signature reflect construction time,
	 * not send time.
	 */
	private Map<String, String> params;

	private Context con;

	/**
	 * 初始化
	 *
	 * @param context
	 * @param activation
	 */

	public EfunActivationCmd(Context context, String activation) {
		con = context;
		String mgameCode = EfunResConfiguration.getGameCode(context);
		String mlanguage = EfunResConfiguration.getLanguage(context);
		String mtimestamp = System.currentTimeMillis() + "";
		String mactivityCode = mgameCode + "whitelist";
		String mequipmentCode = EfunLocalUtil.getLocalAndroidId(context);
		String mMac = EfunLocalUtil.getLocalMacAddress(context);
		String mImei = EfunLocalUtil.getLocalImeiAddress(context);
		String key = EfunResConfiguration.getAppKey(context);
		// The signature covers app key, timestamp, equipment code, activation code, activity code
		// (game code plus "whitelist") and game code, concatenated in that order without
		// separators.
		String msignature = EfunStringUtil.toMd5(key + mtimestamp + mequipmentCode + activation + mactivityCode + mgameCode, false);
		params = new HashMap<>();
		params.put("signature", msignature);
		params.put("timestamp", mtimestamp);
		params.put("gameCode", mgameCode);
		params.put("activityCode", mactivityCode);
		params.put("activaTion", activation);
		params.put("equipmentCode", mequipmentCode);
		params.put("mac", mMac);
		params.put("imei", mImei);
		params.put("language", mlanguage);
		PritalioLogUtil.logI("params:" + params.toString());
	}

	/**
	 * 執行激活碼網絡請求
	 */

	@Override
	public void execute() throws Exception {
		if (params != null && !params.isEmpty()) {
			// With both URLs empty, only an error is logged and result stays null.
			if (EfunStringUtil.isEmpty(getPreferedUrl()) && EfunStringUtil.isEmpty(getSpareUrl())) {
				PritalioLogUtil.logE("ActivationOpen Urls are all empty");
			} else {
				// Each non-empty URL gets the endpoint appended, with a slash inserted if missing,
				// so "x/api" becomes "x/api/standard_preheatUsers.shtml". The endsWith check stops
				// a second execute from appending it again.
				if (!TextUtils.isEmpty(preferedUrl) && !preferedUrl.endsWith("standard_preheatUsers.shtml")) {
					if (!preferedUrl.endsWith("/")) {
						preferedUrl += "/";
					}
					preferedUrl += "standard_preheatUsers.shtml";
				}

				if (!TextUtils.isEmpty(spareUrl) && !spareUrl.endsWith("standard_preheatUsers.shtml")) {
					if (!spareUrl.endsWith("/")) {
						spareUrl += "/";
					}
					spareUrl += "standard_preheatUsers.shtml";
				}

				PritalioLogUtil.logI("ACHIEVE_ACTIVATION_OPEN  preurl:" + preferedUrl + "    ACHIEVE_ACTIVATION_OPEN sraUrl:" + spareUrl);

				// Any URL that is still empty is passed to the request helper unchanged.
				result = EfunTcUiRequest.doEfunTcUiRequest(params, preferedUrl, spareUrl);

			}
		}
	}

	/**
	 * 獲得服務器反饋的訊息
	 */

	@Override
	public String getResponse() {
		return result;
	}

	/**
	 * 獲得首選Url
	 *
	 * @return String
	 */

	public String getPreferedUrl() {
		return preferedUrl;
	}

	/**
	 * 獲得備選Url
	 *
	 * @return String
	 */

	public String getSpareUrl() {
		return spareUrl;
	}

	/**
	 * 設置首選Url
	 *
	 * @param preferedUrl
	 */

	public void setPreferedUrl(String preferedUrl) {
		this.preferedUrl = preferedUrl;
	}

	/**
	 * 設置備選Url
	 *
	 * @param spareUrl
	 */

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}

}
