package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

/** What the player exchanges with the server besides accounts: the online report, tracked events, tips, crash logs. */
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

        AboutMeFragment me = Net.tab(home, AboutMeFragment.class);
        me.rootLayout.findViewById(R.id.tv_cancel_user).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_quit).performClick();
        Net.until(() -> StandInServer.received("/eventTrack").stream().anyMatch(m -> "login_out".equals(m.get("point"))));
        assertEquals(0, StandInServer.received("/cancelUser").size());
    }

    @Test
    public void tipsRotateOnThePlayer() throws Exception {
        Net.agreed();
        HomeFragment player = Net.tab(AppTest.home(), HomeFragment.class);
        Net.until(() -> player.fileNames.size() == 5);
        TextView tip = player.binding.tipView;
        Net.within(20000, () -> player.fileNames.contains(tip.getText().toString()));  // RandomTipLoop, every 15 s
        tip.setText("");
        tip.performClick();  // the next tip on a tap
        assertTrue(player.fileNames.contains(tip.getText().toString()));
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
