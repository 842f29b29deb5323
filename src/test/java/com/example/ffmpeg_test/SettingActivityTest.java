package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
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
     * Play settings (sleep span locked without VIP) -> more settings opens SettingActivity in trial mode: the Pro
     * prompt shows, speed asks for Pro and the sleep span is locked; the repeat count typed in is saved to
     * play_cfg.txt and the player repeats each sentence that many times.
     */
    @Test
    public void repeatCountIsSavedAndAppliedSpeedAndSleepWaitForPro() throws Exception {
        HomeActivity home = AppTest.home();
        HomeFragment player = home.homeFragment;
        home.findViewById(R.id.main_play_setting).performClick();
        Dialog play = ShadowDialog.getLatestDialog();
        assertFalse(play.findViewById(R.id.seekBarSleepSpan).isEnabled());
        play.findViewById(R.id.tv_more_setting).performClick();
        SettingActivity settings =
                Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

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

    /** 播放时屏幕常亮 checked in the settings keeps the screen on once the user is back on the player. */
    @Test
    public void keepScreenOnReachesThePlayer() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(0, home.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SettingActivity settings = open(home.get()).get();
        home.pause().stop();
        settings.findViewById(R.id.check_keep_screen_on).performClick();
        home.restart().start().resume();
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                home.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Every third long press on the title shows the hidden server panel, the next three hide it again. */
    @Test
    public void hiddenServerPanelOnEveryThirdLongPress() throws Exception {
        SettingActivity settings = open(AppTest.home()).get();
        View title = settings.findViewById(R.id.abc_common_title);
        View panel = settings.findViewById(R.id.setting_panel_some_hide);
        title.performLongClick();
        title.performLongClick();
        assertEquals(View.GONE, panel.getVisibility());
        title.performLongClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_panel_some_hide2).getVisibility());
        assertEquals("已选外网", ((TextView) settings.findViewById(R.id.tv_net_url_show)).getText().toString());
        for (int i = 0; i < 3; i++) title.performLongClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
