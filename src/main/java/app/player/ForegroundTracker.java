/*
 * Static holder for a weak reference to the current activity, together with the lock that
 * NotificationClickReceiver holds while reading it. activityLock refers to the same object as
 * lock.
 */
package app.player;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ForegroundTracker {
    public static WeakReference<Activity> currentActivity;
    public static Object lock = new Object();
    public static Object activityLock = lock;
    public int foregroundCount = 0;
    public int backgroundCount = 0;
    public int createdCount = 0;
}
