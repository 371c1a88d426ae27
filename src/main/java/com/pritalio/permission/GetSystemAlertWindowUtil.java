/*
 * Manages the draw-over-other-apps permission. canDrawOverlays reports whether the app holds it.
 * The two request methods send the user to the system overlay settings page for this package, one
 * directly and one after a non-cancelable explanatory dialog. A singleton created by init holds
 * the Context used for the settings intent, the package name, the string lookup and the dialog.
 */
package com.pritalio.permission;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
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
public class GetSystemAlertWindowUtil {

    private Context mContext;
    private static GetSystemAlertWindowUtil instance = null;
    /**
     * True while the explanatory dialog is showing, so repeated calls do not stack dialogs.
     */
    private boolean isOpen = false;

    private GetSystemAlertWindowUtil(Context context) {
        mContext = context;
    }

    /**
     * Always builds a new instance, replacing any earlier one.
     */
    public static void init(Context context) {
        synchronized (GetSystemAlertWindowUtil.class) {
            Log.i("pritalio", "GetSystemAlertWindowUtil instance is NULL. Make New One");
            instance = new GetSystemAlertWindowUtil(context);
        }
    }

    public static GetSystemAlertWindowUtil getInstance() {
        return instance;
    }

    /**
     * The runtime check applies only when both the device and the app's target SDK are at least
     * Android 6.0; for example, an API 26 device running an app that targets 22 gets true without
     * asking Settings.
     */
    public boolean canDrawOverlays() {
        boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getAppTargetVersion() >= Build.VERSION_CODES.M) {
            Log.i("pritalio", "\u624b\u6a5f\u7248\u672c\u70baM\u4ee5\u4e0a");
            result = canOverlays();
        }
        else {
            Log.i("pritalio", "\u624b\u6a5f\u7248\u672c\u4f4e\u65bcM\u7248");
            result = true;
        }
        return result;
    }

    /**
     * 開啟顯示在其他應用程式上層權限
     */

    public void toOpenSystemAlertWindowPermission() {
        Log.v("pritalio", "run toOpenSystemAlertWindowPermission()");
        if( isOpen == false)
        {
            // Set before the dialog shows; the dialog cannot be cancelled, so only the positive
            // button clears the flag again.
            isOpen = true;
            AlertDialog.Builder dialog = new AlertDialog.Builder( mContext );
            dialog.setMessage(EfunResourceUtil.findStringByName(mContext, "system_alert_window_dialog_message"))
                    .setTitle(EfunResourceUtil.findStringByName(mContext, "system_alert_window_dialog_title"))
                    .setCancelable(false)
                    .setPositiveButton("前往", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isOpen = false;
                            dialog.dismiss();
                            // The package: URI opens the overlay settings screen for this app
                            // rather than the list of all apps.
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
                            mContext.startActivity(intent);
                        }
                    }).show();
        }
    }

    public void askDrawOverlaysPermission() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    };

    @TargetApi(Build.VERSION_CODES.M)
    private boolean canOverlays() {
        Log.v("pritalio", "Settings.canDrawOverlays(mContext) = " + Settings.canDrawOverlays(mContext));
        return Settings.canDrawOverlays(mContext);
    }

    /**
     * Returns 0 when the package lookup fails, which makes canDrawOverlays treat the app as
     * targeting an old SDK and report true.
     */
    private int getAppTargetVersion() {
        int result = 0;
        PackageManager pm = mContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(mContext.getPackageName(), 0);
            if (applicationInfo != null) {
                result = applicationInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            Log.e("pritalio", e.getMessage(), e);
        }
        return result;
    }
}
