package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Settings: from the player's play-settings dialog to the settings screen; what is saved and what the player applies. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void agreed() {
        PlayDataManager.instance = null;
        PlayDataManager.getInstance().setPlayInfoPref("last_init_privacy", "1");
    }

    /** The way a user gets there: the player's play-settings button, then "more settings". */
    public static ActivityController<SettingActivity> open(HomeActivity home) {
        home.findViewById(R.id.main_play_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_more_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * Play settings -> more settings opens SettingActivity in trial mode (no VIP): the Pro prompt shows, speed asks
     * for Pro and the sleep span is locked; the repeat count typed in is saved to play_cfg.txt and the player repeats
     * each sentence that many times.
     */
    @Test
    public void repeatCountIsSavedAndAppliedSpeedAndSleepWaitForPro() throws Exception {
        HomeActivity home = AppTest.home();
        HomeFragment player = home.homeFragment;
        SettingActivity settings = open(home).get();

        Dialog pro = ShadowDialog.getLatestDialog();
        assertEquals("升级为Pro版", ((TextView) pro.findViewById(R.id.toast_ok)).getText().toString());
        settings.findViewById(R.id.btn_speedUp).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("部分设置为体验功能 请升级为Pro版", ShadowToast.getTextOfLatestToast());
        assertEquals(100, player.player.speedPercent);
        assertFalse(settings.findViewById(R.id.seekBarSleepSpan).isEnabled());

        ((EditText) settings.findViewById(R.id.edit_repeat_num)).setText("7");
        ShadowLooper.idleMainLooper();
        assertEquals(7, player.repeatTarget);
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(
                new File(FileUtils.getAppSubDir("play_config"), "play_cfg.txt").toPath())));
        assertEquals("7", saved.getString("last_repeat_cnt_setting"));
    }
}
