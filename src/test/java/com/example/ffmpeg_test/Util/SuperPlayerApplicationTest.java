package com.example.ffmpeg_test.Util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SuperPlayerApplicationTest {

    @Test
    public void onCreateInstallsCrashHandlerAndTracksActivities() {
        SuperPlayerApplication app = (SuperPlayerApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SuperPlayerApplication.instance);
        assertSame(CrashHandler.INSTANCE, Thread.getDefaultUncaughtExceptionHandler());
        assertSame(app, CrashHandler.INSTANCE.context);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(SuperPlayerApplication.isInForeground());
        controller.pause().resume(); // a dialog-like screen opened over it and closed
        controller.pause().stop();
        assertFalse(SuperPlayerApplication.isInForeground());
    }
}
