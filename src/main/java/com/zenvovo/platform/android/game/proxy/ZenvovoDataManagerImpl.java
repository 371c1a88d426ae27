/*
 * Receives data reports from the game and, for server role info, shows the platform's floating
 * view with the session user id and the role's server, id, level and name. setDatas filters by
 * data type. startGameEvent reads the role fields on the calling thread and then posts the
 * PritalioPlatform call to the UI thread. The game name comes from ZenvovoActivityStubImpl and
 * falls back to the installed app's label when empty.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pritalio.tc.entrance.PritalioPlatform;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.IZenvovoDataManager;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

public class ZenvovoDataManagerImpl implements IZenvovoDataManager{

    /**
     * Created lazily by getInstance with a double check under the class lock.
     */
    private static ZenvovoDataManagerImpl instance;
    private String TAG = getClass().getSimpleName();
    /**
     * Compared, ignoring case, with the activity stub's channelType to decide whether the role
     * level is sent.
     */
    private String GOOGLE = "google";
    /**
     * 获取Singleton的单例。
     * @return 返回Singleton的单例对象。
     */
    public static ZenvovoDataManagerImpl getInstance() {
        if (instance == null){
            synchronized (ZenvovoDataManagerImpl.class) {
                if (instance == null){
                    instance = new ZenvovoDataManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the keys role_id, role_name, role_level and serverno into final locals so the posted
     * runnable can use them.
     */
    private void startGameEvent(final Activity ctx, ParamsContainer paramsContainer) {
        Log.e(TAG,"进入日志上报-进入游戏startGameEvent");
        final String roleId = paramsContainer.getString("role_id");
        final String roleName = paramsContainer.getString("role_name");
        final String roleLevel = paramsContainer.getString("role_level");
        final String serverId = paramsContainer.getString("serverno");
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //进入游戏
                if (ZenvovoActivityStubImpl.getInstance().channelType.equalsIgnoreCase(GOOGLE)){
                    // For the "google" channel, matched ignoring case, the real role level is
                    // passed.
                    PritalioPlatform.getInstance().pritalioCreateFloatView(ctx, ZenvovoSessionManagerImpl.getInstance().mUid, serverId, roleId, roleLevel, TextUtils.isEmpty(ZenvovoActivityStubImpl.getInstance().gameName)?getAppName(ctx):ZenvovoActivityStubImpl.getInstance().gameName,roleName);
                }else {
                    // Any other channel passes an empty string in place of the role level; the
                    // other arguments are unchanged.
                    PritalioPlatform.getInstance().pritalioCreateFloatView(ctx, ZenvovoSessionManagerImpl.getInstance().mUid, serverId, roleId, "",TextUtils.isEmpty(ZenvovoActivityStubImpl.getInstance().gameName)?getAppName(ctx):ZenvovoActivityStubImpl.getInstance().gameName,roleName);
                }
            }
        });
    }

    /**得到应用程序的名字*/
    public String getAppName(Context context) {
        // Returned as is when the package lookup throws, so a failed lookup still yields a
        // non-empty placeholder.
        String appName = "appName";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(manager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * Any data type other than DATA_SERVER_ROLE_INFO is ignored without feedback.
     */
    @Override
    public void setDatas(Activity activity, ZenvovoDataTypes zenvovoDataTypes, ParamsContainer paramsContainer) {
        //如果是角色上报
        if (ZenvovoDataTypes.DATA_SERVER_ROLE_INFO == zenvovoDataTypes) {
            startGameEvent(activity,paramsContainer);
        }
    }
}
