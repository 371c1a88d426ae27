/*
 * Wraps the Facebook SDK as a lazily created singleton. init must run first: it stores the
 * activity that loginForRead and the HTTP request use, and it initializes the SDK. One
 * CallbackManager serves both login and share dialogs. It only learns of results through
 * onActivityResult, so the host activity must forward its results there or no callback ever fires.
 * GetMyPicture logs out, logs in again with read permissions and then asks the Graph API for the
 * user's picture. sharePhoto shows a photo share dialog and reports "0000" on success or "9999" on
 * failure.
 */
package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.Rest;
import com.pritalio.http.RestGetJson;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FBSocialNetwork {
    /**
     * Each constant stores the lowercase name that is sent as the Graph "type" parameter; for
     * example large(4) goes through case 4 and yields "large".
     */
    public enum PictureType {
        small(1), normal(2), album(3), large(4), square(5);

        private String valueString;

        PictureType(int v) {
            // A number outside 1 to 5 would leave valueString null; every declared constant uses a
            // number in that range.
            switch (v) {
                case 1:
                    valueString = "small";
                    break;

                case 2:
                    valueString = "normal";
                    break;

                case 3:
                    valueString = "album";
                    break;

                case 4:
                    valueString = "large";
                    break;

                case 5:
                    valueString = "square";
                    break;
            }
        }

        public String getValueString() {
            return this.valueString;
        }
    }

    public interface EnableFacebookListener {
        void enable();

        void disable();
    }

    /**
     * loginForRead reports through this interface: loginDone(token) on success and fail on cancel
     * or error. It never calls the no-argument loginDone.
     */
    private interface InnerListener {
        void loginDone();

        void loginDone(AccessToken token);

        void fail();
    }

    public static class Friend {
        public String id;
        public String name;
        public String imgUrl;
    }

    public interface GetMyPictureListener {
        void got(String url);
    }

    public interface Listener {
        void done(String result);
    }

    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static FBSocialNetwork instance = null;
    private Activity activity;
    /**
     * Shared by every login and share callback registered in this class.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Token from the most recent successful login; each new login overwrites it.
     */
    private AccessToken accessTokenForRead;
    private EnableFacebookListener enableFacebookListener;
    private EnableFacebookListener enableFacebookListenerForUI;

    public static FBSocialNetwork getInstance() {
        if (instance == null) {
            instance = new FBSocialNetwork();
        }
        return instance;
    }

    private FBSocialNetwork() {
    }

    /**
     * 初始化FBSocialNetwork元件
     * 
     * @param activity
     */
    public void init(Activity activity) {
        // Must run before GetMyPicture or GetMyPictureByHTTP, which read this activity field for
        // the login UI and the request.
        this.activity = activity;
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    /**
     * 將結果轉交FaceBook的callbackManager
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding here is what lets the login and share callbacks below run at all.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登出後轉向FaceBook做登入請求, 成功則呼叫loginDone
     * 
     * @param listener
     */
    private void loginForRead(final InnerListener listener) {
        // Logging out first means every call shows a fresh login and gets a new token instead of
        // reusing a cached session.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().registerCallback(
                callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is stored before the listener runs, so the listener and later
                        // code see the same token.
                        accessTokenForRead = loginResult.getAccessToken();

                        listener.loginDone(accessTokenForRead);
                    }

                    @Override
                    public void onCancel() {
                        PritalioLogUtil.logD("FB login CANCEL");

                        loginFail(listener);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        PritalioLogUtil.logE(exception);

                        loginFail(listener);
                    }
                });

        // Only these two read permissions are requested.
        List<String> permissionsList = new ArrayList<String>();
        permissionsList.add("public_profile");
        permissionsList.add("user_friends");

        // Opens the login UI; the outcome arrives later, through onActivityResult and the callback
        // registered above.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionsList);
    }

    /**
     * 通知FaceBook登入失敗
     * 
     * @param listener
     */
    private void loginFail(InnerListener listener) {
        // Both cancel and error go through this single path to the listener's fail.
        listener.fail();
    }

    /**
     * 分享照片
     * 
     * @param activity
     * @param image Bitmap來源
     * @param listener
     */
    public void sharePhoto(final Activity activity, Bitmap image, final Listener listener) {
        PritalioLogUtil.logD("sharePhoto, image = " + image);

        ShareDialog shareDialog = new ShareDialog(activity);

        // Success reports "0000" and shows the "shared_success" string as a toast; error reports
        // "9999"; cancel logs only and leaves the listener uncalled.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                PritalioLogUtil.logD("SocialNetworkUtil share onSuccess(), result.PostId = " + result.getPostId());

                listener.done("0000");

                Toast.makeText(
                        activity,
                        EfunResourceUtil
                                .findStringByName(activity, "shared_success"),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                PritalioLogUtil.logD("SocialNetworkUtil share onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                PritalioLogUtil.logE("SocialNetworkUtil share onError()");
                PritalioLogUtil.logE(error);

                listener.done("9999");
            }
        });

        // If the device cannot show a photo share dialog, "9999" is reported at once and no dialog
        // opens.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            PritalioLogUtil.logD("sharePhoto, can show");

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            // Any Throwable from show is caught and reported as "9999" rather than passed to the
            // caller.
            try {
                shareDialog.show(content);
            } catch (Throwable t) {
                PritalioLogUtil.logE(t);

                listener.done("9999");
            }
        } else {
            PritalioLogUtil.logD("sharePhoto, can NOT show");

            listener.done("9999");
        }
    }

    /**
     * 呼叫FaceBook圖片取得
     * 
     * @param listener
     * @param pictureType
     */
    public void GetMyPicture(final GetMyPictureListener listener, final PictureType pictureType) {
        // Runs only after a fresh login succeeds; the fail path is empty, so a cancelled or failed
        // login never calls the listener.
        loginForRead(new InnerListener() {
            @Override
            public void loginDone(AccessToken token) {
                Bundle parameters = new Bundle();
                // The enum supplies the query value; for example PictureType.square sends
                // type=square.
                parameters.putString("type", pictureType.getValueString());

                GraphRequest request = new GraphRequest(
                        token,
                        "/me/picture",
                        parameters,
                        com.facebook.HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                // The value passed to the listener is the URL of the request's
                                // connection, not a field read from the response body.
                                String url = response.getConnection().getURL().toString();
                                PritalioLogUtil.logD("GetMyPicture, url = " + url);

                                listener.got(url);
                            }
                        });
                // Runs in the background; listener.got is called later from the completion
                // callback.
                request.executeAsync();
            }

            @Override
            public void loginDone() {
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * 透過http方式取得圖片
     * 
     * @param listener
     */
    public void GetMyPictureByHTTP(final GetMyPictureListener listener, final PictureType pictureType) {
        loginForRead(new InnerListener() {
            @Override
            public void loginDone(AccessToken token) {
                // The request URL is built from the user id of the token returned by the fresh
                // login.
                FBAPIGetMyPicture api = new FBAPIGetMyPicture(activity, token.getUserId(), pictureType.getValueString());
                api.asyncExecute(new RestGetJson.Listener() {
                    @Override
                    public void done(JSONObject jsonObject) {
                    }
                });
            }

            @Override
            public void loginDone() {
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * inner class, 呼叫FB API GetMyPicture
     */
    private class FBAPIGetMyPicture extends RestGetJson {
        public FBAPIGetMyPicture(final Context context, String fbid, String type) {
            setHttpMethod(Rest.HttpMethod.GET);
            setUrl("http://graph.facebook.com/" + fbid + "/picture");

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("type", type));

            setParams(param);
        }
    }

}
