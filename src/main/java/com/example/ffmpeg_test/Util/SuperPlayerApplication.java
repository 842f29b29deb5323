/*
 * Application class that installs CrashHandler as the default uncaught exception handler, creates
 * the shared ForegroundTracker and registers the memory and activity lifecycle callbacks.
 * isInForeground reads the tracker's foreground count.
 */
package com.example.ffmpeg_test.Util;

import android.app.Application;
import android.content.Context;

import app.player.ForegroundTracker;
import app.player.MemoryTrimCallbacks;

/**
 * 超级播放器的Application
 */
public class SuperPlayerApplication extends Application {

    public static ForegroundTracker activityTracker;
    public static SuperPlayerApplication instance;
    public static Context appContext;

    @Override
    public final void onCreate() {
        super.onCreate();
        // 注册crash异常处理器
        CrashHandler crash = CrashHandler.INSTANCE;
        crash.context = this;
        // The current default handler is saved before it is replaced, so CrashHandler still holds
        // it.
        crash.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crash);

        // 注册组件回调
        registerComponentCallbacks(new MemoryTrimCallbacks());
        // This must exist before ActivityLifecycleTracker is registered below, because its
        // callbacks update this object.
        activityTracker = new ForegroundTracker();
        // 保存应用实例
        instance = this;
        appContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    // 应用是否在前台
    public static boolean isInForeground() {
        return activityTracker.foregroundCount > 0;
    }

    public static boolean isAppForeground() {
        return isInForeground();
    }
}
