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
        Intent intent1 = new Intent(activity, KillSelfService.class);
        intent1.putExtra("PackageName", activity.getPackageName());
        intent1.putExtra("pid", android.os.Process.myPid());
        activity.startService(intent1);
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
        if (intent == null)
        {
            stopSelf();
            return START_NOT_STICKY;
        }
        String PackageName = intent.getStringExtra("PackageName");
        int pid = intent.getIntExtra("pid",-1);

        if( pid != -1 )
        {
            android.os.Process.killProcess(pid);
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(PackageName);
            startActivity(LaunchIntent);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
