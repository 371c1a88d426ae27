package com.pritalio.permission;

/**
 * Request codes used when asking for runtime permissions.
 * <p>
 * ＜若有新增需要runtimepermission的功能，請記得加入此class做新增＞
 */
public class RunTimePermissionReqCode {

    public static final int READ_PHONE_STATE = 101;
    public static final int GET_ACCOUNTS = 102;
    public static final int WRITE_EXTERNAL_STORAGE = 104;
    public static final int CAMERA = 105;

}
