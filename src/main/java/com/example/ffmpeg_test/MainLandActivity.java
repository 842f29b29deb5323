/*
 * Shows a full-screen landscape player screen that does not drive playback itself: buttons,
 * gestures and keys become app broadcasts such as PlayCtrolPlay, PlayCtrolSeek, PlayCtrolNext and
 * VolumeChangeCmd. Three receivers registered in onCreate feed progress, A/B marks, segment info,
 * play state, file changes and lyric positions back into the views. onCreate reads the launching
 * intent and stored preferences, wires the controls, then sizes the video surface from the shared
 * MediaPlayerManager player. Lyrics come from LyricsLoader by two routes: loadLyrics fills the
 * scrolling list adapter, while the media receiver scans the cached lyrics for the line shown in
 * the strip over the video. The lyricLineState bitmask, lyricOff and lyricOffset are shared by the
 * receivers, the lyric settings dialog and loadLyrics.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.DraggableTextViewListener;
import app.listeners.MainLandControlListener;
import app.listeners.MainLandDragListener;
import app.listeners.MainLandPlayerListener;
import app.listeners.NextAlbumClickListener;
import app.listeners.NextSegmentClickListener;
import app.listeners.PrevAlbumClickListener;
import app.listeners.PrevTrackClickListener;
import app.listeners.SeekBarPlayerListener;
import app.listeners.SpeedPickListener;
import app.listeners.TimeDataClickListener;
import app.listeners.ToggleVisibilityListener;
import app.recorder.BaseDialog;
import app.player.MessageBar;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.LyricsLoader;
import com.example.ffmpeg_test.Util.MyViewPager;
import com.example.ffmpeg_test.Util.PickerView;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.SeekBarWithText;
import com.example.ffmpeg_test.Util.SuperPlayerApplication;
import com.example.ffmpeg_test.Util.TouchGestureListener;

import java.io.File;
import java.util.ArrayList;

/** 横屏播放页面 */
public class MainLandActivity extends Activity implements MyViewPager.PlayerCommandListener {
    /**
     * 1 when the current file has lyrics. The media receiver only looks up strip text when it is
     * exactly 1, and setupLyricControls hides every lyric control when it is 0.
     */
    public int lyricExist = 0;
    /**
     * True while lyrics are switched off. A line state of 0 sets it on launch and on file change,
     * and the main switch in the lyric settings dialog toggles it.
     */
    public boolean lyricOff = false;
    /**
     * Path of the file now playing. Each FileListAction broadcast replaces it, and it is the key
     * passed to LyricsLoader.load and LyricsLoader.getInstance.
     */
    public String filePath;
    public FileListReceiver fileReceiver;
    public MediaInfoReceiver mediaInfoReceiver;
    public LyricInfoReceiver lyricReceiver;
    /**
     * Index of the current repeat segment, passed with the segment start time to
     * lyricAdapter.highlightByTime.
     */
    public int playSegmentIndex = 0;
    /**
     * Shift between playback time and lyric timestamps, taken from each ShowMediaInfoAction
     * broadcast. The receiver adds it to the progress and loadLyrics subtracts it from line times,
     * so a list built before the first broadcast uses 0.
     */
    public int lyricOffset = 0;
    /**
     * Static, so the value outlives this instance. onStop sets it to 1 when it sends the
     * play/pause command for the background, and onResume sends the command again and clears it.
     */
    public static int resumePlay;
    public TextView lyricStripView;
    public TextView timeStartView;
    /**
     * True when the intent carried intent_extra_expire == 1. It disables part of the lyric
     * settings dialog and changes its title text.
     */
    public boolean expired = false;
    /**
     * Set by Back or O. Every receiver returns at once while it is true, which covers broadcasts
     * arriving before onDestroy unregisters them.
     */
    public boolean stopped = false;
    public TextView toastView;
    public TextView segInfoView;
    public TextView repeatInfoView;
    public SeekBarWithText seekBar;
    /**
     * 1 loops segments and shows the prev/next segment buttons and counters; any other value shows
     * the seek buttons. onCreate loads it from last_repeat_mode and the media receiver reads it,
     * but the swipe handlers read the preference again themselves.
     */
    public int repeatMode = 0;
    public ImageButton playButton;
    public ImageButton pauseButton;
    public View videoFrame;
    public SurfaceView videoSurface;
    public int spare = 0;
    /**
     * When it is 2 the previous/next album buttons are made visible; any other value leaves them
     * at their layout visibility.
     */
    public int albumMode = 1;
    // lyrics
    public LyricAdapter lyricAdapter;
    /**
     * Bitmask: 0x2 shows the first line of a two-line lyric, 0x1 shows the second, 3 shows both,
     * and 0 shows none. It defaults to 3 and is also copied to the adapter's displayMode by
     * loadLyrics.
     */
    public byte lyricLineState = 3; // lyric line state
    public int lyricLastLineState = 0; // 0: both on, 1: line1 only, 2: line2 only
    public RecyclerView lyricRecycler; // 歌词列表

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Ffmpeg_test);
        setContentView(R.layout.activity_main_landscape);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Intent extras supply lyric state, file path, segment index, trial expiry and album mode.
        // file_path must be present, because it goes straight into new File.
        Intent intent = getIntent();
        lyricExist = intent.getIntExtra("LyricExist", 0);
        lyricLineState = intent.getByteExtra("lyric_line_state", (byte) 3);
        if (lyricLineState == 0)
            lyricOff = true;
        filePath = intent.getStringExtra("file_path");
        playSegmentIndex = intent.getIntExtra("extra_play_segment_index", 0);

        int expire = intent.getIntExtra("intent_extra_expire", 0);
        expired = (expire == 1);
        albumMode = intent.getIntExtra("intent_extra_param", 1);
        TextView fileNameView = (TextView) findViewById(R.id.landscape_file_name);
        if (fileNameView != null) {
            File file = new File(filePath);
            String fileName = file.getName();
            fileNameView.setText(fileName);
        }
        View backBtn = findViewById(R.id.btn_quit_landscape);
        if (backBtn != null) {
            backBtn.setOnClickListener(new MainLandControlListener(this, 0));
        }

        playButton = (ImageButton) findViewById(R.id.btn_play);
        pauseButton = (ImageButton) findViewById(R.id.btn_pause);
        if (playButton != null)
            playButton.setOnClickListener(new MainLandControlListener(this, 1));
        if (pauseButton != null)
            pauseButton.setOnClickListener(new MainLandControlListener(this, 2));

        // A play_state of 1 means playback is running, so the pause button replaces the play
        // button.
        int cmd = getIntent().getIntExtra("play_state", 0);
        if (cmd == 1) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
        }

        toastView = (TextView) findViewById(R.id.ctrMaskViewToast);
        // 快退快进
        View btnSeekBack = findViewById(R.id.btn_seekBack);
        if (btnSeekBack != null)
            btnSeekBack.setOnClickListener(new MainLandControlListener(this, 3));
        View btnSeekForward = findViewById(R.id.btn_seekForward);
        if (btnSeekForward != null)
            btnSeekForward.setOnClickListener(new MainLandControlListener(this, 4));
        View btnPrev = findViewById(R.id.btn_prev_seg);
        View btnNext = findViewById(R.id.btn_next_seg);
        btnPrev.setOnClickListener(new PrevTrackClickListener(this));
        btnNext.setOnClickListener(new NextSegmentClickListener(this));
        segInfoView = (TextView) findViewById(R.id.ctrMaskViewSegInfo);
        repeatInfoView = (TextView) findViewById(R.id.textRepeatInfo);
        // Visibility follows the stored mode, with 1 as the default. Mode 1 shows segment
        // navigation plus the segment and repeat counters; every other value shows only the seek
        // buttons.
        repeatMode = PlayDataManager.getInstance().getIntPref("last_repeat_mode", 1);
        if (repeatMode == 1) { // 循环片段播放
            btnSeekBack.setVisibility(View.GONE);
            btnSeekForward.setVisibility(View.GONE);
            btnPrev.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            segInfoView.setVisibility(View.VISIBLE);
            repeatInfoView.setVisibility(View.VISIBLE);
        }
        else { // == 2, 快进/退播放
            btnSeekBack.setVisibility(View.VISIBLE);
            btnSeekForward.setVisibility(View.VISIBLE);
            btnPrev.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            segInfoView.setVisibility(View.GONE);
            repeatInfoView.setVisibility(View.GONE);
        }

        // 视频上面的 lyric
        lyricStripView = (TextView) findViewById(R.id.lyricStripView);
        // Dragging the strip above the video goes to MainLandDragListener, which is also handed
        // the gesture listener it is attached to.
        TouchGestureListener touchGestureListener = new TouchGestureListener();
        touchGestureListener.gestureCallback = new MainLandDragListener(this, touchGestureListener);
        lyricStripView.setOnTouchListener(touchGestureListener);
        // 视频内的 lyric: lyric mask view 文字
        TextView lyricMaskView = findViewById(R.id.lyricMaskView);
        View lyricCoverBtn = findViewById(R.id.btn_landscape_lyric_cover);
        if (lyricCoverBtn != null) {
            lyricCoverBtn.setOnClickListener(new TimeDataClickListener(lyricMaskView, 2));
        }
        // The lyric mask inside the video gets its own drag handler. The cover button passes the
        // mask to TimeDataClickListener with mode 2.
        touchGestureListener = new TouchGestureListener(new DraggableTextViewListener(lyricMaskView));
        lyricMaskView.setOnTouchListener(touchGestureListener);

        timeStartView = (TextView) findViewById(R.id.textTimeStart);
        // The stored file_duration sets both the total-time label and the seek bar maximum, so
        // progress values from the media receiver are drawn against that range.
        int intendDuration = PlayDataManager.getInstance().getIntPref("file_duration", 0);
        TextView textTimeTotal = (TextView) findViewById(R.id.textTimeTotal);
        String totalTimeStr = FileUtils.formatTime(intendDuration, 1);
        textTimeTotal.setText(totalTimeStr);
        seekBar = (SeekBarWithText) findViewById(R.id.seekBar);
        seekBar.setMax(intendDuration);
        seekBar.setOnSeekBarChangeListener(new SeekBarPlayerListener());
        // 底部控制栏 Panel switch
        View controlPanel = findViewById(R.id.landscape_panel_control);
        View seekPanel = findViewById(R.id.landscape_panel_seek);
        View settingPanel = findViewById(R.id.landscape_setting_view);
        Switch showPanel = (Switch) findViewById(R.id.switch_show_panel);
        // One switch toggles the control, seek and settings panels together. The N key reaches the
        // same listener through performClick.
        ToggleVisibilityListener visibilityListener =
                new ToggleVisibilityListener(showPanel, controlPanel, seekPanel, settingPanel);
        showPanel.setOnClickListener(visibilityListener);

        // 处理 Surface View 触摸事件
        videoSurface = (SurfaceView) findViewById(R.id.videoView);
        videoFrame = findViewById(R.id.videoViewFrame);
        // MainLandPlayerListener handles video-frame gestures for the panels. viewPagerListener
        // points back at this activity, so swipes and taps reach onSwipeLeft/Right/Up/Down and
        // onTap.
        touchGestureListener = new TouchGestureListener(new MainLandPlayerListener(this,
                showPanel, controlPanel, seekPanel, settingPanel));
        touchGestureListener.viewPagerListener = this;
        videoFrame.setOnTouchListener(touchGestureListener);
        // Album Player Switch Buttons
        View prevAlbumFileBtn = findViewById(R.id.btn_prev_album_file);
        View nextAlbumFileBtn = findViewById(R.id.btn_next_album_file);
        prevAlbumFileBtn.setOnClickListener(new PrevAlbumClickListener(this));
        nextAlbumFileBtn.setOnClickListener(new NextAlbumClickListener(this));
        if (albumMode == 2) {
            prevAlbumFileBtn.setVisibility(View.VISIBLE);
            nextAlbumFileBtn.setVisibility(View.VISIBLE);
        }

        // lyrics
        View lyricView = findViewById(R.id.landscape_lyric_view);
        if (lyricExist == 0) {
            lyricView.setVisibility(View.GONE);
        }

        // The adapter and its recycler are set up only once. loadLyrics returns early if this has
        // not happened.
        if (lyricAdapter == null) {
            lyricAdapter = new LyricAdapter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            lyricRecycler = findViewById(R.id.rv_lyric_content);
            lyricRecycler.setLayoutManager(layoutManager);
            lyricRecycler.setAdapter(lyricAdapter);
        }
        loadLyrics();
        // recycler view init
        long aTime = getIntent().getIntExtra("extra_play_segment_a_time", 0);
        int lineIndex = lyricAdapter.highlightByTime(playSegmentIndex, aTime);
        lyricRecycler.scrollToPosition(lineIndex + 1);
        lyricAdapter.listener = new PlaybackSeekListener(this);

        // 最后处理, 避免被上面的view挡住
        int last_mask_top = PlayDataManager.getInstance().getIntPref("last_lyric_mask_top", 1);
        View topView = (last_mask_top == 1 ? (View)lyricMaskView : lyricStripView);
        topView.bringToFront();

        // setupLyricControls may call resizeVideoView, and configureVideoView runs after it. On
        // launch the surface therefore ends at the full-width size computed there.
        setupLyricControls();

        configureVideoView();

        // 注册 BroadCast Receiver 用来接收 播放列表切换事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FileListAction");
        fileReceiver = new FileListReceiver();
        registerAppReceiver(fileReceiver, intentFilter);

        // 注册广播接收器来接收媒体播放信息
        IntentFilter mediaInfoFilter = new IntentFilter();
        mediaInfoFilter.addAction("ShowMediaInfoAction");
        mediaInfoFilter.addAction("PlayStateResult");
        mediaInfoReceiver = new MediaInfoReceiver();
        registerAppReceiver(mediaInfoReceiver, mediaInfoFilter);

        IntentFilter lyricInfoFilter = new IntentFilter();
        lyricInfoFilter.addAction("play_segment_index");
        lyricInfoFilter.addAction("LyricInfoAction");
        lyricReceiver = new LyricInfoReceiver();
        registerAppReceiver(lyricReceiver, lyricInfoFilter);

        // 设置语速控制
        PickerView tvSpeedPicker = (PickerView) findViewById(R.id.tv_speed_picker);
        ArrayList<String> pickerData = new ArrayList<>();
        ArrayList<String> valueData = new ArrayList<>();
        int[] values = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 250, 300};
        for (int i = 0; i < 22; i++) {
            pickerData.add("x" + String.format("%.1f", values[i] / 100.0f));
            valueData.add("" + values[i]);
        }
        tvSpeedPicker.setData(pickerData);
        tvSpeedPicker.setValue(valueData);
        tvSpeedPicker.setOnSelectListener(new SpeedPickListener(this));
        // If the stored last_speed (default 100) is not one of the values, index 9 is selected.
        // That index holds 100, labelled "x1.0".
        boolean ret = tvSpeedPicker.selectValue("" + PlayDataManager.getInstance().getConfigInt("last_speed", 100));
        if (!ret)
            tvSpeedPicker.setSelected(9);

        // 屏幕常亮控制
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * On Android 13 (TIRAMISU) and later, receivers are registered with RECEIVER_NOT_EXPORTED, so
     * broadcasts from other apps are not delivered to them. Earlier versions use the plain
     * registration.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Fits the surface to the screen at full width from the player's video size, then hands
     * MediaPlayerManager a listener that refits it when the size changes. Example on a 2400x1080
     * screen with a 1920x1080 video: width 2400 gives height 2400*1080/1920 = 1350, which is too
     * tall, so height becomes 1080 and width 1080*1920/1080 = 1920.
     */
    public final void configureVideoView() {
        ViewGroup.LayoutParams layoutParams2;
        float scaleV, scaleH;

        videoSurface.setVisibility(View.GONE);
        videoSurface.setVisibility(View.VISIBLE);

        videoSurface.getHolder().addCallback(new LandscapeSurfaceCallback());

        int videoWidth = MediaPlayerManager.getInstance().mediaPlayer.getVideoWidth();
        int videoHeight = MediaPlayerManager.getInstance().mediaPlayer.getVideoHeight();
        FileUtils.ScreenInfo scrInfo = FileUtils.getScreenInfo(this);
        scaleH = scrInfo.width;
        scaleV = scaleH * videoHeight / videoWidth;
        // The overflow test compares against realHeight, but the clamp uses height.
        if (scaleV > scrInfo.realHeight) { // 扁视频处理
            scaleV = scrInfo.height;
            scaleH = scaleV * videoWidth / videoHeight;
        }
        // Video taller than wide always takes the screen height. On a 1080-high screen a 720x1280
        // video becomes 1080 high and 720*1080/1280 = 607.5, truncated to 607, wide.
        if (videoWidth < videoHeight) { // 窄视频处理
            scaleV = scrInfo.height * 1.0f;
            scaleH = videoWidth * scaleV / videoHeight;
        }
        layoutParams2 = videoSurface.getLayoutParams();
        layoutParams2.width = (int) scaleH;
        layoutParams2.height = (int) scaleV;
        videoSurface.setLayoutParams(layoutParams2);
        // The listener only logs completion and errors; its real work is resizing on a size
        // change. configureVideoView builds a new one on every call, including each file change.
        MediaPlayerManager.PlayerListener playerListener = new MediaPlayerManager.PlayerListener() {
            @Override
            public final void onCompletion() {
                Log.d("12345", "onCompletion in landscape: ");
            }

            @Override
            public final void onVideoSizeChanged(int width, int height) {
                Log.d("12345", "onVideoSizeChanged in landscape: " + width + " " + height);
                ViewGroup.LayoutParams layoutParams2;
                float scaleV, scaleH;
                // Refits to the video frame's current height rather than the screen. A 1280x720
                // video in a 1000-pixel-high frame gets 1280*1000/720 = 1777.7, truncated to 1777,
                // wide.
                scaleV = videoFrame.getHeight() * 1.0f;
                scaleH = width * scaleV / height;
                layoutParams2 = videoSurface.getLayoutParams();
                layoutParams2.width = (int) scaleH;
                layoutParams2.height = (int) scaleV;
                videoSurface.setLayoutParams(layoutParams2);
            }

            @Override
            public final void onPrepared() {
            }

            @Override
            public final void onError(int what, int extra) {
                Log.d("12345", "media onError in landscape:" + what + "  " + extra);
            }
        };
        MediaPlayerManager.getInstance().setPlayerListener(playerListener);
    }

    // 根据是否显示歌词动态调整视频窗口大小
    public final void resizeVideoView(boolean visible) {
        ViewGroup.LayoutParams layoutParams2;
        float scaleV, scaleH;
        // While the lyric panel shows, the surface starts from 70% of the screen width. On a
        // 2400x1080 screen a 1920x1080 video gets 1680 wide and 1680*1080/1920 = 945 high, which
        // fits, so no clamp applies. With the panel hidden it matches configureVideoView's
        // full-width result.
        float scale = (visible ? 0.7f : 1.0f);

        int videoWidth = MediaPlayerManager.getInstance().mediaPlayer.getVideoWidth();
        int videoHeight = MediaPlayerManager.getInstance().mediaPlayer.getVideoHeight();
        FileUtils.ScreenInfo scrInfo = FileUtils.getScreenInfo(this);
        scaleH = scrInfo.width * scale;
        scaleV = scaleH * videoHeight / videoWidth;
        if (scaleV > scrInfo.realHeight) { // 扁视频处理
            scaleV = scrInfo.height;
            scaleH = scaleV * videoWidth / videoHeight;
        }
        if (videoWidth < videoHeight) { // 窄视频处理
            scaleV = scrInfo.height * 1.0f;
            scaleH = videoWidth * scaleV / videoHeight;
        }
        layoutParams2 = videoSurface.getLayoutParams();
        layoutParams2.width = (int) scaleH;
        layoutParams2.height = (int) scaleV;
        videoSurface.setLayoutParams(layoutParams2);
    }

    public final void loadLyrics() {
        if (lyricAdapter == null) {
            return;
        }
        // The list is cleared before loading. A null result from LyricsLoader.load therefore
        // leaves the list empty instead of showing the previous file's lines.
        lyricAdapter.clearItems();
        // displayMode follows the current bitmask, which is why the dialog switches call
        // loadLyrics after changing it.
        lyricAdapter.displayMode = lyricLineState;
        LyricsLoader.Lyrics lyrics = LyricsLoader.load(filePath);
        if (lyrics == null) {
            return;
        }
        for (int i = 0; i < lyrics.lines.size(); i++) {
            LyricsLoader.LyricLine line = (LyricsLoader.LyricLine) lyrics.lines.get(i);
            // 调整时间戳（考虑偏移）
            LyricAdapter.LyricItem item = new LyricAdapter.LyricItem(line.text);
            // Times are shifted back by lyricOffset: with offset 500, a line at 10000–15000 is
            // stored as 9500–14500. Its label is the 1-based number followed by the shifted start
            // and end, each formatted by formatTime.
            item.startTime = line.startTime - lyricOffset;
            item.endTime = line.endTime - lyricOffset;
            item.index = (i + 1) + ".  " +
                          FileUtils.formatTime(line.startTime - lyricOffset, 1) +
                          "-" + FileUtils.formatTime(line.endTime - lyricOffset, 1);
            lyricAdapter.addItem(item);
        }
    }

    // 遥控器相应
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // When vol_as_cmd is 1, the volume keys become navigation: down acts like a left swipe and
        // up like a right swipe. Returning true consumes the key, so the system volume does not
        // change.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) &&
                PlayDataManager.getInstance().getConfigInt("vol_as_cmd", 0) == 1) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                onSwipeLeft(3);
            else
                onSwipeRight(3);
            return true;
        }
        // Back still falls through to super.onKeyDown at the end, which closes the screen. stopped
        // is set first so the receivers stop touching views.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopped = true;
        }
        // Letter keys mirror the touch gestures. Apart from Space/Enter, which return true, each
        // key falls through to super after its action.
        if (keyCode == KeyEvent.KEYCODE_A) { // 上一段
            onSwipeRight(3);
        }
        else if (keyCode == KeyEvent.KEYCODE_D) { // 下一段
            onSwipeLeft(3);
        }
        else if (keyCode == KeyEvent.KEYCODE_W) { // 增加音量
            onSwipeUp(3);
        }
        else if (keyCode == KeyEvent.KEYCODE_S) { // 播放/暂停
            onTap(3);
        }
        else if (keyCode == KeyEvent.KEYCODE_Z) { // 减小音量
            onSwipeDown(3);
        }
        else if (keyCode == KeyEvent.KEYCODE_Q) { // 上一个专集
            intent = new Intent("PlayAlbumPrev");
            sendBroadcast(intent);
        }
        else if (keyCode == KeyEvent.KEYCODE_E) { // 下一个专集
            intent = new Intent("PlayAlbumNext");
            sendBroadcast(intent);
        }
        else if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) { // 播放/暂停
            onTap(3);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_F) {
            intent = new Intent("PlayBlink");
            sendBroadcast(intent);
        }
        else if (keyCode == KeyEvent.KEYCODE_X) {
            intent = new Intent("PlayResetBlink");
            sendBroadcast(intent);
        }
        else if (keyCode == KeyEvent.KEYCODE_K) { // k: 打开/关闭 歌词窗口
            TextView maskTV = (TextView) findViewById(R.id.lyricMaskView);
            if (null != maskTV) {
                // Any visibility other than INVISIBLE, including GONE, becomes INVISIBLE, so K
                // only shows the mask when it was INVISIBLE.
                maskTV.setVisibility((maskTV.getVisibility() != View.INVISIBLE)
                        ? View.INVISIBLE : View.VISIBLE);
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_H) { // 上一段
            onSwipeRight(3);
        }
        else if (keyCode == KeyEvent.KEYCODE_J) { // 下一段
            onSwipeLeft(3);
        }
        else if (keyCode == KeyEvent.KEYCODE_M) { // 播放/暂停
            onTap(3);
        }
        else if (keyCode == KeyEvent.KEYCODE_G) { // 增加音量
            intent = new Intent("VolumeChangeCmd");
            intent.putExtra("intent_extra_volume_orientation", 1); // 向上
            sendBroadcast(intent);
        }
        else if (keyCode == KeyEvent.KEYCODE_I) { // 减小音量
            intent = new Intent("VolumeChangeCmd");
            intent.putExtra("intent_extra_volume_orientation", -1); // 向下
            sendBroadcast(intent);
        }
        else if (keyCode == KeyEvent.KEYCODE_O) {
            // O closes the screen directly after setting stopped, without waiting for super.
            stopped = true;
            this.finish();
        }
        else if (keyCode == KeyEvent.KEYCODE_N) { // show panel
            // N clicks the panel switch, so the same ToggleVisibilityListener runs as on a touch.
            Switch showPanel = (Switch)findViewById(R.id.switch_show_panel);
            showPanel.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles a switch to another file. It resizes the video, takes the new path and lyric state
     * from the broadcast, and rebuilds the file name, lyric panel visibility, lyric controls and
     * list.
     */
    public final class FileListReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (stopped) return;
            String actionName = intent.getAction();
            if (actionName.equals("FileListAction")) {
                // 处理文件路径变化的逻辑
                configureVideoView();
                filePath = intent.getStringExtra("file_path");
                lyricExist = intent.getIntExtra("LyricExist", 0);
                lyricLineState = intent.getByteExtra("lyric_line_state", (byte) 3);
                // Only a state of 0 changes lyricOff, setting it to true. Any other value keeps
                // the current setting.
                if (lyricLineState == 0)
                    lyricOff = true;

                TextView fileNameView = (TextView) findViewById(R.id.landscape_file_name);
                if (fileNameView != null) {
                    File file = new File(filePath);
                    // Unlike onCreate, the name is only updated when the file exists, so a path
                    // that does not exist keeps the old name on screen.
                    if (file.exists()) {
                        fileNameView.setText(file.getName());
                    }
                }
                View lyricView = findViewById(R.id.landscape_lyric_view);
                lyricView.setVisibility(lyricExist == 0 ? View.GONE : View.VISIBLE);
                // setupLyricControls attaches its click handlers again, each setOnClickListener
                // replacing the last. It also restores the full-width video when the new file has
                // no lyrics.
                setupLyricControls();
                if (lyricExist != 0) loadLyrics();
            }
        }
    }

    /**
     * Handles periodic playback info (progress, A/B marks, segment counters, current lyric line)
     * and play-state replies for the play/pause buttons.
     */
    public final class MediaInfoReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (stopped) return;
            String actionName = intent.getAction();
            if (actionName.equals("ShowMediaInfoAction")) {
                int mediaProgress = intent.getIntExtra("media_progress", 0);
                // A progress of 0 or less leaves the bar and time label unchanged, and also skips
                // the lyric lookup below.
                if (mediaProgress > 0) {
                    seekBar.setProgress(mediaProgress);
                    String timeCur = FileUtils.formatTime(mediaProgress, 1);
                    timeStartView.setText(timeCur);
                }
                // The A/B marks default to -1 when absent, so only marks actually supplied are
                // drawn.
                int a_time = intent.getIntExtra("repeat_a_time", -1);
                int b_time = intent.getIntExtra("repeat_b_time", -1);
                if (a_time >= 0) {
                    seekBar.setLabel(0, a_time, "A");
                }
                if (b_time >= 0) {
                    seekBar.setLabel(1, b_time, "B");
                }
                if (repeatMode == 1) { // 循环片段播放
                    String segInfo = intent.getStringExtra("extra_play_segment_index");
                    String playRepeatInfo = intent.getStringExtra("extra_play_segment_cnt");
                    segInfoView.setText(segInfo);
                    repeatInfoView.setText(playRepeatInfo);

                    // A positive pause span, divided by 1000 for the text, is shown for that many
                    // milliseconds. For example, 1500 shows 间隔暂停1.5秒 for 1500 ms.
                    int segSleepSpan = intent.getIntExtra("seg_sleep_span", 0);
                    if (segSleepSpan > 0) {
                        String stopHint = String.format("间隔暂停%.1f秒", segSleepSpan * 1.0f / 1000);
                        MessageBar.make(MainLandActivity.this, toastView).show(stopHint, segSleepSpan);
                    }
                }

                // The strip is only updated when lyrics are on, the file has lyrics and progress
                // is positive. In every other case it keeps its current text and visibility.
                if (lyricOff || lyricExist != 1 || mediaProgress <= 0) {
                    return;
                }
                lyricOffset = intent.getIntExtra("LyricOffset", 0);
                LyricsLoader lyricsLoader = LyricsLoader.getInstance(filePath);
                // The offset is added to the progress before matching, mirroring loadLyrics
                // subtracting it. Progress 12000 with offset 500 searches for 12500 and matches a
                // line spanning 10000–15000.
                long milli = mediaProgress + lyricOffset;
                // 查找当前时间所在的歌词行
                String lyric = null;
                if (lyricsLoader.lyrics != null) {
                    int size = lyricsLoader.lyrics.lines.size();
                    // Linear scan over the cached lyrics. The first line whose inclusive start–end
                    // range holds the time wins, so at a shared boundary the earlier line is
                    // chosen.
                    for (int i = 0; i < size; i++) {
                        LyricsLoader.LyricLine line = (LyricsLoader.LyricLine) lyricsLoader.lyrics.lines.get(i);
                        if (line != null && line.startTime <= milli && line.endTime >= milli) {
                            lyric = line.text;
                            break;
                        }
                    }
                }
                // With no matching line, or an empty one, the strip is hidden but keeps its old
                // text.
                if (null == lyric || lyric.length() == 0) {
                    if (lyricStripView != null)
                        lyricStripView.setVisibility(View.INVISIBLE);
                    return;
                }
                if (lyricStripView != null) {
                    lyricStripView.setVisibility(View.VISIBLE);
                    // Single-line text, or both bits set, shows the whole text with newlines
                    // turned into <br>. Otherwise the text is split: bit 0x1 shows the second
                    // piece and bit 0x2 the first.
                    if (!lyric.contains("\n") || (lyricLineState & 0xf) == 0x3)
                        lyricStripView.setText(Html.fromHtml(lyric.replace("\n", "<br>")));
                    else {
                        String[] arr = lyric.split("\\n");
                        // Split drops trailing empty pieces, so "text\n" gives one piece. In that
                        // case the strip keeps its previous text.
                        if (arr.length < 2)
                            return;
                        if ((lyricLineState & 0x1) == 0x1)
                            lyricStripView.setText(Html.fromHtml(arr[1]));
                        if ((lyricLineState & 0x2) == 0x2)
                            lyricStripView.setText(Html.fromHtml(arr[0]));
                    }
                }
            }
            else if (actionName.equals("PlayStateResult")) {
                // play_state 1 means playing, so the pause button shows. Any other value shows the
                // play button.
                int playState = intent.getIntExtra("play_state", 0);
                if (playState == 1) {
                    playButton.setVisibility(View.INVISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
                else {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public final void setupLyricControls() {
        View changeLyricBtn = findViewById(R.id.btn_lyric_setting);
        View lyricListBtn = findViewById(R.id.btn_lyric_list);

        // With no lyrics, the lyric buttons and strip are removed and the video is resized to full
        // width. The handlers below are then not attached.
        if (lyricExist == 0) {
            changeLyricBtn.setVisibility(View.GONE);
            lyricListBtn.setVisibility(View.GONE);
            lyricStripView.setVisibility(View.GONE);
            resizeVideoView(/* visible= */ false);
            return;
        }

        changeLyricBtn.setVisibility(View.VISIBLE);
        lyricListBtn.setVisibility(View.VISIBLE);
        lyricStripView.setVisibility(View.VISIBLE);

        View lyricPanel = findViewById(R.id.landscape_lyric_view);
        ImageButton btnLyricExpand = findViewById(R.id.btn_lyric_expand);
        // The expand button only hides the panel, while the list button toggles it. Both then
        // resize the video to match the panel.
        btnLyricExpand.setOnClickListener(v -> {
            lyricPanel.setVisibility(View.GONE);
            resizeVideoView(/* visible= */ false);
        });

        lyricListBtn.setOnClickListener(v -> {
            lyricPanel.setVisibility(lyricPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            resizeVideoView(lyricPanel.getVisibility() == View.VISIBLE);
        });

        changeLyricBtn.setOnClickListener(v -> {
            // A new dialog is built on each click, and its switches are loaded from the current
            // fields and stored preferences.
            BaseDialog modelDlg = new BaseDialog(this, R.layout.lyric_setting_dialog, 320, 350, false);

            Switch lyricSwitch = (Switch) modelDlg.findViewById(R.id.switch_lyric);
            lyricSwitch.setChecked(!lyricOff);
            View lyricMainSwitch = modelDlg.findViewById(R.id.switch_lyric_on_main);
            lyricMainSwitch.setVisibility(View.GONE);
            Switch lyricLine1Switch = (Switch) modelDlg.findViewById(R.id.switch_lyric_line1);
            Switch lyricLine2Switch = (Switch) modelDlg.findViewById(R.id.switch_lyric_line2);
            lyricLine1Switch.setChecked((lyricLineState & 0x2) == 0x2);
            lyricLine2Switch.setChecked((lyricLineState & 0x1) == 0x1);
            if (lyricOff) {
                lyricLine1Switch.setVisibility(View.GONE);
                lyricLine2Switch.setVisibility(View.GONE);
            }
            // The time-offset row is hidden on this screen, so lyricOffset only changes through
            // ShowMediaInfoAction broadcasts.
            TextView tvLine = (TextView) modelDlg.findViewById(R.id.tv_lyric_time_offset);
            TextView tvTimeOffset = (TextView) modelDlg.findViewById(R.id.lyric_time_offset_val);
            TextView tvInc = (TextView) modelDlg.findViewById(R.id.lyric_time_offset_in);
            TextView tvDec = (TextView) modelDlg.findViewById(R.id.lyric_time_offset_out);
            tvLine.setVisibility(View.GONE);
            tvTimeOffset.setVisibility(View.GONE);
            tvInc.setVisibility(View.GONE);
            tvDec.setVisibility(View.GONE);
            Switch lyricMoveSwitch = (Switch) modelDlg.findViewById(R.id.switch_lyric_move);
            int lyricMoveMode = PlayDataManager.getInstance().getIntPref("last_lyric_move", 0);
            lyricMoveSwitch.setChecked(lyricMoveMode == 1);
            modelDlg.bindButtonAlt(R.id.switch_lyric_move, new LyricMoveSwitchListener(lyricMoveSwitch));

            Switch lyricWordItemSwitch = (Switch) modelDlg.findViewById(R.id.switch_word_list_item);
            lyricWordItemSwitch.setChecked(PlayDataManager.getInstance().getIntPref(
                    "last_lyric_word_item_list", 1) == 1);
            modelDlg.bindButtonAlt(R.id.switch_word_list_item, new LyricWordItemSwitchListener(lyricWordItemSwitch));

            // After the trial ends, the line, zoom and offset controls are disabled. The main
            // lyric switch, charset button and default size stay usable.
            if (expired) {
                TextView toast = (TextView) modelDlg.findViewById(R.id.ToastContent);
                toast.setText("字幕设置 (体验结束, 部分不可用, 请升级Pro版)");
                modelDlg.findViewById(R.id.switch_lyric_on_main).setEnabled(false);
                modelDlg.findViewById(R.id.switch_lyric_line1).setEnabled(false);
                modelDlg.findViewById(R.id.switch_lyric_line2).setEnabled(false);
                modelDlg.findViewById(R.id.lyric_zoom_out).setEnabled(false);
                modelDlg.findViewById(R.id.lyric_zoom_in).setEnabled(false);
                modelDlg.findViewById(R.id.lyric_time_offset_in).setEnabled(false);
                modelDlg.findViewById(R.id.lyric_time_offset_out).setEnabled(false);
            }

            // Toggles lyrics only when the file has them; otherwise it shows a toast and leaves
            // all state as is.
            modelDlg.bindButtonAlt(R.id.switch_lyric, new BaseDialog.ButtonCallback() {
                @Override
                public final void onPress() {
                    if (lyricExist == 1) {
                        lyricOff = !lyricOff;
                        if (lyricOff) {
                            lyricStripView.setVisibility(View.INVISIBLE);
                            lyricLineState = 0;
                            lyricLine1Switch.setVisibility(View.GONE);
                            lyricLine2Switch.setVisibility(View.GONE);
                            if (lyricLine1Switch.isChecked() && !lyricLine2Switch.isChecked())
                                lyricLastLineState = 1;
                            if (!lyricLine1Switch.isChecked() && lyricLine2Switch.isChecked())
                                lyricLastLineState = 2;
                            if (lyricLine1Switch.isChecked() && lyricLine2Switch.isChecked())
                                lyricLastLineState = 0;
                        }
                        else {
                            // Turning lyrics back on restores the remembered lines: 0 gives state
                            // 3, 1 gives state 2 (first line only), and 2 gives state 1 (second
                            // line only).
                            if (lyricLastLineState == 0) {
                                lyricLineState = 3;
                                lyricLine1Switch.setVisibility(View.VISIBLE);
                                lyricLine2Switch.setVisibility(View.VISIBLE);
                                lyricLine1Switch.setChecked(true);
                                lyricLine2Switch.setChecked(true);
                            }
                            else if (lyricLastLineState == 1) {
                                lyricLineState = 2;
                                lyricLine1Switch.setVisibility(View.VISIBLE);
                                lyricLine2Switch.setVisibility(View.VISIBLE);
                                lyricLine1Switch.setChecked(true);
                                lyricLine2Switch.setChecked(false);
                            }
                            else if (lyricLastLineState == 2) {
                                lyricLineState = 1;
                                lyricLine1Switch.setVisibility(View.VISIBLE);
                                lyricLine2Switch.setVisibility(View.VISIBLE);
                                lyricLine1Switch.setChecked(false);
                                lyricLine2Switch.setChecked(true);
                            }
                        }
                        loadLyrics();
                    } else {
                        Toast.makeText(MainLandActivity.this, "没有字幕文件", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public final void onLongPress(){
                }
            });
            modelDlg.bindButtonAlt(R.id.switch_lyric_line1, new BaseDialog.ButtonCallback() {
                @Override
                public final void onPress() {
                    if (lyricLine1Switch.isChecked())
                        lyricLineState |= 0x2;
                    else
                        lyricLineState &= ~0x2;
                    if (lyricLineState == 0) { // 都关了, 则关闭字幕
                        lyricSwitch.performClick();
                        lyricLastLineState = 1;
                    }
                    loadLyrics();
                }
                @Override
                public final void onLongPress(){
                }
            });
            modelDlg.bindButtonAlt(R.id.switch_lyric_line2, new BaseDialog.ButtonCallback() {
                @Override
                public final void onPress() {
                    if (lyricLine2Switch.isChecked())
                        lyricLineState |= 0x1;
                    else
                        lyricLineState &= ~0x1;
                    // Mirror of the line-1 case for bit 0x1. Clearing the last line stores 2, so
                    // re-enabling restores state 1 (second line only).
                    if (lyricLineState == 0) { // 都关了, 则关闭字幕
                        lyricSwitch.performClick();
                        lyricLastLineState = 2;
                    }
                    loadLyrics();
                }
                @Override
                public final void onLongPress(){
                }
            });
            modelDlg.bindButtonAlt(R.id.lyric_zoom_out, new BaseDialog.ButtonCallback() {
                @Override
                public final void onPress() {
                    // Reads the strip's size in pixels, converts it to sp and adds one, so 15 sp
                    // becomes 16. The new size is stored as a string and read back as an int at
                    // the end of setupLyricControls.
                    float defSize = lyricStripView.getTextSize();
                    int fontSize = FileUtils.px2sp(MainLandActivity.this, defSize);
                    lyricStripView.setTextSize(fontSize + 1);
                    PlayDataManager.getInstance().setPlayInfoPref("last_lyric_text_size", "" + (fontSize + 1));
                    if (lyricAdapter != null)
                        lyricAdapter.refresh();
                }
                @Override
                public final void onLongPress(){
                }
            });
            modelDlg.bindButtonAlt(R.id.lyric_zoom_in, new BaseDialog.ButtonCallback() {
                @Override
                public final void onPress() {
                    float defSize = lyricStripView.getTextSize();
                    int fontSize = FileUtils.px2sp(MainLandActivity.this, defSize);
                    // Same as the handler above but one sp smaller; no lower bound is applied
                    // here.
                    lyricStripView.setTextSize(fontSize - 1);
                    PlayDataManager.getInstance().setPlayInfoPref("last_lyric_text_size", "" + (fontSize - 1));
                    if (lyricAdapter != null)
                        lyricAdapter.refresh();
                }
                @Override
                public final void onLongPress(){
                }
            });
            modelDlg.bindButtonAlt(R.id.lyric_zoom_default, new BaseDialog.ButtonCallback() {
                @Override
                public final void onPress() {
                    // 15 matches the default used when no size is stored.
                    lyricStripView.setTextSize(15);
                    PlayDataManager.getInstance().setPlayInfoPref("last_lyric_text_size", "15");
                    if (lyricAdapter != null)
                        lyricAdapter.refresh();
                }
                @Override
                public final void onLongPress(){
                }
            });
            modelDlg.bindButtonAlt(R.id.btn_lyric_charset, new BaseDialog.ButtonCallback() {
                @Override
                public final void onPress() {
                    // Toggles the stored charset between utf-8 and gbk. A missing or empty value
                    // counts as utf-8, so the first press selects gbk.
                    String utf = "utf-8";
                    String gb2312 = "gbk";
                    String lyricCodeSet = PlayDataManager.getInstance().getPlayInfoPref("last_lyric_charset");
                    lyricCodeSet = (lyricCodeSet == null || lyricCodeSet.length() == 0) ? utf : lyricCodeSet;
                    if (lyricCodeSet.compareTo(utf) == 0) {
                        lyricCodeSet = gb2312;
                        Toast.makeText(MainLandActivity.this, "切换为GBK编码集", Toast.LENGTH_SHORT).show();
                    } else {
                        lyricCodeSet = utf;
                        Toast.makeText(MainLandActivity.this, "切换为utf-8编码集", Toast.LENGTH_SHORT).show();
                    }
                    // The preference is saved first. The list and the cached LyricsLoader instance
                    // read by the media receiver are then both reloaded, and ActionLyricCodeChange
                    // is broadcast for other receivers.
                    PlayDataManager.getInstance().setPlayInfoPref("last_lyric_charset", lyricCodeSet);
                    loadLyrics();

                    Intent intent = new Intent("ActionLyricCodeChange");
                    sendBroadcast(intent);
                    LyricsLoader lyricsLoader = LyricsLoader.getInstance(filePath);
                    lyricsLoader.lyrics = LyricsLoader.load(lyricsLoader.path);
                }
                @Override
                public final void onLongPress(){
                }
            });
            // The quit button only dismisses the dialog; each switch has already applied its
            // change when pressed.
            modelDlg.bindButton(R.id.btn_dlg_quit, new MainLandActivity.ToastConfirmListenerE(modelDlg));
            modelDlg.showAtBottom();
        });

        // Applied on every call, so after a file change the strip returns to the stored size, 15
        // by default.
        int lyricSize = PlayDataManager.getInstance().getIntPref("last_lyric_text_size", 15);
        lyricStripView.setTextSize((lyricSize));
    }

    /**
     * Moves the list highlight when the segment changes or when a lyric time is pushed, then
     * scrolls to the position after the highlighted line.
     */
    public final class LyricInfoReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (stopped) return;
            String actionName = intent.getAction();
            if (actionName.equals("play_segment_index")) {
                // The segment index is stored even when the adapter is missing, so later
                // highlights use the current segment.
                playSegmentIndex = intent.getIntExtra("extra_play_segment_index", 0);
                long aTime = intent.getIntExtra("extra_play_segment_a_time", 0);
                if (lyricAdapter == null)
                    return;
                int lineIndex = lyricAdapter.highlightByTime(playSegmentIndex, aTime);
                if (lyricRecycler != null)
                    lyricRecycler.scrollToPosition(lineIndex + 1);
            }
            else
            if (actionName.equals("LyricInfoAction")) {
                long lyricCurTime = intent.getIntExtra("LyricCurTime", 0);
                if (lyricAdapter == null)
                    return;
                // A plain lyric time is matched with segment index 0 rather than the stored
                // playSegmentIndex.
                int lineIndex = lyricAdapter.highlightByTime(0, lyricCurTime);
                if (lyricRecycler != null)
                    lyricRecycler.scrollToPosition(lineIndex + 1);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Each receiver registered in onCreate is unregistered here. The handler queue is cleared
        // so nothing posted to it runs after the screen is gone.
        super.onDestroy();
        if (fileReceiver != null) {
            unregisterReceiver(fileReceiver);
        }
        if (mediaInfoReceiver != null) {
            unregisterReceiver(mediaInfoReceiver);
        }
        if (lyricReceiver != null) {
            unregisterReceiver(lyricReceiver);
        }
        handler.removeCallbacksAndMessages(null);
    }

    // ================= VIEWPAGER LISTENER =================
    @Override
    public final void onSwipeUp(int keyFrom) {
        Intent intent = new Intent("VolumeChangeCmd");
        intent.putExtra("intent_extra_volume_orientation", 1); // 向上
        sendBroadcast(intent);
    }

    @Override
    public final void onTap(int keyFrom) {
        // The same broadcast serves as play/pause for taps and for the S, M, Space and Enter keys.
        Intent intent = new Intent("PlayCtrolPlay");
        sendBroadcast(intent);
    }

    @Override
    public final void onSwipeDown(int keyFrom) {
        Intent intent = new Intent("VolumeChangeCmd");
        intent.putExtra("intent_extra_volume_orientation", -1); // 向下
        sendBroadcast(intent);
    }

    @Override
    public final void onSwipeLeft(int keyFrom) {
        // Reads the mode from preferences rather than the field. Mode 2 broadcasts a forward seek
        // and shows a time from getPosition() minus 5000 for 2 s; any other mode requests the next
        // segment and shows a 1 s hint.
        int repeatMode = PlayDataManager.getInstance().getIntPref("last_repeat_mode", 1);
        if (repeatMode == 2) {
            Intent intent = new Intent("PlayCtrolSeek");
            intent.putExtra("intent_extra_seek_orientation", /* seek forward */ 1);
            sendBroadcast(intent);
            String progress = String.format("%s",
                    FileUtils.formatTime(MediaPlayerManager.getInstance().getPosition() - 5000, 0));
            MessageBar.make(this, toastView).show("快进: 5秒\n" +progress, 2000);
        }
        else {
            Intent intent = new Intent("PlayCtrolNext");
            sendBroadcast(intent);
            MessageBar.make(MainLandActivity.this, toastView).show("下一段", 1000);
        }
    }

    @Override
    public final void onSwipeRight(int keyFrom) {
        // Mirror of onSwipeLeft: mode 2 broadcasts a backward seek with orientation -1, and any
        // other mode requests the previous segment.
        int repeatMode = PlayDataManager.getInstance().getIntPref("last_repeat_mode", 1);
        if (repeatMode == 2) {
            Intent intent = new Intent("PlayCtrolSeek");
            intent.putExtra("intent_extra_seek_orientation", /* seek backward */ -1);
            sendBroadcast(intent);
            String progress = String.format("%s",
                    FileUtils.formatTime(MediaPlayerManager.getInstance().getPosition() - 5000, 0));
            MessageBar.make(this, toastView).show("快退: 5秒\n" +progress, 2000);
        }
        else {
            Intent intent = new Intent("PlayCtrolPrev");
            sendBroadcast(intent);
            MessageBar.make(MainLandActivity.this, toastView).show("上一段", 1000);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resends play/pause only when onStop paused playback for the background, then clears the
        // flag so a later resume does nothing.
        if (resumePlay == 1) {
            Intent intent = new Intent("PlayCtrolPlay");
            sendBroadcast(intent);
            resumePlay = 0;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pauses for the background only when last_background_pause is 1, the app is not in the
        // foreground and the player is playing or started. It sends the play/pause command and
        // marks resumePlay for onResume.
        int pause = PlayDataManager.getInstance().getIntPref("last_background_pause", 0);
        if (!SuperPlayerApplication.isInForeground() &&
                pause == 1 && MediaPlayerManager.getInstance().isPlayingOrStarted()) {
            resumePlay = 1;
            Intent intent = new Intent("PlayCtrolPlay");
            sendBroadcast(intent);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity; onDestroy
     * removes everything queued on it.
     */
    public Handler handler = new Handler();
    public long lastTime = 0;
    /**
     * Quit-button callback for the lyric settings dialog: a press dismisses the dialog and a long
     * press does nothing. Being a static nested class, it keeps only the dialog, not the activity.
     */
    private static class ToastConfirmListenerE implements BaseDialog.ButtonCallback {
        private final BaseDialog modelDlg;

        ToastConfirmListenerE(BaseDialog modelDlg) {
            this.modelDlg = modelDlg;
        }

        @Override
        public void onPress() {
            modelDlg.dismiss();
        }
        @Override
        public void onLongPress(){
        }
    }
}
