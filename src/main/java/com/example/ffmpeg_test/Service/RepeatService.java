/*
 * Bound service whose one binder holds the state RepeatCheckTask uses. That is the
 * PlayerRepeatCheckAction intent it broadcasts, the stopped flag that ends its loop, and the
 * service reference it broadcasts through.
 */
package com.example.ffmpeg_test.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RepeatService extends Service {
    public final RepeatBinder binder = new RepeatBinder(this);

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public static final class RepeatBinder extends Binder {
        public final Intent repeatCheckIntent;
        /**
         * Setting this true ends RepeatCheckTask's loop after its current 100 ms sleep.
         */
        public boolean stopped = false;
        public RepeatService service;
        public Thread checkThread;

        public RepeatBinder(RepeatService s) {
            repeatCheckIntent = new Intent("PlayerRepeatCheckAction");
            service = s;
        }
    }
}
