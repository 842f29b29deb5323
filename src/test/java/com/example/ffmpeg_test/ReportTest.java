package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.example.ffmpeg_test.Util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;
import java.util.Map;

import app.listeners.AboutMeFragment;
import standin.StandInServer;

/** Telemetry: the online report at start, tracked events, and crash logs. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void startReportsOnlineAndActionsAreTracked() throws Exception {
        Net.agreed();
        HomeActivity home = AppTest.home();
        Net.until(() -> StandInServer.received("/report").stream().anyMatch(m -> "online".equals(m.get("reportType"))));
        Map<String, Object> online = StandInServer.received("/report").get(0);
        assertEquals(FileUtils.getDeviceId(), online.get("uid"));
        assertTrue(String.valueOf(online.get("runningInfo")).contains("BRAND"));

        AboutMeFragment me = InfoTest.tab(home, AboutMeFragment.class);
        me.rootLayout.findViewById(R.id.tv_cancel_user).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_quit).performClick();
        Net.until(() -> StandInServer.received("/eventTrack").stream().anyMatch(m -> "login_out".equals(m.get("point"))));
        assertEquals(0, StandInServer.received("/cancelUser").size());
    }

    @Test
    public void nothingIsTrackedBeforeThePrivacyNotice() throws Exception {
        Net.fresh();
        StandInServer.start();
        com.example.ffmpeg_test.Util.ReportApi.trackEvent("tip", "cmd: next");
        Thread.sleep(500);
        assertEquals(0, StandInServer.received("/eventTrack").size());
    }

    @Test
    public void crashIsLoggedAndSent() throws Exception {
        Net.agreed();
        AppTest.home();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {  // CrashHandler ends the process; the test JVM stays
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            Thread crash = new Thread(() -> { throw new IllegalStateException("boom in the player"); });
            crash.start();
            crash.join(10000);
        } finally {
            System.setSecurityManager(before);
        }
        Net.until(() -> StandInServer.received.stream().anyMatch(r -> r.path.equals("/reportBug")));
        String log = StandInServer.received.stream().filter(r -> r.path.equals("/reportBug")).findFirst().get().body;
        assertTrue(log.contains("boom in the player"));
        assertTrue(log.contains("UniquePseudoID=" + FileUtils.getDeviceId()));
        File[] saved = new File(FileUtils.getSuperPlayerSubDir("crash")).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("crash-"));
    }
}
