package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The player loads the same-name subtitle and its current line follows playback. */
@RunWith(RobolectricTestRunner.class)
public class HomeLyricTest {

    @Before
    public void setUp() {
        LyricFiles.fresh();
    }

    /** HomeActivity playing media, as after a file list click. */
    static HomeFragment playing(File media) throws Exception {
        AppTest.agreed();
        HomeActivity home = AppTest.home();
        ShadowLooper.idleMainLooper();
        home.sendBroadcast(new Intent("FileListAction").putExtra("file_path", media.getPath()));
        ShadowLooper.idleMainLooper();
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no HomeFragment");
    }

    /** Plays on until the position reaches ms, with the 100 ms ticks RepeatService sends. */
    static void playTo(HomeFragment home, int ms) {
        for (int i = 0; i < 100 && home.player.getPosition() < ms; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            home.requireContext().sendBroadcast(new Intent("PlayerRepeatCheckAction").putExtra("intent_extra_repeat_check", 1));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theCurrentLineFollowsPlayback() throws Exception {
        HomeFragment home = playing(LyricFiles.lesson("lrc", LyricFiles.LRC));
        assertEquals(1, home.lyricExist);
        assertEquals(3, home.binding.lyricView.lines.size());

        playTo(home, 300);
        assertEquals(0, home.binding.lyricView.currentLine);
        assertEquals("Hello world", home.binding.bitrateLabel.getText().toString());
        playTo(home, 1600);
        assertEquals(1, home.binding.lyricView.currentLine);
        assertEquals("Good morning teacher", home.binding.bitrateLabel.getText().toString());
        playTo(home, 3100);
        assertEquals("See you later, good night", home.binding.bitrateLabel.getText().toString());
    }

    @Test
    public void aTwoLineSubtitleShowsTheLineChosenInTheSettings() throws Exception {
        PlayDataManager.getInstance().setPlayInfoPref("last_lyric_line_state", "2"); // upper line only
        HomeFragment home = playing(LyricFiles.lesson("srt",
                "1\n00:00:00,000 --> 00:00:02,000\nGood morning\n早上好\n\n"));
        playTo(home, 300);
        assertEquals("Good morning", home.binding.bitrateLabel.getText().toString());
    }
}
