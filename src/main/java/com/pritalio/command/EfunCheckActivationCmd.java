/*
 * Sends game code, device identifiers and language to the standard_checkIsBound.shtml endpoint,
 * built from the preferred and spare URLs set before execute. The constructor collects the
 * parameters once, and execute derives the endpoint URLs and performs the request. The reply is
 * kept for getResponse, which is null until a request has been made.
 */
package com.pritalio.command;

import android.content.Context;
import android.text.TextUtils;

import com.pritalio.core.AppCore;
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
 * 激活碼檢測請求命令
 */
public class EfunCheckActivationCmd extends EfunCommand implements ParamsConstant {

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

	private Map<String, String> params;

	private Context con;

	/**
	 * 初始化
	 * 
	 * @param context
	 */

	public EfunCheckActivationCmd(Context context) {
		this.con = context;
		String mgameCode = EfunResConfiguration.getGameCode(context);
		String mequipmentCode = EfunLocalUtil.getLocalAndroidId(context);
		String mMac = EfunLocalUtil.getLocalMacAddress(context);
		String mImei = EfunLocalUtil.getLocalImeiAddress(context);
		String mlanguage = AppCore.getInstance(context).getLanguage();
		// Unlike the activation request, there is no timestamp or signature, and params are fixed
		// at construction.
		params = new HashMap<String, String>();
		params.put("gameCode", mgameCode);
		params.put("equipmentCode", mequipmentCode);
		params.put("mac", mMac);
		params.put("imei", mImei);
		params.put("language", mlanguage);
		PritalioLogUtil.logI("params:" + params.toString());
	}

	/**
	 * 處理請求 {@inheritDoc}
	 */
	@Override
	public void execute() throws Exception {
		if (params != null && !params.isEmpty()) {
			// With both URLs empty, only an error is logged and result stays null.
			if (EfunStringUtil.isEmpty(getPreferedUrl()) && EfunStringUtil.isEmpty(getSpareUrl())) {
				PritalioLogUtil.logE("ActivationBound Urls are all empty");
			} else {
				// The endpoint is appended to each non-empty URL with a slash added if missing, so
				// "x/api" becomes "x/api/standard_checkIsBound.shtml". The endsWith check stops a
				// repeat execute from appending it twice.
				if (!TextUtils.isEmpty(preferedUrl) && !preferedUrl.endsWith("standard_checkIsBound.shtml")) {
					if (!preferedUrl.endsWith("/")) {
						preferedUrl += "/";
					}
					preferedUrl += "standard_checkIsBound.shtml";
				}

				if (!TextUtils.isEmpty(spareUrl) && !spareUrl.endsWith("standard_checkIsBound.shtml")) {
					if (!spareUrl.endsWith("/")) {
						spareUrl += "/";
					}
					spareUrl += "standard_checkIsBound.shtml";
				}
				PritalioLogUtil.logI("CHECK_ACTIVATION_BOUND  preurl:" + preferedUrl + "    CHECK_ACTIVATION_BOUND:" + spareUrl);

				// Any URL that is still empty is passed to the request helper as it is.
				result = EfunTcUiRequest.doEfunTcUiRequest(params, preferedUrl, spareUrl);
			}
		}
	}

	/**
	 * 獲得服務器反饋的訊息 {@inheritDoc}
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
	 * 設置首選Url
	 * 
	 * @param preferedUrl
	 */

	public void setPreferedUrl(String preferedUrl) {
		this.preferedUrl = preferedUrl;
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
	 * 設置備選Url
	 * 
	 * @param spareUrl
	 */

	public void setSpareUrl(String spareUrl) {
		this.spareUrl = spareUrl;
	}

}
