package com.example.ffmpeg_test;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.example.ffmpeg_test.Util.CustomImgTextButton;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.LyricView;
import com.example.ffmpeg_test.Util.PickerView;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.SeekBarWithText;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.example.ffmpeg_test.Util.TouchGestureListener;
import com.google.android.material.tabs.TabLayout;
import app.ui.player.ExtendedPlayerBinding;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import app.listeners.AiParseClickListener;
import app.listeners.EmptyLongClickListener;
import app.listeners.HomeDetailLongClickListener;
import app.listeners.HomeFileLongClickListener;
import app.listeners.HomeFirstClickListener;
import app.listeners.HomeFragmentLongClickListener;
import app.listeners.HomeHideTipListener;
import app.listeners.HomeListener;
import app.listeners.HomePagerListener;
import app.listeners.HomeRandomTextListener;
import app.listeners.HomeRepeatCountListener;
import app.listeners.HomeSecondClickListener;
import app.listeners.HomeSpeedPickListener;
import app.listeners.OpenAllFilesClickListener;
import app.listeners.PickerLongClickListener;
import app.listeners.PlayRestartClickListener;
import app.listeners.PlaybackSettingsOpener;
import app.listeners.RandomTipLoop;
import app.listeners.VipCheckRunnable;
import androidx.viewbinding.ViewBindings;

import per.goweii.actionbarex.ActionBarEx;

public class HomeFragment extends Fragment {

    public FileListReceiver fileListReceiver;
    public HeadsetPhoneReceiver mediaInfoReceiver;
    public PlayerStateReceiver commandReceiver;
    public PlayControlReceiver playControlReceiver;
    public PlayStateReceiver playCtrlReceiver;
    public CutSegmentReceiver cutSegmentReceiver;
    public GlobalActionReceiver globalActionReceiver;
    public String albumName;
    public HashMap<Integer, Integer> indexMap;
    public ExtendedPlayerBinding binding;
    public ConstraintLayout rootLayout;
    public TextView infoView;
    public String filePath;
    public LyricAdapter fileSource;
    public String lyricPath;
    public boolean autoPlay = true;
    public MediaPlayerManager player = null;
    public int duration = 0;
    public MyPlayer player2 = new MyPlayer();
    public String cachedPath = null;
    public int seekStepMs = 5000;
    public int defaultSleepSpan = 0;
    public int maxSpeed = 100;
    public boolean abLooping = false;
    public boolean abLoopEnabled = true;
    public int repeatCount = 3;
    public int repeatTarget = 3;
    public int jumpSeconds = 10;
    public int abStep = 1;
    public PlayDataManager settings = null;
    public int playMode = 1;
    public LinkedList<String> albumFiles = null;
    public int albumIndex = 0;
    public int abState = 0;
    public byte lyricLineState = 3;
    public int lastPosition2 = 0;
    public int backgroundState = 0;
    public int currentSegPosition = 0;
    public ArrayList<String> itemList = new ArrayList<>();
    public int currentSegLength = 0;
    public int onlyRepeatOnce = 0;
    public int stopStartToUpTime = 0;

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
        }
    }


    @Override
    public final void J(Bundle bundle) {
        super.J(bundle);

        ThemeHelper.applyLightStatusBar(k());
        LayoutInflater inflater = s();
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        // 依次查找布局中的必需控件，缺少时记下其 ID 并抛出异常
        int missingId = 0;
        bindViews: {
            missingId = R.id.areaAutoPlay;
            ConstraintLayout areaAutoPlay = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.areaAutoPlay);
            if (areaAutoPlay == null) break bindViews;
            missingId = R.id.areaAutoPlay2;
            ConstraintLayout areaAutoPlay2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.areaAutoPlay2);
            if (areaAutoPlay2 == null) break bindViews;
            missingId = R.id.areaCommonPlay;
            LinearLayout areaCommonPlay = (LinearLayout) ViewBindings.findChildViewById(view, R.id.areaCommonPlay);
            if (areaCommonPlay == null) break bindViews;
            missingId = R.id.backgroundView;
            View backgroundView = ViewBindings.findChildViewById(view, R.id.backgroundView);
            if (backgroundView == null) break bindViews;
            missingId = R.id.btn_A;
            CustomImgTextButton btnA = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_A);
            if (btnA == null) break bindViews;
            missingId = R.id.btn_ALeft;
            CustomImgTextButton btnALeft = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_ALeft);
            if (btnALeft == null) break bindViews;
            missingId = R.id.btn_ARight;
            CustomImgTextButton btnARight = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_ARight);
            if (btnARight == null) break bindViews;
            missingId = R.id.btn_addDot;
            CustomImgTextButton btnAddDot = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_addDot);
            if (btnAddDot == null) break bindViews;
            missingId = R.id.btn_ai_parse;
            CustomImgTextButton btnAiParse = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_ai_parse);
            if (btnAiParse == null) break bindViews;
            missingId = R.id.btn_B;
            CustomImgTextButton btnB = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_B);
            if (btnB == null) break bindViews;
            missingId = R.id.btn_BLeft;
            CustomImgTextButton btnBLeft = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_BLeft);
            if (btnBLeft == null) break bindViews;
            missingId = R.id.btn_BRight;
            CustomImgTextButton btnBRight = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_BRight);
            if (btnBRight == null) break bindViews;
            missingId = R.id.btn_blink_play;
            CustomImgTextButton btnBlinkPlay = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_blink_play);
            if (btnBlinkPlay == null) break bindViews;
            missingId = R.id.btn_insertDot;
            CustomImgTextButton btnInsertDot = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_insertDot);
            if (btnInsertDot == null) break bindViews;
            missingId = R.id.btn_left_shift;
            CustomImgTextButton btnLeftShift = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_left_shift);
            if (btnLeftShift == null) break bindViews;
            missingId = R.id.btn_lyric_expand;
            ImageButton btnLyricExpand = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_lyric_expand);
            if (btnLyricExpand == null) break bindViews;
            missingId = R.id.btn_mark_seg;
            CustomImgTextButton btnMarkSeg = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_mark_seg);
            if (btnMarkSeg == null) break bindViews;
            missingId = R.id.btn_mergeDot;
            CustomImgTextButton btnMergeDot = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_mergeDot);
            if (btnMergeDot == null) break bindViews;
            missingId = R.id.btn_next_seg;
            CustomImgTextButton btnNextSeg = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_next_seg);
            if (btnNextSeg == null) break bindViews;
            missingId = R.id.btn_part_more;
            CustomImgTextButton btnPartMore = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_part_more);
            if (btnPartMore == null) break bindViews;
            missingId = R.id.btn_pause;
            ImageButton btnPause = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_pause);
            if (btnPause == null) break bindViews;
            missingId = R.id.btn_play;
            ImageButton btnPlay = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_play);
            if (btnPlay == null) break bindViews;
            missingId = R.id.btn_prev_seg;
            CustomImgTextButton btnPrevSeg = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_prev_seg);
            if (btnPrevSeg == null) break bindViews;
            missingId = R.id.btn_question;
            CustomImgTextButton btnQuestion = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_question);
            if (btnQuestion == null) break bindViews;
            missingId = R.id.btn_record;
            CustomImgTextButton btnRecord = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_record);
            if (btnRecord == null) break bindViews;
            missingId = R.id.btn_removeDot;
            CustomImgTextButton btnRemoveDot = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_removeDot);
            if (btnRemoveDot == null) break bindViews;
            missingId = R.id.btn_reset_ab;
            CustomImgTextButton btnResetAb = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_reset_ab);
            if (btnResetAb == null) break bindViews;
            missingId = R.id.btn_right_shift;
            CustomImgTextButton btnRightShift = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_right_shift);
            if (btnRightShift == null) break bindViews;
            missingId = R.id.btn_seekBack;
            ImageButton btnSeekBack = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_seekBack);
            if (btnSeekBack == null) break bindViews;
            missingId = R.id.btn_seekBack2;
            CustomImgTextButton btnSeekBack2 = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_seekBack2);
            if (btnSeekBack2 == null) break bindViews;
            missingId = R.id.btn_seekForward;
            ImageButton btnSeekForward = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_seekForward);
            if (btnSeekForward == null) break bindViews;
            missingId = R.id.btn_seekForward2;
            CustomImgTextButton btnSeekForward2 = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_seekForward2);
            if (btnSeekForward2 == null) break bindViews;
            missingId = R.id.btn_seg_ALeft;
            CustomImgTextButton btnSegALeft = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_seg_ALeft);
            if (btnSegALeft == null) break bindViews;
            missingId = R.id.btn_seg_ARight;
            CustomImgTextButton btnSegARight = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_seg_ARight);
            if (btnSegARight == null) break bindViews;
            missingId = R.id.btn_seg_BLeft;
            CustomImgTextButton btnSegBLeft = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_seg_BLeft);
            if (btnSegBLeft == null) break bindViews;
            missingId = R.id.btn_seg_BRight;
            CustomImgTextButton btnSegBRight = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_seg_BRight);
            if (btnSegBRight == null) break bindViews;
            missingId = R.id.btn_segMore;
            CustomImgTextButton btnSegMore = (CustomImgTextButton) ViewBindings.findChildViewById(view, R.id.btn_segMore);
            if (btnSegMore == null) break bindViews;
            missingId = R.id.btn_setting_wave;
            ImageButton btnSettingWave = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_setting_wave);
            if (btnSettingWave == null) break bindViews;
            ConstraintLayout rootView = (ConstraintLayout) view;
            missingId = R.id.ctrMaskViewSegInfo;
            TextView ctrMaskViewSegInfo = (TextView) ViewBindings.findChildViewById(view, R.id.ctrMaskViewSegInfo);
            if (ctrMaskViewSegInfo == null) break bindViews;
            missingId = R.id.ctrMaskViewToast;
            TextView ctrMaskViewToast = (TextView) ViewBindings.findChildViewById(view, R.id.ctrMaskViewToast);
            if (ctrMaskViewToast == null) break bindViews;
            missingId = R.id.lyricMaskView;
            TextView lyricMaskView = (TextView) ViewBindings.findChildViewById(view, R.id.lyricMaskView);
            if (lyricMaskView == null) break bindViews;
            missingId = R.id.lyricStripView;
            TextView lyricStripView = (TextView) ViewBindings.findChildViewById(view, R.id.lyricStripView);
            if (lyricStripView == null) break bindViews;
            missingId = R.id.main_abc;
            if ((ActionBarEx) ViewBindings.findChildViewById(view, R.id.main_abc) == null) break bindViews;
            missingId = R.id.main_play_setting;
            TextView mainPlaySetting = (TextView) ViewBindings.findChildViewById(view, R.id.main_play_setting);
            if (mainPlaySetting == null) break bindViews;
            missingId = R.id.panel_control;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.panel_control) == null) break bindViews;
            missingId = R.id.panel_control_video;
            ConstraintLayout panelControlVideo = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.panel_control_video);
            if (panelControlVideo == null) break bindViews;
            missingId = R.id.panel_file_info;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.panel_file_info) == null) break bindViews;
            missingId = R.id.panel_lyric_content;
            ConstraintLayout panelLyricContent = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.panel_lyric_content);
            if (panelLyricContent == null) break bindViews;
            missingId = R.id.panel_seek_bar;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.panel_seek_bar) == null) break bindViews;
            missingId = R.id.playInfo;
            TextView playInfo = (TextView) ViewBindings.findChildViewById(view, R.id.playInfo);
            if (playInfo == null) break bindViews;
            missingId = R.id.repeat_picker;
            PickerView repeatPicker = (PickerView) ViewBindings.findChildViewById(view, R.id.repeat_picker);
            if (repeatPicker == null) break bindViews;
            missingId = R.id.rv_lyric_content;
            RecyclerView rvLyricContent = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_lyric_content);
            if (rvLyricContent == null) break bindViews;
            missingId = R.id.seekBar;
            SeekBarWithText seekBar = (SeekBarWithText) ViewBindings.findChildViewById(view, R.id.seekBar);
            if (seekBar == null) break bindViews;
            missingId = R.id.segDurationInfo;
            TextView segDurationInfo = (TextView) ViewBindings.findChildViewById(view, R.id.segDurationInfo);
            if (segDurationInfo == null) break bindViews;
            missingId = R.id.switch_hide_ab_panel;
            Switch switchHideAbPanel = (Switch) ViewBindings.findChildViewById(view, R.id.switch_hide_ab_panel);
            if (switchHideAbPanel == null) break bindViews;
            missingId = R.id.switch_lyric_line1_main;
            Switch switchLyricLine1Main = (Switch) ViewBindings.findChildViewById(view, R.id.switch_lyric_line1_main);
            if (switchLyricLine1Main == null) break bindViews;
            missingId = R.id.switch_lyric_line2_main;
            Switch switchLyricLine2Main = (Switch) ViewBindings.findChildViewById(view, R.id.switch_lyric_line2_main);
            if (switchLyricLine2Main == null) break bindViews;
            missingId = R.id.switch_lyric_main;
            Switch switchLyricMain = (Switch) ViewBindings.findChildViewById(view, R.id.switch_lyric_main);
            if (switchLyricMain == null) break bindViews;
            missingId = R.id.switch_repeat_once;
            Switch switchRepeatOnce = (Switch) ViewBindings.findChildViewById(view, R.id.switch_repeat_once);
            if (switchRepeatOnce == null) break bindViews;
            missingId = R.id.textLyricView;
            LyricView textLyricView = (LyricView) ViewBindings.findChildViewById(view, R.id.textLyricView);
            if (textLyricView == null) break bindViews;
            missingId = R.id.textRepeatInfo;
            TextView textRepeatInfo = (TextView) ViewBindings.findChildViewById(view, R.id.textRepeatInfo);
            if (textRepeatInfo == null) break bindViews;
            missingId = R.id.textTimeStart;
            TextView textTimeStart = (TextView) ViewBindings.findChildViewById(view, R.id.textTimeStart);
            if (textTimeStart == null) break bindViews;
            missingId = R.id.textTimeTotal;
            TextView textTimeTotal = (TextView) ViewBindings.findChildViewById(view, R.id.textTimeTotal);
            if (textTimeTotal == null) break bindViews;
            missingId = R.id.tl_play_mode;
            TabLayout tlPlayMode = (TabLayout) ViewBindings.findChildViewById(view, R.id.tl_play_mode);
            if (tlPlayMode == null) break bindViews;
            missingId = R.id.tv_app_tip;
            TextView tvAppTip = (TextView) ViewBindings.findChildViewById(view, R.id.tv_app_tip);
            if (tvAppTip == null) break bindViews;
            missingId = R.id.tv_repeat_picker;
            TextView tvRepeatPicker = (TextView) ViewBindings.findChildViewById(view, R.id.tv_repeat_picker);
            if (tvRepeatPicker == null) break bindViews;
            missingId = R.id.tv_speed_picker;
            if ((PickerView) ViewBindings.findChildViewById(view, R.id.tv_speed_picker) == null) break bindViews;
            missingId = R.id.vertical_video_close;
            Button verticalVideoClose = (Button) ViewBindings.findChildViewById(view, R.id.vertical_video_close);
            if (verticalVideoClose == null) break bindViews;
            missingId = R.id.vertical_video_expand;
            Button verticalVideoExpand = (Button) ViewBindings.findChildViewById(view, R.id.vertical_video_expand);
            if (verticalVideoExpand == null) break bindViews;
            missingId = R.id.videoView;
            SurfaceView videoView = (SurfaceView) ViewBindings.findChildViewById(view, R.id.videoView);
            if (videoView == null) break bindViews;
            missingId = R.id.videoView2;
            SurfaceView videoView2 = (SurfaceView) ViewBindings.findChildViewById(view, R.id.videoView2);
            if (videoView2 == null) break bindViews;
            missingId = R.id.videoViewFrame;
            ConstraintLayout videoViewFrame = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.videoViewFrame);
            if (videoViewFrame == null) break bindViews;
            missingId = R.id.waveView;
            WaveView waveView = (WaveView) ViewBindings.findChildViewById(view, R.id.waveView);
            if (waveView == null) break bindViews;

            binding = new ExtendedPlayerBinding(rootView, areaAutoPlay, areaAutoPlay2,
                    areaCommonPlay, backgroundView, btnA, btnALeft,
                    btnARight, btnAddDot, btnAiParse, btnB,
                    btnBLeft, btnBRight, btnBlinkPlay, btnInsertDot,
                    btnLeftShift, btnLyricExpand, btnMarkSeg, btnMergeDot,
                    btnNextSeg, btnPartMore, btnPause, btnPlay,
                    btnPrevSeg, btnQuestion, btnRecord, btnRemoveDot,
                    btnResetAb, btnRightShift, btnSeekBack, btnSeekBack2,
                    btnSeekForward, btnSeekForward2, btnSegALeft, btnSegARight,
                    btnSegBLeft, btnSegBRight, btnSegMore, btnSettingWave,
                    ctrMaskViewSegInfo, ctrMaskViewToast, lyricMaskView, lyricStripView, mainPlaySetting,
                    panelControlVideo, panelLyricContent, playInfo, repeatPicker, rvLyricContent,
                    seekBar, segDurationInfo, switchHideAbPanel, switchLyricLine1Main, switchLyricLine2Main,
                    switchLyricMain, switchRepeatOnce,
                    textLyricView, textRepeatInfo, textTimeStart, textTimeTotal, tlPlayMode,
                    tvAppTip, tvRepeatPicker, verticalVideoClose, verticalVideoExpand,
                    videoView, videoView2, videoViewFrame, waveView);
            missingId = 0;
        }
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        rootLayout = binding.rootLayout;

        ThemeHelper.setupWindow(k());

        o();
        player = MediaPlayerManager.getInstance();

        settings = PlayDataManager.getInstance();

        repeatCount = settings.getConfigInt("last_repeat_cnt_setting", 3);
        repeatTarget = repeatCount;

        jumpSeconds = settings.getConfigInt("mark_seg_repeat_much", 10);
        abStep = settings.getConfigInt("seg_repeat_sequent", 1);
        seekStepMs = settings.getConfigInt("last_seek_step", 5000);

        int just = settings.getIntPref("last_sleep_ab_just", 0);
        if(just == 0) {
            this.defaultSleepSpan = settings.getConfigInt("last_sleep_span", 0);
            this.player.loopDuration = this.defaultSleepSpan;
            this.abLooping = false;
        } else {
            this.abLooping = true;
            this.maxSpeed = settings.getConfigInt("last_sleep_adjust_perc", 100);
        }
        this.playMode = settings.getIntPref("last_play_file_from", 1);
        this.albumName = settings.getPlayInfoPref("last_album_name");
        this.albumIndex = settings.getIntPref("last_play_album_index", 0);
        this.abState = settings.getIntPref("last_play_album_mode", 0);

        // 读取波纹显示状态
        int showWave = settings.getIntPref("last_show_wave", 1);
        if(showWave == 1) {
            binding.waveView.setVisibility(View.VISIBLE);
        } else {
            binding.waveView.setVisibility(View.GONE);
        }

        int onceRepeat = settings.getIntPref("last_only_repeat_once", 0);
        binding.switchRepeatOnce.setChecked(onceRepeat == 1);
        onlyRepeatOnce = onceRepeat;

        boolean valid_privacy = PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) != -1;
        if(valid_privacy) {
            requestTips();
        }
        setControlsEnabled(false);

        try {
            initMediaSession();
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction( BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mediaInfoReceiver = new HeadsetPhoneReceiver();
        o().registerReceiver(mediaInfoReceiver, filter);

        IntentFilter fileListFilter = new IntentFilter();
        fileListFilter.addAction("FileListAction");
        fileListFilter.addAction("RecvScanFile");
        fileListReceiver = new FileListReceiver();
        ContextCompat.registerReceiver(o(), fileListReceiver, fileListFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter playInfoFilter = new IntentFilter();
        playInfoFilter.addAction("PlayerInfoAction");
        playInfoFilter.addAction("PlayerRepeatCheckAction");
        playInfoFilter.addAction("ActionRestartRecord");
        commandReceiver = new PlayerStateReceiver();
        ContextCompat.registerReceiver(o(), commandReceiver, playInfoFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter controlFilter = new IntentFilter();
        controlFilter.addAction("PlayCtrolPlay");
        controlFilter.addAction("PlayCtrolStop");
        controlFilter.addAction("PlayCtrolPrev");
        controlFilter.addAction("PlayCtrolNext");
        controlFilter.addAction("PlayCtrolRemoveSeg");
        controlFilter.addAction("PlayCtrolExpand");
        controlFilter.addAction("PlayCtrolMarkSeg");
        controlFilter.addAction("seek_segment_index");
        controlFilter.addAction("ActionSeekToTime");
        controlFilter.addAction("ActionSetAB");
        controlFilter.addAction("ActionMarkSegAB");
        controlFilter.addAction("PlayCtrolSeek");
        controlFilter.addAction("VolumeChangeCmd");

        controlFilter.addAction("PlayAlbumPrev");
        controlFilter.addAction("PlayAlbumNext");
        controlFilter.addAction("PlayBlink");
        controlFilter.addAction("PlayResetBlink");
        controlFilter.addAction("RemoteCtlLyricMask");
        controlFilter.addAction("RemoteCtlFullScreen");
        controlFilter.addAction("PlayRecordRExit");
        controlFilter.addAction("ABAdjustCmd");
        controlFilter.addAction("SegAdjustCmd");
        controlFilter.addAction("ActionRepeatCurSeg");
        playControlReceiver = new PlayControlReceiver();
        ContextCompat.registerReceiver(o(), playControlReceiver, controlFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter playCtrlFilter = new IntentFilter();
        playCtrlFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        playCtrlReceiver = new PlayStateReceiver();
        o().registerReceiver(playCtrlReceiver, playCtrlFilter);

        IntentFilter cutFilter = new IntentFilter();
        cutFilter.addAction("setting_data_change_speed");
        cutFilter.addAction("setting_data_change_pitch");
        cutFilter.addAction("setting_data_change_repeat_cnt");
        cutFilter.addAction("setting_data_change_seek_step");
        cutFilter.addAction("setting_data_change_sleep_span");
        cutFilter.addAction("setting_data_change_sleep_span_percent");
        cutFilter.addAction("setting_data_change_mark_seg_much");
        cutFilter.addAction("setting_data_change_repeat_sequent");
        cutFilter.addAction("setting_data_change_check_repeat_span");
        cutFilter.addAction("change_speed_action");
        cutSegmentReceiver = new CutSegmentReceiver();
        ContextCompat.registerReceiver(o(), cutSegmentReceiver, cutFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter globalFilter = new IntentFilter();
        globalFilter.addAction("UserDataChanged");
        globalFilter.addAction("PrivacyAgreementResult");
        globalFilter.addAction("ActionFontSizeChange");
        globalFilter.addAction("ActionLyricCodeChange");
        globalFilter.addAction("VipCracked");
        globalFilter.addAction("SkinChangeAction");
        globalFilter.addAction("ActionConfigDataChanged");
        globalActionReceiver = new GlobalActionReceiver();
        ContextCompat.registerReceiver(o(), globalActionReceiver, globalFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        binding.waveView.setOnLongClickListener(new EmptyLongClickListener());

        binding.waveView.setTouchEvent(new WaveSeekListener(this));

        setupVideoView();

        PlayControlClickListener playControlClickListener = new PlayControlClickListener();
        binding.btnPlay.setOnClickListener(playControlClickListener);

        binding.btnPause.setOnClickListener(playControlClickListener);
        binding.btnSeekBack.setOnClickListener(playControlClickListener);
        binding.btnSeekForward.setOnClickListener(playControlClickListener);
        binding.btnSeekBack2.setOnClickListener(playControlClickListener);
        binding.btnSeekForward2.setOnClickListener(playControlClickListener);

        TouchGestureListener gestureListener = new TouchGestureListener();
        gestureListener.viewPagerListener = new HomePagerListener(this);
        gestureListener.speedTarget = new HomeListener(this);
        binding.backgroundView.setOnTouchListener(gestureListener);

        ActionBarEx actionBarEx = rootLayout.findViewById(R.id.main_abc);
        actionBarEx.b(R.id.btn_show_album).setOnClickListener(playControlClickListener);


        ABButtonClickListener abBtnListener = new ABButtonClickListener();
        binding.btnA.setOnClickListener(abBtnListener);
        binding.btnB.setOnClickListener(abBtnListener);

        AbSeekClickListener abSeekListener = new AbSeekClickListener();
        binding.btnALeft.setOnClickListener(abSeekListener);
        binding.btnARight.setOnClickListener(abSeekListener);
        binding.btnBLeft.setOnClickListener(abSeekListener);
        binding.btnBRight.setOnClickListener(abSeekListener);
        binding.btnBlinkPlay.setOnClickListener(abSeekListener);


       SeekBarListener seekBarListener = new SeekBarListener();
        binding.seekBar.setOnSeekBarChangeListener(seekBarListener);

        QuestionClickListener questionClickListener = new QuestionClickListener();
        binding.textRepeatInfo.setOnClickListener(questionClickListener);

        binding.btnQuestion.setOnClickListener(questionClickListener);

        SettingClickListener settingClickListener = new SettingClickListener();
        binding.btnSettingWave.setOnClickListener(settingClickListener);

        binding.btnLyricExpand.setOnClickListener(settingClickListener);

        MoreMenuClickListener moreMenuClickListener = new MoreMenuClickListener();
        binding.btnSegMore.setOnClickListener(moreMenuClickListener);

        SegmentButtonClickListener segmentButtonClickListener = new SegmentButtonClickListener();
        binding.btnPrevSeg.setOnClickListener(segmentButtonClickListener);

        binding.btnNextSeg.setOnClickListener(segmentButtonClickListener);
        binding.btnSegALeft.setOnClickListener(segmentButtonClickListener);
        binding.btnSegBLeft.setOnClickListener(segmentButtonClickListener);
        binding.btnSegARight.setOnClickListener(segmentButtonClickListener);
        binding.btnSegBRight.setOnClickListener(segmentButtonClickListener);
        binding.btnMergeDot.setOnClickListener(segmentButtonClickListener);
        binding.btnInsertDot.setOnClickListener(segmentButtonClickListener);
        binding.btnRemoveDot.setOnClickListener(segmentButtonClickListener);
        binding.btnAddDot.setOnClickListener(segmentButtonClickListener);
        binding.btnMarkSeg.setOnClickListener(segmentButtonClickListener);

        PartMenuClickListener partMenuClickListener = new PartMenuClickListener();
        binding.btnPartMore.setOnClickListener(partMenuClickListener);

        // 设置长按事件
        InfoLongClickListener infoLongClickListener = new InfoLongClickListener();
        infoView = rootLayout.findViewById(R.id.textInfo);
        infoView.setOnLongClickListener(infoLongClickListener);
        binding.playInfo.setOnLongClickListener(infoLongClickListener);
        binding.textRepeatInfo.setOnLongClickListener(infoLongClickListener);

        ControlLongClickListener controlLongClickListener = new ControlLongClickListener();
        binding.btnSeekForward.setOnLongClickListener(controlLongClickListener);
        binding.btnSeekBack.setOnLongClickListener(controlLongClickListener);
        binding.btnSeekForward2.setOnLongClickListener(controlLongClickListener);

        binding.btnSeekBack2.setOnLongClickListener(controlLongClickListener);
        actionBarEx.b(R.id.btn_show_album).setOnLongClickListener(controlLongClickListener);
        binding.btnPrevSeg.setOnLongClickListener(controlLongClickListener);
        binding.btnNextSeg.setOnLongClickListener(controlLongClickListener);
        binding.btnMarkSeg.setOnLongClickListener(controlLongClickListener);
        binding.btnSegALeft.setOnLongClickListener(controlLongClickListener);
        binding.btnSegBLeft.setOnLongClickListener(controlLongClickListener);
        binding.btnSegARight.setOnLongClickListener(controlLongClickListener);
        binding.btnSegBRight.setOnLongClickListener(controlLongClickListener);
        binding.btnALeft.setOnLongClickListener(controlLongClickListener);
        binding.btnARight.setOnLongClickListener(controlLongClickListener);
        binding.btnBLeft.setOnLongClickListener(controlLongClickListener);
        binding.btnBRight.setOnLongClickListener(controlLongClickListener);
        binding.btnSegMore.setOnLongClickListener(controlLongClickListener);
        binding.btnRemoveDot.setOnLongClickListener(controlLongClickListener);
        binding.btnMergeDot.setOnLongClickListener(controlLongClickListener);
        binding.btnBlinkPlay.setOnLongClickListener(controlLongClickListener);
        binding.btnPartMore.setOnLongClickListener(controlLongClickListener);
        binding.btnResetAb.setOnLongClickListener(controlLongClickListener);
        binding.btnLeftShift.setOnLongClickListener(controlLongClickListener);
        binding.btnRightShift.setOnLongClickListener(controlLongClickListener);

        PanelClickListener panelClickListener = new PanelClickListener();
        binding.switchHideAbPanel.setOnClickListener(panelClickListener);
        binding.switchRepeatOnce.setOnClickListener(panelClickListener);

        RecordClickListener recordClickListener = new RecordClickListener();
        binding.btnRecord.setOnClickListener(recordClickListener);

        ActionBarEx bianji_abc = rootLayout.findViewById(R.id.main_abc);
        MenuClickListener menuClickListener = new MenuClickListener();
        bianji_abc.b(R.id.btn_menu_more).setOnClickListener(menuClickListener);
        bianji_abc.b(R.id.tv_file_list).setVisibility(View.GONE);
        bianji_abc.b(R.id.btn_file_list).setVisibility(View.GONE);
        bianji_abc.b(R.id.btn_file_list).setOnClickListener(new OpenAllFilesClickListener(this));
        bianji_abc.b(R.id.btn_file_list).setOnLongClickListener(new HomeFragmentLongClickListener(this));
        bianji_abc.b(R.id.btn_show_folder).setOnClickListener(new FileMenuClickListener(this));
        bianji_abc.b(R.id.btn_show_folder).setOnLongClickListener(new HomeFileLongClickListener(this));
        bianji_abc.b(R.id.main_title).setOnLongClickListener(new HomeDetailLongClickListener(this));

        updateVersionTip();

        // 初始化倍速滚动
        PickerView speedPicker = rootLayout.findViewById(R.id.tv_speed_picker);
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        int[] speeds = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 250, 300};
        for(int i=0; i<speeds.length; i++) {
            float ratio = (float)speeds[i] / 100.0f;
            String content = "x" + String.format("%.1f", ratio);
            data.add(content);

            value.add("" + speeds[i]);
        }

        speedPicker.setData(data);
        speedPicker.setValue(value);
        speedPicker.setOnSelectListener(new HomeSpeedPickListener(this));

        // 恢复上次设置的播放速度
        int lastSpeed = settings.getConfigInt("last_speed", 100);
        boolean ret = speedPicker.c("" + lastSpeed);
        if(ret == false) {
            speedPicker.setSelected(9);
        }

        // 初始化重复次数滚动
        PickerView repeatPicker = rootLayout.findViewById(R.id.repeat_picker);
        ArrayList<String> data2 = new ArrayList<>();
        ArrayList<String> value2 = new ArrayList<>();

        int[] rep = new int[1600];
        for(int i=0; i<rep.length; i++) {
            rep[i] = i + 1;
            String content = "" + rep[i];
            data2.add(content);

            value2.add("" + rep[i]);
        }

        repeatPicker.setData(data2);
        repeatPicker.setValue(value2);


        repeatPicker.setOnSelectListener(new HomeRepeatCountListener(this));
        TextView repeatPickerText = rootLayout.findViewById(R.id.tv_repeat_picker);
        repeatPickerText.setOnLongClickListener(new PickerLongClickListener(repeatPicker));

        // 恢复上次设置的重复次数
        int lastRepeat = settings.getConfigInt("last_repeat_cnt_setting", 3);
        boolean ret2 = repeatPicker.c("" + lastRepeat);
        if(ret2 == false) {
            repeatPicker.setSelected(lastRepeat - 1);
        }

        binding.mainPlaySetting.setOnClickListener(new PlaybackSettingsOpener(this, repeatPicker, repeatPickerText));

        binding.switchLyricMain.setOnClickListener(new PlayRestartClickListener(this));
        binding.switchLyricLine1Main.setOnClickListener(new HomeFirstClickListener(this));
        binding.switchLyricLine2Main.setOnClickListener(new HomeSecondClickListener(this));
        binding.btnAiParse.setOnClickListener(new AiParseClickListener(this));

        // 拷贝素材文件
        String modelName = "NCE_Lesson_1.mp3";
        boolean prepare = true;
        String assetFile = FileUtils.getExternalDir("sample") + "/" + modelName;
        if(android.support.v4.media.a_2.l(assetFile) == false) {
            try {
                FileUtils.copyAssetSample(o(), FileUtils.getExternalDir("sample"));
            } catch ( Exception e) {
                e.printStackTrace();
            }
            if(android.support.v4.media.a_2.l(assetFile) == false) {
                prepare = false;
            }
        }

        boolean valid_privacy2 = PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) != -1;
        if(valid_privacy2) {
            copySuperPlayerFolder();
        }

        String fileName = null;

        if(this.playMode == 2) {
            this.albumFiles = this.settings.getAlbumFiles(this.albumName);
            boolean started = true;
            if(this.albumFiles == null || this.albumFiles.size() <= 0) {
                started = false;
            }

            if(started) {
                fileName = this.settings.getPlayInfoPref("last_file");
            } else {
                android.support.v4.media.a_2.j(this, "合集播放失败", Toast.LENGTH_SHORT);
                this.playMode = 1;

                fileName = this.settings.getPlayInfoPref("last_file");
            }
            if(started) {
                if(this.albumFiles != null && albumIndex >= 0 && albumIndex < albumFiles.size()) {
                    fileName = albumFiles.get(this.albumIndex);
                }
            }
        } else {
            fileName = this.settings.getPlayInfoPref("last_file");
        }

        if(fileName != null && fileName.length() > 0) {
            try {
                setCurrentFile(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if(prepare == true) {
                    setCurrentFile(assetFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        new Thread(new RandomTipLoop(this)).start();

        binding.tvAppTip.setOnClickListener(new HomeRandomTextListener(this));
        binding.tvAppTip.setOnLongClickListener(new HomeHideTipListener(this));

        boolean start_valid = PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) != -1;
        if(start_valid) {
            int dura = 90000; // 默认90秒
            try {
                long expire_time = PlayDataManager.getInstance().getLongPref("expire_time");
                long now = System.currentTimeMillis();
                if(expire_time - now / 1000 > 86400 * 365 * 10) {
                    // 永久用户
                    dura = 3600 * 1000;
                }
                new Thread(new VipCheckRunnable(this, dura)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final class ABButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            int i = view.getId();
            String tip = "A";
            if(i == R.id.btn_A) {
                tip = "A";
                setRepeatPoint(-1, -1);
            } else if(i == R.id.btn_B) {
                tip = "B";
                setRepeatPoint(1, -1);
            }
            settings.writeLog("ab set " + tip);
        }
    }

}
