/*
 * Wraps Android runtime permission checks and requests for four permissions behind a singleton
 * that reports each outcome to one PermissionListener. A caller runs init with an Activity
 * context, sets a listener, then calls checkPermission. A permission already held is reported at
 * once; otherwise requestPermission asks the system, sometimes after a rationale dialog. The host
 * Activity must pass its own onRequestPermissionsResult callback into the method of that name
 * here, which matches the request code and reports true or false with a toast. Every init replaces
 * the shared context, activity, instance and listener for all callers.
 */
package com.pritalio.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;

import java.util.Arrays;

public class MPermissionManager {

    /**
     * Replaced, not reused, by every init call; getInstance returns null until init has run once.
     */
    private static MPermissionManager instance = null;
    private PermissionListener mPermissionListener;

    /**
     * Static and overwritten by each init, so every caller works with the context passed most
     * recently; the permission check and all toasts read it.
     */
    public static Context mContext = null;
    /**
     * The same object as mContext after the cast in init; the rationale check and every permission
     * request need an Activity.
     */
    public static Activity mActivity = null;
    public static View mView = null;

    private static final String TAG = MPermissionManager.class.getName();

    private MPermissionManager() {
        /* blank body for singleton */
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException before a new instance
     * is created. The returned instance has no listener, so setPermissionListener must follow
     * every init and come before checkPermission, or the grant callback has no target.
     */
    public static MPermissionManager init(Context mContext) {

        MPermissionManager.mContext = mContext;
        mActivity = (Activity) mContext;
        synchronized (MPermissionManager.class) {
            instance = new MPermissionManager();
        }

        // A listener set on an earlier instance is not carried over to this one.
        instance.mPermissionListener = null;
        return instance;
    }

    public static MPermissionManager getInstance() {
        return instance;
    }

    /**
     * Only one listener is held and a later call replaces it; both the immediate path in
     * checkPermission and every branch of onRequestPermissionsResult call it.
     */
    public void setPermissionListener(PermissionListener permissionListener) {
        this.mPermissionListener = permissionListener;
    }

    /**
     * Receives true when the permission is already held or has just been granted, and false for
     * any answer other than a single grant.
     */
    public interface PermissionListener {
        void permissionGranted(boolean hasGranted);
    }

    // 檢查權限
    public boolean checkPermissionGranted(String permission) {
        // Answers for whatever context the latest init stored; any result other than
        // PERMISSION_GRANTED counts as not granted.
        Log.i(TAG, "checkPermissionGranted: mContext = " + mContext.getClass().getSimpleName() + ", permission = "
                + permission);
        boolean hasPermissionGranted = ActivityCompat
                .checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
        return hasPermissionGranted;
    }

    /**
     * syntax :checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
     *
     * @param permission WRITE_EXTERNAL_STORAGE,GET_ACCOUNTS,READ_PHONE_STATE,CAMERA
     */
    @NonNull
    public void checkPermission(String permission) {
        // When the permission is already held, the listener runs before this returns; otherwise
        // the answer comes later through onRequestPermissionsResult.
        Log.i(TAG, "開始檢查權限");

        if (!checkPermissionGranted(permission)) {
            requestPermission(permission);
            Log.i(TAG, "checkPermission: return false");

        } else {
            // Permission has already been granted
            mPermissionListener.permissionGranted(true);
        }
    }

    /**
     * Maps the permission to its request code and rationale text, then asks the system directly or
     * after the user confirms a rationale dialog.
     */
    private void requestPermission(final String permission) {
        Log.i(TAG, "permission has NOT been granted. Requesting permission.");
        Log.i(TAG, "mActivity : " + mActivity.toString());

        // These defaults stay -1 and empty for any permission not listed in the switch.
        int permissionReqCode = -1;
        String permissionReqMsg = "";

        switch (permission) {

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionReqCode = RunTimePermissionReqCode.WRITE_EXTERNAL_STORAGE;
                permissionReqMsg = EfunResourceUtil.findStringByName(mContext,
                        "permission_write_external_storage_rationale");
                break;
            case Manifest.permission.GET_ACCOUNTS:
                permissionReqCode = RunTimePermissionReqCode.GET_ACCOUNTS;
                permissionReqMsg = EfunResourceUtil.findStringByName(mContext,
                        "permission_get_accounts_rationale");
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionReqCode = RunTimePermissionReqCode.READ_PHONE_STATE;
                permissionReqMsg = EfunResourceUtil.findStringByName(mContext,
                        "permission_read_phone_state_rationale");
                break;
            case Manifest.permission.CAMERA:
                permissionReqCode = RunTimePermissionReqCode.CAMERA;
                permissionReqMsg = EfunResourceUtil.findStringByName(mContext,
                        "permission_camera");
                break;
        }
        // Final copy so the anonymous click listener can capture it; permissionReqCode is
        // reassigned in the switch and could not be captured.
        final int reqCode = permissionReqCode;

        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Never ask again" checkbox.
            Log.i(TAG, "permission rationale to provide additional context.");

            // The dialog has only a positive button, so if the user closes it another way, no
            // request is sent and the listener is not called.
            final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setMessage(permissionReqMsg)
                    .setTitle(EfunResourceUtil.findStringByName(mContext, "need_permission"))
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Request for permission when user click OK.
                            ActivityCompat.requestPermissions(mActivity, new String[]{permission},
                                    reqCode);

                            // Dismiss the dialog
                            dialog.dismiss();
                        }
                    })
                    .show(); // show() is same as create() then show()
        } else {
            // No rationale needed, so request the permission directly.
            Log.i(TAG, "permission has not been granted yet. Request it directly.");
            // Uses the same code as the dialog path; onRequestPermissionsResult routes on this
            // value.
            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, permissionReqCode);
        }
    }

    /**
     * Each of the four branches counts only a one-element result holding PERMISSION_GRANTED as
     * success, so an empty grantResults array is reported as denied. A request code that matches
     * none of the four branches is ignored and the listener is not called.
     */
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {

        PritalioLogUtil.logD("權限請求的視窗跳出後，按下允許或拒絕，會回EVMain的onRequestPermissionsResult，然後再導回此處");
        if (requestCode == RunTimePermissionReqCode.READ_PHONE_STATE) {

            Log.i(TAG, "Received response for READ_PHONE_STATE permission request.");

            Log.i(TAG, "requestCode = " + requestCode + ", permissions = "
                    + Arrays.toString(permissions) + ", grantResults = "
                    + Arrays.toString(grantResults));


            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted
                Log.i(TAG, "READ_PHONE_STATE permission has now been granted.");

                // In every branch the listener runs before the toast, whose text is loaded by
                // resource name from the static mContext.
                mPermissionListener.permissionGranted(true);
                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "permission_available_read_phone_state"), Toast.LENGTH_SHORT).show();

            } else {
                Log.i(TAG, "READ_PHONE_STATE permission was NOT granted.");
                mPermissionListener.permissionGranted(false);
                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "permissions_not_granted"), Toast.LENGTH_SHORT).show();

            }

        } else if (requestCode == RunTimePermissionReqCode.GET_ACCOUNTS) {

            Log.i(TAG, "Received response for GET_ACCOUNTS permissions request.");

            Log.i(TAG, "requestCode = " + requestCode + ", permissions = "
                    + Arrays.toString(permissions) + ", grantResults = "
                    + Arrays.toString(grantResults));

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                mPermissionListener.permissionGranted(true);
                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "permission_available_get_accounts"), Toast.LENGTH_SHORT).show();

            } else {

                Log.i(TAG, "GET_ACCOUNTS permissions were NOT granted.");
                mPermissionListener.permissionGranted(false);
                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "google_signIn_failed_by_permission"), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == RunTimePermissionReqCode.WRITE_EXTERNAL_STORAGE) {
            Log.i(TAG, "Received response for GET_ACCOUNTS permissions request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                Log.i(TAG, "WRITE_EXTERNAL_STORAGE permission has now been granted.");

                mPermissionListener.permissionGranted(true);
                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "permission_available_write_external_storage"), Toast.LENGTH_SHORT).show();

            } else {
                Log.i(TAG, "WRITE_EXTERNAL_STORAGE permission was NOT granted.");

                mPermissionListener.permissionGranted(false);
                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "download_app_failed_by_permission"), Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == RunTimePermissionReqCode.CAMERA) {
            Log.i(TAG, "Received response for CAMERA permissions request.");
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                Log.i(TAG, "CAMERA permission has now been granted.");

                mPermissionListener.permissionGranted(true);
                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "permission_available_camera"), Toast.LENGTH_SHORT).show();

            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");

                mPermissionListener.permissionGranted(false);
                Toast.makeText(mContext, EfunResourceUtil.findStringByName(mContext, "camera_use_failed_by_permission"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
