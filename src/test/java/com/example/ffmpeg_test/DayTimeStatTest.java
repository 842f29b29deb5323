package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.listeners.AboutMeFragment;
import standin.StandInServer;

/** The local daily study time, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class DayTimeStatTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void todaysPlayTimeIsShown() throws Exception {
        Net.agreed();
        PlayDataManager.PlayTimeStat today = new PlayDataManager.PlayTimeStat();
        today.today = 25 * 60;  // what PlayerService recorded while playing
        int day = DayTimeStatActivity.dayStart((int) (System.currentTimeMillis() / 1000));
        PlayDataManager.getInstance().dayTime.put(day, today);
        HomeActivity home = AppTest.home();
        InfoTest.tab(home, AboutMeFragment.class).rootLayout.findViewById(R.id.about_me_time_data).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        DayTimeStatActivity stat = Robolectric.buildActivity(DayTimeStatActivity.class, next).setup().get();
        TextView text = stat.findViewById(R.id.day_time_stat_text);
        assertEquals(true, text.getText().toString().startsWith("学习时长: "));
        assertEquals(true, text.getText().toString().endsWith(" / 目标: 30 分钟"));
        assertEquals(25 * 60, stat.seekBar.getProgress());
        assertEquals("25", stat.chatView.valueTexts.get(stat.chatView.valueTexts.size() - 1));
    }
}
