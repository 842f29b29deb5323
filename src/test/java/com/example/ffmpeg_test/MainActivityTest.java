package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.StandInServer;

/** The legacy player screen: opens the last file, gestures on the video frame play/pause/seek, the subtitle panel drags. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void newProcess() {
        PlayDataManager.instance = null;
        MediaPlayerManager.instance = null;
    }

    /** Opens MainActivity by its Intent on a 9 s file (sentences at 0, 3 and 6 s, 1 s pauses) last left at 3.6 s. */
    MainActivity open() throws Exception {
        File file = AppTest.wav(new File(RuntimeEnvironment.getApplication().getExternalFilesDir("sample"), "lesson.wav"),
                2000, 1000, 2000, 1000, 3000);
        PlayDataManager.getInstance().setPlayInfoPref("last_file", file.getAbsolutePath());
        PlayDataManager.getInstance().setPlayInfoPref("last_cur_pos", "3600");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        for (int i = 0; i < 100 && main.binding.waveView.segments.isEmpty(); i++) Thread.sleep(50);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        return main;
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The gesture the listener takes as a long press: two taps within 400 ms. */
    static void doubleTap(View v) {
        for (int i = 0; i < 2; i++) {
            touch(v, MotionEvent.ACTION_DOWN, 10, 10);
            touch(v, MotionEvent.ACTION_UP, 10, 10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void playsTheLastFileAndItsGesturesPauseSeekAndDragThePanel() throws Exception {
        MainActivity main = open();
        MediaPlayerManager player = main.player;
        assertEquals(9000, main.duration);
        WaveView.ABPair sentence = main.binding.waveView.getSegment(main.segIndex);   // the one it was left in
        assertTrue(sentence.startTime <= 3600 && 3600 < sentence.endTime);
        assertEquals(sentence.startTime, player.getPosition());

        View frame = main.binding.overlayPanel;
        doubleTap(frame);
        assertTrue(player.isPlaying());
        doubleTap(frame);
        assertTrue(player.isPaused());

        int at = player.getPosition();
        touch(frame, MotionEvent.ACTION_DOWN, 100, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 400, 10);   // 300 px right: 3 s on
        touch(frame, MotionEvent.ACTION_UP, 400, 10);
        ShadowLooper.idleMainLooper();
        assertEquals(at + 3000, player.getPosition());

        View panel = main.binding.floatPanel;
        ViewGroup.MarginLayoutParams before = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
        int left = before.leftMargin, bottom = before.bottomMargin;
        touch(panel, MotionEvent.ACTION_DOWN, 50, 50);
        touch(panel, MotionEvent.ACTION_MOVE, 80, 30);
        touch(panel, MotionEvent.ACTION_UP, 80, 30);
        ViewGroup.MarginLayoutParams after = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
        assertEquals(left + 30, after.leftMargin);
        assertEquals(bottom + 20, after.bottomMargin);
    }

    @Test
    public void shortDragsDoNotSeekAndSeeksStopAtTheEnds() throws Exception {
        MainActivity main = open();
        View frame = main.binding.overlayPanel;
        int at = main.player.getPosition();
        touch(frame, MotionEvent.ACTION_DOWN, 100, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 150, 10);   // under 100 px: no seek
        touch(frame, MotionEvent.ACTION_UP, 150, 10);
        assertEquals(at, main.player.getPosition());

        touch(frame, MotionEvent.ACTION_DOWN, 1000, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 100, 10);   // 9 s back from about 3 s
        touch(frame, MotionEvent.ACTION_UP, 100, 10);
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.player.getPosition());
    }

    @Test
    public void onceTheServerSaysTheTrialIsOverPlayingShowsTheVipPromptLeadingToAboutMe() throws Exception {
        AppTest.agreed();
        int reports = StandInServer.received("/report").size();
        MainActivity main = open();
        for (int i = 0; i < 100 && !main.vipExpired; i++) {   // the request goes through NetworkService, bound on the main looper
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(StandInServer.received("/report").size() > reports);
        assertTrue(main.vipExpired);

        doubleTap(main.binding.overlayPanel);
        assertFalse(main.player.isPlaying());
        assertEquals("体验时间已完成", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_ok).performClick();
        assertEquals(AboutMeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
