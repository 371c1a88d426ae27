/*
 * Checks the CAMERA runtime permission through MPermissionManager and requests it when needed,
 * behind a singleton that init must create before getInstance returns anything but null.
 * getCameraPermission answers at once when the permission is already granted or when no listener
 * is given. Otherwise it registers a callback on the manager, triggers the request and returns
 * false, and the final answer arrives later through CameraListener.getCamera.
 */
package com.pritalio.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CameraUtil {
    private static final String TAG = CameraUtil.class.getName();

    public interface CameraListener {
        public void getCamera(boolean mGetCamera);
    }

    private Context mContext;
    private CameraListener mCameraListener;
    private Lock lock = new ReentrantLock();
    private List<CameraListener> listenerList = new ArrayList<CameraListener>();
    private static CameraUtil instance = null;

    private CameraUtil(Context context) {
        mContext = context;
        MPermissionManager.init(mContext);
    }

    /**
     * Each call replaces the existing instance, so the Context from the latest init is the one
     * used.
     */
    public static void init(Context context) {
        synchronized (CameraUtil.class) {
            instance = new CameraUtil(context);
        }
    }

    public static CameraUtil getInstance() {
        return instance;
    }

    public boolean getCameraPermission(final CameraListener listener) {
        boolean flag = false;
        // The lock keeps concurrent callers from interleaving the set-listener and request steps,
        // and the finally block releases it on every exit, the early returns included.
        lock.lock();
        Log.i(TAG, "CameraPermission, LOCKED!");
        try {
            MPermissionManager mPermissionManager = MPermissionManager.init(mContext);
            if (mPermissionManager.checkPermissionGranted(Manifest.permission.CAMERA)) {
                Log.i(TAG, "Camera" + "權限已開");
                return true;
            }
            if (listener == null) {
                Log.i(TAG, "getCameraListener is null");
                // Without a listener nothing could receive a later result, so the answer is
                // decided here: Android 6.0 and above need a runtime grant that is missing, while
                // older releases grant permissions at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i(TAG, "手機版本為M以上");
                    return false;
                } else {
                    Log.i(TAG, "手機版本低於M版");
                    return true;
                }
            }

            Log.i(TAG, "調用PermissionListener:" + "Camera");
            mPermissionManager.setPermissionListener(new MPermissionManager.PermissionListener() {
                @Override
                public void permissionGranted(boolean hasGranted) {
                    if (hasGranted) {
                        Log.i(TAG, "CAMERA 權限已獲得.");
                        listener.getCamera(true);
                    }
                    else {
                        Log.i(TAG, "CAMERA 權限被拒絕.");
                        listener.getCamera(false);
                    }
                }
            });
            mPermissionManager.checkPermission(Manifest.permission.CAMERA);
        }
        catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        finally {
            lock.unlock();
            Log.i(TAG, "getCameraPermission, UN-LOCKED!");
        }
        return flag;
    }
}
