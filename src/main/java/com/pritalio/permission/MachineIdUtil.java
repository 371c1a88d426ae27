/*
 * Reads the device identifier, which needs READ_PHONE_STATE, and the SIM operator code, asking for
 * the permission through MPermissionManager when needed. getPermissionToAccessIMEI returns true
 * when the identifier can be read at once. Otherwise it sets a listener on a fresh
 * MPermissionManager, starts the check and returns false. The identifier is then stored in the
 * local database and passed to the caller's MachineIdListener. init must run first with an
 * Activity context, which both classes keep.
 */
package com.pritalio.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.core.tools.EfunStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MachineIdUtil {
    private static final String TAG = "pritalio";
    private static MachineIdUtil instance = null;
    private Context mContext;
    /**
     * Held only while getPermissionToAccessIMEI sets up the request and released before the
     * permission answer arrives, so it does not serialise those callbacks.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Written by getIMEIGranted and read by the permission callback; it is empty until an
     * identifier has been read.
     */
    private String imei = "";

    private List<MachineIdListener> listenerList = new ArrayList<MachineIdListener>();

    private MachineIdUtil(Context context) {
        mContext = context;
        MPermissionManager.init(mContext);
    }

    /**
     * Each call replaces the singleton; MPermissionManager.init runs here and again in the
     * constructor, both with the same context.
     */
    public static void init(Context context) {
        MPermissionManager.init(context);
        synchronized (MachineIdUtil.class) {
            Log.i(TAG, "MachineIdUtil instance is NULL. Make New One");
            instance = new MachineIdUtil(context);
        }
    }

    public static MachineIdUtil getInstance() {
        return instance;
    }

    /**
     * Returns true only when target and device SDK are both at least M and the permission is held,
     * or when no listener is given and either SDK is below M. Every other path returns false,
     * including exceptions and a started request, whose outcome arrives only through
     * machineIdListener.
     */
    public boolean getPermissionToAccessIMEI(final MachineIdListener machineIdListener) {
        lock.lock();
        Log.i(TAG, "getPermissionToAccessIMEI, LOCKED!");
        try {
            // Re-initialising drops any listener another caller set on the manager, so only the
            // listener installed below receives the next answer.
            MPermissionManager mPermissionManager = MPermissionManager.init(mContext);
            if (getAppTargetVersion() >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && // 目標sdk >= 23 且內核 >= 23
                    mPermissionManager.checkPermissionGranted(Manifest.permission.READ_PHONE_STATE)) { // 並且已經開啟
                Log.i(TAG, "READ_PHONE_STATE 權限已開");
                return true;
            } else {
                if (machineIdListener == null) {
                    Log.i(TAG, "machineIdListener is null");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getAppTargetVersion() < Build.VERSION_CODES.M) {
                        Log.i(TAG, "手機版本低於M版");
                        return true;
                    } else {
                        Log.i(TAG, "手機版本為M以上");
                        return false;
                    }
                }

                // On grant the identifier is read and saved, as an empty string if none could be
                // read; on denial an empty string is saved. In both cases the listener then gets
                // the imei field.
                mPermissionManager.setPermissionListener(new MPermissionManager.PermissionListener() {
                    @Override
                    public void permissionGranted(boolean hasGranted) {
                        if (hasGranted) {
                            Log.i(TAG, "READ_PHOHE_STATE 權限已獲得.");
                            imei = getIMEIGranted();

                            if (!imei.equals("")) {
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                        "EFUN_DEVICE_IMEI", imei);
                            } else {
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                        "EFUN_DEVICE_IMEI", "");
                            }
                        } else {
                            Log.i(TAG, "READ_PHOHE_STATE 權限被拒絕. 存入空字串");
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
                                    "EFUN_DEVICE_IMEI", "");
                        }

                        machineIdListener.getMachineID(imei);
                    }
                });
                Log.i(TAG, "調用PermissionListener:READ_PHONE_STATE");
                mPermissionManager.checkPermission(Manifest.permission.READ_PHONE_STATE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "MachineIdUtil: getPermissionToAccessIMEI has EXCEPTION!!");
            return false;
        } finally {
            lock.unlock();
            Log.i(TAG, "getPermissionToAccessIMEI, UN-LOCKED!");
        }
        return false;

    }

    /**
     * Returns the result of getDeviceId, or an empty string when it is null or the call throws.
     * The result is also stored in the imei field.
     */
    public String getIMEIGranted() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if (imei == null) {
                Log.i(TAG, "權限已獲得，但此裝置無IMEI碼, 回傳空字串");
                imei = "";
            }
        } catch (Exception e) {
            Log.e(TAG, "權限已獲得，但出現例外狀況，回傳空字串");
            imei = "";
        }
        Log.i(TAG, "IMEI = " + imei);
        return imei;
    }

    public String getSimOperatorGranted() {
        String simOperator = "";
        try {

            // 判斷當前網路是否為 Wifi
            if (EfunLocalUtil.isWifiAvailable(mContext)) {
                // Fixed value returned whenever Wi-Fi is available, without reading the SIM.
                simOperator = "-111111";
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                simOperator = telephonyManager.getSimOperator();
                // A null or empty operator code becomes an empty string, as does any exception
                // below.
                if (EfunStringUtil.isEmpty(simOperator)) {
                    simOperator = "";
                }
            }

        } catch (Exception ex) {
            PritalioLogUtil.logE("getSimOperatorGranted() error " + ex.getMessage());
            simOperator = "";
        }
        return simOperator;
    }

    public interface MachineIdListener {
        void getMachineID(String code);
    }

    /**
     * Falls back to 0 if the package lookup fails, which sends every comparison with M in
     * getPermissionToAccessIMEI down the below-M path.
     */
    private int getAppTargetVersion() {
        int targetVersion = 0;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            if (applicationInfo != null) {
                targetVersion = applicationInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return targetVersion;
    }

    private String getPackageName() {
        return mContext.getApplicationContext().getPackageName();
    }

}
