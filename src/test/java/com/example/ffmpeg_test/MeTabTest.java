package com.example.ffmpeg_test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.listeners.AboutMeFragment;
import standin.StandInServer;

/** The Me tab's own jobs: feedback (once a minute), the update check (once an hour), the local day statistics. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void feedbackIsSentOnceAMinute() throws Exception {
        Net.agreed();
        HomeActivity home = AppTest.home();
        Net.tab(home, AboutMeFragment.class).rootLayout.findViewById(R.id.about_me_feedback).performClick();
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) fb.findViewById(R.id.edit_feedback_content)).setText("字幕偏移设置找不到");
        ((EditText) fb.findViewById(R.id.edit_feedback_contact)).setText("me@mail.example");
        fb.findViewById(R.id.btn_feedback_commit).performClick();
        Net.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = StandInServer.received("/feedback").get(0);
        assertEquals("字幕偏移设置找不到", sent.get("content"));
        assertEquals("me@mail.example", sent.get("contact"));

        fb.findViewById(R.id.btn_feedback_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提交过于频繁，请1分钟后再试", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(1, StandInServer.received("/feedback").size());
    }

    @Test
    public void updateCheckShowsTheServersVersionOnceAnHour() throws Exception {
        File files = tmp.newFolder("server");
        Files.write(new File(files, "version.txt").toPath(), "9.9".getBytes());
        StandInServer.start(files);
        Net.agreed();
        AboutMeFragment me = Net.tab(AppTest.home(), AboutMeFragment.class);
        TextView update = me.rootLayout.findViewById(R.id.tv_update);
        Net.until(() -> update.getText().toString().startsWith("发现新版本:9.9 长按这里升级"));
        assertEquals("9.9", PlayDataManager.getInstance().getPlayInfoPref("last_remote_version"));

        AboutMeFragment second = Net.tab(AppTest.home(), AboutMeFragment.class);  // within the hour: from the cache
        assertTrue(((TextView) second.rootLayout.findViewById(R.id.tv_update)).getText().toString().startsWith("发现新版本:9.9"));
        Thread.sleep(300);
        assertEquals(1, StandInServer.received("/getVersion").size());

        // a long press downloads and installs the update; the next long press installs the downloaded file
        byte[] apk = new byte[50000];
        Files.write(new File(files, "update.apk").toPath(), apk);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        update.performLongClick();
        Net.until(() -> app.peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", app.getNextStartedActivity().getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils.getAppSubDir("download"), "9.9.apk").toPath()));
        update.performLongClick();
        Thread.sleep(300);
        assertEquals("application/vnd.android.package-archive", app.getNextStartedActivity().getType());
        assertEquals(1, StandInServer.received.stream().filter(r -> r.path.equals("/download/update.apk")).count());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's 1080 px: the chart's drag keeps 500 px of columns
    public void todaysPlayTimeIsShown() throws Exception {
        Net.agreed();
        PlayDataManager.PlayTimeStat today = new PlayDataManager.PlayTimeStat();
        today.today = 25 * 60;  // what PlayerService recorded while playing
        PlayDataManager.getInstance().dayTime.put(DayTimeStatActivity.dayStart((int) (System.currentTimeMillis() / 1000)), today);
        HomeActivity home = AppTest.home();
        Net.tab(home, AboutMeFragment.class).rootLayout.findViewById(R.id.about_me_time_data).performClick();
        DayTimeStatActivity stat = Robolectric.buildActivity(DayTimeStatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String text = ((TextView) stat.findViewById(R.id.day_time_stat_text)).getText().toString();
        assertTrue(text, text.startsWith("学习时长: ") && text.endsWith(" / 目标: 30 分钟"));
        assertEquals(25 * 60, stat.seekBar.getProgress());
        assertEquals("25", stat.chatView.valueTexts.get(stat.chatView.valueTexts.size() - 1));
        // today's column (the last) is on screen before the chart is dragged
        assertTrue(stat.chatView.values.size() * (stat.chatView.columnWidth + stat.chatView.barWidth) + stat.chatView.scrollOffset <= stat.chatView.getWidth());
        // a small drag moves the chart by that drag only
        int opened = stat.chatView.scrollOffset;
        stat.chatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        stat.chatView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 650, 100, 0));
        stat.chatView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 650, 100, 0));
        assertEquals(opened + 150, stat.chatView.scrollOffset);
    }
}
