/*
 * Feeds Android activity lifecycle callbacks into the application's shared ForegroundTracker:
 * creations and started-minus-stopped counts go into its instance counters, and each resumed
 * activity becomes its static current activity.
 */
package com.example.ffmpeg_test.Util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.player.ForegroundTracker;

import java.lang.ref.WeakReference;

/**
 * Activity生命周期监听
 * 统计Activity的创建数和前台数, 并记录当前恢复的Activity
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        ForegroundTracker tracker = SuperPlayerApplication.activityTracker;
        // Null activities are not counted as created.
        if (activity != null) {
            tracker.createdCount++;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Paired with the decrement in onActivityStopped, so the count equals activities started
        // but not yet stopped.
        SuperPlayerApplication.activityTracker.foregroundCount++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        synchronized (ForegroundTracker.activityLock) {
            // A weak reference, so the tracker does not keep a finished activity alive; nothing
            // here clears it on pause.
            ForegroundTracker.currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        SuperPlayerApplication.activityTracker.foregroundCount--;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
