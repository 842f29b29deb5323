package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The home screen's waveform: a played file is drawn and split into sentences, and its segments are kept. */
@RunWith(RobolectricTestRunner.class)
public class WaveViewTest {
    HomeFragment home;
    File wav;

    /** Plays AppTest.wav (tones 0-1000, 2000-3500, 4500-5500 ms) the way the file list does and waits for the wave. */
    @Before
    public void play() throws Exception {
        PlayDataManager.instance = null; // the singleton outlives the previous test's Application
        AppTest.agreed();
        wav = AppTest.wav(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "AppTest.wav"),
                1000, 1000, 1500, 1000, 1000, 1000);
        home = AppTest.home().homeFragment;
        send(new Intent("FileListAction").putExtra("file_path", wav.getAbsolutePath()));
    }

    static String segments(WaveView view) {
        StringBuilder s = new StringBuilder();
        for (WaveView.ABPair p : view.segments) s.append(p.startTime).append('-').append(p.endTime).append(' ');
        return s.toString().trim();
    }

    /** Sends a broadcast and waits (bounded) until the waveform thread has finished and its result is on screen. */
    void send(Intent intent) throws InterruptedException {
        send(home, intent);
    }

    static void send(HomeFragment home, Intent intent) throws InterruptedException {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (i > 5 && home.autoPlay && new File(home.binding.waveView.getInnerDir(), "ab_map.txt").exists()) break;
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playingAFileDrawsItsWaveAndSplitsItAtTheSilences() {
        WaveView view = home.binding.waveView;
        assertEquals(1, view.getViewType());
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 200);
        view.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)));
        assertEquals("0-1000 2000-3500 4500-5500", segments(view));
        assertTrue(new File(view.getInnerDir(), "ab_list.json").length() > 0);
        assertEquals(0, home.repeatStart);
        assertEquals(1000, home.repeatEnd);
    }

    @Test
    public void savedSegmentsLoadBackWhenTheFileIsPlayedAgain() throws Exception {
        WaveView view = home.binding.waveView;
        assertFalse(view.getHasSavedInfo());
        send(new Intent("FileListAction").putExtra("file_path", wav.getAbsolutePath()));
        assertTrue(view.getHasSavedInfo());
        assertEquals("0-1000 2000-3500 4500-5500", segments(view));
        assertEquals(1000, home.repeatEnd);
    }

    @Test
    public void splitMergeAndShiftShowTheVipPromptAndLeaveTheSegments() {
        home.binding.btnInsertDot.performClick();
        assertVipPrompt();
        home.binding.btnMergeDot.performLongClick();
        assertVipPrompt();
        home.binding.btnSegBRight.performClick();
        assertVipPrompt();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("PlayCtrolExpand")); // the notification's button
        assertVipPrompt();
        assertEquals("0-1000 2000-3500 4500-5500", segments(home.binding.waveView));
    }

    /** The VIP prompt is up (the dialog or, at random, the toast); the user closes it. */
    static void assertVipPrompt() {
        ShadowLooper.idleMainLooper();
        Dialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.toast_feedback) != null) prompt = d;
        }
        assertTrue(prompt != null || "该功能为vip功能".equals(ShadowToast.getTextOfLatestToast()));
        if (prompt != null) prompt.findViewById(R.id.toast_quit).performClick();
        ShadowToast.reset();
        ShadowLooper.idleMainLooper();
    }
}
