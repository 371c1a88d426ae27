/*
 * Builds a signed query about whether the announcement is open and sends it through
 * EfunAnnouncementImpl when executed. The constructor reads game code, app key and the
 * announcement activity code, signs them with a timestamp, and adds the app version and language
 * to params. execute fills any URL not set beforehand from the login URL string resources, then
 * stores the reply. getResponse returns null until execute has run.
 */
package com.pritalio.command;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.network.EfunAnnouncement;
import com.pritalio.network.impl.EfunAnnouncementImpl;
import com.pritalio.tc.constant.ParamsConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 打開公告
 */
public class EfunAnnouncementOpenCmd extends EfunCommand implements ParamsConstant {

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
     * Built once in the constructor, so the timestamp and signature are fixed at construction
     * time.
     */
    private Map<String, String> params;

    private Context con;

    /**
     * 初始化
     *
     * @param context
     */
    public EfunAnnouncementOpenCmd(Context context) {
        this.con = context;

        /*获取 signature */
        String gameCode = EfunResConfiguration.getGameCode(context);
        String appKey = EfunResConfiguration.getAppKey(context);
        String timestamp = System.currentTimeMillis() + "";
        // The activity code comes from the string resource named efunAnnouncementCode, looked up
        // by name at runtime.
        String activityCode = context.getResources().getString(
                EfunResourceUtil.findStringIdByName(context, "efunAnnouncementCode"));
        // The signature is MD5 over app key, timestamp, game code and activity code, concatenated
        // in that order.
        String signature = EfunStringUtil.toMd5(appKey + timestamp + gameCode + activityCode, false);

        String versionName = AppCore.getInstance(context).getVersionName();
        String language = AppCore.getInstance(context).getLanguage();
        params = new HashMap<String, String>();
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("gameCode", gameCode);
        params.put("activityCode", activityCode);
        params.put("versions", versionName);
        params.put("language", language);
        PritalioLogUtil.logI("params:" + params.toString());
    }

    /**
     * 處理請求
     */
    @Override
    public void execute() throws Exception {
        if (params != null && !params.isEmpty()) {
            EfunAnnouncement announcement = new EfunAnnouncementImpl();
            // Empty URLs are filled from the efunLoginPreferredUrl and efunLoginSpareUrl
            // resources; unlike the activation commands, no endpoint path is appended here.
            if (EfunStringUtil.isEmpty(getPreferedUrl())) {
                preferedUrl = con.getResources().getString(
                        EfunResourceUtil.findStringIdByName(con, "efunLoginPreferredUrl"));
            }
            if (EfunStringUtil.isEmpty(getSpareUrl())) {
                spareUrl = con.getResources().getString(EfunResourceUtil.findStringIdByName(con, "efunLoginSpareUrl"));
            }
            PritalioLogUtil.logI("  preurl:" + preferedUrl + "   sraUrl:" + spareUrl);
            // The result is whatever checkAnnouncementIsOpen returns for these params and URLs.
            result = announcement.checkAnnouncementIsOpen(this.params, preferedUrl, spareUrl);
        }
    }

    /**
     * 獲得服務器反饋的訊息
     *
     * @return 返回數值
     */
    @Override
    public String getResponse() {
        return result;
    }

    /**
     * 獲得首選Url
     *
     * @return String 首選Url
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
     * @return String 返回備選Url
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
