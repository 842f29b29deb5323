package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.ffmpeg_test.Service.BgProcessService;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.listeners.AboutMeFragment;

/** The launcher's tabs and the sleep timer it runs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    HomeActivity home;

    @Before
    public void start() throws Exception {
        PlayDataManager.instance = null;
        AppTest.agreed();
        home = AppTest.home();
    }

    @Test
    public void clickingEachTabShowsItsScreen() {
        Class<?>[] screens = {FileCategoryFragment.class, AboutMeFragment.class, HomeFragment.class};
        int[] order = {1, 2, 0};
        for (int k = 0; k < 3; k++) {
            int i = order[k];
            home.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.pic_desc).performClick();
            ShadowLooper.idleMainLooper();
            Fragment shown = (Fragment) home.fragments.get(home.viewPager.getCurrentItem());
            assertEquals(i, home.tabLayout.getSelectedTabPosition());
            assertEquals(screens[k], shown.getClass());
            assertTrue(shown.isMenuVisible() && shown.getView().isShown());
        }
    }

    @Test
    public void playingInTheBackgroundStartsTheBackgroundService() {
        home.sendBroadcast(new Intent("ActionPlayBgActive"));
        ShadowLooper.idleMainLooper();
        Intent started;
        while ((started = shadowOf(home).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(BgProcessService.class.getName())) { }
        assertTrue(started != null);
    }

    /** What the sleep-timer switch and seek bar broadcast (span in minutes). */
    void sleepTimer(int onOff, int span) {
        home.sendBroadcast(new Intent("ActionSleepQuitChange").putExtra("intent_extra_sleep_quit_on_off", onOff)
                .putExtra("intent_extra_sleep_quit_on_span", span));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSleepTimerFinishesHomeAfterItsSpan() throws Exception {
        sleepTimer(1, 0);
        home.sleepQuitThread.join(5000);
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }

    @Test
    public void switchingTheSleepTimerOffOrChangingItsSpanCancelsTheRunningOne() throws Exception {
        sleepTimer(1, 1);
        Thread first = home.sleepQuitThread;
        sleepTimer(1, 2);
        first.join(5000);
        assertFalse(first.isAlive());
        Thread second = home.sleepQuitThread;
        sleepTimer(0, 2);
        second.join(5000);
        assertFalse(second.isAlive());
        assertEquals(null, home.sleepQuitThread);
        assertFalse(home.isFinishing());
    }
}
