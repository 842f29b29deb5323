package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.listeners.AboutMeFragment;
import standin.StandInServer;

/** What the server tells the app: the latest version on the Me tab, the tips on the player. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        StandInServer.stop();
    }

    static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void updateCheckShowsTheServersVersionOnceAnHour() throws Exception {
        File files = tmp.newFolder("server");
        Files.write(new File(files, "version.txt").toPath(), "9.9".getBytes());
        StandInServer.start(files);
        Net.agreed();
        AboutMeFragment me = tab(AppTest.home(), AboutMeFragment.class);
        TextView update = me.rootLayout.findViewById(R.id.tv_update);
        Net.until(() -> update.getText().toString().startsWith("发现新版本:9.9 长按这里升级"));
        assertEquals("9.9", PlayDataManager.getInstance().getPlayInfoPref("last_remote_version"));

        AboutMeFragment second = tab(AppTest.home(), AboutMeFragment.class);  // within the hour: from the cache
        assertTrue(((TextView) second.rootLayout.findViewById(R.id.tv_update)).getText().toString().startsWith("发现新版本:9.9"));
        Thread.sleep(300);
        assertEquals(1, StandInServer.received("/getVersion").size());
    }

    @Test
    public void tipsRotateOnThePlayer() throws Exception {
        Net.agreed();
        HomeFragment player = tab(AppTest.home(), HomeFragment.class);
        Net.until(() -> player.fileNames.size() == 5);
        TextView tip = player.binding.tipView;
        Net.within(20000, () -> player.fileNames.contains(tip.getText().toString()));  // RandomTipLoop, every 15 s
        tip.setText("");
        tip.performClick();  // the next tip on a tap
        assertTrue(player.fileNames.contains(tip.getText().toString()));
    }
}
