/*
 * Keeps one do-not-show flag in the private preferences file SETTING; it reads false until stored.
 */
package com.pritalio.callcrop;

import android.content.Context;
import android.content.SharedPreferences;

class SettingHandler{

    private static final String TAG_SETTING = "SETTING";
    private static final String TAG_DO_NOT_SHOW = "DO_NOT_SHOW";

    private SharedPreferences setting;

    SettingHandler(Context context) {
        setting = context.getSharedPreferences(TAG_SETTING, Context.MODE_PRIVATE);
    }

    boolean getDoNotShow() {
        return setting.getBoolean(TAG_DO_NOT_SHOW, false);
    }

    /**
     * apply() updates memory at once and writes to disk in the background.
     */
    void setDoNotShow(boolean state) {
        setting.edit().putBoolean(TAG_DO_NOT_SHOW, state).apply();
    }

}
