package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.ffmpeg_test.Service.PlayerService;
import com.example.ffmpeg_test.Service.RepeatService;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PickerView;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The player's jobs on the Home tab, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    Application app;
    HomeActivity home;
    HomeFragment f;
    File wav;
    PlayerService playerService;
    RepeatService repeatService;

    @Before
    public void start() throws Exception {
        // each test starts as a fresh install: no settings or player left from the test before
        PlayDataManager.instance = null;
        MediaPlayerManager.instance = null;
        AppTest.agreed();
        app = RuntimeEnvironment.getApplication();
        // Robolectric starts no service on bindService: hand it the app's own services, as Android would
        playerService = Robolectric.setupService(PlayerService.class);
        repeatService = Robolectric.setupService(RepeatService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayerService.class),
                new ComponentName(app, PlayerService.class), playerService.binder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RepeatService.class),
                new ComponentName(app, RepeatService.class), repeatService.binder);
        // three 1.5 s sentences with 0.7 s of silence between them
        wav = AppTest.wav(new File(app.getExternalFilesDir(null), "lesson.wav"), 1500, 700, 1500, 700, 1500);
    }

    @After
    public void stop() throws InterruptedException {
        // the services' tick threads must not outlive the test (a tick into the next test's app would crash it)
        playerService.binder.playing = false;
        repeatService.binder.stopped = true;
        for (Thread t : new Thread[] {playerService.binder.playThread, repeatService.binder.checkThread}) {
            if (t != null) {
                t.interrupt();
                t.join();
            }
        }
    }

    void launch() {
        home = AppTest.home();
        f = home.homeFragment;
    }

    /** The Files tab's broadcast for a tapped file; the waveform and its sentences load on a background thread. */
    void play() throws InterruptedException {
        if (home == null) launch();
        home.sendBroadcast(new Intent("FileListAction").putExtra("file_path", wav.getPath()));
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // playback starts a second after the file is ready
        for (int i = 0; i < 100 && f.binding.waveView.getABSize() == 0; i++) Thread.sleep(50);
        // the wave thread's callback then moves A-B to the first sentence on the main thread
        for (int i = 0; i < 100 && f.repeatEnd != f.binding.waveView.getSegment(0).endTime; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets the services' tick threads (real time) and the player's clock (Robolectric's) run on together. */
    void run(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    void send(Intent intent) {
        home.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    String pref(String key) {
        return PlayDataManager.getInstance().getPlayInfoPref(key);
    }

    boolean vipPrompted() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (d != null && d.isShowing() && d.findViewById(R.id.toast_feedback) != null)
                || "该功能为vip功能".equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsTheFileTheFilesTabSends() throws Exception {
        play();
        assertEquals(wav.getPath(), f.filePath);
        assertTrue(f.player.mediaPlayer.isPlaying());
        assertEquals(wav.getPath(), pref("last_file"));
        run(600);
        f.binding.btnPause.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(f.player.mediaPlayer.isPlaying());
        int pos = f.player.getPosition();
        assertTrue(pos > 0);
        assertEquals("" + pos, pref("last_cur_pos"));
    }

    @Test
    public void firstRunLoadsTheBundledSampleAndPlayButtonPlaysIt() throws Exception {
        String sample = FileUtils.getExternalDir("sample") + "/NCE_Lesson_1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sample), new ShadowMediaPlayer.MediaInfo(60000, 0));
        launch();
        assertEquals(sample, f.filePath);
        assertEquals(sample, pref("last_file"));
        assertFalse(f.player.mediaPlayer.isPlaying());
        f.binding.btnPlay.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(f.player.mediaPlayer.isPlaying());
    }

    @Test
    public void aSecondFileLoadsAfterTheFirstWaveIsOnScreen() throws Exception {
        String sample = FileUtils.getExternalDir("sample") + "/NCE_Lesson_1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sample), new ShadowMediaPlayer.MediaInfo(60000, 0));
        launch(); // the bundled sample loads at start; its wave is then drawn on screen
        for (int i = 0; i < 100 && f.binding.waveView.getABSize() == 0; i++) Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        screen.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        play(); // the second file, from the Files tab
        assertEquals(wav.getPath(), f.filePath);
        assertEquals(5900, f.binding.waveView.getDuration());
        assertTrue(f.player.mediaPlayer.isPlaying());
        assertFalse(home.isFinishing());
    }

    @Test
    public void transportButtonsAndBroadcasts() throws Exception {
        play();
        // sentence mode (the first tab): next / previous sentence
        f.binding.btnNextSeg.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, f.abIndex);
        assertEquals(f.binding.waveView.getSegment(1).startTime, f.repeatStart);
        int pos = f.player.getPosition();
        assertTrue(pos >= f.repeatStart - 250 && pos <= f.repeatEnd);
        send(new Intent("PlayCtrolPrev"));
        assertEquals(0, f.abIndex);
        assertEquals(f.binding.waveView.getSegment(0).startTime, f.repeatStart);
        // seek forward by the seek step
        int before = f.player.getPosition();
        f.binding.btnSeekForward.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Math.min(before + f.seekStepMs, f.duration), f.player.getPosition());
        // play/pause from the notification or a media key
        send(new Intent("PlayCtrolPlay"));
        assertFalse(f.player.mediaPlayer.isPlaying());
        send(new Intent("PlayCtrolPlay"));
        assertTrue(f.player.mediaPlayer.isPlaying());
    }

    /** At the file's end it plays again and shows the pause button; with 播放完成后停止 it stops and shows play. */
    @Test
    public void theFilesEndShowsWhetherItPlaysOn() throws Exception {
        play();
        shadowOf(f.player.mediaPlayer).invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertTrue(f.player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, f.binding.pauseButton.getVisibility());
        assertEquals(View.INVISIBLE, f.binding.playButton.getVisibility());

        PlayDataManager.getInstance().setPlayInfoPref("last_play_stop_when_finish", "1");
        shadowOf(f.player.mediaPlayer).invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertFalse(f.player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, f.binding.playButton.getVisibility());
        assertEquals(View.INVISIBLE, f.binding.pauseButton.getVisibility());
    }

    @Test
    public void abRepeatLoopsBetweenAAndBWithThePauseBetweenPasses() throws Exception {
        PlayDataManager.getInstance().setPlayInfoPref("last_sleep_when_ab", "1"); // the playback settings switch
        play();
        send(new Intent("setting_data_change_sleep_span").putExtra("setting_sleep_span", 400));
        f.binding.modeTabs.getTabAt(2).select(); // "AB模式"
        ShadowLooper.idleMainLooper();
        assertEquals(2, f.repeatMode);
        f.player.seekTo(300);
        ShadowLooper.idleMainLooper();
        f.binding.btnA.performClick();
        run(1000);
        f.binding.btnB.performClick();
        int a = f.repeatStart, b = f.repeatEnd;
        assertTrue(a >= 300 && b > a + 800);
        int passes = 0, last = f.player.getPosition();
        boolean paused = false;
        for (int i = 0; i < 80 && passes < 2; i++) {
            run(50);
            int pos = f.player.getPosition();
            if (pos < last - 300) passes++;
            if (!f.player.mediaPlayer.isPlaying() && f.player.isCompleted()) paused = true;
            assertTrue(pos <= b + 200);
            last = pos;
        }
        assertEquals(2, passes);
        assertTrue(paused);
    }

    @Test
    public void aSentenceRepeatsRepeatCountTimesThenTheNextPlays() throws Exception {
        play();
        send(new Intent("setting_data_change_repeat_cnt").putExtra("extra_play_segment_cnt", 2));
        assertEquals(0, f.abIndex);
        int maxCount = 0;
        for (int i = 0; i < 120 && f.abIndex == 0; i++) {
            run(50);
            if (f.abIndex == 0) maxCount = Math.max(maxCount, f.currentRepeatCount);
        }
        assertEquals(2, maxCount);
        assertEquals(1, f.abIndex);
        assertEquals(1, f.currentRepeatCount);
    }

    @Test
    public void speedAndPitchFromSettingsAndThePicker() throws Exception {
        // (MediaPlayerManager passes them on to MediaPlayer.setPlaybackParams, which Robolectric's MediaPlayer lacks)
        play();
        send(new Intent("setting_data_change_speed").putExtra("setting_speed", 1));
        assertEquals(110, f.player.speedPercent);
        assertEquals(110, PlayDataManager.getInstance().getConfigInt("last_speed", 0));
        send(new Intent("setting_data_change_pitch").putExtra("setting_pitch", -1));
        assertEquals(90, f.player.pitchPercent);
        PickerView picker = f.rootLayout.findViewById(R.id.tv_speed_picker);
        assertEquals("110", picker.values.get(picker.getCurrentSelected()));
    }

    @Test
    public void filesPickedTogetherAllJoinTheLibrary() throws Exception {
        MusicLibrary.songCache = null; // no library yet
        launch();
        File second = AppTest.wav(new File(app.getExternalFilesDir(null), "lesson2.wav"), 1500);
        ClipData picked = new ClipData("files", new String[] {"audio/wav"}, new ClipData.Item(Uri.fromFile(wav)));
        picked.addItem(new ClipData.Item(Uri.fromFile(second)));
        for (File file : new File[] {wav, second}) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        }
        Intent result = new Intent();
        result.setClipData(picked);
        f.onActivityResult(1, Activity.RESULT_OK, result); // the system's file picker hands back both
        assertEquals(Arrays.asList(wav.getPath(), second.getPath()),
                new java.util.ArrayList<>(MusicLibrary.getAllSongs(true).keySet()));
    }

    @Test
    public void headsetUnplugAndRingingPause() throws Exception {
        play();
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(f.player.mediaPlayer.isPlaying());
        assertEquals("" + f.player.getPosition(), pref("last_cur_pos"));
        send(new Intent("PlayCtrolPlay"));
        assertTrue(f.player.mediaPlayer.isPlaying());
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(f.player.mediaPlayer.isPlaying());
    }

    @Test
    public void playTimeIsCountedAndShown() throws Exception {
        play();
        // PlayerService counts every second and reports every fifth
        for (int i = 0; i < 80 && PlayDataManager.getInstance().getPlayStat(wav.getPath()).total < 4; i++) run(100);
        ShadowLooper.idleMainLooper();
        PlayDataManager.PlayTimeStat stat = PlayDataManager.getInstance().getPlayStat(wav.getPath());
        assertTrue(stat.today >= 4 && stat.total >= 4);
        String shown = f.binding.playInfo.getText().toString();
        assertTrue(shown, shown.contains(FileUtils.formatTime(stat.total * 1000L, 0)));
    }

    @Test
    public void leavingWhilePlayingStopsCountingPlayTime() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        home = c.get();
        f = home.homeFragment;
        play();
        home.onBackPressed();  // back leaves the app: Android destroys the activity
        assertTrue(home.isFinishing());
        c.pause().stop().destroy();
        playerService.binder.playThread.join(2000);
        assertFalse(playerService.binder.playThread.isAlive());
    }

    @Test
    public void gatedControlsShowTheVipPrompt() throws Exception {
        play();
        int end = f.repeatEnd;
        f.binding.btnBRight.performClick(); // move B later: a VIP feature
        ShadowLooper.idleMainLooper();
        assertTrue(vipPrompted());
        assertEquals(end, f.repeatEnd);
        PickerView repeat = f.rootLayout.findViewById(R.id.repeat_picker);
        repeat.setSelected(4);
        repeat.notifySelectListener(); // repeat count 5: a VIP feature too
        ShadowLooper.idleMainLooper();
        assertEquals(3, f.repeatCount);
        // the speed picker's nag comes up in 40 of every 100 ms: pick x1.5 inside it
        PickerView speed = f.rootLayout.findViewById(R.id.tv_speed_picker);
        while (System.currentTimeMillis() % 100 > 20) Thread.sleep(1);
        speed.setSelected(speed.values.indexOf("150"));
        speed.notifySelectListener();
        assertEquals(100, f.player.speedPercent);
        // seeking from the notification / media keys (PlayCtrolSeek) is behind the gate as well
        send(new Intent("PlayCtrolPlay"));
        int pos = f.player.getPosition();
        send(new Intent("PlayCtrolSeek").putExtra("intent_extra_seek_orientation", 1));
        assertEquals(pos, f.player.getPosition());
    }
}
