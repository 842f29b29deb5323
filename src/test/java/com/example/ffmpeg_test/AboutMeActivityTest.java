package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The legacy "me" screen: the user, and its login, upgrade, update-check and admin entries. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @Before
    public void newProcess() throws Exception {
        PlayDataManager.instance = null;
        AppTest.agreed();
    }

    AboutMeActivity open(String user) {
        PlayDataManager.getInstance().setPlayInfoPref("last_user_name", user);
        return Robolectric.buildActivity(AboutMeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutMeActivity.class)).setup().get();
    }

    static String next(AboutMeActivity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signedOutItsLoginAndUpgradeEntriesOpenTheirScreens() {
        AboutMeActivity me = open("");
        assertEquals(View.INVISIBLE, me.findViewById(R.id.about_me_cancel_user).getVisibility());
        me.findViewById(R.id.about_me_account).performClick();
        assertEquals(LoginActivity.class.getName(), next(me));
        me.findViewById(R.id.about_me_vip_update).performClick();
        assertEquals(UpdateProActivity.class.getName(), next(me));
    }

    @Test
    public void showsTheSignedInUserAndOpensTheUserListForTheAdminOnly() {
        AboutMeActivity me = open("admin@mail.example");
        assertEquals("admin@mail.example", ((TextView) me.findViewById(R.id.tv_about_me_account)).getText().toString());
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_quit_account).getVisibility());
        me.findViewById(R.id.about_me_account).performClick();
        assertNull(next(me));                                     // already signed in: no login screen
        me.findViewById(R.id.about_me_time_data).performLongClick();
        assertEquals(UserListActivity.class.getName(), next(me));

        AboutMeActivity other = open("user@mail.example");
        other.findViewById(R.id.about_me_time_data).performLongClick();
        assertNull(next(other));
    }

    @Test
    public void anEmptyVersionFromTheLastHoursCheckShowsNoUpdate() {
        PlayDataManager.getInstance().setPlayInfoPref("last_remote_version", ""); // the server named no version
        PlayDataManager.getInstance().setPlayInfoPref("last_remote_version_time", "" + System.currentTimeMillis() / 1000);
        AboutMeActivity me = open("");
        assertEquals("", ((TextView) me.findViewById(R.id.tv_update)).getText().toString());
    }

    @Test
    public void theUpdateCheckShowsANewerVersionFromTheServer() throws Exception {
        File files = Files.createTempDirectory("standin-files").toFile();
        Files.write(new File(files, "version.txt").toPath(), "9.9".getBytes());
        StandInServer.stop();
        StandInServer.start(files);
        try {
            AboutMeActivity me = open("");
            TextView update = me.findViewById(R.id.tv_update);
            for (int i = 0; i < 100 && !update.getText().toString().contains("9.9"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, StandInServer.received("/getVersion").size());
            assertTrue(update.getText().toString().startsWith("发现新版本:9.9"));
            assertEquals("9.9", PlayDataManager.getInstance().getPlayInfoPref("last_remote_version"));
        } finally {
            StandInServer.stop();
            StandInServer.start();
        }
    }
}
