/*
 * Keeps playback running in the background. onCreate takes a partial wake lock, and onDestroy
 * releases it if it is still held. Each start command ensures a low-importance notification
 * channel exists. It then promotes the service to the foreground with the notification held by
 * FloatWindowManager. With no notification, the service is not made foreground.
 */
package com.example.ffmpeg_test.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import app.player.FloatWindowManager;

public class BgProcessService extends Service {
    public PowerManager.WakeLock wakeLock;

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        try {
            // Creating a channel whose ID already exists makes no duplicate, so this can run on
            // every start command.
            NotificationChannel channel = new NotificationChannel("MusicChannel", "Music Channel", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NotificationManager.class)).createNotificationChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FloatWindowManager floatWindowManager = FloatWindowManager.getInstance(this);
        Notification notification = floatWindowManager.notification;
        // A null notification skips startForeground and leaves the service in the background.
        if (notification != null) {
            try {
                startForeground(1, notification);
                Log.d("1234567", "BgProcessService onStartCommand");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent can
        // then be null, which is fine because this method never reads it.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        try {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MusicPlayerWakeLock");
            // The timeout makes the lock lapse by itself even if onDestroy never runs.
            wakeLock.acquire(2 * 60 * 60 * 1000L); // 获取2小时的 WakeLock
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("1234567", "BgProcessService onCreate");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (wakeLock != null) {
            // The timed lock may already have expired, and releasing an unheld wake lock throws,
            // hence the isHeld check.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        Log.d("1234567", "BgProcessService onDestroy");
    }
}
