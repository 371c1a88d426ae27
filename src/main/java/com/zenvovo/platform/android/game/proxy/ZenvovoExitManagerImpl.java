/*
 * Provides one lazily created shared exit manager whose exit request hands control straight back
 * to the game by calling the callback's onGameExit on the activity's UI thread.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitManager;

public class ZenvovoExitManagerImpl implements IZenvovoExitManager{


    private static ZenvovoExitManagerImpl instance;
    private String TAG = getClass().getSimpleName();

    /**
     * 获取Singleton的单例。
     * @return 返回Singleton的单例对象。
     */
    public static ZenvovoExitManagerImpl getInstance() {
        if (instance == null){
            synchronized (ZenvovoExitManagerImpl.class) {
                // Checking again under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null){
                    instance = new ZenvovoExitManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public int GetExitUI(Activity activity) {
        return 0;
    }

    @Override
    public void exit(final Activity act,final IZenvovoExitCallBack exitCallBack) {
        // The callback runs on the UI thread even when exit is called elsewhere, and runs at once
        // if already there.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitCallBack.onGameExit();
            }
        });
    }

}
