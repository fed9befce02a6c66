// Stand-in for the JL SDK's push service (the JL push server is not part of this build): while the
// game is in front it checks for notices on a schedule; with no server to ask, a check only logs.
package com.jl.sdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {
    private static final long PERIOD = 60 * 1000;
    private static Timer schedule;
    private static volatile boolean paused;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        closeSchedule();
        schedule = new Timer(true);
        schedule.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!paused) {
                    Log.i("PushService", "检查推送");
                }
            }
        }, 0, PERIOD);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void closeSchedule() {
        if (schedule != null) {
            schedule.cancel();
            schedule = null;
        }
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }
}
