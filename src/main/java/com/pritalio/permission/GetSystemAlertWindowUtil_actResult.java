/*
 * Asks the user for the overlay (draw over other apps) permission and reacts when the settings
 * screen returns. init stores one instance holding the activity and the request code. checkAndGet
 * shows a non-cancelable dialog whose button opens the system overlay settings through
 * startActivityForResult. The activity must forward its result to onActivityResult so the asking
 * flag clears, and that flag keeps a second dialog from opening while a request is pending. On
 * Android 8.0 the returning result kills the process unless donotKillSelf was set.
 */
package com.pritalio.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * <p>
 * Description: 權限-取得權限 Android6.0以上
 */
public class GetSystemAlertWindowUtil_actResult {

    public int reqCode = -1;
    private Activity mActivity;
    private static GetSystemAlertWindowUtil_actResult instance = null;
    private boolean asking = false;
    private boolean donotKillSelf = false;

    private GetSystemAlertWindowUtil_actResult(Activity activity, int reqCode, boolean donotKillSelf) {
        mActivity = activity;
        this.reqCode = reqCode;
        this.donotKillSelf = donotKillSelf;
    }

    public static void init(Activity activity, int reqCode) {
        init(activity, reqCode, false);
    }

    /**
     * Each call replaces the existing instance, which drops any pending asking state; getInstance
     * returns null until the first call.
     */
    public static void init(Activity activity, int reqCode, boolean donotKillSelf) {
        synchronized (GetSystemAlertWindowUtil_actResult.class) {
            Log.i("pritalio", "GetSystemAlertWindowUtil instance is NULL. Make New One");
            instance = new GetSystemAlertWindowUtil_actResult(activity, reqCode, donotKillSelf);
        }
    }

    public static GetSystemAlertWindowUtil_actResult getInstance() {
        return instance;
    }

    /**
     * Does nothing when the permission is already held or a request is still open.
     */
    public void checkAndGet() {
        if (!canDrawOverlays()) {
            if (!asking) {
                asking = true;
                toOpenSystemAlertWindowPermission();
            }
        }
    }

    public boolean canDrawOverlays() {
        boolean result = true;
        // The runtime check applies only when both the device and the app target are API 23 or
        // higher; otherwise the permission is treated as granted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getAppTargetVersion() >= Build.VERSION_CODES.M) {
            Log.i("pritalio", "手機版本為M以上");
            result = canOverlays();
        }
        else {
            Log.i("pritalio", "手機版本低於M版");
            result = true;
        }
        return result;
    }

    public void onActivityResult(int requestCode) {
        // Other request codes are ignored, so asking stays true until this code comes back.
        if (requestCode == reqCode) {
            asking = false;
            // Android 8.0 一律離開遊戲重開
            if (!donotKillSelf && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                KillSelfService.kill(mActivity);
            }
        }
    }

    /**
     * 開啟顯示在其他應用程式上層權限
     */

    public void toOpenSystemAlertWindowPermission() {
        Log.v("pritalio", "run toOpenSystemAlertWindowPermission()");
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(EfunResourceUtil.findStringByName(mActivity, "system_alert_window_dialog_message"))
              .setTitle(EfunResourceUtil.findStringByName(mActivity, "system_alert_window_dialog_title"))
              .setCancelable(false)
              .setPositiveButton("前往", new android.content.DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      // The package: URI opens this app's own settings page, and reqCode ties the
                      // result back to onActivityResult.
                      Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity.getPackageName()));
                      mActivity.startActivityForResult(intent, reqCode);
                      dialog.dismiss();
                  }
              })
              .show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean canOverlays() {
        Log.v("pritalio", "Settings.canDrawOverlays(mContext) = " + Settings.canDrawOverlays(mActivity));
        return Settings.canDrawOverlays(mActivity);
    }

    /**
     * Returns 0 if the lookup fails, which makes canDrawOverlays treat the permission as granted.
     */
    private int getAppTargetVersion() {
        int result = 0;
        PackageManager pm = mActivity.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(mActivity.getPackageName(), 0);
            if (applicationInfo != null) {
                result = applicationInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            Log.e("pritalio", e.getMessage(), e);
        }
        return result;
    }
}
