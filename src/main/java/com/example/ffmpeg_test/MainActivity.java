package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import app.listeners.AboutNavigator;
import app.listeners.AllFilesClickListener;
import app.listeners.DetailLongClickListener;
import app.listeners.MainDragListener;
import app.listeners.MainUserStateListener;
import app.listeners.PlayerControlListener;
import app.recorder.BaseDialog;
import app.recorder.VipQuitListener;
import app.ui.player.PlayerBinding;

import com.example.ffmpeg_test.Util.OnlineReportTask;
import com.example.ffmpeg_test.Util.OnlineStatusCallback;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.TouchGestureListener;

import java.io.File;

/** 旧版播放页面 (the player before HomeActivity's tabs): waveform, lyrics, gestures on the video frame. */
public class MainActivity extends Activity {
    public PlayerBinding binding;
    public MediaPlayerManager player;
    public MyPlayer mediaPlayer = new MyPlayer();
    public PlayDataManager settings;
    public Handler uiHandler = new Handler();
    public boolean vipExpired = false;
    public boolean prepareEnabled = true;
    public int unusedCounter = 0; // drag offset not yet applied as a seek
    public long unusedTime = 0;   // when the control bar was last shown
    public int playSource = 1;
    public String albumName = "";
    public String currentFile = "";
    public int duration = 0;
    public int segIndex = 0;
    public int segStart = 0;

    /** What LoadWaveformRunnable runs on the UI thread once the waveform is loaded. */
    public interface PlaceholderCallback {
    }

    public static final class ConnectTask implements PlaceholderCallback {
        public final MainActivity activity;
        public final int index; // playback position to find the segment at

        public ConnectTask(MainActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        player = MediaPlayerManager.getInstance();
        settings = PlayDataManager.getInstance();
        playSource = settings.getIntPref("last_play_file_from", 1);
        albumName = settings.getPlayInfoPref("last_album_name");
        currentFile = settings.getPlayInfoPref("last_file");

        binding.overlayPanel.setOnTouchListener(new TouchGestureListener(new PlayerControlListener(this)));
        binding.floatPanel.setOnTouchListener(new TouchGestureListener(new MainDragListener(this)));
        binding.waveView.setTouchEvent(new PlayerWaveListener(this));
        binding.listButton.setOnClickListener(new AllFilesClickListener(this));
        binding.listButton.setOnLongClickListener(new DetailLongClickListener(this));

        if (settings.getIntPref("last_init_privacy", -1) != -1) {
            new Thread(new OnlineReportTask(new OnlineStatusCallback(new MainUserStateListener(this)))).start();
        }

        if (hasFileLoaded(this) && new File(currentFile).exists()) {
            openFile(settings.getIntPref("last_cur_pos", 0));
        }
    }

    /** Loads currentFile into the player, then its waveform in the background; seeks to the segment at position. */
    public final void openFile(int position) {
        if (player.isPlayingOrStarted() || player.isPaused()) {
            player.stop();
        }
        player.reset();
        player.setDataSource(currentFile);
        if (!player.prepare()) {
            return;
        }
        duration = player.mediaPlayer.getDuration();
        new Thread(new LoadWaveformRunnable(this, new File(currentFile), 0, new ConnectTask(this, position))).start();
    }

    public final void applySegments() {
        WaveView.ABPair segment = binding.waveView.getSegment(segIndex);
        segStart = segment != null ? segment.startTime : 0;
    }

    public final void pausePlayback() {
        player.pause();
    }

    public static void requestPlay(MainActivity activity) {
        if (activity.vipExpired) {
            Toast.makeText(activity, "体验时间已完成", Toast.LENGTH_SHORT).show();
            BaseDialog dialog = new BaseDialog(activity, R.layout.vip_tip_toast, 300, 180, true);
            dialog.bindButton(R.id.toast_ok, new AboutNavigator(activity, dialog));
            dialog.bindButton(R.id.toast_quit, new VipQuitListener(dialog));
            dialog.show();
            return;
        }
        activity.player.start();
    }

    public static boolean hasFileLoaded(MainActivity activity) {
        return activity.currentFile != null && activity.currentFile.length() > 0;
    }

    /** 快进/退 mode (last_repeat_mode 2): the file plays on without selecting a segment. */
    public static boolean isRepeatChecked(MainActivity activity) {
        return activity.settings.getIntPref("last_repeat_mode", 1) == 2;
    }

    /** On Android 11+ reading the user's audio files needs "all files access". */
    public static void requestStorageAccess(MainActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}
