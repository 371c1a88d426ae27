/*
 * Routes game-side requests to the PritalioPlatform and ImageBank libraries through one shared
 * instance. Each public entry takes the current Activity and an untyped params array, unpacks the
 * array by position, and posts the library call onto the UI thread with runOnUiThread. Results
 * come back through an IZenvovoCallBack. Share results arrive as the platform listener's code. For
 * picture transfers, success hands back the small image path, while fail or cancel becomes a
 * ZenvovoException. Picture work needs a session user id from ZenvovoSessionManagerImpl, and the
 * ImageBank is built on first use and then kept.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.pritalio.callcrop.PhotoSource;
import com.pritalio.imagebank.ImageBank;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.tc.entrance.PritalioPlatform;

import java.util.HashMap;
import java.util.Map;

public class ZenvovoCustomManagerImpl {

    /**
     * Created on the first getInstance call and then reused, since nothing shown ever resets it.
     */
    private static ZenvovoCustomManagerImpl mInstance;
    private String TAG = getClass().getName();

    /**
     * Built in funPicManager on the UI thread from the first Activity passed in, then reused; the
     * private upload and download helpers assume it is already set.
     */
    public ImageBank imageBank;
    /**
     * Overwritten by each shareFacebook call that has enough params, so it refers to the most
     * recent share request.
     */
    protected IZenvovoCallBack<String> zenvovoCallBack;

    /**
     * Checks twice, outside and inside the class lock, so callers racing on the first call share
     * one instance and later calls skip the lock.
     */
    public static ZenvovoCustomManagerImpl getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoCustomManagerImpl.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoCustomManagerImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * 函数调用传参
     * @param ctx
     * @param params
     */
    public void functionTest(final Activity ctx, final Object... params) {

        // Only logs the call; the Activity and params are not used.
        Log.e(TAG, "functionTest invoke:");
    }

    /**
     * 邀请FB好友
     * @param ctx
     * @param params
     */
    public void inviteFacebookFriends(final Activity ctx, final Object... params){
        // The params are ignored; the page is opened through runOnUiThread because it is shown on
        // the Activity's UI.
        Log.e(TAG, "inviteFacebookFriends invoke:");
        //宝链通讯接口
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritalioPlatform.getInstance().gotoPritalioPage(ctx);
            }
        });

    }

    /**
     * FB分享
     * @param ctx
     * @param params
     */
    public void shareFacebook(final Activity ctx, final Object... params){
        Log.e(TAG, "shareScreenFacebook invoke: params--"+params);
        // Expected layout is description, link, picture and callback at indexes 0 to 3; with fewer
        // than four entries the method returns without invoking any callback.
        if (params != null && 4 <= params.length) {
            // The cast runs on the calling thread, so an object at index 3 that is not an
            // IZenvovoCallBack fails here with ClassCastException before anything is posted.
            final IZenvovoCallBack<String> shareCallBack = (IZenvovoCallBack<String>) params[3];
            zenvovoCallBack = shareCallBack;
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The game name is read from the shared ZenvovoActivityStubImpl when the
                    // runnable runs, not when shareFacebook is called.
                    String gameName = ZenvovoActivityStubImpl.getInstance().gameName;
                    String description = params[0].toString();
                    String link = params[1].toString();
                    String picture = params[2].toString();

                    PritalioPlatform.getInstance().fbShare(ctx,gameName,description,link,picture, new SocialNetworkUtil.Listener() {
                        @Override
                        public void done(String code) {
                            Log.v("pritalio", "callbacks code = "+code);
                            // Only the exact code "0000" counts as success and reports the fixed
                            // string "success"; any other code, null included, is wrapped in a
                            // ZenvovoException so the caller sees it.
                            if("0000".equals(code))
                            {
                                shareCallBack.onSuccess("success");
                            }else{
                                shareCallBack.onError(new ZenvovoException(code));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 跳转台湾专有鱼即巴哈页面
     * @param ctx
     * @param params params.length=1,第一个参数为指定跳转位置：1、funs 2、巴哈 3、pritalio 4、服务条
     */
    public void gotoSpecialPage(final Activity ctx, final Object... params) {
        Log.e(TAG, "gotoSpecialPage invoke: params--" + params);
        if (params != null && params.length >= 1) {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a boxed Integer is accepted, so a Long 2L or the String "2" is skipped
                    // with no effect.
                    if (params[0] instanceof Integer) {
                        int type = Integer.valueOf(params[0].toString());
                        Log.e(TAG,"gotoSpecialPage type = " + type);
                        switch (type) {
                            case PAGE_TYPE_FUNS:
                                //pritalio 鱼即时页面
                                PritalioPlatform.getInstance().gotoFunsPage(ctx);
                                break;
                            case PAGE_TYPE_BAHAMUT:
                                //pritalio 巴哈页面
                                PritalioPlatform.getInstance().gotoBahamutPage(ctx);
                                break;
                            case PAGE_TYPE_PRITALIO:
                                //pritalio 页面
                                PritalioPlatform.getInstance().gotoPritalioPage(ctx);
                                break;
                            case PAGE_TYPE_SERVICE:
                                //pritalio 服务条款
                                PritalioPlatform.getInstance().gotoServicePage(ctx);
                                break;
                            // Values outside 1 to 4, such as 0 or 5, open nothing and report
                            // nothing.
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    //1、FunPlus照片上传: uploadHead:头像;uploadWall:相片墙
    //2、FunPlus照片下载
    public void funPicManager(final Activity act, final Object... params) {
        Log.e(TAG, "invoke--funPicUploadHead");
        // params[0] must be the request map and params[1] the callback; the map's "type" key picks
        // the operation, and "roleid", "timestamp", "sourcetype" and "hscale" are read by the
        // helpers.
        final Map<String, String> map = (HashMap<String, String>) params[0];
        final IZenvovoCallBack call = (IZenvovoCallBack) params[1];
        Log.e(TAG, "****funPicUploadHead,params:" + map.toString());
        // This check runs on the caller's thread before anything is posted, so with no session
        // user id the error callback fires synchronously and no UI-thread work starts.
        if (ZenvovoSessionManagerImpl.getInstance().mUid == null) {
            Log.e(TAG, "------channel userId Is null");
            call.onError(new ZenvovoException("channel userId Is null"));
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created here rather than in the constructor because it needs an Activity.
                if (imageBank == null) {
                    imageBank = new ImageBank(act);
                }
                // Type names match ignoring case, so "UploadHead" selects uploadHead; a type that
                // matches none of the four names leaves the callback uncalled.
                if (map.get("type").equalsIgnoreCase("uploadHead")) {
                    uploadHead(map, call);
                } else if (map.get("type").equalsIgnoreCase("uploadWall")) {
                    uploadWall(map, call);
                } else if (map.get("type").equalsIgnoreCase("downloadHead")) {
                    downloadHead(map, call);
                } else if (map.get("type").equalsIgnoreCase("downloadWall")) {
                    downloadWall(map, call);
                }
            }
        });

    }

    private void downloadHead(Map<String,String> map,final IZenvovoCallBack call){
        // An empty or absent timestamp becomes the current time in milliseconds; otherwise it is
        // parsed as a long, so "42" passes 42 and a non-numeric value throws
        // NumberFormatException. Only smallPath reaches the caller; bigPath is only logged.
        imageBank.picDownloadHead(ZenvovoSessionManagerImpl.getInstance().mUid, map.get("roleid"), TextUtils.isEmpty(map.get("timestamp"))?System.currentTimeMillis():Long.valueOf(map.get("timestamp")), new ImageBank.Listener() {
            @Override
            public void success(String smallPath, String bigPath) {
                Log.e(TAG, "****picDownloadHead success,smallPath:" + smallPath + ",bigPath:" + bigPath);
                call.onSuccess(smallPath);
            }

            // Fail and cancel both surface as onError, told apart only by the message "failed" or
            // "cancel".
            @Override
            public void fail() {
                Log.e(TAG, "----picDownloadHead failed");
                call.onError(new ZenvovoException("failed"));
            }

            @Override
            public void cancel() {
                Log.e(TAG, "----picDownloadHead cancel");
                call.onError(new ZenvovoException("cancel"));
            }
        });
    }

    private void downloadWall(Map<String,String> map,final IZenvovoCallBack call){
        // Argument handling and callback mapping are the same as in downloadHead, but this calls
        // the wall download.
        imageBank.picDownloadWall(ZenvovoSessionManagerImpl.getInstance().mUid, map.get("roleid"), TextUtils.isEmpty(map.get("timestamp"))?System.currentTimeMillis():Long.valueOf(map.get("timestamp")), new ImageBank.Listener() {
            @Override
            public void success(String smallPath, String bigPath) {
                Log.e(TAG, "****picDownloadWall success,smallPath:" + smallPath + ",bigPath:" + bigPath);
                call.onSuccess(smallPath);
            }

            @Override
            public void fail() {
                Log.e(TAG, "----picDownloadWall failed");
                call.onError(new ZenvovoException("failed"));
            }

            @Override
            public void cancel() {
                Log.e(TAG, "----picDownloadWall cancel");
                call.onError(new ZenvovoException("cancel"));
            }
        });
    }

    private void uploadWall(Map<String,String> map,final IZenvovoCallBack call){
        // Adds a photo source chosen by fromAlbum; the timestamp default and the result mapping
        // match the download helpers.
        imageBank.picUploadWall(ZenvovoSessionManagerImpl.getInstance().mUid, map.get("roleid"), TextUtils.isEmpty(map.get("timestamp"))?System.currentTimeMillis():Long.valueOf(map.get("timestamp")), fromAlbum(map) ? PhotoSource.ALBUM : PhotoSource.CAMERA, new ImageBank.Listener() {
            @Override
            public void success(String smallPath, String bigPath) {
                Log.e(TAG, "****picUploadWall success,smallPath:" + smallPath + ",bigPath:" + bigPath);
                call.onSuccess(smallPath);
            }

            @Override
            public void fail() {
                Log.e(TAG, "----picUploadWall failed");
                call.onError(new ZenvovoException("failed"));
            }

            @Override
            public void cancel() {
                Log.e(TAG, "----picUploadWall cancel");
                call.onError(new ZenvovoException("cancel"));
            }
        });
    }

    /**
     * Returns false only when sourcetype equals "1" ignoring case, which selects the camera. Null,
     * empty, "0" or any other value such as "2" selects the album.
     */
    private boolean fromAlbum(Map<String, String> map) {
        String sourcetype = map.get("sourcetype");
        if (TextUtils.isEmpty(sourcetype) || sourcetype.equalsIgnoreCase("0") ||
                !sourcetype.equalsIgnoreCase("1")) {
            return true;
        }
        return false;
    }

    private void uploadHead(Map<String,String> map,final IZenvovoCallBack call){
        // hscale defaults to 1.5 when empty or absent. Otherwise it is parsed, so "2" gives 2.0f,
        // and a non-numeric value throws NumberFormatException before the upload starts.
        imageBank.picUploadHead(ZenvovoSessionManagerImpl.getInstance().mUid, map.get("roleid"), TextUtils.isEmpty(map.get("timestamp"))?System.currentTimeMillis():Long.valueOf(map.get("timestamp")), fromAlbum(map) ? PhotoSource.ALBUM : PhotoSource.CAMERA, TextUtils.isEmpty(map.get("hscale"))? Float.valueOf(1.5f) : Float.valueOf(map.get("hscale")), new ImageBank.Listener() {
            @Override
            public void success(String smallPath, String bigPath) {
                Log.e(TAG, "****picUploadHead success,smallPath:" + smallPath + ",bigPath:" + bigPath);
                call.onSuccess(smallPath);
            }

            @Override
            public void fail() {
                Log.e(TAG, "----picUploadHead failed");
                call.onError(new ZenvovoException("failed"));
            }

            @Override
            public void cancel() {
                Log.e(TAG, "----picUploadHead cancel");
                call.onError(new ZenvovoException("cancel"));
            }
        });
    }

    /**
     * These are the accepted values of gotoSpecialPage's first parameter; they are compile-time
     * constants, so the switch can use them as case labels.
     */
    private static final int PAGE_TYPE_FUNS = 1;
    private static final int PAGE_TYPE_BAHAMUT = 2;
    private static final int PAGE_TYPE_PRITALIO = 3;
    private static final int PAGE_TYPE_SERVICE = 4;

}
