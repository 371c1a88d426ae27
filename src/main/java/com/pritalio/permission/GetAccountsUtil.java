/*
 * Wraps the GET_ACCOUNTS runtime permission in a singleton built by init. getAccountsPermission
 * returns true at once if the permission is already held and settles the no-listener case from the
 * Android version. Otherwise it hands MPermissionManager a callback and a request and returns
 * false, and the user's decision is reported later through GetAccountsListener.getAccounts.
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

public class GetAccountsUtil {

    private static final String TAG = GetAccountsUtil.class.getName();

    public interface GetAccountsListener {
        public void getAccounts(boolean getAccounts);
    }

    private Context mContext;
    private GetAccountsListener mGetAccountsListener;
    private Lock lock = new ReentrantLock();
    private List<GetAccountsListener> listenerList = new ArrayList<GetAccountsListener>();
    private static GetAccountsUtil instance = null;

    private GetAccountsUtil(Context context) {
        mContext = context;
        MPermissionManager.init(mContext);
    }

    /**
     * Calling init again discards the previous instance together with its lock.
     */
    public static void init(Context context) {
        synchronized (GetAccountsUtil.class) {
            instance = new GetAccountsUtil(context);
        }
    }

    public static GetAccountsUtil getInstance() {
        return instance;
    }

    /**
     * Returns true only for an existing grant or, without a listener, on devices below Android
     * 6.0; a launched request and any exception both yield false.
     */
    public boolean getAccountsPermission(final GetAccountsListener listener) {
        boolean flag = false;
        lock.lock();
        Log.i(TAG, "getAccountsPermission, LOCKED!");
        try {
            MPermissionManager mPermissionManager = MPermissionManager.init(mContext);
            if( mPermissionManager.checkPermissionGranted( Manifest.permission.GET_ACCOUNTS )) {
                Log.i(TAG, "GET_ACCOUNTS" + "權限已開");
                return true;
            }
            if( listener == null )
            {
                Log.i(TAG, "getAccountsListener is null");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i(TAG, "手機版本為M以上");
                    return false;
                }
                else{
                    Log.i(TAG, "手機版本低於M版");
                    return true;
                }
            }
            
            Log.i(TAG, "調用PermissionListener:" + "GET_ACCOUNTS");
            // The anonymous callback captures the final listener parameter, so each request
            // reports to the listener that was passed with it.
            mPermissionManager.setPermissionListener(new MPermissionManager.PermissionListener() {
                @Override
                public void permissionGranted(boolean hasGranted) {
                    if( hasGranted ){
                        Log.i(TAG, "GET_ACCOUNTS 權限已獲得.");
                        listener.getAccounts(true);
                    }
                    else { 
                            Log.i(TAG, "GET_ACCOUNTS 權限被拒絕.");
                            listener.getAccounts(false);
                    }
                }
            });
            // The request starts only after the callback is attached, so a result that is
            // delivered immediately still finds a listener.
            mPermissionManager.checkPermission( Manifest.permission.GET_ACCOUNTS );
        }
        catch (Exception e) {
             e.printStackTrace();
             flag = false;
        }
        finally {
             lock.unlock();
             Log.i(TAG, "getAccountsPermission, UN-LOCKED!");
        }
        return flag; 
    }
}
