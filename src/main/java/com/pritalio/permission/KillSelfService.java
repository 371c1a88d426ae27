/*
 * Restarts the app: kill passes the caller's package name and process id to this service, which
 * kills that process and then starts the package's launch activity.
 */
package com.pritalio.permission;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class KillSelfService extends Service
{
	public KillSelfService()
	{
	}

	public static void kill(Activity activity)
	{
        Intent intent = new Intent(activity, KillSelfService.class);
        intent.putExtra("PackageName", activity.getPackageName());
        intent.putExtra("pid", android.os.Process.myPid());
        activity.startService(intent);
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent)
	{
        return null;
	}
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent arrives when the system restarts the service; with nothing to kill, the
        // service stops and does not ask to be restarted.
        if (intent == null)
        {
            stopSelf();
            return START_NOT_STICKY;
        }
        String packageName = intent.getStringExtra("PackageName");
        int pid = intent.getIntExtra("pid",-1);

        // A missing pid extra defaults to -1, and then the process is left alone.
        if( pid != -1 )
        {
            android.os.Process.killProcess(pid);
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(launchIntent);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
