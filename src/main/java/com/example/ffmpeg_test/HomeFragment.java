/*
 * Runs the main player screen. onCreate inflates and checks the layout, restores saved settings
 * and opens the last file (or a copied sample) through setCurrentFile and onFileReady, then wires
 * every button, picker and gesture to the inner listeners. Playback state lives in shared fields
 * that every handler reads and changes: repeatStart/repeatEnd are the A-B range, abIndex is the
 * current waveform segment, repeatMode is 1 for segments, 2 for A-B and 3 for the short window,
 * and playMode is 1 for a file and 2 for an album. Most commands travel as app-wide broadcasts,
 * which the inner receivers turn into calls to seekBySegment, setRepeatPoint, selectSegment and
 * onFileReady. Each PlayerRepeatCheckAction broadcast drives looping: it seeks back to A, pauses
 * between passes, counts repeats and moves on to the next segment, collected segment or album
 * file. Positions, A-B points and per-file extras are saved through PlayDataManager so that a
 * later load can resume where playback stopped.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.example.ffmpeg_test.MenuAdapter.MenuItem;
import com.example.ffmpeg_test.Service.PlayerService;
import com.example.ffmpeg_test.Service.RepeatCheckTask;
import com.example.ffmpeg_test.Service.RepeatService;
import com.example.ffmpeg_test.Util.CustomImgTextButton;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.LyricView;
import com.example.ffmpeg_test.Util.LyricsLoader;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.OnlineReportTask;
import com.example.ffmpeg_test.Util.OnlineStatusCallback;
import com.example.ffmpeg_test.Util.PartListAdapter;
import com.example.ffmpeg_test.Util.PickerView;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.SeekBarWithText;
import com.example.ffmpeg_test.Util.SegmentedControlView;
import com.example.ffmpeg_test.Util.SuperPlayerApplication;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.example.ffmpeg_test.Util.TouchGestureListener;
import com.google.android.material.tabs.TabLayout;

import app.listeners.AiParseClickListener;
import app.listeners.EmptyLongClickListener;
import app.listeners.HomeDetailLongClickListener;
import app.listeners.HomeDragListener;
import app.listeners.HomeFileLongClickListener;
import app.listeners.HomeFirstClickListener;
import app.listeners.HomeFragmentLongClickListener;
import app.listeners.HomeHideTipListener;
import app.listeners.HomeListener;
import app.listeners.HomePagerListener;
import app.listeners.HomeRandomTextListener;
import app.listeners.HomeRepeatCountListener;
import app.listeners.HomeSecondClickListener;
import app.listeners.HomeShowPanelClick;
import app.listeners.HomeSpeedPickListener;
import app.listeners.HomeTickTask;
import app.listeners.HomeTipsCallback;
import app.listeners.HomeViewPagerListener;
import app.listeners.OpenAllFilesClickListener;
import app.listeners.PickerLongClickListener;
import app.listeners.PlayRestartClickListener;
import app.listeners.PlaybackSettingsOpener;
import app.listeners.HomePlayerControlListener;
import app.listeners.RandomTipLoop;
import app.listeners.StoragePermissionCallback;
import app.listeners.SurfaceCallback;
import app.listeners.VipCheckRunnable;
import app.player.FloatWindowManager;
import app.player.MessageBar;
import app.player.SegmentItem;
import app.recorder.BaseDialog;
import app.recorder.DictionaryDialog;
import app.recorder.MenuPopup;
import app.recorder.RecordDialog;
import app.recorder.SegmentMenu;
import app.recorder.WaveSettingPopup;
import app.shape.StringTable;
import app.tips.TipHelper;
import app.ui.player.ExtendedPlayerBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import helper.PathUtil;
import per.goweii.actionbarex.ActionBarEx;
import permission.PermissionCallback;
import permission.PermissionChecker;
import permission.PermissionRequest;
import permission.PermissionUtils;
import drawing.ShapeDrawer;
import app.player.OpenFeedbackCallback;
import app.player.OpenUpdateCallback;
import app.recorder.VipQuitListener;

/**
 * onCreate inflates the whole view tree, registers seven receivers and a media session, and
 * onDestroy releases them again. onCreateView only returns the tree that onCreate built, so
 * onCreate must have finished before the fragment is attached to its container.
 */
public class HomeFragment extends Fragment {

    /**
     * Each receiver field is assigned once in onCreate and unregistered in onDestroy when it is
     * non-null. All seven are inner classes, so they read and change this fragment's fields
     * directly.
     */
    public FileListReceiver fileListReceiver;
    public HeadsetPhoneReceiver mediaInfoReceiver;
    public PlayerStateReceiver commandReceiver;
    public PlayControlReceiver playControlReceiver;
    public PlayStateReceiver playCtrlReceiver;
    public CutSegmentReceiver cutSegmentReceiver;
    public GlobalActionReceiver globalActionReceiver;
    /**
     * Album name used as the key for PlayDataManager album lookups (getAlbumFiles, getAlbum,
     * getRepeatMap, setLastFile). It is restored from last_album_name and written back by
     * onFileReady whenever playMode is 2.
     */
    public String albumName;
    public HashMap<Integer, Integer> indexMap;
    /**
     * View binding that onCreate builds only after every required view was found. When a view is
     * absent onCreate throws before assigning it, so later code reads the binding without null
     * checks.
     */
    public ExtendedPlayerBinding binding;
    public ConstraintLayout rootLayout;
    /**
     * Thread running RandomTipLoop. It is started at the end of onCreate and interrupted in
     * onDestroy, which is the only stop signal the fragment sends it.
     */
    public Thread tipThread;
    /**
     * Action-bar label found by R.id.textInfo. onFileReady sets it to the file name, and
     * InfoLongClickListener switches it between the name and the full path.
     */
    public TextView infoView;
    /**
     * Path of the current media file. onFileReady assigns it only after prepare succeeds, so a
     * failed load keeps the previous path. hasCurrentPath treats null and empty the same way.
     */
    public String filePath;
    /**
     * Subtitle list adapter, created on the first setListMode(true) and reused after that. It
     * stays null until then, which is why several callers check it before calling refresh.
     */
    public LyricAdapter fileSource;
    /**
     * Path of the loaded subtitle file. loadLyrics checks .lrc first and then .srt, so when both
     * exist the .srt path wins. It is not cleared when neither file exists.
     */
    public String lyricPath;
    /**
     * When true, onFileReady checks that the new file exists and starts LoadWaveTask for it on a
     * background thread.
     */
    public boolean autoPlay = true;
    public MediaPlayerManager player = null;
    /**
     * Length of the current file in ms from MediaPlayer.getDuration, or 0 when that call throws.
     * It bounds setRepeatPoint, sets the seek-bar maximum and is the default B point.
     */
    public int duration = 0;
    public MyPlayer player2 = new MyPlayer();
    /**
     * Parent folder of the last opened file, with a trailing separator. setCurrentFile writes
     * last_file_folder only when the folder differs from this value, so a run of files in one
     * folder causes one preference write.
     */
    public String cachedPath = null;
    /**
     * Seek step in ms for the back and forward buttons and for remote seeks, restored from
     * last_seek_step (default 5000). Tips show it divided by 1000, so 5000 shows as 5 seconds and
     * 2500 as 2.
     */
    public int seekStepMs = 5000;
    /**
     * Fixed pause in ms between repeat passes (last_sleep_span), copied into player.loopDuration.
     * It is used when abLooping is false.
     */
    public int defaultSleepSpan = 0;
    /**
     * Percentage from last_sleep_adjust_perc (default 100). When abLooping is true, the repeat
     * check scales the A-B length by it to get the pause: a 4000 ms range at 50 gives 2000 ms.
     */
    public int maxSpeed = 100;
    /**
     * Chooses the pause rule between passes: false uses defaultSleepSpan, true uses maxSpeed
     * percent of the A-B length. It is set from last_sleep_ab_just in onCreate and by the two
     * sleep-span broadcasts in CutSegmentReceiver.
     */
    public boolean abLooping = false;
    /**
     * Must be true for the repeat check to loop the A-B range and for AbSeekClickListener to move
     * A or B. setRepeatPoint, selectSegment and restoreAbRange set it back to true.
     */
    public boolean abLoopEnabled = true;
    /**
     * Configured repeats per segment: last_repeat_cnt_setting, or the per-file
     * WaveExtraInfo.repeatCount when that is positive. It is the base from which repeatTarget is
     * derived.
     */
    public int repeatCount = 3;
    /**
     * Passes actually required before moving on. It equals repeatCount outside a collected segment
     * and jumpSeconds*repeatCount/10 inside one. adjustSmartRepeat then scales it, and a long
     * press on the repeat info sets 9999.
     */
    public int repeatTarget = 3;
    /**
     * Value of mark_seg_repeat_much (default 10), used as a factor in tenths. Inside a collected
     * segment the repeats become jumpSeconds*repeatCount/10, so 10 leaves 3 repeats at 3 and 20
     * makes them 6.
     */
    public int jumpSeconds = 10;
    /**
     * Segments taken per step (seg_repeat_sequent). Above 1, selectSegment asks WaveView for a
     * range of abStep segments, and prev/next move by it unless stepMode is 0.
     */
    public int abStep = 1;
    /**
     * PlayDataManager instance set in onCreate. It holds preferences, per-file extras, mark
     * segments, album lists and play statistics.
     */
    public PlayDataManager settings = null;
    /**
     * 1 plays a single file and 2 plays through albumFiles. It is restored from
     * last_play_file_from and written back by onFileReady on each load.
     */
    public int playMode = 1;
    /**
     * File paths of the current album, null until an album is loaded. playNext returns and the
     * album menu entries show a toast while it is null.
     */
    public LinkedList<String> albumFiles = null;
    /**
     * Index into albumFiles of the file being played. playNext and playPreviousAlbum wrap it at
     * both ends.
     */
    public int albumIndex = 0;
    /**
     * Album order. 1 makes a finished file, or an A-B pass, advance through playNext; 0 keeps the
     * same file. The album settings dialog saves it as last_play_album_mode.
     */
    public int abState = 0;
    /**
     * Bit mask of the subtitle lines shown: 2 is the first line, 1 the second, 3 both and 0 none.
     * It is persisted as last_lyric_line_state.
     */
    public byte lyricLineState = 3;
    public int lastPosition2 = 0;
    /**
     * Set to 1 by onStop when it paused playback for the background-pause setting. onResume
     * restarts playback and clears it.
     */
    public int backgroundState = 0;
    public int currentSegPosition = 0;
    public ArrayList<String> itemList = new ArrayList<>();
    public int currentSegLength = 0;
    public int stopStartToUpTime = 0;
    public MediaSessionCompat mediaSession;
    public int repeatStart = 0;
    public int repeatEnd = 0;
    /**
     * 1 steps through waveform or collected segments, 2 is the free A-B mode with the seek panel,
     * and 3 is the short window set by applySeekWindow. Many receivers branch on this value.
     */
    public int repeatMode = 2;
    /**
     * 1 when loadLyrics found an .lrc or .srt next to the media file, else 0. It gates the
     * subtitle UI, the list tab and subtitle-based segmenting.
     */
    public int lyricExist = 0;
    public boolean inBackground = false;
    /**
     * Label of the play-mode tab selected last, stored by the tab listener in setupPlayModeTabs.
     */
    public String currentModeName = "";
    /**
     * Binders for PlayerService and RepeatService, filled in by the onServiceConnected callbacks
     * after startPlaybackDelayed binds. savePlaybackState stops their threads and unbinds the
     * connections.
     */
    public PlayerService.PlayerBinder playerBinder;
    public ServiceConnection playerConnection;
    public RepeatService.RepeatBinder repeatBinder;
    public ServiceConnection repeatConnection;
    /**
     * Collected (mark) segments of the current file, from loadMarkSegments. The list is reloaded
     * after each add or remove, so its size always drives the collect button label.
     */
    public LinkedList<PlayDataManager.TimeRange> segments;
    /**
     * Plays counted per album index against album_repeat_cnt. playNext creates the map lazily and
     * clears it whenever the index advances.
     */
    public HashMap<Integer, Integer> albumRepeatCounts;
    /**
     * Set by selectSegment and restoreAbRange. While true, the repeat check adds the bf_a/af_b
     * margins around A-B and counts passes.
     */
    public boolean isSegmentMode = false; // 当前是否分段播放模式
    /**
     * True while playing through collected segments, where albumIndex2 indexes segments in place
     * of abIndex indexing the waveform. The collected-segments tab sets it, and it is cleared when
     * no collected segments remain.
     */
    public boolean albumMode2 = false;
    /**
     * Index of the current waveform segment. seekBySegment keeps it in 0..getABSize()-1 by
     * wrapping around.
     */
    public int abIndex = 0;
    /**
     * Index into segments while albumMode2 is set. restoreAbRange resets it to 0 when it is out of
     * range.
     */
    public int albumIndex2 = 0;
    /**
     * Starts at 1. The repeat check increments it once per pass and moves on once it exceeds
     * repeatTarget.
     */
    public int currentRepeatCount = 1; // 当前复读次数
    public int lastPosition = 0;
    /**
     * Set when lyricLineState is 0. updateLyric returns early while it is true.
     */
    public boolean isLyricHidden = false; // 是否隐藏歌词
    /**
     * Set by openLandscapePlayer and cleared in onResume. While set, selectSegment,
     * updateProgressUi, playNext, playPreviousAlbum and the repeat check send extra data for the
     * landscape screen.
     */
    public boolean albumMode = false;
    /**
     * Subtitle time shift in ms. It is added to the player position when looking up text and
     * subtracted from line times in the list. It is restored from WaveExtraInfo.lyricTimeOffset,
     * where -1 means unset.
     */
    public int lyricOffsetMs = 0;
    /**
     * Last subtitle text shown and the position it was looked up at, both kept by updateLyric.
     */
    public String lyricText = "";
    public long currentPositionMs = 0L;
    /**
     * Copies of filePath and of the A-B range, taken by updateLyric each time a subtitle line is
     * shown.
     */
    public String currentFilePath;
    public int segmentStartMs = 0;
    public int segmentEndMs = 0;
    /**
     * Segment source: 0 for the first tab's segmenting and 1 for the subtitle-based one. It is
     * saved as WaveExtraInfo.segGenType and passed to WaveView.loadFile and reload and to
     * LoadWaveTask.
     */
    public int albumRepeatIndex = 0;
    /**
     * Labels of the play-mode tabs in display order, rebuilt by setupPlayModeTabs. Tab positions
     * index into this list.
     */
    public ArrayList<String> recentFiles = new ArrayList<>();
    /**
     * True when expire_time is 0 or in the past. Together with isExpireShown it decides whether
     * checkVipFeature blocks a feature.
     */
    public boolean isExpired = false;
    /**
     * Taken from extra_play_seg_record on PlayCtrolPlay. When it is 1, the repeat check pauses at
     * the end of the next pass, broadcasts PlaySegRecordFinish and resets it to 0.
     */
    public int albumCount = 0;
    public boolean expireBack = false;
    public ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Result flag from checkExpireState: 0 when the server returned a negative expire time, 1
     * after a valid one, and -1 until either arrives.
     */
    public int collectIndex = -1;
    /**
     * Despite the Ms suffix, checkExpireState stores seconds since the epoch here.
     */
    public long clipStartMs = 0L;
    public int cycleCount = 0;
    /**
     * Main-thread handler. Network replies post their UI work through it, and savePlaybackState
     * and startPlaybackDelayed clear its queue.
     */
    public MainHandler handler = new MainHandler();
    /**
     * Waveform zoom factor applied to getBasePxTime. ZoomButtonClickListener keeps it between 0.2
     * and 3.0.
     */
    public float zoomScale = 1.0f;
    public int repeatAuto = 1;
    /**
     * Set by the VipCracked broadcast. While it is true, checkVipFeature returns false and the
     * expiry prompt in startPlaybackDelayed is skipped.
     */
    public boolean isExpireShown = false;
    /**
     * 1 when the only-repeat-once switch is on. The repeat check then advances after a single pass
     * instead of waiting for repeatTarget.
     */
    public int cursorPos = 0;
    /**
     * Set by the player's onCompletion when it keeps looping. The repeat check then treats a
     * position before A as a wrap and clears the flag.
     */
    public boolean isCompleted = false;

    public static final int DEFAULT_STATE = 0;
    private static final int MOD_EXIST = 0;
    /**
     * PLAY_MODE_WHILE_ON equals the album value of playMode; startPlaybackDelayed compares
     * playMode against it.
     */
    private static final int PLAY_MODE_GAP = 1, PLAY_MODE_WHILE_ON = 2;
    /**
     * 1 when the A-B midpoint lies in a collected segment, as set by updateCollectButton.
     * CutSegmentReceiver then recomputes repeatTarget with the jumpSeconds factor.
     */
    public int lyricStatus = 0;
    /**
     * Set from setting_check_repeat_span. 0 makes prev/next and volume-key steps move one segment
     * at a time regardless of abStep.
     */
    public int stepMode = 1;
    public int currentSegIndex = 0;
    /**
     * Sent as playType in the play statistics that startPlaybackDelayed reports.
     */
    public String clipName = "";

    public static final int FRAGMENT_FLAG = 0;
    /**
     * Wave settings popup, created on the first btn_setting_wave click and reused afterwards.
     */
    public WaveSettingPopup audioPlayer;
    /**
     * Set to 1 just before the fragment changes the music volume itself. PlayStateReceiver then
     * skips the resulting VOLUME_CHANGED broadcast once and resets the flag.
     */
    public int ignoreVolumeChange = 0;
    public int abRepeatRest = 0;

    public static final int SHARED_CONSTANT = 0;
    /**
     * The repeat check does not restart the player within 300 ms of this time.
     */
    public long lastPauseTime = 0; // 暂停播放的时间
    /**
     * Segment menu popup, created on the first btn_segMore click and reused afterwards.
     */
    public SegmentMenu adapter;
    /**
     * X and Y limits in ms (abLowerBound, abUpperBound) that restrict segment advance;
     * abUpperBound 0 means no limit. They are restored from WaveExtraInfo lastX/lastY and edited
     * through the segment menu.
     */
    public int abLowerBound = 0;
    public int abUpperBound = 0;

    public static final int DEFAULT_FILE_FROM = 1;
    public PlayStateReceiver playStateReceiver;
    public ArrayList<String> pathList = new ArrayList<>();
    public int markCount = 0;
    public int currentPartIndex = -1;

    public int playState = 0;
    public static final int revision = 0;
    public boolean stateFlag = false;
    public int stateValue = 0;
    /**
     * Question dialog, created on the first btn_question click and reused afterwards.
     */
    public BaseDialog toastView;
    /**
     * Seconds timestamp of the last answered question request. Clicks within 60 s of it show the
     * dialog but send no new request.
     */
    public int lastQuestionTime = 0;
    public long lastTickTime = 0L;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread even when it is
     * posted from a network callback.
     */
    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
        }
    }

    /**
     * Builds the whole screen before onCreateView runs. In order it binds and checks views,
     * restores settings, registers receivers, wires listeners, fills the pickers and then loads
     * the last file or the sample. The receivers and the media session created here are released
     * in onDestroy.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ThemeHelper.applyLightStatusBar(requireActivity());
        LayoutInflater inflater = getLayoutInflater();
        // No parent exists yet in onCreate, so the tree is inflated detached. onCreateView later
        // hands this same root to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        // 依次查找布局中的必需控件，缺少时记下其 ID 并抛出异常
        int missingId = 0;
        // Each lookup first records the id it is about to check, so a break on the first null
        // leaves missingId naming that view. Completing the block resets missingId to 0, which
        // means success.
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
            // The inflated root itself becomes the binding root; the cast requires the top element
            // of fragment_home to be a ConstraintLayout.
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
            // main_abc, panel_control, panel_file_info, panel_seek_bar and tv_speed_picker are
            // only checked for presence and are not passed to the binding. main_abc and
            // tv_speed_picker are looked up again by id later in onCreate.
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

            // Reached only when every lookup above found its view.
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
        // getResourceName gives the package:type/entry form, so the exception message names the
        // view that was not found.
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        rootLayout = binding.rootLayout;

        ThemeHelper.setupWindow(requireActivity());

        player = MediaPlayerManager.getInstance();

        settings = PlayDataManager.getInstance();

        // repeatTarget starts equal to repeatCount. onFileReady and updateCollectButton recompute
        // it per file and per segment.
        repeatCount = settings.getConfigInt("last_repeat_cnt_setting", 3);
        repeatTarget = repeatCount;

        // Worked example: mark_seg_repeat_much 10 with 3 repeats gives 10*3/10 = 3 inside a
        // collected segment, while 15 gives 45/10 = 4 after integer division.
        jumpSeconds = settings.getConfigInt("mark_seg_repeat_much", 10);
        abStep = settings.getConfigInt("seg_repeat_sequent", 1);
        seekStepMs = settings.getConfigInt("last_seek_step", 5000);

        // last_sleep_ab_just picks the pause rule. 0 loads the fixed span into
        // player.loopDuration; any other value enables the percent rule with
        // last_sleep_adjust_perc (default 100).
        int just = settings.getIntPref("last_sleep_ab_just", 0);
        if(just == 0) {
            this.defaultSleepSpan = settings.getConfigInt("last_sleep_span", 0);
            this.player.loopDuration = this.defaultSleepSpan;
            this.abLooping = false;
        } else {
            this.abLooping = true;
            this.maxSpeed = settings.getConfigInt("last_sleep_adjust_perc", 100);
        }
        // These values feed the album branch near the end of onCreate, which falls back to
        // single-file mode when the album has no files.
        this.playMode = settings.getIntPref("last_play_file_from", 1);
        this.albumName = settings.getPlayInfoPref("last_album_name");
        this.albumIndex = settings.getIntPref("last_play_album_index", 0);
        this.abState = settings.getIntPref("last_play_album_mode", 0);

        // 读取波纹显示状态
        int showWave = settings.getIntPref("last_show_wave", 1);
        // Wave view visibility defaults to shown (1). The main menu and the mask dialog toggle the
        // same preference.
        if(showWave == 1) {
            binding.waveView.setVisibility(View.VISIBLE);
        } else {
            binding.waveView.setVisibility(View.GONE);
        }

        // last_only_repeat_once sets both the switch and cursorPos, so the repeat check's one-pass
        // rule applies from the first file on.
        int onceRepeat = settings.getIntPref("last_only_repeat_once", 0);
        binding.switchRepeatOnce.setChecked(onceRepeat == 1);
        cursorPos = onceRepeat;

        // last_init_privacy stays -1 until the privacy agreement is answered. Tip requests, the
        // legacy-folder copy and other network calls wait for it, and GlobalActionReceiver runs
        // them when PrivacyAgreementResult arrives.
        boolean valid_privacy = PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) != -1;
        if(valid_privacy) {
            requestTips();
        }
        // Controls stay disabled until onFileReady prepares a file successfully.
        setControlsEnabled(false);

        // A failing media session setup is only logged; the rest of onCreate continues without it.
        try {
            initMediaSession();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Headset plug, Bluetooth headset state, media button and phone state broadcasts are
        // registered without RECEIVER_NOT_EXPORTED, unlike the app-internal action filters below.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction( BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mediaInfoReceiver = new HeadsetPhoneReceiver();
        requireContext().registerReceiver(mediaInfoReceiver, filter);

        // FileListAction requests come from playNext, playPreviousAlbum, onActivityResult and
        // other screens; FileListReceiver switches the current file for them.
        IntentFilter fileListFilter = new IntentFilter();
        fileListFilter.addAction("FileListAction");
        fileListFilter.addAction("RecvScanFile");
        fileListReceiver = new FileListReceiver();
        requireContext().registerReceiver(fileListReceiver, fileListFilter, Context.RECEIVER_NOT_EXPORTED);

        // PlayerInfoAction refreshes play-time statistics, PlayerRepeatCheckAction drives looping,
        // and ActionRestartRecord opens the record dialog.
        IntentFilter playInfoFilter = new IntentFilter();
        playInfoFilter.addAction("PlayerInfoAction");
        playInfoFilter.addAction("PlayerRepeatCheckAction");
        playInfoFilter.addAction("ActionRestartRecord");
        commandReceiver = new PlayerStateReceiver();
        requireContext().registerReceiver(commandReceiver, playInfoFilter, Context.RECEIVER_NOT_EXPORTED);

        // Transport and editing commands sent by remote keys, other screens and this fragment
        // itself; for example, in A-B mode PlayCtrolPrev is re-sent as PlayCtrolSeek.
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
        requireContext().registerReceiver(playControlReceiver, controlFilter, Context.RECEIVER_NOT_EXPORTED);

        // The system volume broadcast. PlayStateReceiver uses it to turn volume keys into segment
        // or seek commands when vol_as_cmd is 1.
        IntentFilter playCtrlFilter = new IntentFilter();
        playCtrlFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        playCtrlReceiver = new PlayStateReceiver();
        requireContext().registerReceiver(playCtrlReceiver, playCtrlFilter);

        // Setting changes for speed, pitch, repeat count, seek step, pause spans and grouping,
        // applied to the fields by CutSegmentReceiver.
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
        requireContext().registerReceiver(cutSegmentReceiver, cutFilter, Context.RECEIVER_NOT_EXPORTED);

        // Account, privacy, font size, subtitle charset, expiry, skin and configuration changes,
        // handled by GlobalActionReceiver.
        IntentFilter globalFilter = new IntentFilter();
        globalFilter.addAction("UserDataChanged");
        globalFilter.addAction("PrivacyAgreementResult");
        globalFilter.addAction("ActionFontSizeChange");
        globalFilter.addAction("ActionLyricCodeChange");
        globalFilter.addAction("VipCracked");
        globalFilter.addAction("SkinChangeAction");
        globalFilter.addAction("ActionConfigDataChanged");
        globalActionReceiver = new GlobalActionReceiver();
        requireContext().registerReceiver(globalActionReceiver, globalFilter, Context.RECEIVER_NOT_EXPORTED);

        // An empty long-click listener sits on the wave view; its touch handling goes to
        // WaveSeekListener.
        binding.waveView.setOnLongClickListener(new EmptyLongClickListener());

        binding.waveView.setTouchEvent(new WaveSeekListener(this));

        // Registers the surface callback and player listener before any file loads. onFileReady
        // repeats this only when it recreates the player.
        setupVideoView();

        // One PlayControlClickListener serves play, pause, both seek pairs and the album button,
        // dispatching on the view id.
        PlayControlClickListener playControlClickListener = new PlayControlClickListener();
        binding.btnPlay.setOnClickListener(playControlClickListener);

        binding.btnPause.setOnClickListener(playControlClickListener);
        binding.btnSeekBack.setOnClickListener(playControlClickListener);
        binding.btnSeekForward.setOnClickListener(playControlClickListener);
        binding.btnSeekBack2.setOnClickListener(playControlClickListener);
        binding.btnSeekForward2.setOnClickListener(playControlClickListener);

        // Gestures on the background view go to HomePagerListener as the paging target and to
        // HomeListener as speedTarget.
        TouchGestureListener gestureListener = new TouchGestureListener();
        gestureListener.viewPagerListener = new HomePagerListener(this);
        gestureListener.speedTarget = new HomeListener(this);
        binding.backgroundView.setOnTouchListener(gestureListener);

        ActionBarEx actionBarEx = rootLayout.findViewById(R.id.main_abc);
        // The album button in the action bar shares the play-control listener; its id branch opens
        // the album menu.
        actionBarEx.b(R.id.btn_show_album).setOnClickListener(playControlClickListener);

        // The A and B buttons set their point to the current play position.
        ABButtonClickListener abBtnListener = new ABButtonClickListener();
        binding.btnA.setOnClickListener(abBtnListener);
        binding.btnB.setOnClickListener(abBtnListener);

        // Fine A/B nudges. The same listener also handles the blink button, which applies the ±2 s
        // window.
        AbSeekClickListener abSeekListener = new AbSeekClickListener();
        binding.btnALeft.setOnClickListener(abSeekListener);
        binding.btnARight.setOnClickListener(abSeekListener);
        binding.btnBLeft.setOnClickListener(abSeekListener);
        binding.btnBRight.setOnClickListener(abSeekListener);
        binding.btnBlinkPlay.setOnClickListener(abSeekListener);

       // While dragging, the seek bar shows the target time; on release it seeks and, in segment
       // mode, moves to the segment under the thumb.
       SeekBarListener seekBarListener = new SeekBarListener();
        binding.seekBar.setOnSeekBarChangeListener(seekBarListener);

        // The repeat-info text and the question button share one listener: the first refreshes the
        // progress display, the second opens the tips dialog.
        QuestionClickListener questionClickListener = new QuestionClickListener();
        binding.textRepeatInfo.setOnClickListener(questionClickListener);

        binding.btnQuestion.setOnClickListener(questionClickListener);

        // The wave settings button and the lyric-expand button share SettingClickListener, which
        // dispatches on the id.
        SettingClickListener settingClickListener = new SettingClickListener();
        binding.btnSettingWave.setOnClickListener(settingClickListener);

        binding.btnLyricExpand.setOnClickListener(settingClickListener);

        MoreMenuClickListener moreMenuClickListener = new MoreMenuClickListener();
        binding.btnSegMore.setOnClickListener(moreMenuClickListener);

        // Segment navigation and editing buttons. Prev/next work without a subscription check; the
        // rest go through checkVipFeature first.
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
        // Long presses on the file label, the play-stat line and the repeat info toggle what each
        // of them shows.
        infoView = rootLayout.findViewById(R.id.textInfo);
        infoView.setOnLongClickListener(infoLongClickListener);
        binding.playInfo.setOnLongClickListener(infoLongClickListener);
        binding.textRepeatInfo.setOnLongClickListener(infoLongClickListener);

        // Long presses give the larger form of each button's action: 8 s A/B moves, seeks of a
        // tenth of the duration, prev/next over a quarter of the segments, and 1000 ms edge moves.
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

        // The hide-panel switch and the repeat-once switch share PanelClickListener.
        PanelClickListener panelClickListener = new PanelClickListener();
        binding.switchHideAbPanel.setOnClickListener(panelClickListener);
        binding.switchRepeatOnce.setOnClickListener(panelClickListener);

        RecordClickListener recordClickListener = new RecordClickListener();
        binding.btnRecord.setOnClickListener(recordClickListener);

        // bianji_abc is the same action bar as actionBarEx. The file-list entries are hidden yet
        // still receive listeners, and the title's long press opens file details.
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

        // The version tip reads a view from rootLayout, so it runs after the binding exists.
        updateVersionTip();

        // 初始化倍速滚动
        PickerView speedPicker = rootLayout.findViewById(R.id.tv_speed_picker);
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        // Speeds are percentages. Each label is x plus the ratio with one decimal, so 150 becomes
        // x1.5 and 10 becomes x0.1, while the stored value stays the plain percent string.
        int[] speeds = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 250, 300};
        // Labels and values are built in the same order, one pair per speed, so index i of each
        // list describes the same speed.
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
        // When last_speed is not one of the listed percents, index 9 is selected: the tenth entry,
        // 100, shown as x1.0.
        boolean ret = speedPicker.selectValue("" + lastSpeed);
        if(ret == false) {
            speedPicker.setSelected(9);
        }

        // 初始化重复次数滚动
        PickerView repeatPicker = rootLayout.findViewById(R.id.repeat_picker);
        ArrayList<String> data2 = new ArrayList<>();
        ArrayList<String> value2 = new ArrayList<>();

        // Repeat counts run from 1 to 1600, with label and value both the plain number, so index i
        // holds i+1.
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
        // The fallback index lastRepeat-1 follows from index i holding count i+1, so a stored 3
        // selects index 2.
        boolean ret2 = repeatPicker.selectValue("" + lastRepeat);
        if(ret2 == false) {
            repeatPicker.setSelected(lastRepeat - 1);
        }

        // The play-settings label opens the settings sheet, which is given the repeat picker and
        // its label.
        binding.mainPlaySetting.setOnClickListener(new PlaybackSettingsOpener(this, repeatPicker, repeatPickerText));

        // The three subtitle switches on the main screen toggle the subtitle as a whole and the
        // first and second lines.
        binding.switchLyricMain.setOnClickListener(new PlayRestartClickListener(this));
        binding.switchLyricLine1Main.setOnClickListener(new HomeFirstClickListener(this));
        binding.switchLyricLine2Main.setOnClickListener(new HomeSecondClickListener(this));
        binding.btnAiParse.setOnClickListener(new AiParseClickListener(this));

        // 拷贝素材文件
        String modelName = "NCE_Lesson_1.mp3";
        // prepare ends false only when the sample is absent and copying the assets did not produce
        // it. In that case no file opens when there is no saved last file either.
        boolean prepare = true;
        String assetFile = FileUtils.getExternalDir("sample") + "/" + modelName;
        if(new File(assetFile).exists() == false) {
            try {
                FileUtils.copyAssetSample(requireContext(), FileUtils.getExternalDir("sample"));
            } catch ( Exception e) {
                e.printStackTrace();
            }
            if(new File(assetFile).exists() == false) {
                prepare = false;
            }
        }

        // The legacy-folder copy also waits for the privacy answer.
        boolean valid_privacy2 = PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) != -1;
        if(valid_privacy2) {
            copySuperPlayerFolder();
        }

        String fileName = null;

        // Album start-up: with playMode 2 the file comes from the saved album index when it is in
        // range, otherwise from last_file. An empty album falls back to single-file mode with a
        // toast.
        if(this.playMode == 2) {
            this.albumFiles = this.settings.getAlbumFiles(this.albumName);
            boolean started = true;
            if(this.albumFiles == null || this.albumFiles.size() <= 0) {
                started = false;
            }

            if(started) {
                fileName = this.settings.getPlayInfoPref("last_file");
            } else {
                Toast.makeText(this.getContext(), "合集播放失败", Toast.LENGTH_SHORT).show();
                this.playMode = 1;

                fileName = this.settings.getPlayInfoPref("last_file");
            }
            if(started) {
                // The bounds check keeps a stale saved index from throwing; an index out of range
                // keeps last_file.
                if(this.albumFiles != null && albumIndex >= 0 && albumIndex < albumFiles.size()) {
                    fileName = albumFiles.get(this.albumIndex);
                }
            }
        } else {
            fileName = this.settings.getPlayInfoPref("last_file");
        }

        // A saved file takes precedence over the sample. IOException from setCurrentFile is only
        // logged.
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

        (tipThread = new Thread(new RandomTipLoop(this))).start();

        // Tapping the tip text shows another tip; a long press hides it.
        binding.tvAppTip.setOnClickListener(new HomeRandomTextListener(this));
        binding.tvAppTip.setOnLongClickListener(new HomeHideTipListener(this));

        // VIP check interval in ms: 90000 by default, or 3600000 when expire_time lies more than
        // 315,360,000 seconds (86400*365*10) after now. expire_time is in seconds, which is why
        // now is divided by 1000.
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

    /**
     * Passing -1 makes setRepeatPoint take the player's current position, clamped to 0..duration.
     * The A button passes -1 as the point type and the B button 1.
     */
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

    /**
     * Tears down in reverse of onCreate. It stops the tip thread, unregisters every receiver,
     * hides the floating window, releases the media session, and stops and releases the player.
     * When privacy was accepted it also starts OfflineSyncRunnable on a new thread.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        tipThread.interrupt();
        if (commandReceiver != null) {
            requireContext().unregisterReceiver(commandReceiver);
        }
        if (playControlReceiver != null) {
            requireContext().unregisterReceiver(playControlReceiver);
        }
        if (fileListReceiver != null) {
            requireContext().unregisterReceiver(fileListReceiver);
        }
        if (cutSegmentReceiver != null) {
            requireContext().unregisterReceiver(cutSegmentReceiver);
        }
        if (mediaInfoReceiver != null) {
            requireContext().unregisterReceiver(mediaInfoReceiver);
        }
        if (playCtrlReceiver != null) {
            requireContext().unregisterReceiver(playCtrlReceiver);
        }
        if (globalActionReceiver != null) {
            requireContext().unregisterReceiver(globalActionReceiver);
        }
        FloatWindowManager.getInstance(requireContext()).hide();
        try {
            MediaSessionCompat session = mediaSession;
            if (session != null) {
                // release the media session
                session.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pause runs only when the player is playing; stop and release follow in every case.
        MediaPlayerManager controller = player;
        if (controller != null) {
            if (controller.isPlaying()) {
                player.pause();
            }
            player.stop();
            player.release();
        }
        if (playerBinder != null) { // 停止播放计时, 同暂停
            playerBinder.playing = false;
            playerBinder.playThread.interrupt();
        }
        if (PlayDataManager.getInstance().getInt("last_init_privacy", -1) != -1) {
            new Thread(new OfflineSyncRunnable()).start();
        }
    }

    /**
     * Copies the legacy superplayer folder at the storage root into the app storage path, on a
     * background thread. It runs only when the legacy folder exists and the new info subfolder
     * does not, so once that subfolder exists later calls start nothing.
     */
    public final void copySuperPlayerFolder() {
        StringBuilder builder = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath());
        String separator = File.separator;
        String legacyDir = PathUtil.join(builder, separator, "superplayer");
        String infoDir = FileUtils.getStoragePath("superplayer") + separator + "info";
        if (new File(legacyDir).exists() && !new File(infoDir).exists()) {
            Log.d("123456", "FileUtils.copyFolder: " + legacyDir);
            new Thread(new PlayFileRunnable(legacyDir)).start();
        }
    }

    /**
     * Creates the media session that receives hardware and Bluetooth media keys, with the host
     * activity as the media button component, and translates the keys into the app's own control
     * broadcasts.
     */
    public final void initMediaSession() {
        ComponentName name = new ComponentName(requireActivity().getPackageName(), HomeActivity.class.getName());
        mediaSession = new MediaSessionCompat(requireContext(), "HomeFragment", name, null);
        // 3 is FLAG_HANDLES_MEDIA_BUTTONS (1) combined with FLAG_HANDLES_TRANSPORT_CONTROLS (2).
        mediaSession.setFlags(3);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public final boolean onMediaButtonEvent(Intent intent) {
                KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                // An intent without a key event is still reported as handled.
                if (keyEvent == null) {
                    return true;
                }
                Context context = HomeFragment.this.requireContext();
                // last_bluetooth_control (default 1) decides whether play and pause keys are
                // obeyed; previous and next work regardless.
                int bluetoothControl = PlayDataManager.getInstance().getInt("last_bluetooth_control", 1);
                Intent controlIntent;
                // key codes: 127 pause, 126 play, 88 previous, 87 next; action 1 is key up
                if (keyEvent.getKeyCode() == 127 && keyEvent.getAction() == 1) {
                    if (bluetoothControl != 1) {
                        return true;
                    }
                    // Both the pause and the play key send PlayCtrolPlay, which
                    // PlayControlReceiver treats as a toggle.
                    controlIntent = new Intent("PlayCtrolPlay");
                } else if (keyEvent.getKeyCode() == 126 && keyEvent.getAction() == 1) {
                    if (bluetoothControl != 1) {
                        return true;
                    }
                    controlIntent = new Intent("PlayCtrolPlay");
                } else if (keyEvent.getKeyCode() == 88 && keyEvent.getAction() == 1) {
                    controlIntent = new Intent("PlayCtrolPrev");
                } else {
                    if (keyEvent.getKeyCode() != 87 || keyEvent.getAction() != 1) {
                        return true;
                    }
                    controlIntent = new Intent("PlayCtrolNext");
                }
                context.sendBroadcast(controlIntent);
                // Returning true marks every media button event as handled, including ignored keys
                // and key-down events.
                return true;
            }
        });
        // The session must be active to receive keys; it is activated once here.
        if (!mediaSession.isActive()) {
            MediaSessionCompat session = mediaSession;
            session.setActive(true);
        }
    }

    /**
     * On return to the screen it clears the background and landscape flags, hides the floating
     * window, resumes playback that onStop paused, starts HomeTickTask once privacy is accepted,
     * and recomputes the expired state.
     */
    @Override
    public final void onResume() {
        super.onResume();
        inBackground = false;
        albumMode = false;
        FloatWindowManager.get(requireContext()).hideFloat();
        if (backgroundState == 1 && player.isPaused()) {
            startPlaybackDelayed(0);
            backgroundState = 0;
        }
        if (PlayDataManager.getInstance().getInt("last_init_privacy", -1) != -1) {
            new Thread(new HomeTickTask(this)).start();
        }
        long expireTime = PlayDataManager.getInstance().getLong("expire_time");
        // expire_time is in seconds, hence the *1000, and 0 counts as expired. Only the expired
        // case is handled here; checkExpireState and UserDataChanged clear isExpired.
        if (expireTime == 0L || expireTime * 1000L < System.currentTimeMillis()) {
            isExpired = true;
            settings.putString("expire_state", "1");
        }
    }

    /**
     * Switches between the audio and video panels and loads a subtitle file sitting next to the
     * media with the same base name, setting lyricExist and lyricPath. It also restores the line
     * state, shows the on-main subtitle switches when enabled, and installs drag and long-press
     * handling on the subtitle text.
     */
    public final void loadLyrics(String path) {
        if (FileUtils.isAudioFile(path)) {
            binding.videoContainer.setVisibility(View.INVISIBLE);
            binding.videoMask.setVisibility(View.INVISIBLE);
            binding.audioCover.setVisibility(View.VISIBLE);
        } else {
            binding.videoContainer.setVisibility(View.VISIBLE);
            binding.audioCover.setVisibility(View.INVISIBLE);
        }
        // .lrc first, then .srt: when both exist the .srt load runs last and lyricPath ends on it.
        File lrcFile = new File(FileUtils.changeExtension(path, "lrc"));
        int found;
        if (lrcFile.exists()) {
            binding.lyricView.load(lrcFile.getPath());
            lyricPath = lrcFile.getPath();
            found = 1;
        } else {
            found = 0;
        }
        File srtFile = new File(FileUtils.changeExtension(path, "srt"));
        if (srtFile.exists()) {
            binding.lyricView.load(srtFile.getPath());
            lyricPath = srtFile.getPath();
            found = 1;
        }
        if (found == 0) {
            // load(null) clears any previous subtitles; lyricPath keeps its old value.
            binding.lyricView.load(null);
            lyricExist = 0;
        } else {
            lyricExist = 1;
        }
        // A saved state of 0 hides the subtitles. A nonzero state does not clear isLyricHidden
        // here, so hiding set earlier stays in force.
        if ((lyricLineState = (byte) PlayDataManager.getInstance().getInt("last_lyric_line_state", 3)) == 0) {
            isLyricHidden = true;
        }
        int lyricOnMain = PlayDataManager.getInstance().getInt("last_lyric_on_main", 0);
        if (lyricExist == 1 && lyricOnMain == 1) {
            binding.lyricSwitch.setVisibility(View.VISIBLE);
            binding.lyricUpperCheck.setVisibility(View.VISIBLE);
            binding.lyricLowerCheck.setVisibility(View.VISIBLE);
            // lyric state: 0 hidden, bit 2 and bit 1 select the shown lines
            binding.lyricSwitch.setChecked(lyricLineState != 0);
            binding.lyricUpperCheck.setChecked((lyricLineState & 2) == 2);
            binding.lyricLowerCheck.setChecked((lyricLineState & 1) == 1);
        }
        // last_repeat_cnt_on_main shows the repeat count on the main screen; nothing here hides
        // it.
        if (PlayDataManager.getInstance().getInt("last_repeat_cnt_on_main", 0) == 1) {
            binding.repeatCountLabel.setVisibility(View.VISIBLE);
            binding.repeatCountText.setVisibility(View.VISIBLE);
        }
        // A new gesture listener is created for every load and replaces the previous one on the
        // subtitle view.
        TouchGestureListener touchHelper = new TouchGestureListener();
        touchHelper.callback = new TouchGestureListener.GestureCallback() {
            @Override
            public final boolean onDrag(int dx, int dy) {
                // Dragging moves the subtitle only when last_lyric_move is 1; returning true
                // consumes the drag either way.
                if (HomeFragment.this.settings.getInt("last_lyric_move", 0) == 0) {
                    return true;
                }
                float x = HomeFragment.this.binding.subtitleText.getX() + dx;
                float y = HomeFragment.this.binding.subtitleText.getY() + dy;
                HomeFragment.this.binding.subtitleText.setX(x);
                HomeFragment.this.binding.subtitleText.setY(y);
                return true;
            }

            @Override
            public final void onLongPress() {
                try {
                    TextView view = HomeFragment.this.binding.subtitleText;
                    // Finds the word under the touch start point and opens the dictionary dialog
                    // with a MarkWord holding the word, the file and the play position.
                    String word = ShapeDrawer.getWordAt(view, touchHelper.startX, touchHelper.startY);
                    HomeFragment fragment = HomeFragment.this;
                    new DictionaryDialog(fragment.requireActivity(), 320, 400)
                            .showWord(new PlayDataManager.MarkWord(word, fragment.filePath,
                            fragment.player.getPosition()));
                    // last_fetch_word_pause (default 1) pauses playback while the word is shown;
                    // savePlaybackState pauses and also saves the position.
                    if (PlayDataManager.getInstance().getInt("last_fetch_word_pause", 1) == 1
                            && HomeFragment.this.player.isPlaying()) {
                        HomeFragment.this.savePlaybackState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final boolean onPressState(int direction) {
                return true;
            }

            @Override
            public final void onClick() {}
        };
        binding.subtitleText.setOnTouchListener(touchHelper);
    }

    /**
     * Saves the position twice, as last_cur_pos and as the file's WaveExtraInfo.lastPos. It pauses
     * when the app went to the background with last_background_pause on, and shows the floating
     * window with the current play state.
     */
    @Override
    public final void onStop() {
        super.onStop();
        MediaPlayerManager controller = player;
        if (controller != null) {
            int position = controller.getPosition();
            settings.putString("last_cur_pos", "" + position);
            String path = filePath;
            PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
            info.lastPos = position;
            settings.saveExtraInfo(path, info);
            int backgroundPause = settings.getInt("last_background_pause", 0);
            // backgroundState 1 tells onResume to restart playback.
            if (!SuperPlayerApplication.isAppForeground() && backgroundPause == 1 && player.isPlaying()) {
                savePlaybackState();
                backgroundState = 1;
            }
            FloatWindowManager.get(requireContext()).showFloat(player.isPlaying(), path);
        }
    }

    /**
     * Rebuilds the play-mode tabs for the current file and selects one; selecting runs the
     * listener, which sets repeatMode, panels and segments. There are three fixed labels (two
     * segment modes and A-B), then a lyric-list tab when subtitles exist and a collected-segments
     * tab when the file has mark segments.
     */
    public final void setupPlayModeTabs() {
        // Skipped while a sequential album keeps playing collected segments of the same album, so
        // each new file stays in that mode instead of resetting to a default tab.
        if (settings.getString("last_album_name").equals(albumName) && albumMode2 && playMode == 2 && abState == 1) {
            return;
        }
        recentFiles.clear();
        recentFiles.add("\u667a\u80fd\u65ad\u53e5");
        recentFiles.add("\u5b57\u5e55\u65ad\u53e5");
        recentFiles.add("AB\u6a21\u5f0f");
        if (lyricExist == 1) {
            recentFiles.add("\u5b57\u5e55\u5217\u8868");
        }
        // The same loaded list becomes segments and decides whether the collected-segments tab is
        // added.
        LinkedList<PlayDataManager.TimeRange> list = settings.loadMarkSegments(filePath);
        segments = list;
        if (list != null && list.size() > 0) {
            recentFiles.add("\u64ad\u653e\u6536\u85cf");
        }
        binding.modeTabs.removeAllTabs();
        int tabIndex = 0;
        for (int i = 0; i < recentFiles.size(); i++) {
            TabLayout.Tab tab = binding.modeTabs.newTab();
            View view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.label_play_mode_item, null);
            ((TextView) view).setText(recentFiles.get(i));
            tab.setCustomView(view);
            // addTab with false does not select; the single selection after the listener is set up
            // makes the listener run once per rebuild.
            binding.modeTabs.addTab(tab, false);
        }
        binding.modeTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                // Restyles every tab: the selected one gets the gradient background, button text
                // color and full alpha, the others grey text at 0.7 alpha.
                int position = tab.getPosition();
                HomeFragment fragment = HomeFragment.this;
                int size = fragment.recentFiles.size();
                if (position < size) {
                    int normalColor = ThemeHelper.getAttrColor(fragment.requireContext(), R.attr.colorG5,
                            R.color.Grey500);
                    int selectedColor = ThemeHelper.getAttrColor(fragment.requireContext(),
                            R.attr.colorBtnText1, R.color.colorBtnText1);
                    for (int i = 0; i < size; i++) {
                        TabLayout.Tab item = fragment.binding.modeTabs.getTabAt(i);
                        if (item == null) {
                            break;
                        }
                        View customView = item.getCustomView();
                        if (customView != null) {
                            float alpha;
                            if (i == position) {
                                customView.setBackgroundResource(R.drawable.btn_bg_gradient);
                                ((TextView) customView).setTextColor(selectedColor);
                                alpha = 1.0F;
                            } else {
                                customView.setBackgroundResource(R.drawable.lab_no_select);
                                ((TextView) customView).setTextColor(normalColor);
                                alpha = 0.7F;
                            }
                            customView.setAlpha(alpha);
                        }
                    }
                }
                String modeName = fragment.recentFiles.get(position);
                // Every selection first leaves list mode and clears albumMode2; the branches below
                // turn the chosen mode back on.
                fragment.setListMode(false);
                fragment.binding.modeCheck.setVisibility(View.VISIBLE);
                fragment.binding.modeCheck.setChecked(false);
                fragment.albumMode2 = false;
                fragment.settings.writeLog("selectPlayMode " + modeName);
                fragment.currentModeName = modeName;
                fragment.binding.progressView.postInvalidate();
                // The first two labels are the segment modes, handled in the else branch further
                // down; the other labels are matched here.
                if (!Objects.equals(modeName, "\u667a\u80fd\u65ad\u53e5") && !Objects.equals(modeName, "\u5b57\u5e55\u65ad\u53e5")) {
                    if (Objects.equals(modeName, "AB\u6a21\u5f0f")) {
                        // A-B mode: repeatMode 2, A/B controls shown and segment controls hidden.
                        // The file's saved A-B range is restored when valid (A >= 0 and B > 0),
                        // otherwise the range resets to the whole file.
                        fragment.repeatMode = 2;
                        fragment.binding.abPanel.setVisibility(View.VISIBLE);
                        fragment.binding.prevButton.setVisibility(View.INVISIBLE);
                        fragment.binding.nextButton.setVisibility(View.INVISIBLE);
                        fragment.binding.repeatButton.setVisibility(View.INVISIBLE);
                        fragment.binding.collectButton.setVisibility(View.INVISIBLE);
                        fragment.binding.setAButton.setVisibility(View.VISIBLE);
                        fragment.binding.setBButton.setVisibility(View.VISIBLE);
                        fragment.binding.sentenceInfo.setVisibility(View.INVISIBLE);
                        fragment.binding.sentenceNav.setVisibility(View.INVISIBLE);
                        fragment.binding.repeatCountLabel.setVisibility(View.GONE);
                        fragment.binding.repeatCountText.setVisibility(View.GONE);
                        fragment.binding.breakSettingButton.setVisibility(View.GONE);
                        fragment.binding.progressView.setModePlay(2);
                        fragment.settings.putString("last_repeat_mode", "2");
                        if (fragment.hasCurrentPath()) {
                            PlayDataManager.WaveExtraInfo info = fragment.settings.getExtraInfo(fragment.filePath);
                            int start;
                            int end;
                            int resumePos;
                            if (info != null && (start = info.repeatPosA) >= 0 && (end = info.repeatPosB) > 0) {
                                fragment.repeatStart = start;
                                fragment.repeatEnd = end;
                                fragment.setRepeatPoint(-1, start);
                                fragment.setRepeatPoint(1, fragment.repeatEnd);
                                fragment.updateProgress(fragment.repeatStart);
                                resumePos = info.lastPos;
                            } else {
                                fragment.setRepeatPoint(0, -1);
                                resumePos = 0;
                            }
                            // in album mode an untouched A-B range skips the album's head and tail
                            if (fragment.playMode == 2 && fragment.repeatStart == 0 && fragment.repeatEnd == fragment.duration) {
                                PlayDataManager.Album albumInfo = fragment.settings.getAlbum(fragment.albumName);
                                int headSkip;
                                boolean changed;
                                // Worked example with duration 60000, head 5000 and tail 3000: A
                                // becomes 5000 and B 57000. A tail of 59500 would give 500, not
                                // more than 1000 past A, so B would stay at 60000.
                                if (albumInfo != null && (headSkip = albumInfo.startOffsetTime) > 0 && headSkip < fragment.duration) {
                                    fragment.repeatStart = headSkip;
                                    changed = true;
                                } else {
                                    changed = false;
                                }
                                if (albumInfo != null) {
                                    int tailSkip = albumInfo.endOffsetTime;
                                    if (tailSkip > 0) {
                                        int total = fragment.duration;
                                        if (tailSkip < total) {
                                            int end2 = total - tailSkip;
                                            if (end2 - fragment.repeatStart > 1000) {
                                                fragment.repeatEnd = end2;
                                                changed = true;
                                            }
                                        }
                                    }
                                }
                                if (changed) {
                                    fragment.binding.abMarkerView.setLabel(0, fragment.repeatStart, "A");
                                    fragment.binding.progressView.setRepeatPosA(fragment.repeatStart);
                                    fragment.binding.abMarkerView.setLabel(1, fragment.repeatEnd, "B");
                                    fragment.binding.progressView.setRepeatPosB(fragment.repeatEnd);
                                    fragment.updateProgress(fragment.repeatStart);
                                }
                            }
                            // A saved position takes precedence over A as the seek target.
                            if (resumePos > 0) {
                                fragment.updateProgress(resumePos);
                            }
                        }
                        // A-B mode is not segment mode, so the repeat check drops the margins and
                        // stops counting passes.
                        fragment.isSegmentMode = false;
                        fragment.binding.sentenceTools.setVisibility(View.GONE);
                        fragment.binding.segmentDurationText.setText(new StringBuilder("\u8be5\u6bb5\u65f6\u957f:")
                                .append(FileUtils.formatTime(fragment.repeatEnd - fragment.repeatStart, 0)).toString());
                    } else if (Objects.equals(modeName, "\u5b57\u5e55\u5217\u8868")) {
                        // Without subtitles the lyric-list tab returns before changing the mode or
                        // broadcasting.
                        if (fragment.lyricExist == 0) {
                            return;
                        }
                        // List mode keeps repeatMode 1 so prev/next and the repeat check still
                        // step through segments behind the list.
                        fragment.repeatMode = 1;
                        fragment.settings.putString("last_repeat_mode", "1");
                        fragment.setListMode(true);
                        fragment.binding.modeCheck.setVisibility(View.GONE);
                        fragment.binding.repeatButton.setVisibility(View.VISIBLE);
                        fragment.binding.collectButton.setVisibility(View.VISIBLE);
                        fragment.binding.setAButton.setVisibility(View.INVISIBLE);
                        fragment.binding.setBButton.setVisibility(View.INVISIBLE);
                    } else if (Objects.equals(modeName, "\u64ad\u653e\u6536\u85cf")) {
                        // Collected-segments tab: reloads the marks and, when there are any, plays
                        // them in order from the first one (albumIndex2 0) with the segment
                        // controls. Otherwise it only shows a toast.
                        LinkedList<PlayDataManager.TimeRange> list = fragment.settings.loadMarkSegments(fragment.filePath);
                        fragment.segments = list;
                        if (list != null && list.size() > 0) {
                            fragment.repeatMode = 1;
                            fragment.albumMode2 = true;
                            fragment.albumIndex2 = 0;
                            fragment.currentRepeatCount = 1;
                            // restoreAbRange sets A and B from the first collected segment and
                            // returns its start, which is sought at once.
                            int startPos = fragment.restoreAbRange();
                            fragment.player.seekTo(startPos);
                            fragment.binding.abPanel.setVisibility(View.INVISIBLE);
                            fragment.binding.prevButton.setVisibility(View.VISIBLE);
                            fragment.binding.nextButton.setVisibility(View.VISIBLE);
                            fragment.binding.repeatButton.setVisibility(View.VISIBLE);
                            fragment.binding.collectButton.setVisibility(View.VISIBLE);
                            fragment.binding.setAButton.setVisibility(View.INVISIBLE);
                            fragment.binding.setBButton.setVisibility(View.INVISIBLE);
                            fragment.binding.sentenceInfo.setVisibility(View.VISIBLE);
                            fragment.binding.sentenceTools.setVisibility(View.VISIBLE);
                            fragment.binding.sentenceNav.setVisibility(View.VISIBLE);
                            fragment.binding.progressView.setModePlay(1);
                            fragment.settings.putString("last_repeat_mode", "1");
                        } else {
                            Toast.makeText(fragment.getContext(), "\u6ca1\u6709\u6536\u85cf", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Both segment modes use repeatMode 1. abIndex is taken from the segment under
                    // the current position before the waveform is reset.
                    fragment.repeatMode = 1;
                    fragment.binding.abPanel.setVisibility(View.INVISIBLE);
                    fragment.binding.prevButton.setVisibility(View.VISIBLE);
                    fragment.binding.nextButton.setVisibility(View.VISIBLE);
                    fragment.binding.repeatButton.setVisibility(View.VISIBLE);
                    fragment.binding.collectButton.setVisibility(View.VISIBLE);
                    fragment.binding.setAButton.setVisibility(View.INVISIBLE);
                    fragment.binding.setBButton.setVisibility(View.INVISIBLE);
                    fragment.binding.sentenceInfo.setVisibility(View.VISIBLE);
                    fragment.binding.sentenceTools.setVisibility(View.VISIBLE);
                    fragment.binding.sentenceNav.setVisibility(View.VISIBLE);
                    fragment.binding.breakSettingButton.setVisibility(View.VISIBLE);
                    fragment.binding.progressView.setModePlay(1);
                    fragment.settings.putString("last_repeat_mode", "1");
                    if (PlayDataManager.getInstance().getInt("last_repeat_cnt_on_main", 0) == 1) {
                        fragment.binding.repeatCountLabel.setVisibility(View.VISIBLE);
                        fragment.binding.repeatCountText.setVisibility(View.VISIBLE);
                    }
                    if (fragment.hasCurrentPath()) {
                        fragment.abIndex = fragment.binding.progressView.findSegmentAt(fragment.player.getPosition());
                        PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                        // The first label segments with source 0. The second needs subtitles;
                        // without them it shows a toast and selects tab 0, which runs this
                        // listener again for the first label.
                        if (Objects.equals(modeName, "\u667a\u80fd\u65ad\u53e5")) {
                            fragment.albumRepeatIndex = 0;
                            fragment.resetWaveform(0);
                            info.segGenType = 0;
                        } else {
                            if (fragment.lyricExist == 0) {
                                Toast.makeText(fragment.getContext(), "\u6ca1\u6709\u5b57\u5e55\u6587\u4ef6", Toast.LENGTH_SHORT).show();
                                TabLayout tabs = fragment.binding.modeTabs;
                                tabs.selectTab(tabs.getTabAt(0), true);
                                return;
                            }
                            fragment.albumRepeatIndex = 1;
                            fragment.resetWaveform(1);
                            info.segGenType = 1;
                        }
                        // segGenType is saved so that the next load of this file selects the same
                        // tab (see the selection after the listener).
                        fragment.settings.saveExtraInfo(fragment.filePath, info);
                    }
                }
                try {
                    // Tells the floating window the play state (1 playing, 2 not), the segment
                    // mode (1 yes, 2 no) and album mode (1 yes, 0 no).
                    Intent intent = new Intent("PlayActionOnFloat");
                    intent.putExtra("play_state", fragment.player.isPlaying() ? 1 : 2);
                    intent.putExtra("intent_extra_param", fragment.isSegmentMode ? 1 : 2);
                    intent.putExtra("intent_extra_param2", fragment.playMode == 2 ? 1 : 0);
                    fragment.requireContext().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {}
        });
        // Initial selection: the A-B tab (index 2) when last_repeat_mode is 2; otherwise index 0,
        // or the saved segGenType (0 or 1) when subtitles exist. Selecting runs the listener
        // above.
        if (settings.getInt("last_repeat_mode", 1) == 2) {
            TabLayout tabs = binding.modeTabs;
            tabs.selectTab(tabs.getTabAt(2), true);
        } else {
            if (lyricExist == 1) {
                PlayDataManager.WaveExtraInfo info = settings.getExtraInfo(filePath);
                if (info != null) {
                    int savedMode = info.segGenType;
                    if (savedMode != -1) {
                        tabIndex = savedMode;
                    }
                }
            }
            TabLayout tabs = binding.modeTabs;
            tabs.selectTab(tabs.getTabAt(tabIndex), true);
        }
    }

    /**
     * Carries the fragment, the segment source (albumRepeatIndex) and the resume position from
     * onFileReady to LoadWaveTask.
     */
    public static class HomeCallback {
        public final HomeFragment fragment;
        public final int mode;
        public final int position;

        public HomeCallback(HomeFragment fragment, int mode, int position) {
            this.fragment = fragment;
            this.mode = mode;
            this.position = position;
        }
    }

    /**
     * Switches playback to fp. It stops and saves the current file, prepares the new one, resets
     * per-file state, restores the new file's extras (repeat count, A-B, X/Y, subtitle offset,
     * resume position), rebuilds the tabs and starts wave loading. from 0 is the direct load from
     * setCurrentFile; any other value also recreates the player and starts playback after 1000 ms.
     */
    public final void onFileReady(String fp, int from) throws IOException {
        Log.d("12345", "onFileReady: " + fp + " from " + from);
        int pos;
        // The outgoing file's position is kept only when it was playing or paused; otherwise it is
        // -1 and nothing is saved for it below.
        if (player.isPlayingOrStarted()) {
            //播放途中存储pos
            pos = player.getPosition();
            savePlaybackState();
            player.stop();
            player.reset();
            binding.playButton.setVisibility(View.VISIBLE);
            binding.resetButton.setVisibility(View.INVISIBLE);
        } else {
            if (player.isPaused()) {
                pos = player.getPosition();
                player.stop();
            } else {
                pos = -1;
            }
            player.reset();
        }
        // A nonzero origin (from FileListAction) recreates the player and registers the surface
        // and player listeners on the new one.
        if (from != 0) {
            player.recreatePlayer();
            setupVideoView();
        }
        // Saves the outgoing position under the old filePath, which is still set because filePath
        // is replaced only after prepare.
        if (pos > 0 && filePath != null) {
            settings.setPlayInfoPref("last_cur_pos", "" + pos);
            String lastFile = filePath;
            PlayDataManager.WaveExtraInfo lastInfo = new PlayDataManager.WaveExtraInfo();
            lastInfo.lastPos = pos;
            settings.saveExtraInfo(lastFile, lastInfo);
        }
        binding.topSurface.setVisibility(View.INVISIBLE);
        binding.topSurface.setVisibility(View.VISIBLE);
        PlayDataManager.WaveExtraInfo waveInfo = settings.getExtraInfo(fp);
        // A positive per-file repeat count takes precedence over the global setting.
        if (waveInfo != null && waveInfo.repeatCount > 0) {
            repeatCount = waveInfo.repeatCount;
        } else {
            repeatCount = settings.getConfigInt("last_repeat_cnt_setting", 3);
        }
        int lastPos;
        if (waveInfo != null && waveInfo.lastPos > 0) {
            lastPos = waveInfo.lastPos;
        } else {
            lastPos = 0;
        }
        // The file is recorded as recent and last before prepare; on failure it is removed from
        // the recent list again.
        settings.addRecent(fp);
        //写入最后播放文件
        settings.setPlayInfoPref("last_file", fp);
        player.setDataSource(fp);
        // On prepare failure the file is dropped from the library, the recent list and, in album
        // mode, from the album. Controls stay disabled and filePath keeps the previous value.
        if (!player.prepare()) {
            player.stop();
            player.reset();
            setControlsEnabled(false);
            Toast.makeText(requireContext(), StringTable.strings[10], Toast.LENGTH_SHORT).show();
            // 播放失败，发到后台统计
            ReportApi.trackEvent("play_file_failure", fp);
            MusicLibrary.removeSong(fp, true);
            settings.removeRecent(fp); // 从播放列表中移除此文件。
            if (playMode == 2) { // 从合集中删除
                settings.removeAlbumFile(albumName, fp);
            }
            return;
        }
        setControlsEnabled(true);
        this.filePath = fp;
        int fileDuration;
        try {
            fileDuration = player.mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            fileDuration = 0;
        }
        // duration becomes the seek-bar maximum and the default B point.
        duration = fileDuration;
        settings.setPlayInfoPref("file_duration", new StringBuilder().append(duration).toString());
        binding.seekBar.setMax(duration);
        repeatEnd = duration;
        binding.durationText.setText(FileUtils.formatTime(repeatEnd, 1));
        infoView.setText(new File(filePath).getName());
        binding.playButton.setVisibility(View.VISIBLE);
        binding.resetButton.setVisibility(View.INVISIBLE);
        // Per-file counters restart at the first segment and the first pass.
        abIndex = 0;
        currentRepeatCount = 1; // 重置当前复读次数
        //这里获取repeat mark
        LinkedList<PlayDataManager.TimeRange> markSegments = settings.loadMarkSegments(filePath);
        segments = markSegments;
        playerSetup:
        {
            // With no collected segments, a sequential album set to skip unmarked files moves to
            // the next file at once. The labeled break skips speed, pitch and touch setup, but
            // subtitles, tabs and wave loading below still run for this file.
            if (markSegments == null || markSegments.size() == 0) {
                if (settings.getIntPref("last_album_order_ign_mark", 0) == 1 && albumMode2 && playMode == 2 && abState == 1) {
                    Toast.makeText(requireContext(), "顺序播放的合集文件没有收藏段，跳到下一个文件", Toast.LENGTH_SHORT).show();
                    playNext(false);
                    break playerSetup;
                }
                albumMode2 = false;
            }
            // Speed and pitch are percentages kept globally, so each new file starts with the last
            // values.
            int speed = settings.getConfigInt("last_speed", 100);
            int pitch = settings.getConfigInt("last_pitch", 100);
            player.setSpeed(speed);
            player.setPitch(pitch);

            binding.maskView.setOnTouchListener(new TouchGestureListener(new HomeDragListener(this)));
            View panel = binding.overlayPanel;
            HomePlayerControlListener listener = new HomePlayerControlListener(this);
            TouchGestureListener touch = new TouchGestureListener(listener);
            touch.viewPagerListener = new HomeViewPagerListener(this);
            panel.setOnTouchListener(touch);
            // Shows today's and the total play time for this file; the statistics are in seconds,
            // hence the *1000 for formatTime.
            PlayDataManager.PlayTimeStat stat = settings.getPlayStat(filePath);
            int todaySpent = stat.today;
            int totalSpent = stat.total;
            String[] strings = StringTable.strings;
            String fms = FileUtils.formatTime(todaySpent * 1000, 0);
            String tms = FileUtils.formatTime(totalSpent * 1000, 0);
            String osd = strings[6] + fms + strings[7] + tms;
            binding.pickerStatusText.setText(osd);
            FloatWindowManager.get(requireContext()).setVisible(false);// 隐藏窗口
        }
        // 加载歌词，并确认是否显示歌词图标。
        loadLyrics(fp);
        // Without subtitles, the subtitle line and its switches are hidden.
        if (lyricExist == 0) {//隐藏歌词
            binding.bitrateLabel.setVisibility(View.INVISIBLE);
            binding.previewSwitch.setVisibility(View.GONE);
            binding.loopSwitch.setVisibility(View.GONE);
            binding.autoSwitch.setVisibility(View.GONE);
            binding.flangerButton.setVisibility(View.GONE);
        } else {
            applyLyricTextSize();
            // 显示歌词时检测并换算歌词延迟。
            if (waveInfo != null && waveInfo.lyricTimeOffset != -1) {
                lyricOffsetMs = waveInfo.lyricTimeOffset;
            } else {
                lyricOffsetMs = 0;
            }
            // 是否top遮罩
            if (PlayDataManager.getInstance().getIntPref("last_lyric_mask_top", 1) == 1) {
                binding.maskView.bringToFront();
            } else {
                binding.bitrateLabel.bringToFront();
            }
            if (Objects.equals(androidx.appcompat.widget.x_2.a().b("AIParse"), "0")) { // 是否启用AI断句
                binding.flangerButton.setVisibility(View.VISIBLE);
            }
        }
        // Only loads that came through FileListAction start playing on their own.
        if (from != 0) {
            startPlaybackDelayed(1000);
        }
        // The wave view is cleared and pointed at the new file before the tabs are built, because
        // the tab listener resets the waveform.
        binding.waveView.clearAll();
        binding.waveView.loadFile(filePath, this.albumRepeatIndex);
        setupPlayModeTabs();
        int taskMode = albumRepeatIndex;
        HomeCallback homeCallback = new HomeCallback(this, taskMode, lastPos);
        // 在后台线程中加载波形
        if (autoPlay) {
            // LoadWaveTask reads the file itself, so its existence is checked first; a missing
            // file throws a RuntimeException out of onFileReady.
            File waveFile = new File(fp);
            if (!waveFile.exists()) {
                throw new RuntimeException(waveFile.getAbsolutePath() + StringTable.strings[23]);
            }
            LoadWaveTask task = new LoadWaveTask(this, waveFile, taskMode, homeCallback);
            new Thread(task).start();
        }

        // In A-B mode the saved range is applied again here, after the tab selection, together
        // with the album head/tail offsets and the saved position; the tab listener holds the same
        // logic for later tab changes.
        if (isSeekPanelMode()) {
            if (waveInfo != null && waveInfo.repeatPosA >= 0 && waveInfo.repeatPosB > 0) {
                int prePos = waveInfo.repeatPosA;
                int endPos = waveInfo.repeatPosB;
                repeatStart = prePos;
                repeatEnd = endPos;
                setRepeatPoint(-1, prePos);
                setRepeatPoint(1, repeatEnd);
                updateProgress(repeatStart);
            } else {
                repeatStart = 0;
                repeatEnd = duration;
            }
            // 合集文件未设置AB点时，使用合集设置的开头和结尾偏移
            if (playMode == 2 && repeatStart == 0 && repeatEnd == duration) {
                PlayDataManager.Album album = settings.getAlbum(albumName);
                if (album != null) {
                    int startOffset = album.startOffsetTime;
                    if (startOffset > 0 && startOffset < duration) {
                        repeatStart = startOffset;
                    }
                }
                if (album != null) {
                    int endOffset = album.endOffsetTime;
                    if (endOffset > 0 && endOffset < duration) {
                        int end = duration - endOffset;
                        if (end - repeatStart > 1000) {
                            repeatEnd = end;
                        }
                    }
                }
                updateProgress(repeatStart);
            }
            // Sequential albums start from A rather than from the saved position.
            if (lastPos > 0 && (playMode != 2 || abState != 1)) {
                updateProgress(lastPos);
            }
            binding.waveView.setRepeatPosA(repeatStart);
            binding.waveView.setRepeatPosB(repeatEnd);
        }
        // Seek-bar labels always show the current A and B, whatever the mode.
        binding.seekBar.setLabel(0, repeatStart, "A");
        binding.seekBar.setLabel(1, repeatEnd, "B");
        ActionBarEx abc = (ActionBarEx) rootLayout.findViewById(R.id.main_abc);
        View icon = abc.b(R.id.btn_show_album);
        View albumHint3 = abc.b(R.id.tv_show_album);
        View btnFolder = abc.b(R.id.btn_show_folder);
        TextView cycleInfo = (TextView) abc.b(R.id.playCycleInfo);
        TextView menuItem4 = (TextView) abc.b(R.id.tv_file_menu);

        // Persists the source; for albums also the name, the index and the album's last file.
        settings.setPlayInfoPref("last_play_file_from", new StringBuilder().append(playMode).toString());
        if (playMode == 2) {
            // 记录最后使用的合集名称
            settings.setPlayInfoPref("last_album_name", new StringBuilder().append(albumName).toString());
            settings.setPlayInfoPref("last_play_album_index", new StringBuilder().append(albumIndex).toString());
            // 记录合集最后一次播放文件
            settings.setLastFile(albumName, filePath);
            btnFolder.setVisibility(View.GONE);
            menuItem4.setVisibility(View.GONE);
            // 显示转盘图标
            icon.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_anim);
            if (anim != null) icon.startAnimation(anim);//开始动画
            albumHint3.setVisibility(View.VISIBLE);
            // The cycle label shows sequential order with the album_repeat_cnt count in brackets,
            // or the single-loop label.
            cycleInfo.setText(abState == 1
                    ? String.format("顺序播放[%d]", Integer.valueOf(settings.getConfigInt("album_repeat_cnt", 1)))
                    : "单曲循环");
            cycleInfo.setVisibility(View.VISIBLE);
        } else {
            icon.clearAnimation();// 结束转盘动画
            icon.setVisibility(View.GONE);
            albumHint3.setVisibility(View.GONE);
            btnFolder.setVisibility(View.VISIBLE);
            menuItem4.setVisibility(View.VISIBLE);
            cycleInfo.setVisibility(View.GONE);
        }

        // X/Y limits are restored as marks when lastX >= 0 and lastY > 0; otherwise both become 0,
        // meaning no limit.
        if (waveInfo != null && waveInfo.lastX >= 0 && waveInfo.lastY > 0) {
            abLowerBound = waveInfo.lastX;
            abUpperBound = waveInfo.lastY;
            binding.seekBar.addMark(abLowerBound, "X", "seg_x");
            binding.seekBar.addMark(abUpperBound, "Y", "seg_y");
        } else {
            abUpperBound = 0;
            abLowerBound = 0;
            SeekBarWithText seekBar = binding.seekBar;
            seekBar.marks.clear();
            seekBar.postInvalidate();
        }
    }

    /**
     * Refreshes the expiry state, then asks the tips service for a tip with the device id, the
     * user name and the app version; the answer goes to HomeTipsCallback. Called only after
     * privacy was accepted.
     */
    public final void requestTips() {
        checkExpireState();
        HomeTipsCallback callback = new HomeTipsCallback(this);
        JSONObject obj = new JSONObject();
        String id = FileUtils.getDeviceId();
        try {
            obj.put("uid", id);
            String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            if (userName != null && userName.length() > 0) {
                obj.put("userName", userName);
            }
            String ver = FileUtils.getAppVersionName();
            if (ver != null && ver.length() > 0) {
                obj.put("version", ver);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String path = "http://203.0.113.10:10210/getTips";
        RemoteRequest.sendDirect(path, obj.toString(), callback);
    }

    /**
     * Despite the name, this is the pause path. It pauses the player, resets the buttons and
     * pending handler work, informs the floating window, stops and unbinds the player and repeat
     * services, and saves the position and the pause time.
     */
    public final void savePlaybackState() {
        player.pause();
        binding.playButton.setVisibility(View.VISIBLE);
        binding.resetButton.setVisibility(View.INVISIBLE);
        // Clears everything queued on the main handler, so no queued UI update runs after the
        // pause.
        handler.removeCallbacksAndMessages(null);
        try {
            FloatWindowManager manager = FloatWindowManager.get(requireContext());
            manager.update(false, filePath);
            Intent intent = new Intent("PlayActionOnFloat");
            // isPlayingOrStarted is read after pause, so the floating window receives whatever
            // state the player reports once paused.
            intent.putExtra("play_state", player.isPlayingOrStarted() ? 1 : 2);
            intent.putExtra("intent_extra_param", isSegmentMode ? 1 : 2);
            intent.putExtra("intent_extra_param2", playMode == 2 ? 1 : 0);
            requireContext().sendBroadcast(intent);
        } catch (Exception e) { e.printStackTrace(); }
        // Each service thread is flagged and interrupted before unbinding; startPlaybackDelayed
        // binds fresh connections on the next start.
        if (playerConnection != null) {
            try {
                PlayerService.PlayerBinder pb = playerBinder;
                pb.playing = false;
                if (!pb.playThread.isInterrupted()) {
                    pb.playThread.interrupt();
                }
                requireContext().unbindService(playerConnection);
            } catch (Exception e) {e.printStackTrace();}
        }
        if (repeatConnection != null) {// 如果后台有复读播放
            try {
                RepeatService.RepeatBinder rsc = repeatBinder;
                rsc.stopped = true;
                if (!rsc.checkThread.isInterrupted()) {
                    rsc.checkThread.interrupt();
                }
                requireContext().unbindService(repeatConnection);
            }
            catch (Exception e) {e.printStackTrace();}
        }
        int cur = player.getPosition();
        settings.setPlayInfoPref("last_cur_pos", "" + cur);
        PlayDataManager.WaveExtraInfo waveInfo = new PlayDataManager.WaveExtraInfo();
        waveInfo.lastPos = cur;
        settings.saveExtraInfo(filePath, waveInfo);
        // The repeat check will not restart the player within 300 ms of this time.
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * true swaps the control panels for the subtitle list and fills it from the subtitle file;
     * false restores the top panel in A-B mode (repeatMode 2), or the bottom panel and control row
     * otherwise.
     */
    public final void setListMode(boolean listMode) {
        if (listMode) {
            binding.bottomPanel.setVisibility(View.INVISIBLE);
            binding.controlRow.setVisibility(View.INVISIBLE);
            binding.topPanel.setVisibility(View.INVISIBLE);
            binding.rightPanel.setVisibility(View.VISIBLE);
            RecyclerView view = binding.listView;
            if (fileSource == null) {
                FragmentActivity activity = requireActivity();
                fileSource = new LyricAdapter(activity);
                view.setLayoutManager(new LinearLayoutManager(activity));
                view.setAdapter(fileSource);
            }
            String fp = filePath;
            // When no subtitles parse, the list panel stays shown with its previous content.
            LyricsLoader.Lyrics lyrics = LyricsLoader.load(fp);
            if (lyrics == null) {
                return;
            }
            fileSource.clearItems();
            fileSource.displayMode = lyricLineState;
            for (int j = 0; j < lyrics.lines.size(); j++) {
                LyricsLoader.LyricLine l = (LyricsLoader.LyricLine) lyrics.lines.get(j);
                LyricAdapter.LyricItem item = new LyricAdapter.LyricItem(l.text);
                // Worked example: a line at 12000-15000 ms with lyricOffsetMs 500 is listed as
                // 11500-14500, matching the shifted lookup in updateLyric.
                long offset = lyricOffsetMs;
                item.startTime = l.startTime - offset;
                item.endTime = l.endTime - offset;
                item.index = (j + 1) + ".  "
                        + FileUtils.formatTime(l.startTime - lyricOffsetMs, 1)
                        + "-" + FileUtils.formatTime(l.endTime - lyricOffsetMs, 1);
                fileSource.addItem(item);
            }
            // The list scrolls to position abIndex+1, and the adapter highlights the line by
            // segment index and current time.
            binding.listView.scrollToPosition(abIndex + 1);
            long currentTime = hasCurrentPath() ? player.getPosition() : 0L;
            fileSource.highlightByTime(abIndex, currentTime);
            fileSource.listener = new LyricAdapter.LyricListener() {
                @Override
                public final int onItemClick(int lineIndex, long startTime, long endTime) {
                    // A tapped line maps to the waveform segment under its midpoint (10000-14000
                    // gives 12000). The move goes by segment difference, so seekBySegment's wrap
                    // and pass reset apply.
                    int seg = HomeFragment.this.binding.waveView.findSegmentAt((int) (startTime + endTime) / 2);
                    int delta = seg - HomeFragment.this.abIndex;
                    if (delta != 0) {
                        seekBySegment(delta, delta);
                        HomeFragment.this.binding.listView.scrollToPosition(lineIndex + 1);
                    }
                    return seg;
                }

                @Override
                public final void onItemLongClick(int position) {

                }
            };
        } else {
            View panel;
            // Leaving list mode shows the panel for the current repeatMode and hides the list.
            if (repeatMode == 2) {
                panel = binding.topPanel;
            } else {
                binding.bottomPanel.setVisibility(View.VISIBLE);
                panel = binding.controlRow;
            }
            panel.setVisibility(View.VISIBLE);
            binding.rightPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drops the current segments and markers, reloads the segmentation for source aIsAlbum (0 or
     * 1), builds default segments when loading fails, then reselects abIndex.
     */
    public final void resetWaveform(int aIsAlbum) {
        WaveView waveView = binding.waveView;
        waveView.segments.clear();
        waveView.markers.clear();
        waveView.fileMode = aIsAlbum;
        if (!waveView.loadFile(waveView.filePath, aIsAlbum)) {
            waveView.initSegments(aIsAlbum);
        }
        waveView.postInvalidate();
        selectSegment();
    }

    /**
     * Moves the segment cursor by aStep, in segment mode only (otherwise it returns false):
     * abIndex over waveform segments, or albumIndex2 over collected segments. Overruns wrap to the
     * other end rather than by modulo, so with 10 segments 8+3 gives 0 and 1-3 gives 9. It then
     * resets the pass count, seeks to the new start and rescales repeatTarget.
     */
    public final boolean seekBySegment(int deltaLeftRight, int aStep) {
        if (repeatMode != 1) {
            return false;
        }
        int segCount = binding.waveView.getABSize();
        currentRepeatCount = 1;
        // The sign of deltaLeftRight only picks which wrap check applies; aStep is already signed
        // and is added as it is.
        if (deltaLeftRight < 0) {
            if (albumMode2) {
                albumIndex2 += aStep;
                if (albumIndex2 <= -1) {
                    albumIndex2 = segments.size() - 1;
                }
            } else {
                abIndex += aStep;
                if (abIndex <= -1) {
                    abIndex = segCount - 1;
                }
            }
        } else {
            if (albumMode2) {
                albumIndex2 += aStep;
                if (albumIndex2 >= segments.size()) {
                    albumIndex2 = 0;
                }
            } else {
                abIndex += aStep;
                if (abIndex >= segCount) {
                    abIndex = 0;
                }
            }
        }
        // restoreAbRange returns 0 when there are no segments, and a start of 0 is not sought.
        if (albumMode2) {
            int startTime = restoreAbRange();
            if (startTime > 0) {
                player.seekTo(startTime);
                binding.waveView.setCurrentTime(startTime);
            }
        } else {
            WaveView.ABPair val = selectSegment();
            player.seekTo(val.startTime);
            binding.waveView.setCurrentTime(val.startTime);
            // Shows the new position as index / count, both for 1.5 s... for 1000 ms as a tip and
            // permanently in timeLabel.
            TipHelper.bindTo(requireActivity(), binding.segmentTipAnchor)
                    .showText(new StringBuilder().append(abIndex + 1).append(" / ").append(segCount).toString(), 1000);
            binding.timeLabel.setText(new StringBuilder().append(abIndex + 1).append(" / ").append(segCount).toString());
        }
        // Uses the new A-B length, since the selection above already changed A and B.
        adjustSmartRepeat(repeatEnd - repeatStart);
        return true;
    }

    /**
     * Applies segment abIndex as the A-B range, or abStep segments when grouping, and turns on
     * segment mode. It refreshes the total and index labels, the collect button and the subtitle
     * highlight, and broadcasts the index when a list or landscape screen follows. With no segment
     * at the index it returns (0, duration) without changing A or B.
     */
    public final WaveView.ABPair selectSegment() {
        WaveView.ABPair selectVal;
        abLoopEnabled = true;
        isSegmentMode = true; // 设置为分段播放模式
        int allSegTime = binding.waveView.getAllSegTime(); // 获取所有分段的总时长
        binding.positionText.setText(new StringBuilder("总段时长:")
                .append(FileUtils.formatTime(allSegTime, 0)).toString());
        binding.timeLabel.setText(new StringBuilder().append(abIndex + 1).append(" / ").append(binding.waveView.getABSize()).toString());
        int step = this.abStep;
        if (step > 1) { // 多个分段一起复读
            // With abStep above 1 the range comes from getSegmentRange, starting at abIndex and
            // spanning abStep segments.
            selectVal = binding.waveView.getSegmentRange(abIndex, step);
        } else {
            selectVal = binding.waveView.getSegment(abIndex);
        }
        if (selectVal != null) {
            setRepeatPoint(-1, selectVal.startTime);
            setRepeatPoint(1, selectVal.endTime);// 设置A点，B点
            // The midpoint decides whether the range lies in a collected segment, which sets
            // repeatTarget.
            updateCollectButton((selectVal.startTime + selectVal.endTime) / 2, 0);
            LyricAdapter adapter = this.fileSource;
            if (adapter != null || albumMode) {
                if (adapter != null) {
                    int vi = adapter.highlightByTime(abIndex, selectVal.startTime);
                    binding.listView.scrollToPosition(vi + 1);
                }
                // play_segment_index lets the landscape or subtitle screen follow the current
                // segment.
                Intent intent = new Intent("play_segment_index");
                intent.putExtra("extra_play_segment_index", abIndex);
                intent.putExtra("extra_play_segment_a_time", selectVal.startTime);
                requireContext().sendBroadcast(intent);
            }
        } else {
            selectVal = new WaveView.ABPair(0, duration);
        }
        return selectVal;
    }

    /**
     * pointType -1 sets A, 1 sets B and 0 resets to the whole file. param1 -1 means the current
     * position; other values are clamped to 0..duration, so 70000 in a 60000 ms file becomes
     * 60000. Callers such as AbSeekClickListener keep A <= B themselves. In A-B mode the result is
     * saved as the file's repeatPosA/B.
     */
    public final void setRepeatPoint(int pointType, int param1) {
        if (pointType != 0) {
            if (param1 == -1) {// 取播放器当前位置
                param1 = player.getPosition();
            }
            if (param1 < 0) {
                param1 = 0;
            }
            else if (param1 > duration) {
                param1 = duration;
            }
        }
        if (pointType == -1) {
            repeatStart = param1;// 更改A点
            abLoopEnabled = true;
            binding.seekBar.setLabel(0, param1, "A");
            binding.waveView.setRepeatPosA(repeatStart);
        } else if (pointType == 1) {
            repeatEnd = param1; // 更改B点
            abLoopEnabled = true;
            binding.seekBar.setLabel(1, param1, "B");
            binding.waveView.setRepeatPosB(repeatEnd);
        } else if (pointType == 0) {
            repeatStart = 0;
            repeatEnd = duration;
            binding.waveView.setRepeatPosA(0);
            binding.waveView.setRepeatPosB(repeatEnd);
            binding.seekBar.setLabel(0, repeatStart, "A");
            binding.seekBar.setLabel(1, repeatEnd, "B");
        }
        // Only A-B mode shows the range length and persists it; segment changes in mode 1 are not
        // saved per file.
        if (repeatMode == 2) {
            //显示该段时长
            binding.positionText.setText(new StringBuilder("该段时长:")
                    .append(FileUtils.formatTime(repeatEnd - repeatStart, 0)).toString());
            PlayDataManager.WaveExtraInfo waveInfo = new PlayDataManager.WaveExtraInfo();
            waveInfo.repeatPosA = repeatStart;
            waveInfo.repeatPosB = repeatEnd;
            settings.saveExtraInfo(filePath, waveInfo);
        }
    }

    /**
     * Shows the subtitle at the current position plus lyricOffsetMs, choosing lines by the
     * lyricLineState bits, and records the text and the range it belongs to.
     */
    public final void updateLyric() {
        if (lyricExist == 0 || isLyricHidden) {
            return;
        }
        int offsetAddedPos = player.getPosition();
        // Past B in segment mode the lookup uses B-100, so the segment's own last line stays up
        // during the margin after B.
        if (isSegmentMode && offsetAddedPos > repeatEnd) {
            offsetAddedPos = repeatEnd - 100;
        }
        String text = binding.lyricView.textAt(lyricOffsetMs + offsetAddedPos);
        if (text != null && text.length() > 0) {
            binding.bitrateLabel.setVisibility(View.VISIBLE);
            currentFilePath = filePath;
            segmentStartMs = repeatStart;
            segmentEndMs = repeatEnd;
            if (text.contains("\n")) { // 含换行符的表示两行的歌词
                // Two-line text: state 3 shows both lines joined with <br>; otherwise bit 1 shows
                // the second line and bit 2 the first.
                if ((lyricLineState & 0x0f) == 3) {
                    text = text.replace("\n", "<br>");
                    binding.bitrateLabel.setText(Html.fromHtml(text));
                } else {
                    String[] lines = text.split("\\n");
                    if (lines.length >= 2) {
                        if ((lyricLineState & 1) == 1) {
                            binding.bitrateLabel.setText(Html.fromHtml(lines[1]));
                        }
                        if ((lyricLineState & 2) == 2) {
                            binding.bitrateLabel.setText(Html.fromHtml(lines[0]));
                        }
                    }
                }
                lyricText = text;
                currentPositionMs = offsetAddedPos;
            } else {
                lyricText = text;
                currentPositionMs = offsetAddedPos;
                String html = text.replace("\n", "<br>");
                binding.bitrateLabel.setText(Html.fromHtml(html));
            }
        } else {
            binding.bitrateLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Steps albumIndex back with wrap-around and clears the repeat counts, then prefers the
     * nearest marked file at or before it, wrapping to the last marked one. The change is
     * broadcast as FileListAction for FileListReceiver to load; in landscape mode the path and
     * subtitle state are added.
     */
    public static void playPreviousAlbum(HomeFragment fragment) {
        fragment.settings.getConfigInt("album_repeat_cnt", 1);
        HashMap<Integer, Integer> repeatCounts = fragment.albumRepeatCounts;
        if (repeatCounts != null) {
            repeatCounts.clear();
        }
        // Index 0 steps back to the last file of the album.
        if (--fragment.albumIndex < 0) {
            fragment.albumIndex = fragment.albumFiles.size() - 1;
        }
        HashMap<Integer, Integer> repeatMap = fragment.settings.getRepeatMap(fragment.albumName);
        if (repeatMap != null && repeatMap.size() > 0) {
            int index = -1;
            for (int i = fragment.albumIndex; i >= 0; i--) {
                if (repeatMap.containsKey(i)) {
                    index = i;
                    break;
                }
            }
            // Nothing marked from the current index back: wrap around to the last marked entry
            if (index < 0) {
                for (int i = fragment.albumFiles.size() - 1; i >= 0; i--) {
                    if (repeatMap.containsKey(i)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index >= 0) {
                fragment.albumIndex = index;
            }
        }
        Intent intent = new Intent("FileListAction");
        intent.putExtra("play_album", fragment.albumName);
        intent.putExtra("play_album_index", fragment.albumIndex);
        if (fragment.albumMode) {
            String path = fragment.albumFiles.get(fragment.albumIndex);
            intent.putExtra("file_path", path);
            // loadLyrics runs here only to fill lyricExist and lyricLineState for the landscape
            // screen before FileListReceiver loads the file.
            fragment.loadLyrics(path);
            intent.putExtra("LyricExist", fragment.lyricExist);
            intent.putExtra("lyric_line_state", fragment.lyricLineState);
        }
        fragment.requireContext().sendBroadcast(intent);
    }

    /**
     * Switches to repeatMode 3 with A-B set to 2 s either side of the position, clamped to the
     * file: at 1000 ms that gives 0-3000, and at 5000 in a 6000 ms file 3000-6000. The pitch
     * button color marks the mode.
     */
    public static void applySeekWindow(HomeFragment fragment) {
        fragment.repeatMode = 3;
        int position = fragment.player.getPosition();
        int start = fragment.repeatStart = position - 2000;
        int end = fragment.repeatEnd = position + 2000;
        if (start < 0) {
            fragment.repeatStart = 0;
        }
        int total = fragment.duration;
        if (end > total) {
            fragment.repeatEnd = total;
        }
        fragment.setRepeatPoint(-1, fragment.repeatStart);
        fragment.setRepeatPoint(1, fragment.repeatEnd);
        fragment.binding.pitchButton.setTextColor(ThemeHelper.resolveThemeColor(fragment.requireContext(), R.attr.colorY0, R.color.Yellow50));
    }

    /**
     * Leaves the window mode for A-B mode, restoring the file's saved A-B range or the whole file.
     * A is set before B, so B is clamped against the final duration.
     */
    public static void cancelAbRepeat(HomeFragment fragment) {
        int position;
        fragment.repeatMode = 2;
        PlayDataManager.WaveExtraInfo waveExtraInfo = fragment.settings.getExtraInfo(fragment.filePath);
        if(waveExtraInfo != null && waveExtraInfo.repeatPosA >= 0 && waveExtraInfo.repeatPosB > 0){
            fragment.repeatStart = waveExtraInfo.repeatPosA;
            fragment.repeatEnd = waveExtraInfo.repeatPosB;
            fragment.setRepeatPoint(-1,fragment.repeatStart);
            position = fragment.repeatEnd;
        }else {
            fragment.setRepeatPoint(-1, 0);
            position = fragment.duration;
        }
        fragment.setRepeatPoint(1, position);
        fragment.binding.pitchButton.setTextColor(ThemeHelper.resolveThemeColor(fragment.requireContext(), R.attr.colorG3, R.color.Grey300));
        Toast.makeText(fragment.requireContext(), "取消成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the up remote key by volume_or_speed: 0 raises the volume one step, 1 raises the speed
     * one step, 2 sends the previous command and 3 repeats the current segment. delta 0 repeats
     * the current segment in every mode.
     */
    public static void adjustVolumeOrSpeedUp(HomeFragment fragment, int delta){
        int mode = PlayDataManager.getInstance().getIntPref("volume_or_speed", 0);
        Intent intent;
        if (delta != 0) {
            switch (mode){
                case 0:
                    intent = new Intent("VolumeChangeCmd");
                    intent.putExtra("intent_extra_volume_orientation", 1);
                    break;
                case 1:
                    intent = new Intent();
                    intent.setAction("setting_data_change_speed");
                    intent.putExtra("setting_speed", 1);
                    break;
                case 2:
                    fragment.sendPreviousCommand(delta);
                    return;
                case 3:
                    intent = new Intent();
                    intent.setAction("ActionRepeatCurSeg");
                    break;
                default:
                    return;
            }
        } else {
            intent = new Intent();
            intent.setAction("ActionRepeatCurSeg");
        }
        fragment.requireContext().sendBroadcast(intent);
    }

    /**
     * The down counterpart: 0 lowers the volume, 1 lowers the speed, 2 sends the next command and
     * 3 repeats the current segment. delta 0 instead seeks forward 2500 ms when a file is open.
     */
    public static void adjustVolumeOrSpeedDown(HomeFragment fragment, int delta){
        int mode = PlayDataManager.getInstance().getIntPref("volume_or_speed", 0);
        if (delta == 0) {
            if (fragment.hasCurrentPath()) {
                fragment.player.seekBy(2500);
            }
        } else {
            Intent intent;
            switch (mode){
                case 0:
                    intent = new Intent("VolumeChangeCmd");
                    intent.putExtra("intent_extra_volume_orientation", -1);
                    break;
                case 1:
                    intent = new Intent();
                    intent.setAction("setting_data_change_speed");
                    intent.putExtra("setting_speed", -1);
                    break;
                case 2:
                    fragment.sendNextCommand(delta);
                    return;
                case 3:
                    intent = new Intent();
                    intent.setAction("ActionRepeatCurSeg");
                    break;
                default:
                    return;
            }
            fragment.requireContext().sendBroadcast(intent);
        }
    }

    /**
     * Handles the file picker result; resultCode -1 is Activity.RESULT_OK. Multi-select results
     * come in ClipData and single ones in getData. Each path is added to the library (isLast only
     * for the final one), broadcast as FileListAction and reported, then OpenedFilesTask runs on a
     * background thread. No usable path gives a toast.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = requireContext();
        if (resultCode == -1 && data != null) {
            ArrayList<String> paths = new ArrayList<>();
            try {
                if (data.getClipData() != null) {
                    int itemCount = data.getClipData().getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        String path = FileUtils.getPathFromUri(context, data.getClipData().getItemAt(i).getUri());
                        if (path != null) {
                            paths.add(path);
                        }
                    }
                } else if (data.getData() != null) {
                    String path = FileUtils.getPathFromUri(context, data.getData());
                    if (path != null) {
                        paths.add(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    boolean isLast = i == paths.size() - 1;
                    MusicLibrary.addSong(path, isLast);
                    Intent intent = new Intent("FileListAction");
                    intent.putExtra("file_path", path);
                    context.sendBroadcast(intent);
                    ReportApi.trackEvent("open_file", "in main file: " + path);
                }
                try {
                    new Thread(new OpenedFilesTask(paths, context)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "打开文件失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the tree inflated in onCreate; container is not used, and the fragment manager
     * attaches the returned root.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootLayout;
    }

    // Scales the repeat target by the segment length and the waveform level of the A-B range
    public final void adjustSmartRepeat(int segmentMs) {
        // The loudness level is computed before the smart_repeat_cnt check and is not used when
        // that setting is 0.
        int level = binding.waveformView.calcLoudPercent(repeatStart, repeatEnd);
        if (settings.getConfigInt("smart_repeat_cnt", 0) == 0) {
            return;
        }
        int less = settings.getConfigInt("smart_less", 0);
        int more = settings.getConfigInt("smart_more", 0);
        int percent;
        // Short segment: 2000 ms gives 2000*100/3000 = 66 percent, and at level 20 it drops by
        // (50-20)*1.5 = 45 to 21. smart_less 0 leaves repeatTarget unchanged.
        if (segmentMs < 3000) {
            if (less == 0) {
                return;
            }
            percent = segmentMs * 100 / 3000;
            if (level < 36) {
                percent = (int) (percent - (50 - level) * 1.5);
            }
        } else if (segmentMs > 4500) {
            if (more == 0) {
                return;
            }
            percent = segmentMs * 100 / 4000;
            if (level < 36) {
                percent = 40;
            } else if (level > 50 && level < 75) {
                percent += (level - 50) * 2;
            }
        } else {
            // Segments from 3000 to 4500 ms keep 100 percent.
            percent = 100;
        }
        // The current repeatTarget is scaled rather than repeatCount, so consecutive calls
        // compound. Results of 2 or less become 3: 5 at 21 percent gives 105/100 = 1, raised to 3,
        // and 5 at 170 gives 8.
        if ((repeatTarget = percent * repeatTarget / 100) <= 2) {
            repeatTarget = 3;
        }
    }

    /**
     * Applies collected segment albumIndex2 as A-B in segment mode and returns its start for the
     * caller to seek. An out-of-range index resets to 0; with no segments it returns 0 and leaves
     * A-B unchanged.
     */
    public final int restoreAbRange() {
        this.abLoopEnabled = true;
        this.isSegmentMode = true;
        if(this.segments != null && this.segments.size() > 0){
            if(this.albumIndex2 >= this.segments.size() || this.albumIndex2 < 0){
                this.albumIndex2 = 0;
            }
            int start = this.segments.get(this.albumIndex2).start;
            int end = this.segments.get(this.albumIndex2).end;
            this.setRepeatPoint(-1, start);
            this.setRepeatPoint(1, end);
            this.updateCollectButton((end + start) / 2, 0);
            return start;
        }
        return 0;
    }

    /**
     * Enables or disables the playback and editing controls together: false from onCreate and
     * after a failed prepare, true after a successful one.
     */
    public final void setControlsEnabled(boolean enabled) {
        this.binding.playButton.setEnabled(enabled);
        this.binding.undoButton.setEnabled(enabled);
        this.binding.zoomInButton.setEnabled(enabled);
        this.binding.redoButton.setEnabled(enabled);
        this.binding.zoomOutButton.setEnabled(enabled);
        this.binding.effectButton.setEnabled(enabled);
        this.binding.eqButton.setEnabled(enabled);
        this.binding.reverbButton.setEnabled(enabled);
        this.binding.echoButton.setEnabled(enabled);
        this.binding.bassButton.setEnabled(enabled);
        this.binding.trebleButton.setEnabled(enabled);
        this.binding.speedControl.setEnabled(enabled);
        this.binding.pasteButton.setEnabled(enabled);
        this.binding.pitchButton.setEnabled(enabled);
        this.binding.copyButton.setEnabled(enabled);
        this.binding.gainButton.setEnabled(enabled);
        this.binding.seekBar.setEnabled(enabled);
        this.binding.exportButton.setEnabled(enabled);
        this.binding.saveEffectButton.setEnabled(enabled);
        this.binding.balanceButton.setEnabled(enabled);
        this.binding.fitButton.setEnabled(enabled);
        this.binding.cutButton.setEnabled(enabled);
        this.binding.trimButton.setEnabled(enabled);
        this.binding.splitButton.setEnabled(enabled);
        this.binding.panButton.setEnabled(enabled);
        this.binding.mergeButton.setEnabled(enabled);
        this.binding.tempoButton.setEnabled(enabled);
        this.binding.chorusButton.setEnabled(enabled);
        this.binding.renameButton.setEnabled(enabled);
    }

    /**
     * Applies last_lyric_text_size (default 15 sp) to the subtitle text and refreshes the list so
     * it picks up the size.
     */
    public final void applyLyricTextSize() {
        int size = PlayDataManager.getInstance().getIntPref("last_lyric_text_size", 15);
        this.binding.bitrateLabel.setTextSize((float) size);
        LyricAdapter adapter = this.fileSource;
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * Gate for paid features. It returns true after showing an upgrade dialog or toast when the
     * account is expired and isExpireShown is false, and callers then abort. With isExpireShown
     * true it always returns false.
     */
    public final boolean checkVipFeature() {
        if (this.isExpireShown) {
            return false;
        }
        if (this.isExpired) {
            FragmentActivity activity = this.getActivity();
            // When isInPercentage(60) holds, a dialog with update, feedback and quit buttons is
            // shown unless one is already showing; otherwise a toast.
            if(FileUtils.isInPercentage(60)){
                if(!BaseDialog.isShowing(activity)){
                    BaseDialog toast = new BaseDialog(activity, R.layout.vip_tip_toast, 300, 180, true);
                    toast.bindButton(R.id.toast_ok, new OpenUpdateCallback(activity, toast));
                    toast.findViewById(R.id.toast_feedback).setVisibility(View.VISIBLE);
                    toast.bindButton(R.id.toast_feedback, new OpenFeedbackCallback(activity, toast));
                    toast.bindButton(R.id.toast_quit, new VipQuitListener(toast));
                    toast.show();
                }
            }else {
                FileUtils.showVipToast(activity, "");
            }
            return true;
        }
        return false;
    }

    /**
     * Resets the surfaces so the top one shows, hands each new surface holder to the player, and
     * installs the player listener for completion, errors and video size. It also applies
     * last_volume_enhance when positive.
     */
    public final void setupVideoView() {
        this.binding.bottomSurface.setVisibility(View.GONE);
        this.binding.topSurface.setVisibility(View.VISIBLE);
        this.binding.openButton.setVisibility(View.GONE);
        this.binding.closeButton.setVisibility(View.GONE);
        this.binding.topSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player gets its display when the surface exists, including a surface created
                // again after a visibility change.
                HomeFragment.this.player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d("12345", "surfaceChanged: " + format + " " + width + " " + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        MediaPlayerManager.PlayerListener listener = new MediaPlayerManager.PlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onCompletion() {
                // A finished file advances the album in sequential album mode. Otherwise it shows
                // the play button; with last_play_stop_when_finish 0 it also sets isCompleted and
                // restarts the player when it is neither completed nor paused, so the repeat check
                // can wrap back to A.
                if (HomeFragment.this.filePath != null) {
                    Log.d("1234567", "play onCompletion");
                    if (HomeFragment.this.playMode == 2 && HomeFragment.this.abState == 1) {
                        HomeFragment.this.playNext(false);
                    } else {
                        if(HomeFragment.this.settings.getIntPref("last_play_stop_when_finish", 0) == 1){
                            HomeFragment.this.binding.pauseButton.setVisibility(View.INVISIBLE);
                            HomeFragment.this.binding.playButton.setVisibility(View.VISIBLE);
                        }else {
                            HomeFragment.this.isCompleted = true;
                            HomeFragment.this.binding.pauseButton.setVisibility(View.INVISIBLE);
                            HomeFragment.this.binding.playButton.setVisibility(View.VISIBLE);
                            if (!HomeFragment.this.player.isCompleted() && !HomeFragment.this.player.isPaused()) {
                                HomeFragment.this.player.start();
                                HomeFragment.this.binding.pauseButton.setVisibility(View.VISIBLE);
                                HomeFragment.this.binding.playButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {
                // On a player error the player is reset and recreated; the file is not reloaded
                // here.
                Log.d("12345", "media onError:" + what + "  " + extra);
                Toast.makeText(HomeFragment.this.getActivity(), "视频加载出错", Toast.LENGTH_SHORT).show();
                HomeFragment.this.player.reset();
                HomeFragment.this.player.recreatePlayer();
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                Log.d("12345", "onVideoSizeChanged: " + videoWidth + " " + videoHeight);
                HomeFragment.this.player.videoWidth = videoWidth;
                HomeFragment.this.player.videoHeight = videoHeight;

                // Fits the video to the overlay height h using the screen width. A 1920x1080 video
                // on a 1080 px screen needs 607.5 px and keeps the full width when that fits. A
                // taller result is capped to h, and when the screen width exceeds 2h the width is
                // recomputed from h.
                int h = HomeFragment.this.binding.overlayPanel.getHeight();
                float hwRatio = FileUtils.getScreenInfo(HomeFragment.this.getActivity()).width;
                float mH = hwRatio * videoHeight / videoWidth;
                if (mH > h) {
                    //当长度大于两倍高度时使用高度计算
                    if (hwRatio > 2.0F * h) {
                        mH = h;
                        hwRatio = h * (float) videoWidth / videoHeight;
                    } else {
                        mH = h;
                    }
                }

                //宽小于高时，按高度计算宽度
                if (videoWidth < videoHeight) {
                    // Portrait example: 720x1280 with h 800 gives height 800 and width
                    // 720*800/1280 = 450, and the expand button is offered.
                    mH = h * 1.0f;
                    hwRatio = videoWidth * 1.0f * mH / videoHeight;
                    HomeFragment.this.binding.openButton.setVisibility(View.VISIBLE);
                    HomeFragment.this.binding.openButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeFragment.this.binding.bottomSurface.getHolder().addCallback(new SurfaceCallback(HomeFragment.this));
                            HomeFragment.this.binding.openButton.setVisibility(View.GONE);
                            HomeFragment.this.binding.closeButton.setVisibility(View.VISIBLE);
                            HomeFragment.this.binding.closeButton.setOnClickListener(new HomeShowPanelClick(HomeFragment.this));
                            MediaPlayerManager.PlayerListener listener = new PlayerListenerImpl(HomeFragment.this);

                            HomeFragment.this.binding.topSurface.setVisibility(View.GONE);
                            HomeFragment.this.binding.bottomSurface.setVisibility(View.VISIBLE);

                            // The bottom surface takes 80% of the panel width and keeps the
                            // video's aspect; the +1 in the divisor avoids division by zero when
                            // videoWidth is 0.
                            int width = (int) (HomeFragment.this.binding.overlayPanel.getWidth() * 0.8);
                            ViewGroup.LayoutParams params = HomeFragment.this.binding.bottomSurface.getLayoutParams();
                            params.width = width;
                            params.height = width * HomeFragment.this.player.videoHeight / (HomeFragment.this.player.videoWidth + 1);

                            HomeFragment.this.binding.bottomSurface.setLayoutParams(params);
                            // A PlayerListenerImpl replaces the listener installed above for the
                            // expanded view.
                            HomeFragment.this.player.setPlayerListener(listener);
                        }
                    });
                }

                ViewGroup.LayoutParams params = HomeFragment.this.binding.topSurface.getLayoutParams();
                params.width = (int) hwRatio;
                params.height = (int) mH;
                HomeFragment.this.binding.topSurface.setLayoutParams(params);
            }
        };

        HomeFragment.this.player.setPlayerListener(listener);

        // Volume enhancement is applied only when positive; 0 leaves the player as it is.
        int log = this.settings.getConfigInt("last_volume_enhance", 0);
        if(log > 0){
            HomeFragment.this.player.setVolumeEnhance(log);
        }
    }

    /**
     * Null and empty paths both count as no file; most receivers return early on this.
     */
    public final boolean hasCurrentPath() {
        String path = filePath;
        return path != null && path.length() > 0;
    }

    /**
     * True only in A-B mode (repeatMode 2), where the seek panel replaces the segment controls.
     */
    public final boolean isSeekPanelMode() {
        return this.repeatMode == 2;
    }

    /**
     * Fetches the account state on a background thread through OnlineReportTask. The callback
     * stores expire_time in seconds and sets isExpired and expire_state, or sets collectIndex 0
     * when the server returns a negative time. Nothing runs until privacy is accepted.
     */
    public final void checkExpireState() {
        if(PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) == -1){
            return;
        }
        ReportApi.UserInfoCallback listener = new ReportApi.UserInfoCallback() {
            @Override
            public void onUserName(String userName) {

            }

            @Override
            public void onExpireTime(long expireTime) {
                if(expireTime < 0){
                    HomeFragment.this.collectIndex = 0;
                }else {
                    HomeFragment.this.settings.setPlayInfoPref("expire_time", "" + expireTime);
                    // expire_time is in seconds; 0 or a past time counts as expired.
                    if(expireTime != 0 && expireTime * 1000 >= System.currentTimeMillis()){
                        HomeFragment.this.isExpired = false;
                        HomeFragment.this.settings.setPlayInfoPref("expire_state", "0");
                    }else {
                        HomeFragment.this.isExpired = true;
                        HomeFragment.this.settings.setPlayInfoPref("expire_state", "1");
                    }
                    HomeFragment.this.collectIndex = 1;
                    HomeFragment.this.clipStartMs = System.currentTimeMillis() / 1000;
                }
            }
        };
        OnlineStatusCallback callback = new OnlineStatusCallback(listener);
        new Thread(new OnlineReportTask(callback)).start();
    }

    /**
     * Null is ignored. The parent folder (with a trailing separator) is remembered, then the file
     * is loaded with from 0, which neither recreates the player nor starts playback.
     */
    public final void setCurrentFile(String filePath) throws IOException {
        if (filePath == null) {
            return;
        }
        String parentFolder = new File(filePath).getParent() + File.separator;
        if (!parentFolder.equals(this.cachedPath)) {
            this.cachedPath = parentFolder;
            this.settings.setPlayInfoPref("last_file_folder", parentFolder);
        }
        onFileReady(filePath, 0);
    }

    /**
     * Sends the previous command for a remote key: PlayCtrolSeek backwards in A-B mode, else
     * PlayCtrolPrev. With left_right_ctrl 1 and a nonzero mode the direction is swapped.
     */
    public final void sendPreviousCommand(int mode) {
        int leftRight = PlayDataManager.getInstance().getIntPref("left_right_ctrl", 0);
        String action = "PlayCtrolPrev";
        Intent intent = new Intent(action);
        if (PlayDataManager.getInstance().getIntPref("last_repeat_mode", 1) == 2) {
            action = "PlayCtrolSeek";
            intent = new Intent(action);
            intent.putExtra("intent_extra_seek_orientation", leftRight == 0 || mode == 0 ? -1 : 1);
        }else if (leftRight == 0 || mode == 0) {
            action = "PlayCtrolPrev";
            intent = new Intent(action);
        }else {
            action = "PlayCtrolNext";
            intent = new Intent(action);
        }

        this.requireContext().sendBroadcast(intent);
    }

    /**
     * Mirror of sendPreviousCommand: forward seek in A-B mode, else PlayCtrolNext, swapped to the
     * backward command by left_right_ctrl 1 with a nonzero mode.
     */
    public final void sendNextCommand(int mode) {
        int leftRight = PlayDataManager.getInstance().getIntPref("left_right_ctrl", 0);
        String action = "PlayCtrolNext";
        Intent intent = new Intent(action);
        if (PlayDataManager.getInstance().getIntPref("last_repeat_mode", 1) == 2) {
            action = "PlayCtrolSeek";
            intent = new Intent(action);
            intent.putExtra("intent_extra_seek_orientation", leftRight == 0 || mode == 0 ? 1 : -1);
        }else if (leftRight == 0 || mode == 0) {
            action = "PlayCtrolNext";
            intent = new Intent(action);
        }else {
            action = "PlayCtrolPrev";
            intent = new Intent(action);
        }

        this.requireContext().sendBroadcast(intent);
    }

    //////////////////// Album playback ////////////////////
    public final void playNext(boolean forceNext) {
        // Advances the album. Unless forceNext, each file is played album_repeat_cnt times,
        // counted in albumRepeatCounts; with a count of 3 the first two calls stay (1, then 2) and
        // the third advances. The index wraps to 0, then moves to the nearest marked file at or
        // after it, wrapping to the first marked one. The result is broadcast as FileListAction.
        if (albumFiles == null) {
            return;
        }
        int albumRepeatCnt = settings.getConfigInt("album_repeat_cnt", 1);
        int index = 0;
        boolean counted;
        // 专辑单曲重复：未达到重复次数前保持当前索引
        if (!forceNext && albumRepeatCnt > 1) {
            if (albumRepeatCounts == null) {
                albumRepeatCounts = new HashMap<>();
            }
            Integer count = albumRepeatCounts.get(albumIndex);
            if (count != null) {
                albumRepeatCounts.put(albumIndex, count.intValue() + 1);
                if (count.intValue() + 1 >= albumRepeatCnt) {
                    albumRepeatCounts.clear();
                    albumIndex++;
                }
            } else {
                albumRepeatCounts.put(albumIndex, 1);
            }
            counted = true;
        } else {
            counted = false;
        }
        // Forced moves and a count of 1 advance at once and clear the counts.
        if (!counted) {
            HashMap<Integer, Integer> counts = albumRepeatCounts;
            if (counts != null) {
                counts.clear();
            }
            albumIndex++;
        }
        if (albumIndex >= albumFiles.size()) {
            albumIndex = 0;
        }
        // 若专辑有勾选的文件，只在勾选的文件中切换
        HashMap<Integer, Integer> marks = settings.getRepeatMap(albumName);
        if (marks != null && marks.size() > 0) {
            int found = -1;
            for (int i = albumIndex; i < albumFiles.size(); i++) {
                if (marks.containsKey(i)) {
                    found = i;
                    break;
                }
            }
            if (found >= 0) {
                albumIndex = found;
            } else {
                // No marked file from the index onward: search again from index 0.
                for (; index < albumFiles.size(); index++) {
                    if (marks.containsKey(index)) {
                        albumIndex = index;
                        break;
                    }
                }
            }
        }
        Intent intent = new Intent("FileListAction");
        intent.putExtra("play_album", albumName);
        intent.putExtra("play_album_index", albumIndex);
        // intent_extra_file_action_no_back is set for forward moves only; playPreviousAlbum does
        // not send it.
        intent.putExtra("intent_extra_file_action_no_back", 1);
        if (albumMode) {
            String path = albumFiles.get(albumIndex);
            intent.putExtra("file_path", path);
            loadLyrics(path);
            intent.putExtra("LyricExist", lyricExist);
            intent.putExtra("lyric_line_state", lyricLineState);
        }
        getContext().sendBroadcast(intent);
    }

    /**
     * Seeks and moves the progress bar together, so the bar matches before the next progress
     * update.
     */
    public final void updateProgress(int position) {
        player.seekTo(position);
        binding.progressBar.setProgress(position);
    }

    //////////////////// Playback start ////////////////////
    public final void startPlaybackDelayed(final int delayMs) {
        // After delayMs on the UI thread it starts the player if needed, binds PlayerService and
        // RepeatService (whose binder starts RepeatCheckTask), then reports play statistics and
        // may show the upgrade prompt. The play count grows at the very end, so the early returns
        // skip that increment.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!hasCurrentPath()) {
                    return;
                }
                boolean playing = player.isPlaying();
                int preTime = 0;
                if (!playing) {
                    player.start();
                    binding.playButton.setVisibility(View.INVISIBLE);
                    binding.pauseButton.setVisibility(View.VISIBLE);
                    handler.removeCallbacksAndMessages(null);
                    try {
                        FloatWindowManager.getInstance(HomeFragment.this.getContext()).updatePlayState(true, filePath);
                        Intent intent = new Intent("PlayActionOnFloat");
                        intent.putExtra("play_state", player.isPlaying() ? 1 : 2);
                        intent.putExtra("intent_extra_param", isSegmentMode ? 1 : 2);
                        intent.putExtra("intent_extra_param2", playMode == PLAY_MODE_WHILE_ON ? 1 : 0);
                        HomeFragment.this.getContext().sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // New connections are created on every call; savePlaybackState unbinds whichever
                // pair is current.
                playerConnection = new ServiceConnection() {
                    @Override
                    public final void onServiceConnected(ComponentName name, IBinder binder) {
                        PlayerService.PlayerBinder playerService = (PlayerService.PlayerBinder) binder;
                        playerBinder = playerService;
                        if (playerService != null) {
                            playerService.setFilePath(filePath);
                        }
                    }

                    @Override
                    public final void onServiceDisconnected(ComponentName name) {}
                };
                Intent intent = new Intent(HomeFragment.this.getContext(), PlayerService.class);
                intent.putExtra("file_path", filePath);
                HomeFragment.this.getContext().bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
                repeatConnection = new ServiceConnection() {
                    @Override
                    public final void onServiceConnected(ComponentName name, IBinder binder) {
                        RepeatService.RepeatBinder repeatService = (RepeatService.RepeatBinder) binder;
                        repeatBinder = repeatService;
                        if (repeatService != null) {
                            (repeatService.checkThread = new Thread(new RepeatCheckTask(repeatService))).start();
                        }
                    }

                    @Override
                    public final void onServiceDisconnected(ComponentName name) {}
                };
                Intent intent2 = new Intent(HomeFragment.this.getContext(), RepeatService.class);
                intent2.putExtra("file_path", filePath);
                HomeFragment.this.getContext().bindService(intent2, repeatConnection, Context.BIND_AUTO_CREATE);

                // 播放统计上报
                int playCount = PlayDataManager.getInstance().getIntPref("last_play_file_cnt", 0);
                HashMap<String, PlayDataManager.PlayRecord> records = settings.getPlayRecords();
                // Without play records only the current file's record is reported.
                if (records == null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("uid", FileUtils.getDeviceId());
                        object.put("playType", clipName);
                        PlayDataManager.PlayRecord record = settings.getPlayRecord(filePath);
                        int recordPreTime = record.playTime;
                        int recordTotalTime = record.totalTime;
                        object.put("totalCnt", playCount);
                        object.put("preTime", recordPreTime);
                        object.put("totalTime", recordTotalTime);
                        object.put("thisFile", new File(filePath).getName());
                        ReportApi.reportPlay(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Totals are summed over all recorded files; null keys are skipped.
                int totalTime = 0;
                for (String path : records.keySet()) {
                    if (path == null) {
                        continue;
                    }
                    PlayDataManager.PlayRecord record = settings.getPlayRecord(path);
                    preTime += record.playTime;
                    totalTime += record.totalTime;
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("uid", FileUtils.getDeviceId());
                    object.put("playType", clipName);
                    object.put("totalCnt", playCount);
                    object.put("preTime", preTime);
                    object.put("totalTime", totalTime);
                    String userName = PlayDataManager.getInstance().getStringPref("last_user_name");
                    if (userName != null && userName.length() > 0) {
                        object.put("userName", userName);
                    }
                    // thisFile is the full path for a file never played before and just the name
                    // otherwise.
                    object.put("thisFile",
                            settings.getPlayRecord(filePath).playTime == 0 ? filePath
                            : new File(filePath).getName());
                    ReportApi.reportPlay(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 过期用户提示升级
                if (isExpired && !isExpireShown && playCount % 3 == 0 && FileUtils.randomChance(40)) {
                    if (BaseDialog.isShowing(HomeFragment.this.getActivity())) {
                        return;
                    }
                    final BaseDialog dialog = new BaseDialog(HomeFragment.this.getActivity(), R.layout.vip_tip_toast, 300,
                            180, true);
                    TextView title = (TextView) dialog.findViewById(R.id.ToastContent);
                    if (title != null) {
                        title.setText("\u63d0\u793a");
                    }
                    TextView content = (TextView) dialog.findViewById(R.id.ToastContentSub);
                    if (content != null) {
                        content.setText("\u5f00\u53d1\u4e0d\u6613\uff0c\u591a\u591a\u652f\u6301\uff0c\u8bf7\u5347\u7ea7\u5230Pro\u7248\u3002\n\u5982\u679c\u5df2\u662fPro\u7248\uff0c\u53ef\u80fd\u662f\u7f51\u7edc\u4e0d\u901a\u7545\u5bfc\u81f4\n\u8bf7\u60a8\u91cd\u65b0\u767b\u5f55\u6216\u91cd\u542f\u540e\u518d\u8bd5");
                    }
                    dialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
                        @Override
                        public final void onPress() {
                            Intent proIntent = new Intent();
                            proIntent.setClass(HomeFragment.this.getContext(), UpdateProActivity.class);
                            HomeFragment.this.startActivity(proIntent);
                            dialog.dismissedByUser = true;
                        }

                        @Override
                        public final void onLongPress() {}
                    });
                    dialog.bindButton(R.id.toast_quit, new BaseDialog.ButtonCallback() {
                        @Override
                        public final void onPress() {
                            dialog.dismissedByUser = true;
                        }

                        @Override
                        public final void onLongPress() {}
                    });
                    dialog.show();
                }
                // The stored count grows by one per start, which drives the every-third check
                // above.
                PlayDataManager.getInstance()
                        .setPlayInfoPref("last_play_file_cnt", "" + (playCount + 1));
            }
        }, delayMs);
    }

    //////////////////// Collect segments ////////////////////
    public final void updateCollectButton(int position, int state) {
        // Decides whether position lies inside a collected segment (bounds inclusive) and sets the
        // button label, repeatTarget and lyricStatus to match; inside, repeatTarget is
        // jumpSeconds*repeatCount/10. With no segments the label shows 0, and the floating window
        // is updated only when state is -1.
        LinkedList<PlayDataManager.TimeRange> list = segments;
        if (list != null && list.size() != 0) {
            boolean inSegment = false;
            for (PlayDataManager.TimeRange range : segments) {
                if (range.start <= position && range.end >= position) {
                    inSegment = true;
                    break;
                }
            }
            CustomImgTextButton collectButton = binding.collectButton;
            StringBuilder builder = new StringBuilder();
            if (inSegment) {
                collectButton.setText(builder.append("\u5df2\u6536\u85cf ").append(segments.size())
                        .append("\n[\u957f\u6309\u53d6\u6d88]").toString());
                repeatTarget = jumpSeconds * repeatCount / 10;
                lyricStatus = 1;
            } else {
                collectButton.setText(builder.append("\u6536\u85cf\u6bb5 ").append(segments.size()).toString());
                repeatTarget = repeatCount;
                lyricStatus = 0;
            }
            FloatWindowManager.getInstance(getContext()).setCollected(inSegment);
            return;
        }
        binding.collectButton.setText("\u6536\u85cf\u6bb5 0");
        repeatTarget = repeatCount;
        lyricStatus = 0;
        if (state == -1) {
            FloatWindowManager.getInstance(getContext()).setCollected(false);
        }
    }

    //////////////////// UI: updateVersionTip ////////////////////
    /**
     * 更新标题栏版本信息，格式：v版本号.设备标识
     */
    public final void updateVersionTip() {
        // The suffix is the last 4 characters of the device id when the id is longer than 6, so
        // a1b2c3d4 gives c3d4. Ids of 6 or fewer characters are shown whole, and before privacy is
        // accepted the suffix is empty, leaving a trailing dot.
        try {
            String versionName = FileUtils.getAppVersionName();
            if (versionName != null) {
                final PlayDataManager dataManager = PlayDataManager.getInstance();
                String randomChar = "";
                final int privacyFlag = dataManager.getIntPref("last_init_privacy", -1);
                if (privacyFlag != -1) {
                    randomChar = FileUtils.getDeviceId();
                }
                if (randomChar != null && randomChar.length() > 6) {
                    randomChar = randomChar.substring(randomChar.length() - 4);
                }
                ActionBarEx actionBarEx = rootLayout.findViewById(R.id.main_abc);
                TextView versionText = (TextView) actionBarEx.b(R.id.main_version_tip);
                versionText.setText("v" + versionName + "." + randomChar);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //////////////////// Inner class: GlobalActionReceiver ////////////////////
    public final class GlobalActionReceiver extends BroadcastReceiver {
        /**
         * App-wide state changes: expiry from UserDataChanged, the privacy answer, font size,
         * subtitle charset, the expiry override, skin and remote configuration.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("UserDataChanged")) {
                int isExp = intent.getIntExtra("intent_extra_expire", 0);
                isExpired = (isExp == 1);
                settings.setPlayInfoPref("expire_state", "" + isExp);
            } else if (action.equals("PrivacyAgreementResult")) {
                boolean privacyRet = (intent.getIntExtra("privacy_agreement_result", 0) == 1);
                // Accepting privacy runs the work onCreate deferred: tips, the legacy copy and the
                // version suffix. Declining finishes the activity.
                if (privacyRet) {
                    requestTips();
                    copySuperPlayerFolder();
                    updateVersionTip();
                } else {
                    getActivity().finish();
                }
            } else if (action.equals("ActionFontSizeChange")) {
                applyLyricTextSize();
            } else if (action.equals("ActionLyricCodeChange")) {
                // A charset change reloads an open list and the subtitle file so the text is
                // decoded again.
                if (binding.listPanel.getVisibility() == View.VISIBLE) {
                    setListMode(true);
                }
                if (lyricPath != null && lyricPath.length() > 0) {
                    binding.lyricView.loadLyric(lyricPath);
                }
            } else if (action.equals("VipCracked")) {
                isExpireShown = true;
                settings.setPlayInfoPref("expire_state", "0");
            } else if (action.equals("SkinChangeAction")) {
                // A skin change pauses and saves first, since recreate rebuilds the activity and
                // this fragment.
                savePlaybackState();
                getActivity().recreate();
            } else if (action.equals("ActionConfigDataChanged")) {
                if (Objects.equals(androidx.appcompat.widget.x_2.a().b("AIParse"), "0")) {
                    binding.flangerButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //////////////////// Inner class: CutSegmentReceiver ////////////////////
    public final class CutSegmentReceiver extends BroadcastReceiver {
        /**
         * Applies setting changes to the fields and the player; speed and pitch results are echoed
         * back with setting_data_has_changed broadcasts.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Speed steps: setting_speed is a step for adjustRate with type 1. The result is
            // stored as last_speed, selected in the picker and echoed back.
            if (action.equals("setting_data_change_speed")) {
                int ret = intent.getIntExtra("setting_speed", 0);
                ret = HomeFragment.applySpeedOrPitch(HomeFragment.this, ret, 1);
                PickerView picker = rootLayout.findViewById(R.id.tv_speed_picker);
                picker.selectItem("" + ret);
                Intent intent2 = new Intent();
                intent2.setAction("setting_data_has_changed_speed");
                intent2.putExtra("setting_speed", ret);
                HomeFragment.this.getContext().sendBroadcast(intent2);
            }
            // change_speed_action carries an absolute percent for setSpeed. This if starts a new
            // chain, so a speed step also runs the checks below and matches none of them.
            if (action.equals("change_speed_action")) {
                int ret = intent.getIntExtra("setting_speed", 0);
                ret = HomeFragment.applySpeed(HomeFragment.this, ret);
                PickerView picker = rootLayout.findViewById(R.id.tv_speed_picker);
                picker.selectItem("" + ret);
            } else if (action.equals("setting_data_change_pitch")) {
                int ret = intent.getIntExtra("setting_pitch", 0);
                ret = HomeFragment.applySpeedOrPitch(HomeFragment.this, ret, 2);
                Intent intent2 = new Intent();
                intent2.setAction("setting_data_has_changed_pitch");
                intent2.putExtra("setting_pitch", ret);
                HomeFragment.this.getContext().sendBroadcast(intent2);
            } else if (action.equals("setting_data_change_repeat_cnt")) {
                // Same repeatTarget rule as updateCollectButton: a count of 4 with jumpSeconds 20
                // inside a collected segment gives 8.
                int ret = intent.getIntExtra("extra_play_segment_cnt", 0);
                repeatCount = ret;
                if (lyricStatus == 1) {
                    repeatTarget = jumpSeconds * repeatCount / 10;
                } else {
                    repeatTarget = repeatCount;
                }
                PickerView picker = rootLayout.findViewById(R.id.repeat_picker);
                // The picker is updated only while visible, with index ret-1 as the fallback.
                if (picker.getVisibility() == View.VISIBLE) {
                    boolean ok = picker.selectItem("" + ret);
                    if (!ok) {
                        picker.setSelected(ret - 1);
                    }
                }
            } else if (action.equals("setting_data_change_seek_step")) {
                int ret = intent.getIntExtra("setting_seek_step", 0);
                seekStepMs = ret;
            } else if (action.equals("setting_data_change_sleep_span")) {
                int ret = intent.getIntExtra("setting_sleep_span", 0);
                // Negative spans are ignored; a valid one switches to the fixed-span rule.
                if (ret >= 0) {
                    defaultSleepSpan = ret;
                    player.loopDuration = defaultSleepSpan;
                    abLooping = false;
                }
            } else if (action.equals("setting_data_change_sleep_span_percent")) {
                int ret = intent.getIntExtra("setting_sleep_span", 0);
                if (ret >= 0) {
                    abLooping = true;
                    maxSpeed = ret;
                }
            } else if (action.equals("setting_data_change_mark_seg_much")) {
                int ret = intent.getIntExtra("setting_mark_seg_much", 0);
                jumpSeconds = ret;
                if (lyricStatus == 1) {
                    repeatTarget = repeatCount * jumpSeconds / 10;
                }
            } else if (action.equals("setting_data_change_repeat_sequent")) {
                int ret = intent.getIntExtra("setting_mark_repeat_sequent", 1);
                abStep = ret;
                // selectSegment applies the range again, so the new group size takes effect at
                // once.
                if (isSegmentMode) {
                    selectSegment();
                }
            } else if (action.equals("setting_data_change_check_repeat_span")) {
                int ret = intent.getIntExtra("setting_check_repeat_span", 1);
                stepMode = ret;
            }
        }
    }

    /**
     * Executes transport and editing commands for the current file and does nothing without one.
     * Play, stop and prev/next run for every account; after them checkVipFeature gates the
     * remaining actions, and segment editing is skipped in A-B mode.
     */
    public final class PlayControlReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!hasCurrentPath()) return;
            Log.d("12345678","PlayControlReceiver action: " + action);
            if(action.equals("PlayCtrolPlay")) {
                // extra_play_seg_record 1 asks the repeat check to pause after the next pass.
                albumCount = intent.getIntExtra("extra_play_seg_record", 0);
                TipHelper.of(requireActivity(), binding.lengthLabel).show("播放/暂停", 600);
                // A completed player is restarted directly on the MediaPlayer with loopEndTime
                // cleared; playerState 3 is the value the other restart paths write too.
                if(player.isPlayingOrStarted() && player.isCompleted()) {
                    // 播放已结束时直接重新启动底层播放器
                    MediaPlayerManager manager = player;
                    manager.loopEndTime = 0L;
                    try {
                        manager.mediaPlayer.start();
                        manager.playerState = 3;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Toggle: pause and report play_state 2, or start and report 1.
                if(player.isPlayingOrStarted()) {
                    savePlaybackState();
                    Intent segment = new Intent("PlayStateResult");
                    segment.putExtra("play_state", 2);
                    requireContext().sendBroadcast(segment);
                }else{
                    startPlaybackDelayed(0);
                    Intent segment = new Intent("PlayStateResult");
                    segment.putExtra("play_state", 1);
                    requireContext().sendBroadcast(segment);
                }
                return;
            }
            if(action.equals("PlayRecordRExit")) {
                albumCount = 0;
            } else
            if(action.equals("PlayCtrolStop")) {
                if(player.isPlayingOrStarted()) {
                    savePlaybackState();
                    Intent segment = new Intent("PlayStateResult");
                    segment.putExtra("play_state", 2);
                    requireContext().sendBroadcast(segment);
                }
            } else
            if(action.equals("PlayCtrolPrev") || action.equals("PlayCtrolNext")){
                // In A-B mode prev/next become seeks by re-broadcasting PlayCtrolSeek.
                if(repeatMode == 2) {
                    Intent seg = new Intent("PlayCtrolSeek");
                    seg.putExtra("intent_extra_seek_orientation", action.equals("PlayCtrolPrev") ? -1 : 1);
                    requireContext().sendBroadcast(seg);
                    return;
                }

                boolean isPrev = action.equals("PlayCtrolPrev");
                // stepMode 0 forces single-segment steps.
                int step = (stepMode == 0) ? 1 : abStep;
                seekBySegment(isPrev ? -1 : 1, isPrev ? -step : step);

                updateLyric();
            }
            // Every action below is checked here, including those already handled above.
            if(checkVipFeature()) return;
            if(action.equals("ActionSeekToTime")) {
                long seekTime = intent.getLongExtra("intent_extra_seek_time", -1);
                // Seeking to a time in segment mode selects the segment that contains it, so A-B
                // follows.
                if (seekTime > 0) {
                    if(isSeekPanelMode()){
                        player.seekTo((int) seekTime);
                    } else{
                        int time = (int) seekTime;
                        if(repeatMode == 1){
                            int segSize = binding.waveView.getABSize();
                            int offset = binding.waveView.findSegmentAt(time);
                            if(offset >= 0 && offset < segSize){
                                abIndex = offset;
                                WaveView.ABPair ABTime = selectSegment();
                                player.seekTo(ABTime.startTime);
                                TipHelper.of(requireActivity(), binding.lengthLabel).show(new StringBuilder()
                                        .append(abIndex + 1).append(" / ").append(segSize).toString(), 1000);
                                binding.timeLabel.setText(new StringBuilder()
                                        .append(abIndex + 1).append(" / ").append(segSize).toString());
                            }
                        }
                    }
                }
                String seekPos = intent.getStringExtra("intent_extra_seek_pos");
                if(Objects.equals(seekPos, "segA")){
                    player.seekTo(repeatStart);
                }
            }
            // ActionSetAB selects the A-B tab by label, then applies the intent's A and B
            // (defaults 0 and duration) and seeks to A. When no tab has that label the mode stays
            // as it is.
            if(action.equals("ActionSetAB")) {
                int start = intent.getIntExtra("intent_extra_set_aba", 0);
                int end = intent.getIntExtra("intent_extra_set_abb", duration);
                int tabOffset = 0;
                for(String tab:recentFiles){
                    if(tab.equals("AB模式")) break;
                    ++tabOffset;
                }
                if (tabOffset >= recentFiles.size()) tabOffset = -1;
                if(tabOffset >= 0) {
                    TabLayout tabs = binding.tabLayout;
                    tabs.selectTab(tabs.getTabAt(tabOffset), true);
                }
                setRepeatPoint(-1, start); // after the tab's handler, which puts back the saved A-B
                setRepeatPoint(1, end);

                player.seekTo(repeatStart);
            }
            // ActionMarkSegAB selects the tab labeled 播放收藏 when present, then sets A and B from
            // the intent and seeks to A.
            if(action.equals("ActionMarkSegAB")) {
                int tabOffset = 0;
                for(String tab:recentFiles){
                    if(tab.equals("播放收藏")) break;
                    ++tabOffset;
                }
                if (tabOffset >= recentFiles.size()) tabOffset = -1;
                if(tabOffset >= 0) {
                    TabLayout tabs = binding.tabLayout;
                    tabs.selectTab(tabs.getTabAt(tabOffset), true);
                }

                int start = intent.getIntExtra("intent_extra_set_aba", 0);
                int end = intent.getIntExtra("intent_extra_set_abb", duration);
                setRepeatPoint(-1, start);
                setRepeatPoint(1, end);

                player.seekTo(repeatStart);
            }
            if(action.equals("PlayAlbumPrev")) {
                if (albumFiles != null) {
                    playPreviousAlbum(HomeFragment.this);
                } else {
                    Toast.makeText(HomeFragment.this.getContext(), "没有合集", Toast.LENGTH_SHORT).show();
                }
            }else
            if(action.equals("PlayAlbumNext")) {
                if (albumFiles != null) {
                    playNext(true);
                } else {
                    Toast.makeText(HomeFragment.this.getContext(), "没有合集", Toast.LENGTH_SHORT).show();
                }
            }else
            if(action.equals("PlayBlink")) {
                if(checkVipFeature()) return;
                if(repeatMode == 2 || repeatMode == 3) {
                    applySeekWindow(HomeFragment.this);
                }
            } else
            if(action.equals("PlayResetBlink")) {
                if(repeatMode == 3){
                    cancelAbRepeat(HomeFragment.this);
                }
            }
            // A backward seek returns to A instead when last_check_seek_back is 1 in segment mode.
            if(action.equals("PlayCtrolSeek")) {
                int lastCheckSeek = settings.getConfigInt("last_check_seek_back", 1);
                int orientation = intent.getIntExtra("intent_extra_seek_orientation", 1);
                if(orientation == -1) {
                    if(lastCheckSeek == 1 && repeatMode == 1){
                        updateProgress(repeatStart);
                        TipHelper.of(requireActivity(), binding.lengthLabel).show("后退到段开始处", 2000);
                    }else {
                        seekByOffset(HomeFragment.this, -seekStepMs);
                        TipHelper.of(requireActivity(), binding.lengthLabel).show("后退" + (seekStepMs/1000) + "秒", 2000);
                    }
                } else if(orientation == 1) {
                    seekByOffset(HomeFragment.this, seekStepMs);
                    TipHelper.of(requireActivity(), binding.lengthLabel).show("快进" + (seekStepMs/1000) + "秒", 2000);
                }
                settings.writeLog("seek time forward");
                updateLyric();
            } else
            if(action.equals("VolumeChangeCmd")) {
                int orientation = intent.getIntExtra("intent_extra_volume_orientation", 1);
                AudioManager audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                ignoreVolumeChange = 1;
                // The volume step is a tenth of the maximum, truncated: with a maximum of 15 and a
                // current volume of 7, up gives 8 and down gives 6. With a maximum under 10 the
                // step is 0.
                int volume = (orientation * maxVolume / 10) + currentVolume;
                if (volume < 0) volume = 0;
                if(volume > maxVolume)volume = maxVolume;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

                TipHelper.of(requireActivity(), binding.lengthLabel).show(
                        String.format("音量 %d / %d", volume, maxVolume), 600);
            }
            else if (action.equals("RemoteCtlLyricMask")) {
                // Toggles the mask view over the video.
                int dropShow = binding.volumeLabel.getVisibility();
                binding.volumeLabel.setVisibility(dropShow == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
            else if(action.equals("RemoteCtlFullScreen")) {
                if(FileUtils.isVideoFile(filePath)) {
                    openLandscapePlayer(HomeFragment.this);
                }
            } else if(action.equals("ActionRepeatCurSeg")) {
                player.seekTo(repeatStart);
            }

            // The segment actions below only apply outside A-B mode.
            if(isSeekPanelMode()) {
                return;
            }
            // Follows a segment chosen in another screen: the index under its A time is reached
            // through seekBySegment.
            if(action.equals("seek_segment_index")){
                int playA = intent.getIntExtra("extra_play_segment_a_time", 0);
                int index = binding.waveView.findSegmentAt(playA);
                int distance = index - abIndex;
                if(distance != 0) {
                    seekBySegment(distance, distance);
                }
            }
            else if(action.equals("PlayCtrolExpand")){
                // Expand: A one step left, then B one step right.
                trySetSegmentRange(HomeFragment.this, -1, 0);

                trySetSegmentRange(HomeFragment.this, 2, 0);
            }
            else if (action.equals("PlayCtrolRemoveSeg")) {
                jumpToNextSegment(HomeFragment.this);
            }
            else if (action.equals("PlayCtrolMarkSeg")) {
                loadLyricForSegment(HomeFragment.this);
            }
            else if(action.equals("ABAdjustCmd")) {
                int increment = intent.getIntExtra("intent_extra_param", 0);
                if (increment != 0) {
                    trySetSegmentRange(HomeFragment.this, increment, 0);
                }
            }
            else if (action.equals("SegAdjustCmd")) {
                int increment = intent.getIntExtra("intent_extra_param", 0);
                // 1 splits, 2 merges with the next segment, 3 adds a segment, 4 removes the
                // current one; 0 does nothing.
                switch (increment) {
                    case 0 -> {
                        return;
                    }
                    case 1 -> {
                        splitSegment(HomeFragment.this);
                    }
                    case 2 -> {
                        removeSegment(HomeFragment.this);
                    }
                    case 3 -> {
                        deleteCurrentSegment(HomeFragment.this);
                    }
                    case 4 -> {
                        jumpToNextSegment(HomeFragment.this);
                    }
                }
            }
        }
    }

    /**
     * Turns music-volume key presses into commands when vol_as_cmd is 1 and playback runs. The
     * previous volume is written back, with ignoreVolumeChange set so that write is skipped, and
     * the direction picks the action.
     */
    public final class PlayStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("123456", "media action: " + action);

            BaseBundle extras = intent.getExtras();
            if(extras == null) return;

            final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
            final String EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";
            final String EXTRA_PREV_VOLUME_STREAM_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE";
            final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
            int streamType = extras.getInt(EXTRA_VOLUME_STREAM_TYPE, 0);
            int streamValue = extras.getInt(EXTRA_VOLUME_STREAM_VALUE, 0);
            int streamPrevValue = extras.getInt(EXTRA_PREV_VOLUME_STREAM_VALUE, 0);
            if (action.equals(VOLUME_CHANGED_ACTION) && streamType == AudioManager.STREAM_MUSIC) {
                // Skips the broadcast caused by the fragment's own volume change.
                if(ignoreVolumeChange == 1){
                    ignoreVolumeChange = 0;
                    return;
                }
                if(settings.getConfigInt("vol_as_cmd", 0) != 1) return;

                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Segment mode: volume up goes to the previous segment and down to the next; both
                // are gated by checkVipFeature.
                if(repeatMode == 1 && player.isPlayingOrStarted()){
                    if (audioManager != null) {
                        ignoreVolumeChange = 1;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamPrevValue, 0);
                    }
                    int step = (stepMode == 0) ? 1 : abStep;
                    int offset = streamValue - streamPrevValue;
                    if(offset > 0) {
                        if(checkVipFeature()) return;
                        seekBySegment(-1, -step);
                    } else if(offset < 0) {
                        if(checkVipFeature()) return;
                        seekBySegment(1, step);
                    }
                    return;

                } else if(repeatMode == 2 && player.isPlayingOrStarted()){
                    if (audioManager != null) {
                        ignoreVolumeChange = 1;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamPrevValue, 0);
                    }
                    int offset = streamValue - streamPrevValue;
                    if(offset > 0) {
                        seekByOffset(HomeFragment.this, -seekStepMs);
                        TipHelper.of(requireActivity(), binding.lengthLabel).show("后退" + (seekStepMs/1000) + "秒", 2000);
                    } else if(offset < 0) {
                        seekByOffset(HomeFragment.this, seekStepMs);
                        TipHelper.of(requireActivity(), binding.lengthLabel).show("前进" + (seekStepMs/1000) + "秒", 2000);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Receives player progress and repeat checks and runs the loop logic on them;
     * ActionRestartRecord opens the record dialog.
     */
    public final class PlayerStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // PlayerInfoAction with play_time or stop_time refreshes the saved position and the
            // play-time line.
            if (action.equals("PlayerInfoAction")) {
                int statep = intent.getIntExtra("play_time", -1);
                int stops = intent.getIntExtra("stop_time", -1);
                if(statep != -1 || stops != -1) {
                    if(player.isPlayingOrStarted()) {
                        int cp = player.getPosition();
                        settings.setPlayInfoPref("last_cur_pos", "" + cp);
                    }

                    if(hasCurrentPath()) {
                        PlayDataManager.PlayTimeStat stats = settings.getPlayStat(filePath);
                        int daySecond = stats.today;
                        int total = stats.total;
                        String[] labels = StringTable.labels;
                        binding.pickerStatusText.setText(labels[6] + FileUtils.formatTime(daySecond * 1000, 0) + labels[7] +
                                FileUtils.formatTime(total * 1000, 0));
                    }
                }
            } else if (action.equals("PlayerRepeatCheckAction")) {
                // PlayerRepeatCheckAction: the wave cursor follows the position on every check,
                // and the loop logic runs only for intent_extra_repeat_check 1.
                int ts = player.getPosition();

                binding.waveView.setCurrentTime(ts);
                binding.waveView.postInvalidate();

                int dec_mode = intent.getIntExtra("intent_extra_repeat_check", -1);
                if(dec_mode != 1)
                    return;

                // Looping needs abLoopEnabled and a player that is not paused.
                if (abLoopEnabled && !player.isPaused()) {
                    int tts = repeatStart;
                    int tte = repeatEnd;
                    boolean isLastSeg = false;
                    // Segment margins: tts = A - bf_a and tte = B + af_b (200 ms each by default),
                    // clamped to the file. With A 10000 and B 14000 the loop spans 9800 to 14200,
                    // and the end is then pulled in by 150 ms to 14050.
                    if (isSegmentMode) {
                        int frontMs = settings.getConfigInt("bf_a",200);
                        if (frontMs > 0) {
                            tts = tts - frontMs;
                            if (tts < 0) {
                                tts = 0;
                            }
                        }

                        int afterMs = settings.getConfigInt("af_b",200);
                        if (afterMs > 0) {
                            tte = tte + afterMs;
                            if (tte > duration) {
                                tte = duration;
                            }
                        }
                        // On the last segment a position before A also counts as the end of a
                        // pass.
                        isLastSeg = abIndex == binding.waveView.getABSize() - 1;
                    }

                    tte -= 150;

                    // A pass ends at tte, or when a wrap left the position before A (on the last
                    // segment or after completion).
                    if(ts >= tte || (isLastSeg && ts < tts) || (isCompleted && ts < tts)) {
                        if(isCompleted)
                            isCompleted = false;

                        // Recording mode: one pass, then pause at A and tell the recorder.
                        if (albumCount == 1) {
                            savePlaybackState();
                            albumCount = 0;
                            player.seekTo(tts);
                            Intent countIntent = new Intent("PlaySegRecordFinish");
                            requireContext().sendBroadcast(countIntent);
                        } else {
                            // 1: pause for the sleep span after each pass
                            int the_flag = 1;

                            // Pause length: the fixed defaultSleepSpan, or with abLooping the A-B
                            // length times maxSpeed percent, so 4000 ms at 50 gives 2000.
                            int sleep_span = defaultSleepSpan;
                            if (abLooping) {
                                sleep_span = ((repeatEnd - repeatStart) * maxSpeed) / 100;
                            }

                            // In A-B mode pausing between passes is off unless last_sleep_when_ab
                            // is 1.
                            if (isSeekPanelMode()) {
                                the_flag = settings.getIntPref("last_sleep_when_ab", 0);
                            }

                            if (maxSpeed >= 0 && abLooping) {
                                int duration = repeatEnd - repeatStart;
                                duration = (duration * maxSpeed) / 100;
                                player.loopDuration = duration;
                            }

                            // A result of 0 or less, or pausing turned off, loops on at once; a
                            // positive result pauses the MediaPlayer directly with playerState 8.
                            int current_flag = player.updateLoop();
                            if (current_flag <= 0 || the_flag != 1) {
                                long corrent_time = System.currentTimeMillis();
                                // No restart within 300 ms of a user pause, so a pause just made
                                // is not undone.
                                if (corrent_time - lastPauseTime > 300) {
                                    player.start();
                                }

                                // Segment mode counts passes: with repeatTarget 3 the count goes
                                // to 2 and 3 with seeks back, and at 4 there is no seek, leaving
                                // the advance block below to move on.
                                if (isSegmentMode) {
                                    currentRepeatCount++;
                                    if (currentRepeatCount <= repeatTarget)
                                        player.seekTo(tts);
                                } else {
                                    player.seekTo(tts);
                                    // A-B passes in a sequential album move to the next file after
                                    // one pass, except in window mode 3.
                                    if (playMode == 2 && abState == 1 && repeatMode != 3) {
                                        playNext(false);
                                    }
                                }
                            } else {
                                try {
                                    player.mediaPlayer.pause();
                                    player.playerState = 8;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Only result 1 shows the pause tip, which lasts as long as the
                                // pause.
                                if (current_flag == 1) {
                                    String lys = String.format("间隔暂停%.1f秒", (sleep_span * 1.0f / 1000));
                                    TipHelper.from(requireActivity(), binding.lengthLabel).show(lys, sleep_span);
                                    if(albumMode){
                                        Intent timeIntent = new Intent("ShowMediaInfoAction");
                                        timeIntent.putExtra("seg_sleep_span", sleep_span);
                                        requireContext().sendBroadcast(timeIntent);
                                    }
                                }
                            }
                        }
                    } else if (player.isCompleted()) {
                        // still inside the range: resume after an interval pause
                        try {
                            player.mediaPlayer.start();
                            player.playerState = 3;
                            player.loopState = -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Advances after enough passes, or after one pass when the repeat-once switch is
                // on.
                if (isSegmentMode) {
                    if (albumMode2) {
                        // cursorPos 1: move on after a single pass
                        if(currentRepeatCount > repeatTarget || (cursorPos == 1 && currentRepeatCount > 1)) {
                            // Collected segments: go to the next one; after the last comes the
                            // next album file in a sequential album, else the first segment again.
                            albumIndex2 += 1;
                            if(albumIndex2 >= segments.size()) {
                                albumIndex2 = 0;
                                if (playMode == 2 && abState == 1) {
                                    playNext(false);
                                } else {
                                    currentRepeatCount = 1;
                                    player.seekTo(restoreAbRange());
                                }
                            } else {
                                currentRepeatCount = 1;
                                player.seekTo(restoreAbRange());
                            }
                        }
                    } else {
                        segmentCheck:
                        {
                            // cursorPos 1: move on after a single pass
                            if(currentRepeatCount > repeatTarget || (cursorPos == 1 && currentRepeatCount > 1)) {
                                // Waveform segments move by abStep; past the end they wrap to 0
                                // or, in a sequential album, go to the next file.
                                abIndex += abStep;
                                if(abIndex >= binding.waveView.getABSize()) {
                                    abIndex = 0;
                                    if (playMode == 2 && abState == 1) {
                                        playNext(false);
                                        break segmentCheck;
                                    } else {
                                        currentRepeatCount = 1;
                                        WaveView.ABPair seg = selectSegment();
                                        int the_ts = seg.startTime;
                                        // X/Y limit: a new segment starting outside X..Y jumps to
                                        // the segment under X instead; that jump goes through
                                        // seekBySegment and skips the rest.
                                        if (abUpperBound > 0 && (the_ts > abUpperBound || the_ts < abLowerBound)) {
                                            int the_index = binding.waveView.findSegmentAt(abLowerBound);
                                            int the_diff = the_index - abIndex;
                                            if (the_diff != 0) {
                                                seekBySegment(the_diff, the_diff);
                                                break segmentCheck;
                                            }
                                        }
                                        // The seek lands bf_a before the segment so its start is
                                        // heard.
                                        int frontMs = settings.getConfigInt("bf_a",200);
                                        if (frontMs > 0) {
                                            the_ts = the_ts - frontMs;
                                            if (the_ts < 0) {
                                                the_ts = 0;
                                            }
                                        }
                                        player.seekTo(the_ts);
                                        adjustSmartRepeat(repeatEnd - repeatStart);
                                        TipHelper.from(requireActivity(), binding.lengthLabel).
                                                show("" + (abIndex+1) + " / " + binding.waveView.getABSize(), 1000);
                                        binding.timeLabel.setText("" + (abIndex + 1) + " / " + binding.waveView.getABSize());
                                    }
                                } else {
                                    currentRepeatCount = 1;
                                    WaveView.ABPair seg = selectSegment();
                                    int the_ts = seg.startTime;
                                    if (abUpperBound > 0 && (the_ts > abUpperBound || the_ts < abLowerBound)) {
                                        int the_index = binding.waveView.findSegmentAt(abLowerBound);
                                        int the_diff = the_index - abIndex;
                                        if (the_diff != 0) {
                                            seekBySegment(the_diff, the_diff);
                                            break segmentCheck;
                                        }
                                    }
                                    int frontMs = settings.getConfigInt("bf_a",200);
                                    if (frontMs > 0) {
                                        the_ts = the_ts - frontMs;
                                        if (the_ts < 0) {
                                            the_ts = 0;
                                        }
                                    }
                                    player.seekTo(the_ts);
                                    adjustSmartRepeat(repeatEnd - repeatStart);
                                    TipHelper.from(requireActivity(), binding.lengthLabel).
                                            show("" + (abIndex+1) + " / " + binding.waveView.getABSize(), 1000);
                                    binding.timeLabel.setText("" + (abIndex + 1) + " / " + binding.waveView.getABSize());
                                }
                            }
                            // Grouped steps: a negative findSegmentIndex result, negated, names a
                            // segment; when that segment starts more than 2500 ms after the
                            // position, playback jumps to it.
                            if(abStep > 1){
                                int segIndex = binding.waveView.findSegmentIndex(ts, abIndex);
                                if(segIndex < 0){
                                    WaveView.ABPair seg = binding.waveView.getSegment(-segIndex);
                                    if(seg != null){
                                        if(seg.startTime - ts > 2500){
                                            player.seekTo(seg.startTime);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Progress, the pass counter and the subtitle refresh on every repeat check.
                updateProgressUi(HomeFragment.this);
            } else if(action.equals("ActionRestartRecord")) {
                // The record dialog is sized to the current A-B length.
                RecordDialog dlg = new RecordDialog(requireActivity(), repeatEnd - repeatStart);
                dlg.show();
            }
        }
    }

    /**
     * Loads a file request. file_from 2 for the path already playing is ignored. A play_album
     * extra switches to album mode and takes the file at play_album_index; an empty album shows a
     * toast and falls back to single mode with the file_path extra.
     */
    public final class FileListReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("FileListAction")) {
                int file_from = intent.getIntExtra("file_from", 1);
                String upgrade = intent.getStringExtra("file_path");
                if(file_from == 2 && Objects.equals(filePath, upgrade)) {
                    return;
                }

                String album = intent.getStringExtra("play_album");
                if(album != null && album.length() > 0){
                    playMode = 2;
                    albumFiles = settings.getAlbumFiles(album);
                    if(albumFiles == null || albumFiles.size() == 0) {
                        Toast.makeText(context, "合集播放失败", Toast.LENGTH_SHORT).show();
                        playMode = 1;
                    } else {
                        albumName = album;
                        int album_index = intent.getIntExtra("play_album_index", 0);
                        upgrade = albumFiles.get(album_index);
                        albumIndex = album_index;
                    }
                } else {
                    playMode = 1;
                }

                if(upgrade == null || upgrade.length() == 0) {
                    return;
                }

                try {
                    // file_from (default 1) is passed on, so these loads recreate the player and
                    // start playback.
                    onFileReady(upgrade, file_from);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("RecvScanFile")) {
                int shPlay = intent.getIntExtra("intent_extra_scan_file", 0);
                if(shPlay == 1) {
                    Objects.requireNonNull(HomeFragment.this);
                }
            }
        }
    }

    /**
     * Pauses on a Bluetooth headset disconnect, a wired headset unplug (state 0) and an incoming
     * ring. Reconnects, plug-ins, idle and off-hook states change nothing.
     */
    public final class HeadsetPhoneReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                // The adapter's headset profile state is read rather than the intent extra, so
                // playback continues while any headset stays connected.
                if(mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    if(player.isPlayingOrStarted()) {
                        savePlaybackState();
                    }
                }
                mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (!intent.hasExtra("state"))
                    return;

                if (intent.getIntExtra("state", 0) != 0) {
                    intent.getIntExtra("state", 0);
                }else {
                    if(!player.isPlayingOrStarted())
                        return;

                    savePlaybackState();
                }
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                String phoneIncoming = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (phoneIncoming == null || phoneIncoming.length() == 0)
                    return;

                if (phoneIncoming.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                    if (!player.isPlayingOrStarted())
                        return;

                    savePlaybackState();
                } else if (phoneIncoming.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                    Objects.requireNonNull(player);
                } else {
                    phoneIncoming.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK);
                }
            }
        }
    }

/**
 * Receiver for ACTION_MEDIA_BUTTON with the same key mapping as the media session callback: play
 * and pause send PlayCtrolPlay only when last_bluetooth_control is 1, previous and next always,
 * and only key-up events count.
 */
public static class MyMediaButtonReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();

		int bluetooth_play = PlayDataManager.getInstance().getIntPref("last_bluetooth_control", 1);

		Intent keyIntent = null;

		if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
			KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			if (keyEvent == null) {
				return;
			}

			Log.d("123456", "media event: " + keyEvent);

			if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
				if(bluetooth_play != 1) {
					return;
				}

				keyIntent = new Intent("PlayCtrolPlay");
			} else if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
				if(bluetooth_play != 1) {
					return;
				}

				keyIntent = new Intent("PlayCtrolPlay");
			} else if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
				keyIntent = new Intent("PlayCtrolPrev");
			} else if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
				keyIntent = new Intent("PlayCtrolNext");
			}

			if (keyIntent != null)
				context.sendBroadcast(keyIntent);
		}
	}

}

    /**
     * The hide-panel switch hides all three panels or restores the set for the current mode; the
     * repeat-once switch saves last_only_repeat_once and sets cursorPos.
     */
    public final class PanelClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            int id = v.getId();
            if (id == R.id.switch_hide_ab_panel) {
                if (binding.muteSwitch.isChecked()) {
                    binding.topPanel.setVisibility(View.GONE);
                    binding.bottomPanel.setVisibility(View.GONE);
                    binding.controlRow.setVisibility(View.GONE);
                } else if (isSeekPanelMode()) {
                    binding.controlRow.setVisibility(View.VISIBLE);
                    binding.topPanel.setVisibility(View.INVISIBLE);
                    binding.bottomPanel.setVisibility(View.INVISIBLE);
                } else {
                    binding.topPanel.setVisibility(View.VISIBLE);
                    binding.bottomPanel.setVisibility(View.VISIBLE);
                    binding.controlRow.setVisibility(View.INVISIBLE);
                }
            } else if (id == R.id.switch_repeat_once) {
                boolean on = binding.normalizeSwitch.isChecked();
                settings.setPlayInfoPref("last_only_repeat_once", on ? "1" : "0");
                cursorPos = on ? 1 : 0;
            }
        }
    }

    /**
     * Opens the record dialog for the current A-B length once privacy is accepted and RECORD_AUDIO
     * is granted. Otherwise it explains and requests the permission, and after a permanent refusal
     * sends the user to the app settings.
     */
    public final class RecordClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            ReportApi.trackEvent("click_record", "");
            // 尚未完成隐私初始化时不处理
            int rec=PlayDataManager.getInstance().getIntPref("last_init_privacy",-1);
            if(rec==-1){
                return;
            }
            if (!PermissionChecker.isGranted(getActivity(), PermissionUtils.asList(new String[]{"android.permission.RECORD_AUDIO"}))) {
                Toast.makeText(getActivity(), "录音需要您的录音权限", Toast.LENGTH_LONG).show();
                BaseDialog sheet = new BaseDialog(getActivity(), R.layout.vip_tip_toast, 300, 180, true);
                TextView title = (TextView) sheet.findViewById(R.id.ToastContent);
                if (title != null) title.setText("提示");
                TextView msg = (TextView) sheet.findViewById(R.id.ToastContentSub);
                if (msg != null) msg.setText("录音需要您的录音权限");
                TextView ok = (TextView) sheet.findViewById(R.id.toast_ok);
                if(ok!=null) ok.setText("提升权限");
                sheet.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
                    @Override public void onPress() {
                        PermissionRequest request = new PermissionRequest(getActivity());
                        request.addPermission("android.permission.RECORD_AUDIO");
                        request.request(new PermissionCallback() {
                            @Override public void onDenied(List<String> denied, boolean doNotAsk) {
                                if (doNotAsk) {
                                    Toast.makeText(HomeFragment.this.getContext(), "被永久拒绝授权，请手动授予录音权限", Toast.LENGTH_SHORT).show();
                                    PermissionRequest.openSettings(getContext(), denied);
                                } else {
                                    Toast.makeText(HomeFragment.this.getContext(), "获取录音权限失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override public void onGranted(boolean triggerModifyPwd) {
                                new RecordDialog(getActivity(), repeatEnd - repeatStart).show();
                            }
                        });
                        sheet.dismissedByUser = true;
                    }
                    @Override public void onLongPress() {}
                });
                sheet.bindButton(R.id.toast_quit, new ToastConfirmListenerA(sheet));
                sheet.show();
            } else {
                new RecordDialog(getActivity(), repeatEnd - repeatStart).show();
            }
        }
    }

    /**
     * Keeps the wave cursor and time text in step while dragging and commits the seek on release.
     */
    public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(seekBar.getId()== R.id.seekBar){
                // Only user drags update the text and cursor; programmatic progress changes are
                // ignored here.
                if(fromUser) {
                    binding.targetText.setText(FileUtils.formatTime(progress, 1));
                    binding.waveView.setCurrentTime(progress);
                }
             }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Release seeks; in segment mode the segment under the thumb is reached through
         * seekBySegment so the pass count and A-B follow.
         */
        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            int progress=seekBar.getProgress();
            if(seekBar.getId()== R.id.seekBar) {
                player.seekTo(progress);
            }
            // 如果在片段模式，拖动后可能跳片段，更新片段索引
            if (repeatMode == 1) {
                int newIndex = binding.waveView.findSegmentAt(progress);
                if(newIndex!=abIndex){
                    int deta=newIndex-abIndex;
                    seekBySegment(deta,deta);
                }
            }
        }
    }

    // 文件信息，长按，切换文件名和路径
    public final class InfoLongClickListener implements View.OnLongClickListener{

            /**
             * Long presses toggle displays: the file label between name and path, the play-stat
             * line between this file and all files, and the repeat target between endless and
             * normal.
             */
            @Override
            public final boolean onLongClick(View v) {

                if(v.getId()== R.id.textInfo){
                        if(filePath!=null&&filePath.length()>0){
                            if(infoView.getText().equals(new File(filePath).getName())){
                                infoView.setText(filePath);
                            }
                            else{
                                infoView.setText(new File(filePath).getName());
                            }
                        }
                        return true;
                }
                else if(v.getId()== R.id.playInfo){//播放信息：当前播放文件/所有文件（所有播放）
                    
                    // A line starting with the per-file prefix texts[6] switches to totals over
                    // all files (prefixes 8 and 9); any other line switches back to this file.
                    String tx=binding.pickerStatusText.getText().toString();
                    String[] strtable=StringTable.texts;
                    if(tx.startsWith(strtable[6])){//满足当前播放文件的条件
                        HashMap<String,PlayDataManager.PlayTimeStat> info=settings.loadPlayInfo();
                        if(info==null) return true;
                        Iterator<String> iterator=info.keySet().iterator();
                        String key;
                        long totalTime=0;
                        long todayTime=0;
                        while (iterator.hasNext()){
                            key=iterator.next();
                            if(key==null) continue;
                            PlayDataManager.PlayTimeStat playTimeStat= settings.getPlayStat(key);
                            todayTime+=(long)playTimeStat.today;
                            totalTime+=(long)playTimeStat.total;
                        }
                        binding.pickerStatusText.setText(strtable[8]+FileUtils.formatTime(todayTime*1000, 0)+strtable[9]+FileUtils.formatTime(totalTime*1000,0));
                    }
                    else {
                        PlayDataManager.PlayTimeStat playTimeStat= settings.getPlayStat(filePath);
                        long todayTime=(long)playTimeStat.today;
                        long totalTime=(long)playTimeStat.total;
                        binding.pickerStatusText.setText(strtable[6]+FileUtils.formatTime(todayTime*1000, 0)+strtable[7]+FileUtils.formatTime(totalTime*1000,0));
                    }
                    return true;

                }
                else if(v.getId()==R.id.textRepeatInfo){

                    // 9999 works as endless repeat, and a second long press restores repeatCount.
                    // Returning false leaves the long press unconsumed, so the click listener may
                    // also run.
                    repeatTarget=(repeatTarget>=9999)?repeatCount:9999;

                }
                

                return false;
            }
        }
    
    /**
     * Long-press variants of the control buttons; after the action the wave view is redrawn.
     */
    public final class ControlLongClickListener implements View.OnLongClickListener {

        @Override
        public final boolean onLongClick(View v) {
            // Every button except reset-AB is gated by checkVipFeature.
            if (v.getId()!= R.id.btn_reset_ab) {
                int defaultFileFrom = HomeFragment.DEFAULT_FILE_FROM;
                if (checkVipFeature()) return true;
            }
            // A/B long moves are 8000 ms; A right and B left refuse to cross the other point, and
            // the others are clamped by setRepeatPoint.
            if (v.getId()==R.id.btn_ALeft ||
                    v.getId()==R.id.btn_ARight ||
                    v.getId()==R.id.btn_BLeft ||
                    v.getId()==R.id.btn_BRight 
                    ) {
                if (v.getId()==R.id.btn_ALeft) {
                    setRepeatPoint(-1, repeatStart - 8000);//左移A
                } else if (v.getId()==R.id.btn_ARight) {
                    if (repeatStart + 8000 <= repeatEnd) {
                        setRepeatPoint(-1, repeatStart + 8000);
                    } else {
                        Toast.makeText(HomeFragment.this.getContext(), "没法移动了", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (v.getId()==R.id.btn_BLeft) {
                    if (repeatEnd - 8000 >= repeatStart) {
                        setRepeatPoint(1, repeatEnd - 8000);
                    } else {
                        Toast.makeText(HomeFragment.this.getContext(), "没法移动了", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if (v.getId()==R.id.btn_BRight) {
                        setRepeatPoint(1, repeatEnd + 8000);
                }
                settings.writeLog("ab  long just");
            }
            else if (v.getId()==R.id.btn_blink_play) {
                HomeFragment.cancelAbRepeat(HomeFragment.this);
            } else if ((v.getId()==R.id.btn_prev_seg) ) {
                if (albumMode2) return true;
                // Jumps a quarter of the segments: 20 segments move 5. With fewer than 4 the step
                // is 0, and only the pass count and range are reset.
                seekBySegment(-1, -binding.waveView.getABSize()/4);
            } else if ((v.getId()==R.id.btn_next_seg) ) {
                if (albumMode2) return true;
                seekBySegment(1,  binding.waveView.getABSize()/4);
            } else if ((v.getId()==R.id.btn_mark_seg) ) {//移除片段标记
                // Long press on mark removes a collected segment: in collected mode the one at
                // albumIndex2, staying in range or leaving the mode when none remain; otherwise
                // the one matching the current waveform segment.
                if(albumMode2) {

                    if (albumIndex2 < segments.size() && albumIndex2>=0) {
                        int startTime = segments.get(albumIndex2).start;
                        int endTime = segments.get(albumIndex2).end;
                        int result = settings.removeMarkSegment(filePath, startTime, endTime);
                        if (result==0) {

                            Toast.makeText(getContext(), StringTable.texts[34], Toast.LENGTH_SHORT).show();
                            segments = settings.loadMarkSegments(filePath);//重新加载
                            if(segments.size()==0){
                                albumMode2 = false;
                                updateCollectButton(0, -1);
                                setupPlayModeTabs();
                            }
                            else{
                                currentRepeatCount=1;
                                if (albumIndex2 >= segments.size()) albumIndex2=segments.size()-1;

                                int startPos=restoreAbRange();
                                player.seekTo(startPos);
                            }

                        }
                        else if (result==-1) Toast.makeText(getContext(), StringTable.texts[36], Toast.LENGTH_SHORT).show();
                    }
                    else{                        Toast.makeText(getContext(), StringTable.texts[35], Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    WaveView.ABPair selectedSegment = binding.waveView.getSegment(abIndex);
                    if(selectedSegment!=null) {
                        int result = settings.removeMarkSegment(filePath, selectedSegment.startTime, selectedSegment.endTime);
                        if (result == 0) {
                            segments = settings.loadMarkSegments(filePath);//重新加载
                            updateCollectButton((selectedSegment.startTime+selectedSegment.endTime)/2, -1);
                            Toast.makeText(getContext(), StringTable.texts[34], Toast.LENGTH_SHORT).show();
                        } else if (result == -1) Toast.makeText(getContext(), StringTable.texts[36], Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getContext(), StringTable.texts[35], Toast.LENGTH_SHORT).show();
                    }
                }
            }else if ((v.getId()==R.id.btn_seg_ALeft) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, -1, 1000);//移动片段的A边界
            } else if ((v.getId()==R.id.btn_seg_ARight) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, 1, 1000);
            } else if ((v.getId()==R.id.btn_seg_BLeft) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, -2, 1000);
            } else if ((v.getId()==R.id.btn_seg_BRight) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, 2, 1000);
            } else if ((v.getId()==R.id.btn_segMore) ) {
                HomeFragment.trySetSegmentRange(HomeFragment.this, -1, 0);
                HomeFragment.trySetSegmentRange(HomeFragment.this, 2, 0);
            } else if ((v.getId()==R.id.btn_seekBack) || (v.getId()==R.id.btn_seekBack2)) {
                // Seeks by a tenth of the file: 300000 ms moves 30000 and shows 30 seconds.
                HomeFragment.seekByOffset(HomeFragment.this, -duration/10);
                MessageBar.make(getActivity(), binding.lengthLabel).show("后退"+duration/10/1000+"秒", 2000);
            } else if ((v.getId()==R.id.btn_seekForward) || (v.getId()==R.id.btn_seekForward2)) {
                HomeFragment.seekByOffset(HomeFragment.this, duration/10);
                MessageBar.make(getActivity(), binding.lengthLabel).show("快进"+duration/10/1000+"秒", 2000);

            } else if ((v.getId()==R.id.btn_removeDot) ) {
                HomeFragment.jumpToNextSegment(HomeFragment.this);
                settings.writeLog("seg remove");
            } else if ((v.getId()==R.id.btn_mergeDot) ) {
                HomeFragment.removeSegment(HomeFragment.this);
                settings.writeLog("seg merge");
            } else if ((v.getId()==R.id.btn_show_album) ) {
                // Opens the album detail screen when an album with files is loaded.
                if(albumFiles!=null&&albumFiles.size()>0) {
                    Intent intent = new Intent();
                    intent.putExtra("AlbumName", albumName);
                    intent.setClass(getContext(), AlbumDetailActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"打开合集失败",Toast.LENGTH_SHORT).show();
                }

            } else if ((v.getId()==R.id.btn_part_more) ) {
                String audioPath=filePath;
                // Jumps to the next saved part after the current A-B range and plays from its A.
                PlayDataManager.PlayPartSegment part = settings.getNextPlayPart(audioPath,repeatStart, repeatEnd, 1);
                if (part != null) {
                    setRepeatPoint(-1, part.start);
                    setRepeatPoint(1, part.end);
                    player.seekTo(repeatStart);
                    Toast.makeText(getContext(), "跳转到下一段", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getActivity(), "没有段", Toast.LENGTH_SHORT).show();
                }
            } else if ((v.getId()==R.id.btn_reset_ab) ) {//重置AB
                int defaultFileFrom = HomeFragment.DEFAULT_FILE_FROM;
                setRepeatPoint(0, -1);//删除两个点
                Toast.makeText(getContext(), "重置成功", Toast.LENGTH_SHORT).show();
            } else if ((v.getId()==R.id.btn_left_shift) ) {
                // Shifts left by one range length, so 10000-14000 becomes 6000-10000. Nothing
                // happens at the file start, or when the range exceeds 80% of the file (9000 of
                // 10000 gives 0.9).
                if (repeatStart <= 0) return true;
                int durRep = repeatEnd - repeatStart;
                // 区间已占总时长八成以上时不再平移
                if (durRep*1.0F/(duration+1)>0.8){
                    Toast.makeText(HomeFragment.this.getContext(),"没必要移动了",Toast.LENGTH_SHORT).show();
                    return true;
                }
                repeatEnd = repeatStart;
                repeatStart = repeatStart - durRep;
                if (repeatStart < 0) repeatStart = 0;
                setRepeatPoint(-1, repeatStart);
                setRepeatPoint(1, repeatEnd);
                Toast.makeText(getContext(), "左移成功", Toast.LENGTH_SHORT).show();

            } else if ((v.getId()==R.id.btn_right_shift) ) {// 把上一段平移到下一段
                // Shifts right: 10000-14000 becomes 14000-18000 with B clamped to duration, and
                // playback jumps to the new A.
                if (repeatEnd >= duration) return true;
                int durRep = repeatEnd - repeatStart;
                if (durRep*1.0F/(duration+1)>0.8){
                    Toast.makeText(HomeFragment.this.getContext(),"没必要移动了",Toast.LENGTH_SHORT).show();
                    return true;
                }
                repeatStart = repeatEnd;
                repeatEnd = repeatEnd + durRep;
                if (repeatEnd > duration) repeatEnd = duration;
                setRepeatPoint(-1, repeatStart);
                setRepeatPoint(1, repeatEnd);
                player.seekTo(repeatStart);
                Toast.makeText(getContext(), "右移成功", Toast.LENGTH_SHORT).show();
            }

            binding.waveView.postInvalidate();
            return true;
        }

    }

    /**
     * Click handling for segment navigation and editing; the wave view is redrawn after each
     * action.
     */
    public final class SegmentButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Prev/next are not gated. They step by abStep (1 when stepMode is 0), refresh
            // subtitle and progress, and spin the icon by direction.
            if (id == R.id.btn_prev_seg || id == R.id.btn_next_seg) {
                int step = abStep;
                if (stepMode == 0) {
                    step = 1;
                }
                int dir = id == R.id.btn_prev_seg ? -1 : 1;
                seekBySegment(dir, dir * step);
                settings.writeLog("seg_prev_next "  + dir);
                updateLyric();
                updateProgressUi(HomeFragment.this);
                int animRes = id == R.id.btn_prev_seg?R.anim.rotate_anim_once2 :R.anim.rotate_anim_once;
                Animation animation = android.view.animation.AnimationUtils.loadAnimation(requireContext(), animRes);

                if (animation != null) {
                    ImageView image = view.findViewById(R.id.imgTextBt);
                    image.startAnimation(animation);
                }
            } else if (checkVipFeature()) {
                return;
            } else if (id == R.id.btn_seg_ALeft) {
                trySetSegmentRange(HomeFragment.this, -1 , 0);
                settings.writeLog("move_dot a_left");
            } else if (id == R.id.btn_seg_ARight) {
                trySetSegmentRange(HomeFragment.this, 1 , 0);
                settings.writeLog("move_dot a_right");
            }else if (id == R.id.btn_seg_BLeft) {
                trySetSegmentRange(HomeFragment.this, -2, 0);
                settings.writeLog("move_dot b_left");
            }else if (id == R.id.btn_seg_BRight) {
                trySetSegmentRange(HomeFragment.this, 2, 0);
                settings.writeLog("move_dot b_right");
            }else if (id == R.id.btn_insertDot) {
                splitSegment(HomeFragment.this);
                settings.writeLog("seg cut");
            }else if (id == R.id.btn_mergeDot || id == R.id.btn_removeDot) {
                // merge and remove have no action here
            }else if (id == R.id.btn_addDot) {
                // btn_addDot adds a segment at the play position (see deleteCurrentSegment).
                deleteCurrentSegment(HomeFragment.this);
                settings.writeLog("seg add");
            }else if (id == R.id.btn_mark_seg) {
                loadLyricForSegment(HomeFragment.this);
                settings.writeLog("seg mark");
            }

            binding.waveView.postInvalidate();
        }

    }
    /**
     * Zooms the waveform by changing the time per pixel relative to the base scale.
     */
    public final class ZoomButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_zoom_in) {
                // Zoom in adds 0.2 up to 3.0 and zoom out subtracts down to 0.2; hitting a limit
                // returns before the wave view is rescaled.
                zoomScale += 0.2f;
                if (zoomScale > 3.0f) {
                    zoomScale = 3.0f;
                    return ;
                }
            }
            else if (id == R.id.btn_zoom_out) {
                zoomScale -= 0.2f;
                if (zoomScale < 0.2) {
                    zoomScale = 0.2f;
                    return ;
                }
            }
            binding.waveView.setPxTime((long)(binding.waveView.getBasePxTime() * zoomScale));
            binding.waveView.postInvalidate();
        }

    }
    /**
     * Saved-parts menu: save the A-B range as a part, go to the previous or next part, or list the
     * parts in a dialog where each can be played, annotated or removed.
     */
    public final class PartMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_part_more) {
                final MenuPopup menu = new MenuPopup(requireActivity(), null);
                ArrayList<MenuAdapter.MenuItem> list = new ArrayList<>();
                list.add(new MenuAdapter.MenuItem("保存该段", "save", R.mipmap.icon_save));
                list.add(new MenuAdapter.MenuItem("上一段", "prev", R.mipmap.ab_left));
                list.add(new MenuAdapter.MenuItem("下一段", "next", R.mipmap.ab_right));
                list.add(new MenuAdapter.MenuItem("段列表", "detail", R.mipmap.icon_list));
                menu.listener = new MenuPopup.MenuPopupListener() {
                    @Override
                    public void onItemClick(int index) {
                        MenuAdapter.MenuItem item = menu.getItem(index);
                        if (item != null) {
                            com.example.ffmpeg_test.Util.ReportApi.trackEvent("menu", "part_play_menu" + " cmd: " + item.tag);
                        }
                        if (checkVipFeature()) {
                            return ;
                        }

                        if (index == 0) {
                            boolean result = settings.addPlayPart(HomeFragment.this.filePath, HomeFragment.this.repeatStart, HomeFragment.this.repeatEnd);
                            Toast toast = Toast.makeText(requireContext(), result ? "加入成功" : "可能重复,加入失败", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (index == 1 || index == 2) {
                            // Index 2 searches forward (1) and index 1 backward (-1).
                            int flag = index == 2 ? 1 : -1;
                            PlayDataManager.PlayPartSegment seg = settings.getNextPlayPart(HomeFragment.this.filePath, HomeFragment.this.repeatStart, HomeFragment.this.repeatEnd, flag);
                            if (seg != null) {
                                setRepeatPoint(-1, seg.start);
                                setRepeatPoint(1, seg.end);
                                player.seekTo(repeatStart);
                            } else {
                                Toast toast = Toast.makeText(requireContext(), "没有段", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else if (index == 3) {
                            final BaseDialog dialog = new BaseDialog(requireActivity(), R.layout.part_seg_dlg, 320, 350, false);
                            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_part_list);
                            final com.example.ffmpeg_test.Util.PartListAdapter partAdapter = new com.example.ffmpeg_test.Util.PartListAdapter(requireContext(), filePath, 1);

                            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                            recyclerView.setAdapter(partAdapter);

                            partAdapter.actionListener = new com.example.ffmpeg_test.Util.PartListAdapter.PartActionListener() {
                                @Override
                                public void onSeek(int position) {
                                    setRepeatPoint(-1, partAdapter.getItem(position).startTime);
                                    setRepeatPoint(1, partAdapter.getItem(position).endTime);
                                    player.seekTo(repeatStart);
                                    partAdapter.setPlayingItem(position);
                                    partAdapter.notifyItemChanged(position);
                                }

                                @Override
                                public void onLongPress() {

                                }

                                @Override
                                public void onMoreClick(View view, final int position) {
                                    final MenuPopup menu = new MenuPopup(HomeFragment.this.requireActivity(), null);
                                    ArrayList<MenuAdapter.MenuItem> list = new ArrayList<>();
                                    list.add(new MenuAdapter.MenuItem("标注", "mark", R.mipmap.icon_edit));
                                    list.add(new MenuAdapter.MenuItem("删除", "remove", R.mipmap.icon_del));
                                    menu.setItems(list);
                                    menu.setSize(80, list.size() * 40);
                                    menu.listener = new MenuPopup.MenuPopupListener() {
                                        @Override
                                        public void onItemClick(int i) {
                                            MenuAdapter.MenuItem item = menu.getItem(i);

                                            String tag = item != null ? item.tag : "";
                                            if (tag == "mark") {
                                                partAdapter.startEditing(position);
                                            } else if (tag == "remove") {
                                                PartListAdapter.PartItem itemData = partAdapter.getItem(position);
                                                if (itemData != null) {
                                                    PlayDataManager.PlayPartSegment seg = settings.removePlayPart(filePath, itemData.startTime, itemData.endTime);
                                                    if (seg != null) {
                                                        // Removing the playing part (state 1) moves A-B to
                                                        // the segment that removePlayPart returns, unless
                                                        // that is 0-0.
                                                        if (itemData.state == 1 && seg.start + seg.end > 0) {
                                                            setRepeatPoint(-1, seg.start);
                                                            setRepeatPoint(1, seg.end);
                                                            player.seekTo(repeatStart);
                                                        }
                                                        partAdapter.removeItem(position);
                                                    }
                                                    Toast toast = Toast.makeText(requireContext(), seg != null ? "移除成功" : "移除失败", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }
                                            } else {
                                                return;
                                            }
                                            menu.dismiss();
                                        }

                                        @Override
                                        public void onItemSelect(int i) {}
                                    };
                                    // Height is 40 per item, at most 15 items, plus 10; rows from
                                    // index 4 on open the menu centered instead of as a drop-down.
                                    int height = list.size() * 40 ;
                                    if (list.size() > 15) {
                                        height = 15 * 40;
                                    }
                                    height += 10;
                                    menu.setSize(80, height);
                                    if (position >= 4) {
                                        menu.showAtLocation(view, Gravity.CENTER, 0, 0);
                                    } else {
                                        menu.showAsDropDown(view);
                                    }
                                }

                            };

                            final ArrayList<PlayDataManager.PlayPartSegment> parts = settings.getPlayParts(HomeFragment.this.filePath);
                            if (parts != null && parts.size() > 0) {
                                // The row matching the current A-B range starts checked and is
                                // scrolled into view.
                                int selItem = -1;
                                settings.ensureLoaded();
                                PlayDataManager.PlayPartInfo info = settings.partInfoMap.get(HomeFragment.this.filePath);
                                if (info != null) {
                                    selItem = info.indexOfSegment(repeatStart, repeatEnd);
                                }
                                for (int i = 0; i < parts.size(); i++) {
                                    int state = i == selItem ? 1 : 0;
                                    int start = parts.get(i).start;
                                    int end = parts.get(i).end;
                                    String mark = parts.get(i).mark;
                                    partAdapter.addItem(new PartListAdapter.PartItem(i, start, end, state, mark));
                                }
                                if (selItem >= 0) {
                                    recyclerView.scrollToPosition(selItem);
                                }
                            }
                            partAdapter.notifyDataSetChanged();
                            dialog.show();

                        }
                        menu.dismiss();
                    }

                    @Override
                    public void onItemSelect(int index) {
                    }
                };
                menu.setItems(list);
                menu.setSize(180, list.size() * 40);
                menu.showAsDropDown(view);
            }
        }

    }

    /**
     * Segment more-menu, built once: expand, undo the last segment removal, and set, save or load
     * X/Y limits. Long actions narrow the segment, rebuild the segmentation or clear X/Y.
     */
    public final class MoreMenuClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (adapter == null) {
                adapter = new SegmentMenu(requireActivity(),
                        new SegmentMenu.SegmentMenuListener() {
                            @Override
                            public final void onAction(SegmentMenu.SegmentAction action) {
                                ReportApi.trackEvent("menu", "more_seg_menu pos: " + action);
                                int revision = HomeFragment.revision;
                                if (checkVipFeature()) return;
                                if (action == SegmentMenu.SegmentAction.Expand) {
                                    trySetSegmentRange(HomeFragment.this, -1, 0);
                                    trySetSegmentRange(HomeFragment.this, 2, 0);
                                } else if (action == SegmentMenu.SegmentAction.CancelRemove) {
                                    boolean flag = true;
                                    WaveView waveView = binding.waveView;
                                    WaveView.RemovedSegment removed = waveView.lastRemoved;
                                    if (removed == null) {
                                        flag = false;
                                    } else {
                                        try {
                                            // put the last removed segment back together with its boundary marks
                                            if (removed.type == 3) {
                                                // Removed start and end are multiplied by
                                                // msPerSample for the segment list, while the
                                                // markers are keyed by the raw values.
                                                waveView.segments.add(removed.index, new WaveView.ABPair(removed.start * waveView.msPerSample,
                                                        waveView.lastRemoved.end * waveView.msPerSample));
                                                waveView.markers.put(waveView.lastRemoved.start, 0);
                                                waveView.markers.put(waveView.lastRemoved.end, 1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            flag = false;
                                        }
                                        // Segments are rebuilt only when the restore worked; a
                                        // failed restore keeps lastRemoved.
                                        if (flag) {
                                            waveView.rebuildSegments();
                                            waveView.lastRemoved = null;
                                            waveView.postInvalidate();
                                        }
                                    }
                                    if (flag) {
                                        WaveView.ABPair ab = selectSegment();
                                        player.seekTo(ab.startTime);
                                    }
                                    Toast.makeText(requireContext(), StringTable.texts[flag ? 20 : 21], Toast.LENGTH_SHORT).show();
                                    adapter.dismiss();
                                } else if (action == SegmentMenu.SegmentAction.SetX) {
                                    abLowerBound = repeatStart;
                                    binding.seekBar.addMark(abLowerBound, "X", "seg_x");
                                    adapter.dismiss();
                                    String key = filePath;
                                    PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                    info.lastX = abLowerBound;
                                    settings.saveExtraInfo(key, info);
                                } else if (action == SegmentMenu.SegmentAction.SetY) {
                                    abUpperBound = repeatEnd;
                                    binding.seekBar.addMark(abUpperBound, "Y", "seg_y");
                                    adapter.dismiss();
                                    String key = filePath;
                                    PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                    info.lastY = abUpperBound;
                                    settings.saveExtraInfo(key, info);
                                } else if (action == SegmentMenu.SegmentAction.SaveXY) {
                                    String s = "";
                                    // SaveXY needs X >= 0 and Y > 0; a duplicate refused by
                                    // XySegmentList.add counts as failure. The whole map is
                                    // rewritten as JSON to seg_xy.txt in the primary play_data
                                    // folder.
                                    if (abLowerBound >= 0 && abUpperBound  > 0) {
                                        boolean ok = true;
                                        JSONObject object = null;
                                        try {
                                            settings.loadXyData();
                                            PlayDataManager.XySegmentList list = settings.xyMap.get(filePath);
                                            if (list == null) {
                                                list = new PlayDataManager.XySegmentList();
                                                settings.xyMap.put(filePath, list);
                                            }
                                            if (!list.add(abLowerBound, abUpperBound, "")) {
                                                ok = false;
                                            } else {
                                                object = new JSONObject();
                                                for (String key : settings.xyMap.keySet())
                                                    object.putOpt(key, settings.xyMap.get(key));
                                                FileOutputStream stream = new FileOutputStream(FileUtils.getPrimaryDir("play_data") + "/seg_xy.txt");
                                                stream.write(object.toString().getBytes());
                                                stream.close();
                                            }
                                        } catch (Exception e) {
                                            ok = false;
                                            e.printStackTrace();
                                        }
                                        if (ok) {
                                            // a second copy; failing here does not fail the save
                                            try {
                                                FileOutputStream stream = new FileOutputStream(FileUtils.getSecondaryDir("play_data") + "/seg_xy.txt");
                                                stream.write(object.toString().getBytes());
                                                stream.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        s = ok ? "加入成功" : "可能重复,加入失败";
                                    } else
                                        s = "没有可加入的XY限定";
                                    Toast.makeText(requireContext(), s, Toast.LENGTH_SHORT).show();
                                    adapter.dismiss();
                                } else if (action == SegmentMenu.SegmentAction.LoadXY) {
                                    final BaseDialog dlg = new BaseDialog(requireActivity(), R.layout.part_seg_dlg, 320, 350, false);
                                    ((TextView)(dlg.findViewById(R.id.ToastContent))).setText("段限定列表");
                                    RecyclerView rv = dlg.findViewById(R.id.rv_part_list);
                                    final PartListAdapter partAdapter = new PartListAdapter(requireContext(), filePath, 3);
                                    rv.setLayoutManager(new LinearLayoutManager(requireContext()));
                                    rv.setAdapter(partAdapter);
                                    partAdapter.actionListener = new PartListAdapter.PartActionListener() {
                                        @Override
                                        public void onSeek(int position) {
                                            // Choosing a saved X/Y limit applies it, moves to the
                                            // segment under X and saves it as lastX/lastY.
                                            abLowerBound = partAdapter.getItem(position).startTime;
                                            abUpperBound = partAdapter.getItem(position).endTime;
                                            int idx = binding.waveView.findSegmentAt(abLowerBound);
                                            if((idx - abIndex) != 0)
                                                seekBySegment(idx - abIndex, idx - abIndex);
                                            binding.seekBar.addMark(abLowerBound, "X", "seg_x");
                                            binding.seekBar.addMark(abUpperBound, "Y", "seg_y");
                                            partAdapter.setPlayingItem(position);
                                            partAdapter.notifyItemChanged(position);
                                            PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                            info.lastX = abLowerBound;
                                            info.lastY = abUpperBound;
                                            settings.saveExtraInfo(filePath, info);
                                        }

                                        @Override
                                        public void onMoreClick(View view, final int position) {
                                            MenuPopup menu = new MenuPopup(requireActivity(), null);
                                            ArrayList<MenuAdapter.MenuItem> mItems = new ArrayList<>();
                                            mItems.add(new MenuAdapter.MenuItem("标注", "mark", R.mipmap.icon_edit));
                                            mItems.add(new MenuAdapter.MenuItem("删除", "remove", R.mipmap.icon_del));
                                            menu.setItems(mItems);
                                            menu.setSize(80, mItems.size() * 40f);
                                            final MenuPopup menuFinal = menu;
                                            menu.listener = new MenuPopup.MenuPopupListener() {
                                                @Override
                                                public final  void onItemClick(int pos)
                                                {
                                                    MenuAdapter.MenuItem item = menuFinal.getItem(pos);
                                                    String tag = "";
                                                    if (item != null)
                                                        tag = item.tag;
                                                    if (tag == "mark") {
                                                        partAdapter.startEditing(position);
                                                    } else {
                                                        if (tag != "remove")
                                                            return;
                                                        PartListAdapter.PartItem item1 = partAdapter.getItem(position);
                                                        if (item1 != null) {
                                                            PlayDataManager.PlayPartSegment s = null;
                                                            try {
                                                                settings.loadXyData();
                                                                PlayDataManager.XySegmentList list = settings.xyMap.get(filePath);
                                                                if (list != null) {
                                                                    // -1: not found, -2: the list became empty
                                                                    int result = list.remove(item1.startTime, item1.endTime);
                                                                    if (result != -1) {
                                                                        // An emptied list is dropped from the map before the
                                                                        // file is rewritten. The returned index, or a 0-0
                                                                        // placeholder, becomes the candidate for the new
                                                                        // limit.
                                                                        if (result == -2)
                                                                            settings.xyMap.remove(filePath);
                                                                        JSONObject object = new JSONObject();
                                                                        for (String key : settings.xyMap.keySet())
                                                                            object.putOpt(key, settings.xyMap.get(key));
                                                                        FileOutputStream stream = new FileOutputStream(FileUtils.getPrimaryDir("play_data") + "/seg_xy.txt");
                                                                        stream.write(object.toString().getBytes());
                                                                        stream.close();
                                                                        if (result >= 0)
                                                                            s = list.items.get(result);
                                                                        else if (result == -2)
                                                                            s = new PlayDataManager.PlayPartSegment(0, 0, "");
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            // The limit moves only when the removed row was the
                                                            // active one (state 1) and the candidate is not 0-0.
                                                            if (s != null) {
                                                                if (item1.state == 1 && s.start + s.end > 0) {
                                                                    abLowerBound = s.start;
                                                                    abUpperBound = s.end;
                                                                    int idx = binding.waveView.findSegmentAt(abLowerBound);
                                                                    if((idx - abIndex) != 0)
                                                                        seekBySegment(idx - abIndex, idx - abIndex);
                                                                    binding.seekBar.addMark(abLowerBound, "X", "seg_x");
                                                                    binding.seekBar.addMark(abUpperBound, "Y", "seg_y");
                                                                    PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                                                    info.lastX = abLowerBound;
                                                                    info.lastY = abUpperBound;
                                                                    settings.saveExtraInfo(filePath, info);
                                                                }
                                                                partAdapter.removeItem(position);
                                                            }
                                                            Toast.makeText(requireContext(), s != null ? "移除成功" : "移除失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    menuFinal.dismiss();
                                                }

                                                @Override
                                                public void onItemSelect(int position) {
                                                }
                                            };
                                            int h = mItems.size() * 40;
                                            if(mItems.size() > 15)
                                                h = 600;
                                            h += 10;//margin
                                            menu.setSize(80, h);
                                            if((position >= 4))
                                                menu.showAtLocation(view, Gravity.CENTER, 0, 0);
                                            else
                                                menu.showAsDropDown(view);
                                        }

                                        @Override
                                        public void onLongPress() {

                                        }
                                    };
                                    // The checked row is the first saved limit that contains the
                                    // current A-B range.
                                    int initCheckIdx = -1;
                                    ArrayList<PlayDataManager.PlayPartSegment> data = null;
                                    settings.loadXyData();
                                    PlayDataManager.XySegmentList segList = settings.xyMap.get(filePath);
                                    if (segList != null)
                                        data = segList.items;
                                    if(data != null && data.size() > 0) {
                                        // check the first saved segment that covers the current repeat range
                                        settings.loadXyData();
                                        PlayDataManager.XySegmentList matchList = settings.xyMap.get(filePath);
                                        if (matchList != null) {
                                            for (int i = 0; i < matchList.items.size(); i++) {
                                                if (matchList.items.get(i).start <= repeatStart && matchList.items.get(i).end >= repeatEnd) {
                                                    initCheckIdx = i;
                                                    break;
                                                }
                                            }
                                        }
                                        for (int i = 0; i < data.size(); i++) {
                                            boolean checked = i == initCheckIdx;
                                            int start = data.get(i).start;
                                            int end = data.get(i).end;
                                            String mark = data.get(i).mark;
                                            partAdapter.addItem(new PartListAdapter.PartItem(i, start, end, checked ? 1:0, mark));
                                        }
                                        if(initCheckIdx >= 0)
                                            rv.scrollToPosition(initCheckIdx);
                                    }
                                    partAdapter.notifyDataSetChanged();
                                    dlg.show();
                                    adapter.dismiss();
                                }
                                binding.waveView.postInvalidate();
                            }

                            @Override
                            public final void onLongAction(SegmentMenu.SegmentAction action) {
                                int revision = HomeFragment.revision;
                                if (checkVipFeature()) return;
                                // Long expand is the reverse: A moves right and B left, narrowing
                                // the segment.
                                if (action == SegmentMenu.SegmentAction.Expand) {
                                    trySetSegmentRange(HomeFragment.this, 1, 0);
                                    trySetSegmentRange(HomeFragment.this, -2, 0);
                                } else if (action == SegmentMenu.SegmentAction.ResetSeg) {
                                    // Rebuilds the segmentation from scratch; subtitle-based
                                    // segments get the subtitle offset.
                                    int lyricOffset = albumRepeatIndex == 1 ? lyricOffsetMs : 0;
                                    binding.waveView.reload(albumRepeatIndex, lyricOffset);
                                    abIndex = 0;
                                    selectSegment();
                                    Toast.makeText(requireContext(), StringTable.texts[19], Toast.LENGTH_SHORT).show();
                                    adapter.dismiss();
                                } else if (action == SegmentMenu.SegmentAction.ClearXY) {
                                    // Clearing saves 0/0, which onFileReady reads as no limit
                                    // because lastY is not positive.
                                    abLowerBound = abUpperBound = 0;
                                    binding.seekBar.marks.clear();
                                    binding.seekBar.postInvalidate();
                                    adapter.dismiss();
                                    String key = filePath;
                                    PlayDataManager.WaveExtraInfo info = new PlayDataManager.WaveExtraInfo();
                                    info.lastX = 0;
                                    info.lastY = 0;
                                    settings.saveExtraInfo(key, info);
                                }
                                binding.waveView.postInvalidate();
                            }
                        }
                );
            }
            // The menu height is 40 per item.
            adapter.setSize(200, adapter.items.size() * 40);
            adapter.showAsDropDown(v);
        }
    }

    /**
     * Play/pause, seek and album-menu clicks.
     */
    public final class PlayControlClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            int id=view.getId();

            if(id == R.id.btn_play || id==R.id.btn_pause){
                // Without a loaded file play and pause only show a toast.
                if (filePath == null) {
                    Toast.makeText(HomeFragment.this.getContext(), "请先加载一个文件", Toast.LENGTH_LONG).show();
                    return;
                }
                // The pause button on a completed player restarts it and returns to A instead of
                // toggling.
                if(id==R.id.btn_pause&&player.isCompleted()){
                    // restart the finished player and jump back to point A
                    player.loopEndTime = 0L;
                    try{player.mediaPlayer.start();player.playerState=3;}
                    catch (Exception ex){ex.printStackTrace();}
                    player.seekTo(repeatStart);
                    return;
                }
                if (player.isPlayingOrStarted()) {
                    savePlaybackState();
                } else {
                    startPlaybackDelayed(0);
                }
            } else if (id == R.id.btn_seekBack || id==R.id.btn_seekBack2) {
                // A backward seek goes to A in segment mode when last_check_seek_back is 1.
                if(settings.getConfigInt("last_check_seek_back",1)==1 && repeatMode==1){
                    updateProgress(repeatStart);
                    TipHelper.make(requireActivity(),binding.lengthLabel).show("后退到段开始处",2000);
                } else {
                    seekByOffset(HomeFragment.this, -seekStepMs);
                    TipHelper.make(requireActivity(),binding.lengthLabel).show("后退"+(seekStepMs/1000)+"秒",2000);
                }
                settings.writeLog("seek time back");
                updateLyric();
                updateProgressUi(HomeFragment.this);
            } else if (id == R.id.btn_seekForward || id==R.id.btn_seekForward2) {
                seekByOffset(HomeFragment.this, +seekStepMs);
                TipHelper.make(requireActivity(),binding.lengthLabel).show("快进"+(seekStepMs/1000)+"秒",2000);
                settings.writeLog("seek time forward");

                updateLyric();
                updateProgressUi(HomeFragment.this);
            }else if (id == R.id.btn_show_album) {
                // Album menu: detail, previous, next, play settings, a blank separator row and
                // open file.
                MenuPopup menu = new MenuPopup(requireActivity(), null);
                ArrayList<MenuAdapter.MenuItem> items = new ArrayList<>();
                items.add(new MenuAdapter.MenuItem("详情 ["+ albumName+"]", "detail",R.mipmap.cur_version
                ));
                items.add(new MenuAdapter.MenuItem("上一首", "prev", R.mipmap.ab_left));
                items.add(new MenuAdapter.MenuItem("下一首", "next", R.mipmap.ab_right));
                items.add(new MenuAdapter.MenuItem("播放设置", "play_setting", R.mipmap.video_setting));
                items.add(new MenuAdapter.MenuItem("", "", 0));
                items.add(new MenuAdapter.MenuItem("打开文件", "open", R.mipmap.icon_open));
                menu.listener = new MenuPopup.OnMenuItemClickListener() {

                    @Override
                    public void onItemClick(int index) {
                        MenuAdapter.MenuItem item = menu.getItem(index);

                        String tag = "";
                        if (item != null) {

                            tag = item.tag;
                            ReportApi.trackEvent("menu","album_menu cmd: "+tag);
                        }
                        if (Objects.equals(tag, "detail")) {
                            if (albumFiles == null || albumFiles.size() <= 0) {
                                Toast.makeText(requireContext(), "打开合集失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("AlbumName",albumName);
                                intent.setClass(requireContext(), AlbumDetailActivity.class);
                                startActivity(intent);
                            }
                        } else if (Objects.equals(tag, "prev")) {
                            if(albumFiles!=null){
                                playPreviousAlbum(HomeFragment.this);
                            }else{
                                Toast.makeText(requireContext(), "没有合集", Toast.LENGTH_SHORT).show();
                            }
                        } else if (Objects.equals(tag, "next")) {
                            if(albumFiles!=null){
                                playNext(true);
                            }else{
                                Toast.makeText(requireContext(), "没有合集", Toast.LENGTH_SHORT).show();
                            }
                        } else if (Objects.equals(tag, "play_setting")) {
                            // Album settings dialog: the switch checked means single loop (abState
                            // 0) and hides the count controls; unchecked means sequential order
                            // (abState 1) with album_repeat_cnt set by the seek bar and saved when
                            // the drag ends.
                            BaseDialog ts2 = new BaseDialog(requireActivity(),R.layout.album_play_setting_dialog, 300, 240, false);

                            SeekBarWithText seekBar=(SeekBarWithText)ts2.findViewById(R.id.seekBarAlbumRepeatCnt);
                            TextView tvRepeatNum = ts2.findViewById(R.id.tv_repeat_num);
                            TextView tvRepeatVal = ts2.findViewById(R.id.tv_repeat_val);
                            ActionBarEx m_ab = rootLayout.findViewById(R.id.main_abc);
                            TextView playCycleInfo = (TextView) m_ab.b(R.id.playCycleInfo);
                            int albumCnt=settings.getConfigInt("album_repeat_cnt",1);
                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    int albumCnt=seekBar.getProgress();
                                    tvRepeatVal.setText(albumCnt+"");
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    int albumCnt=seekBar.getProgress();
                                    tvRepeatVal.setText(albumCnt+"");
                                    settings.setConfig("album_repeat_cnt",seekBar.getProgress()+"");
                                    playCycleInfo.setText(String.format("顺序播放[%d]",
                                        albumCnt));
                                }
                            });
                            Switch swAlbumMode = ts2.findViewById(R.id.switchPlayMode);
                            Switch swOrderIgnoreMark = ts2.findViewById(R.id.switchOrderIgnoreMark);
                            swAlbumMode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(swAlbumMode.isChecked()){
                                        swAlbumMode.setText("单曲循环");
                                        tvRepeatVal.setVisibility(View.GONE);
                                        tvRepeatNum.setVisibility(View.GONE);
                                        seekBar.setVisibility(View.GONE);
                                        swOrderIgnoreMark.setVisibility(View.GONE);
                                        abState =0;
                                        settings.setPlayInfoPref("last_play_album_mode", "0");
                                        playCycleInfo.setText("单曲循环");
                                    }else{
                                        swAlbumMode.setText("顺序播放");
                                        tvRepeatVal.setVisibility(View.VISIBLE);
                                        tvRepeatNum.setVisibility(View.VISIBLE);
                                        seekBar.setVisibility(View.VISIBLE);
                                        swOrderIgnoreMark.setVisibility(View.VISIBLE);
                                        abState =1;
                                        settings.setPlayInfoPref("last_play_album_mode", "1");
                                        seekBar.setProgress(albumCnt);
                                        tvRepeatVal.setText(albumCnt+"");
                                        playCycleInfo.setText(String.format("顺序播放[%d]",
                                                albumCnt));
                                    }
                                }
                            });

                            if(settings.getIntPref("last_album_order_ign_mark",0)==1)
                                swOrderIgnoreMark.setChecked(true);
                            else
                                swOrderIgnoreMark.setChecked(false);

                            swOrderIgnoreMark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    settings.setPlayInfoPref("last_album_order_ign_mark", b ? "1" : "0");
                                }
                            });
                            if(abState ==0){
                                tvRepeatNum.setVisibility(View.GONE);
                                tvRepeatVal.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                swOrderIgnoreMark.setVisibility(View.GONE);
                                swAlbumMode.setChecked(true);
                                swAlbumMode.setText("单曲循环");
                            }
                            if(abState ==1){
                                seekBar.setProgress(albumCnt);
                                tvRepeatVal.setText(albumCnt+"");
                                swAlbumMode.setChecked(false);
                                swAlbumMode.setText("顺序播放");
                            }
                            ts2.bindButton(R.id.btn_dlg_quit, new BaseDialog.ButtonCallback() {
                                @Override
                                public void onPress() {
                                    ts2.dismissedByUser = true;
                                }

                                @Override
                                public void onLongPress() {

                                }
                            });
                            ts2.show();
                        } else if (Objects.equals(tag, "open")) {
                            try {
                                // Opening a file first goes through the storage permission
                                // request.
                                FileUtils.requestStoragePermission(requireActivity(),new StoragePermissionCallback(HomeFragment.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        menu.dismiss();
                    }

                    @Override
                    public void onItemSelect(int position) {
                        menu.dismiss();
                    }
                };
                menu.setItems(items);
                int itemHeight=40;
                menu.setSize(160, itemHeight*items.size());
                menu.showAsDropDown(view);
                return;
            }
        }
    }

    /**
     * Refreshes progress for the repeat-info text and, for the question button, shows the tips
     * dialog and asks the server for a new question tip.
     */
    public final class QuestionClickListener implements View.OnClickListener{
        public final HomeFragment homeFragment = HomeFragment.this;

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id==R.id.textRepeatInfo){
                updateProgressUi(HomeFragment.this);
            }

            if(id==R.id.btn_question) {
                ReportApi.trackEvent("question_dlg","");
                if(toastView==null) {

                    toastView = new BaseDialog((Activity) requireContext(),
                        R.layout.question_tip, 320, 280, false);
                    {
                        toastView.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback(){
                            @Override
                            public void onPress() {
                                toastView.dismissedByUser=true;
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });
                        toastView.bindButton(R.id.toast_quit, new BaseDialog.ButtonCallback(){
                            @Override
                            public void onPress() {
                                toastView.dismissedByUser=true;
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });

                        toastView.bindButton(R.id.toast_feedback, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                Intent intent = new Intent();
                                intent.setClass(requireActivity(), FeedbackActivity.class);
                                requireActivity().startActivity(intent);
                                toastView.dismissedByUser = true;
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });
                    }
                }
                // now is in seconds, matching lastQuestionTime.
                int now=(int)(System.currentTimeMillis()/1000);
                toastView.show();
                // ask the server for a new tip at most once a minute
                if(now-lastQuestionTime<60)return;

                ((TextView)toastView.findViewById(R.id.ToastContentSub)).setText(getResources().getString(R.string.question_tip));

                JSONObject jsonRequest=new JSONObject();
                try {
                    jsonRequest.put("uid",FileUtils.getDeviceId());

                    String lastUserName=PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
                    if(lastUserName.length()>0) jsonRequest.put("userName",lastUserName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RemoteRequest.sendDirect("http://203.0.113.10:10210/getQuestionTip",jsonRequest.toString(), new ReportApi.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, final String s) {
                        // the reply comes on the network thread
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject=new JSONObject(s);
                                    String resultCode=jsonObject.getString("code");
                                    TextView tvContent=toastView.findViewById(R.id.ToastContent);
                                    if(resultCode.equals("0")) {
                                        if (jsonObject.has("text")) {
                                            tvContent.setText(jsonObject.getString("text"));
                                        } else if(jsonObject.has("name")) {
                                            tvContent.setText(jsonObject.getString("name"));
                                        }
                                    }else{
                                        tvContent.setText("服务异常");
                                    }
                                }catch (JSONException ex){
                                    ex.printStackTrace();
                                }
                                // lastQuestionTime is set only after a reply arrives, so a failed
                                // request is retried on the next click.
                                lastQuestionTime =now;
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        }
    }

    /**
     * Opens the wave settings popup or the full subtitle screen.
     */
    public final class SettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id=view.getId();
            if(id==R.id.btn_setting_wave){
                if(audioPlayer==null) {
                    audioPlayer = new WaveSettingPopup(requireActivity());
                    ZoomButtonClickListener ibConfig=new ZoomButtonClickListener();
                    View dialog=audioPlayer.contentView;
                    dialog.findViewById(R.id.btn_zoom_in).setOnClickListener(ibConfig);
                    dialog.findViewById(R.id.btn_zoom_out).setOnClickListener(ibConfig);
                    audioPlayer.bindWaveButtons(new WaveSettingPopup.WaveSelectListener() {
                        @Override
                        public void onWaveSelected(int index) {
                            // Wave selection index 0 shows the wave.
                            binding.waveView.setWaveVisible(index==0);
                        }
                    });
                }
                audioPlayer.setSize(-1,(float)320);
                audioPlayer.showWithDim();
            }else if(id==R.id.btn_lyric_expand){
                Intent intent = new Intent();
                intent.setClass(requireContext(), LyricModeActivity.class);

                intent.putExtra("file_path", filePath);
                intent.putExtra("extra_play_segment_index", abIndex);
                // The subtitle screen starts at A in segment mode and at the current position
                // otherwise.
                intent.putExtra("extra_play_segment_a_time",isSegmentMode? repeatStart : player.getPosition());
                intent.putExtra("play_state", player.isPlayingOrStarted() ? 1 : 2);
                intent.putExtra("lyric_line_state", lyricLineState);
                startActivity(intent);
            }
        }
    }

    /**
     * Nudges A or B by ab_step; the blink button applies the ±2 s window instead.
     */
    public final class AbSeekClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            if(checkVipFeature()){
                return;
            }

            int id = view.getId();
            settings.writeLog("ab just");
            if(id==R.id.btn_blink_play) {
                    applySeekWindow(HomeFragment.this);
                    binding.waveView.postInvalidate();
                    return;
            }
            if(!abLoopEnabled)return;
            // The nudge step is ab_step, or 200 ms when that is unset or not positive. Moves that
            // would put A below 0 or past B, or B before A or past the end, are ignored.
            int mStep=settings.getConfigInt("ab_step",0);
            if(mStep<=0)mStep=200;
            if (id == R.id.btn_ALeft) {
                if(repeatStart-mStep<0) return;
                setRepeatPoint(-1, repeatStart - mStep);
            } else if (id == R.id.btn_ARight) {
                if(repeatStart+mStep>repeatEnd)return;
                setRepeatPoint(-1, repeatStart + mStep);
            } else if (id == R.id.btn_BLeft) {
                if(repeatEnd-mStep<repeatStart) return;
                setRepeatPoint(1, repeatEnd - mStep);
            } else if (id == R.id.btn_BRight) {
                if(repeatEnd+mStep>duration)return;
                setRepeatPoint(1, repeatEnd + mStep);
            }
            binding.waveView.postInvalidate();
        }
    }

    /**
     * Main menu. The items depend on the file (video-only and audio-only entries) and on
     * subtitles. onItemSelect toggles the mask and the subtitles directly, while onItemClick opens
     * screens and dialogs.
     */
    public final class MenuClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            MenuPopup menu = new MenuPopup(requireActivity(), null);
            ArrayList<MenuItem> items = new ArrayList<>();
            items.add(new MenuAdapter.MenuItem("播放设置", "setting", R.mipmap.video_setting));
            if(FileUtils.isVideoFile(HomeFragment.this.filePath)) { items.add(new MenuAdapter.MenuItem("遮挡设置", "hide_mask", R.mipmap.icon_eye)); }
            if(HomeFragment.this.lyricExist == 1) { items.add(new MenuAdapter.MenuItem("字幕设置", "lyric_setting", R.mipmap.icon_lyric)); }
            if(FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                items.add(new MenuAdapter.MenuItem("全屏显示", "landscape", R.mipmap.screen_rotation));
            }
            items.add(new MenuAdapter.MenuItem("词汇详情", "show_words", R.mipmap.icon_word));
            if(!FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                items.add(new MenuAdapter.MenuItem("波形开关", "hide_wave", R.mipmap.icon_eye));
            }
            items.add(new MenuItem("蓝牙控制器设置", "remote_ctl", R.mipmap.icon_remote));

            menu.listener = new MenuPopup.OnMenuItemClickListener() {
                @Override
                public void onItemSelect(int i) {
                    String cmdTag;
                    MenuItem item = menu.getItem(i);
                    if (item != null) {
                        cmdTag = item.tag;
                    } else {
                        cmdTag = "";
                    }

                    // Triggered when the user do selection
                    if(cmdTag == "hide_mask") // '遮挡设置'
                    {
                        if (FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                            int drawLyric = HomeFragment.this.binding.volumeLabel.getVisibility();
                            HomeFragment.this.binding.volumeLabel.setVisibility(drawLyric == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                        }
                    }
                    else if(cmdTag == "lyric_setting") // '字幕设置'
                    {
                        // The toggle hides subtitles with state 0 or shows both lines with 3,
                        // saves it and applies it to an open list.
                        if((HomeFragment.this.isLyricHidden = !HomeFragment.this.isLyricHidden)) {
                            HomeFragment.this.binding.bitrateLabel.setVisibility(View.INVISIBLE);
                            HomeFragment.this.lyricLineState = 0;
                        }
                        else
                            HomeFragment.this.lyricLineState = 3;

                        HomeFragment.this.settings.setPlayInfoPref("last_lyric_line_state", "" + HomeFragment.this.lyricLineState);
                        if(HomeFragment.this.binding.rightPanel.getVisibility() == View.VISIBLE && HomeFragment.this.fileSource != null) {
                            setListMode(true);
                        }
                    }
                    menu.dismiss();
                }

                @Override
                public void onItemClick(int i) {
                    String cmdTag = "";
                    MenuItem item = menu.getItem(i);
                    if (item != null) {
                        cmdTag = item.tag;

                        ReportApi.trackEvent("menu", "main_menu cmd: " + cmdTag);
                    }
                    if(cmdTag == "landscape") {
                        menu.dismiss();
                        openLandscapePlayer(HomeFragment.this);
                    }
                    else if(cmdTag == "mirror") {
                        menu.dismiss();
                    }
                    else if(cmdTag == "show_words") {
                        if(HomeFragment.this.lyricExist == 0) { // 无字幕文件
                            Toast.makeText(HomeFragment.this.getContext(), "没有字幕文件", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Intent intentToView = new Intent();
                            if (HomeFragment.this.lyricPath != null && HomeFragment.this.lyricPath.length() > 0) {
                                intentToView.putExtra("file_path", HomeFragment.this.filePath);
                                intentToView.putExtra("lyric_file_path", HomeFragment.this.lyricPath);
                            }

                            intentToView.setClass(HomeFragment.this.requireContext(), WordInfoActivity.class);
                            startActivity(intentToView);
                        }
                    }
                    else if(cmdTag == "word2speech") {
                        Intent intentToView = new Intent();
                        intentToView.setClass(HomeFragment.this.requireContext(), WordToSpeechActivity.class);
                        intentToView.putExtra("intent_extra_expire", (HomeFragment.this.isExpired && !HomeFragment.this.isExpireShown) ? 1: 0);
                        startActivity(intentToView);
                    }
                    else if(cmdTag == "hide_wave") {
                        int showWave = HomeFragment.this.binding.waveView.getVisibility();
                        // Wave visibility flips, and last_show_wave stores the new state (1
                        // shown), the preference onCreate reads.
                        showWave = (showWave == View.VISIBLE) ? 1 : 0;

                        HomeFragment.this.binding.waveView.setVisibility((showWave != 0 ? View.GONE : View.VISIBLE));
                        HomeFragment.this.settings.setPlayInfoPref("last_show_wave", showWave != 0 ? "0" : "1");

                    } else if(cmdTag == "remote_ctl") {
                        BaseDialog blueSettingDlg = new BaseDialog(HomeFragment.this.requireActivity(), R.layout.bt_remote_setting_dialog, 280, 240, false);
                        blueSettingDlg.bindButton(R.id.btn_dlg_quit, new ToastConfirmListenerSL(blueSettingDlg));
                        blueSettingDlg.bindButton(R.id.ToastContent, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {

                            }

                            @Override
                            public void onLongPress() {
                                Intent intentToView = new Intent();
                                intentToView.setClass(HomeFragment.this.requireContext(), WordToSpeechActivity.class);
                                intentToView.putExtra("intent_extra_expire", (HomeFragment.this.isExpired && !HomeFragment.this.isExpireShown) ? 1: 0);
                                startActivity(intentToView);
                            }
                        });

                        Switch showVideo = (Switch)blueSettingDlg.findViewById(R.id.switch_left_right_ctrl);
                        boolean isLeftRightCtrl = PlayDataManager.getInstance().getIntPref("left_right_ctrl", 0) == 1;
                        showVideo.setChecked(isLeftRightCtrl);
                        showVideo.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            HomeFragment.this.settings.setPlayInfoPref("left_right_ctrl",  isChecked ? "1": "0");
                        });

                        // 快捷开关
                        showVideo.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                HomeFragment.this.binding.flangerButton.setVisibility(View.VISIBLE);
                                return true;
                            }
                        });

                        // The four items match the volume_or_speed cases of
                        // adjustVolumeOrSpeedUp/Down: 0 volume, 1 speed, 2 previous/next, 3 repeat
                        // current.
                        int volumeOrSpeed = PlayDataManager.getInstance().getIntPref("volume_or_speed", 0);
                        SegmentedControlView segmentedControl = (SegmentedControlView)blueSettingDlg.findViewById(R.id.segmented_control);
                        segmentedControl.addItem(new SegmentItem("音量"));
                        segmentedControl.addItem(new SegmentItem("变速"));
                        segmentedControl.addItem(new SegmentItem("上下句(快进退)"));
                        segmentedControl.addItem(new SegmentItem("重复当前句"));
                        segmentedControl.setSelectedItem(volumeOrSpeed);
                        segmentedControl.setOnSegItemClickListener(new SegmentedControlView.SegmentListener() {
                            @Override
                            public void onSegItemClick(SegmentItem segmentItem, int id) {
                                HomeFragment.this.settings.setPlayInfoPref("volume_or_speed", id + "");
                                ReportApi.trackEvent("remote_ctrl", "sw: " + segmentItem.name);
                            }
                        });

                        blueSettingDlg.show();
                    } else if(cmdTag == "setting") {
                        Intent intentToSetting = new Intent();
                        intentToSetting.putExtra("file_path", HomeFragment.this.filePath);
                        Bundle bundle = new Bundle();
                        // The settings screen receives the current speed, pitch and expiry state
                        // in a bundle.
                        bundle.putInt("setting_speed", player.speedPercent);
                        bundle.putInt("setting_pitch", player.pitchPercent);
                        bundle.putInt("intent_extra_expire", (HomeFragment.this.isExpired && !HomeFragment.this.isExpireShown) ? 1: 0);
                        intentToSetting.putExtra("setting_bundle", bundle);
                        intentToSetting.setClass(HomeFragment.this.requireContext(), SettingActivity.class);
                        startActivity(intentToSetting);
                    }
                    else if(cmdTag == "lyric_setting") {
                        BaseDialog lyricSettingDlg = new BaseDialog(HomeFragment.this.requireActivity(), R.layout.lyric_setting_dialog, 320, 380, false);

                        Switch lyricOnMain = (Switch)lyricSettingDlg.findViewById(R.id.switch_lyric);
                        // The subtitle dialog opens with the switches set from isLyricHidden and
                        // the lyricLineState bits.
                        lyricOnMain.setChecked(!HomeFragment.this.isLyricHidden);

                        Switch lyricLine1SettingSwitch = (Switch)lyricSettingDlg.findViewById(R.id.switch_lyric_line1);
                        Switch lyricLine2SettingSwitch = (Switch)lyricSettingDlg.findViewById(R.id.switch_lyric_line2);
                        lyricLine1SettingSwitch.setChecked((HomeFragment.this.lyricLineState & 2) == 2);
                        lyricLine2SettingSwitch.setChecked((HomeFragment.this.lyricLineState & 1) == 1);

                        if(HomeFragment.this.isLyricHidden) {
                            lyricLine1SettingSwitch.setVisibility(View.GONE);
                            lyricLine2SettingSwitch.setVisibility(View.GONE);
                        }

                        final  TextView lyricOffsetVal = (TextView)lyricSettingDlg.findViewById(R.id.lyric_time_offset_val);
                        lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                            // The on-main switch reflects whether the main-screen subtitle
                            // switches are visible, and toggles them together with
                            // last_lyric_on_main.
                            boolean initChecked = (HomeFragment.this.binding.previewSwitch.getVisibility() == View.VISIBLE);
                        Switch lyricOnButnMain = (Switch) lyricSettingDlg.findViewById(R.id.switch_lyric_on_main);
                        lyricOnButnMain.setChecked(initChecked);

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric_on_main, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                boolean isVisible = (HomeFragment.this.binding.previewSwitch.getVisibility() == View.VISIBLE);
                                if(isVisible) {
                                    HomeFragment.this.binding.previewSwitch.setVisibility(View.GONE);
                                    HomeFragment.this.binding.loopSwitch.setVisibility(View.GONE);
                                    HomeFragment.this.binding.autoSwitch.setVisibility(View.GONE);
                                    HomeFragment.this.settings.setPlayInfoPref("last_lyric_on_main", "0");
                                }
                                else{
                                    HomeFragment.this.binding.previewSwitch.setVisibility(View.VISIBLE);
                                    HomeFragment.this.binding.loopSwitch.setVisibility(View.VISIBLE);
                                    HomeFragment.this.binding.autoSwitch.setVisibility(View.VISIBLE);

                                    HomeFragment.this.binding.previewSwitch.setChecked(!HomeFragment.this.isLyricHidden);
                                    HomeFragment.this.binding.loopSwitch.setChecked((HomeFragment.this.lyricLineState & 2) == 2);
                                    HomeFragment.this.binding.autoSwitch.setChecked((HomeFragment.this.lyricLineState & 1) == 1);

                                    HomeFragment.this.settings.setPlayInfoPref("last_lyric_on_main", "1");
                                }
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                toggleLyricLine(HomeFragment.this, 0, lyricOnMain, lyricLine1SettingSwitch, lyricLine2SettingSwitch);
                                HomeFragment.this.binding.previewSwitch.setChecked(lyricOnMain.isChecked());
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric_line1, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                toggleLyricLine(HomeFragment.this, 1, lyricOnMain, lyricLine1SettingSwitch, lyricLine2SettingSwitch);
                                HomeFragment.this.binding.loopSwitch.setChecked(lyricLine1SettingSwitch.isChecked());
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric_line2, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                toggleLyricLine(HomeFragment.this, 2, lyricOnMain, lyricLine1SettingSwitch, lyricLine2SettingSwitch);
                                HomeFragment.this.binding.autoSwitch.setChecked(lyricLine2SettingSwitch.isChecked());
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_zoom_out, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                // Size steps of 1 sp from the current size converted from px:
                                // lyric_zoom_out adds one and lyric_zoom_in removes one, while the
                                // default button resets to 15.
                                float fontSize = HomeFragment.this.binding.bitrateLabel.getTextSize();
                                int px_size = FileUtils.px2sp(HomeFragment.this.requireContext(), fontSize);
                                HomeFragment.this.binding.bitrateLabel.setTextSize(px_size + 1);
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_text_size", "" + (px_size + 1));

                                if(HomeFragment.this.fileSource != null)
                                    HomeFragment.this.fileSource.refresh();
                            }
                            public void onLongPress() {
                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_zoom_in, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                float fontSize = HomeFragment.this.binding.bitrateLabel.getTextSize();
                                int px_size = FileUtils.px2sp(HomeFragment.this.requireContext(), fontSize);
                                HomeFragment.this.binding.bitrateLabel.setTextSize(px_size - 1);
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_text_size", "" + (px_size - 1));

                                if(HomeFragment.this.fileSource != null)
                                    HomeFragment.this.fileSource.refresh();
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_zoom_default, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.binding.bitrateLabel.setTextSize(15);
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_text_size", "15");

                                if(HomeFragment.this.fileSource != null)
                                    HomeFragment.this.fileSource.refresh();
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.btn_lyric_charset, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                // The charset toggles between utf-8 (the default when unset) and
                                // gbk, then the subtitles reload.
                                String charset = HomeFragment.this.settings.getPlayInfoPref("last_lyric_charset");
                                if(charset == null || charset.length() == 0) charset = "utf-8";

                                if(charset.compareTo("utf-8") == 0) {
                                    Toast.makeText(HomeFragment.this.getContext(), "切换为GBK编码集", Toast.LENGTH_SHORT).show();
                                    charset = "gbk";
                                }
                                else {
                                    Toast.makeText(HomeFragment.this.getContext(), "切换为utf-8编码集", Toast.LENGTH_SHORT).show();
                                    charset = "utf-8";
                                }

                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_charset", charset);
                                if(HomeFragment.this.binding.rightPanel.getVisibility() == View.VISIBLE) {
                                    setListMode(true);
                                }

                                if(HomeFragment.this.lyricPath != null && HomeFragment.this.lyricPath.length() > 0) binding.lyricView.loadLyric(HomeFragment.this.lyricPath);
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_time_offset_in, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                // Offset steps: the in button subtracts 100 ms (1000 on long
                                // press), the out button adds them, and a long press on the value
                                // resets to 0. Subtitle-based segments are rebuilt with the new
                                // offset.
                                HomeFragment.this.lyricOffsetMs -= 100;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }
                            }
                            public void onLongPress() {
                                HomeFragment.this.lyricOffsetMs -= 1000;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }
                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_time_offset_out, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.lyricOffsetMs += 100;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }

                                // Only the increases save the offset; -1 is skipped because
                                // loading treats it as unset.
                                if (HomeFragment.this.lyricOffsetMs != -1) {
                                    PlayDataManager.WaveExtraInfo extraInfo = new PlayDataManager.WaveExtraInfo();
                                    extraInfo.lyricTimeOffset = HomeFragment.this.lyricOffsetMs;
                                    HomeFragment.this.settings.saveExtraInfo(HomeFragment.this.filePath, extraInfo);
                                }
                            }
                            public void onLongPress() {
                                HomeFragment.this.lyricOffsetMs += 1000;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }

                                if (HomeFragment.this.lyricOffsetMs != -1) {
                                    PlayDataManager.WaveExtraInfo extraInfo = new PlayDataManager.WaveExtraInfo();
                                    extraInfo.lyricTimeOffset = HomeFragment.this.lyricOffsetMs;
                                    HomeFragment.this.settings.saveExtraInfo(HomeFragment.this.filePath, extraInfo);
                                }
                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_time_offset_val, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {

                            }

                            @Override
                            public void onLongPress() {
                                HomeFragment.this.lyricOffsetMs = 0;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }
                            }
                        });

                        Switch moveLyricChecked = (Switch) lyricSettingDlg.findViewById(R.id.switch_lyric_move);
                        moveLyricChecked.setChecked(HomeFragment.this.settings.getIntPref("last_lyric_move", 0) == 1);

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric_move, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_move",  (moveLyricChecked.isChecked() ? "1" : "0"));
                            }
                            public void onLongPress() {
                            }
                        });

                        Switch wordItemListChecked = (Switch) lyricSettingDlg.findViewById(R.id.switch_word_list_item);
                        wordItemListChecked.setChecked(HomeFragment.this.settings.getIntPref("last_lyric_word_item_list", 1) == 1);

                        lyricSettingDlg.bindButtonAlt(R.id.switch_word_list_item, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_word_item_list",  (wordItemListChecked.isChecked() ? "1" : "0"));
                            }
                            public void onLongPress() {
                            }
                        });

                        // Expired accounts get the dialog with the on-main, line, size and offset
                        // controls disabled.
                        if(HomeFragment.this.isExpired && !HomeFragment.this.isExpireShown) {
                            TextView textView = (TextView) lyricSettingDlg.findViewById(R.id.ToastContent);
                            textView.setText("字幕设置 (部分不可用, 请升级Pro版)");

                            lyricSettingDlg.findViewById(R.id.switch_lyric_on_main).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.switch_lyric_line1).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.switch_lyric_line2).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.lyric_zoom_out).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.lyric_zoom_in).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.lyric_time_offset_in).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.lyric_time_offset_out).setEnabled(false);
                        }

                        lyricSettingDlg.bindButton(R.id.btn_dlg_quit, new ToastConfirmListenerSJ(lyricSettingDlg));
                        lyricSettingDlg.showAtBottom();
                    }
                    else if (cmdTag == "hide_mask") {
                        // The mask dialog toggles the video surface, the mask and the wave for
                        // video files, and chooses which overlay is in front.
                        BaseDialog lyricSettingDlg = new BaseDialog(HomeFragment.this.requireActivity(), R.layout.hide_mask_setting_dialog, 280, 240, false);
                        lyricSettingDlg.bindButton(R.id.btn_dlg_quit, new ToastConfirmListenerSK(lyricSettingDlg));

                        Switch showVideo = (Switch)lyricSettingDlg.findViewById(R.id.switch_show_video);
                        showVideo.setChecked(HomeFragment.this.binding.topSurface.getVisibility() == View.VISIBLE);
                        showVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                                    boolean showVideo = HomeFragment.this.binding.topSurface.getVisibility() == View.VISIBLE;
                                    HomeFragment.this.binding.topSurface.setVisibility((showVideo?View.INVISIBLE:View.VISIBLE));
                                }
                            }
                        });
                        Switch showLyricMask = (Switch)lyricSettingDlg.findViewById(R.id.switch_show_lyric_mask);
                        showLyricMask.setChecked(HomeFragment.this.binding.volumeLabel.getVisibility() == View.VISIBLE);
                        showLyricMask.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                                    int drawLyric = HomeFragment.this.binding.volumeLabel.getVisibility();
                                    HomeFragment.this.binding.volumeLabel.setVisibility(drawLyric == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                }
                            }
                        });
                        Switch showWave = (Switch)lyricSettingDlg.findViewById(R.id.switch_show_wave);
                        showWave.setChecked(HomeFragment.this.binding.waveView.getVisibility() == View.VISIBLE);
                        showWave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int showWave = HomeFragment.this.binding.waveView.getVisibility();
                                showWave = (showWave == View.VISIBLE) ? 1 : 0;

                                HomeFragment.this.binding.waveView.setVisibility((showWave != 0 ? View.GONE : View.VISIBLE));
                                HomeFragment.this.settings.setPlayInfoPref("last_show_wave", showWave != 0 ? "0" : "1");
                            }
                        });

                        Switch showLyricMaskTop = (Switch)lyricSettingDlg.findViewById(R.id.switch_lyric_mask_top);
                        // Mask-top puts the mask (checked) or the subtitle view in front and saves
                        // last_lyric_mask_top, which onFileReady reads on each load.
                        boolean preferTop = PlayDataManager.getInstance().getIntPref("last_lyric_mask_top", 1) == 1;
                        showLyricMaskTop.setChecked(preferTop);
                        showLyricMaskTop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if(isChecked) {
                                HomeFragment.this.binding.volumeLabel.bringToFront();
                            }
                            else {
                                HomeFragment.this.binding.bitrateLabel.bringToFront();
                            }
                            HomeFragment.this.settings.setPlayInfoPref("last_lyric_mask_top",  isChecked ? "1": "0");
                        });
                        lyricSettingDlg.show();
                    }
                    menu.dismiss();
                }
            };

            menu.setItems(items);
            // The menu height is 40 per item.
            menu.setSize(180, items.size() * 40);

            menu.showAsDropDown(v);
        }
    }

    public static int applySpeed(HomeFragment fragment, int speed) {
        // Sets an absolute speed percent; the value the player returns is what gets stored as
        // last_speed and returned.
        int ret = fragment.player.setSpeed(speed);
        fragment.settings.setConfig("last_speed", "" + ret);
        return ret;
    }

    // type 1 steps the speed, 2 the pitch (MediaPlayerManager.adjustRate)
    public static int applySpeedOrPitch(HomeFragment fragment, int step, int type) {
        // The returned rate is stored as last_speed or last_pitch by type and returned for the
        // picker and the echo broadcast.
        int ret = fragment.player.adjustRate(step, type);
        fragment.settings.setConfig(type == 1 ? "last_speed" : "last_pitch", "" + ret);
        return ret;
    }

    public static void seekByOffset(HomeFragment fragment, int offset) {
        // Does nothing without a current file; seekBy makes the relative move.
        if (fragment.hasCurrentPath()) {
            fragment.player.seekBy(offset);
        }
    }

    // moves an edge of the current segment: -1/1 A left/right, -2/2 B left/right; step 0 uses seg_step
    public static void trySetSegmentRange(HomeFragment fragment, int adjustType, int adjustStep) {
        // Reselects only when WaveView accepted the edge move, so A-B follows the new edge.
        if (fragment.binding.waveView.adjustSegmentEdge(fragment.abIndex, adjustType, adjustStep)) {
            fragment.selectSegment();
        }
    }

    // btn_insertDot ("seg cut"): splits the current segment at the play position
    public static void splitSegment(HomeFragment fragment) {
        // Splits at the play position and reselects so A-B covers the part that remains at
        // abIndex.
        if (fragment.binding.waveView.splitSegment(fragment.abIndex, fragment.player.getPosition())) {
            fragment.selectSegment();
        }
    }

    // btn_mergeDot ("seg merge"): merges the current segment with the next one
    public static void removeSegment(HomeFragment fragment) {
        // Merges with the next segment and reselects the combined one.
        if (fragment.binding.waveView.mergeSegment(fragment.abIndex)) {
            fragment.selectSegment();
        }
    }

    // btn_removeDot ("seg remove"), PlayCtrolRemoveSeg: removes the current segment and plays the next one
    public static void jumpToNextSegment(HomeFragment fragment) {
        // Removing the last segment wraps abIndex to 0 before the reselect and seek.
        if (fragment.binding.waveView.removeSegment(fragment.abIndex)) {
            if (fragment.abIndex >= fragment.binding.waveView.getABSize()) {
                fragment.abIndex = 0;
            }
            WaveView.ABPair pair = fragment.selectSegment();
            fragment.player.seekTo(pair.startTime);
        }
    }

    // btn_addDot ("seg add"): adds a segment around the play position where there is none
    public static void deleteCurrentSegment(HomeFragment fragment) {
        // After the add, abIndex becomes the segment now under the position.
        int position = fragment.player.getPosition();
        if (fragment.binding.waveView.addSegment(position)) {
            fragment.abIndex = fragment.binding.waveView.findSegmentAt(position);
            fragment.selectSegment();
        }
    }

    // btn_mark_seg ("seg mark"), PlayCtrolMarkSeg: collects the current A-B range as a mark segment
    public static void loadLyricForSegment(HomeFragment fragment) {
        // result -1 means the range was already collected; the list is reloaded either way and the
        // button is recomputed from the range midpoint.
        int result = fragment.settings.addMarkSegment(fragment.filePath, fragment.repeatStart, fragment.repeatEnd, fragment.duration);
        fragment.segments = fragment.settings.loadMarkSegments(fragment.filePath);
        fragment.updateCollectButton((fragment.repeatStart + fragment.repeatEnd) / 2, 0);
        Toast.makeText(fragment.requireContext(), result == -1 ? "已收藏过" : "收藏成功", Toast.LENGTH_SHORT).show();
    }

    // which: 0 the lyric switch, 1 the upper line (bit 2), 2 the lower line (bit 1)
    public static void toggleLyricLine(HomeFragment fragment, int which, Switch lyricSwitch, Switch upperSwitch, Switch lowerSwitch) {
        // Turning subtitles on with both lines off turns both on, giving state 3; the upper line
        // on and the lower off gives 2.
        if (which == 0 && lyricSwitch.isChecked() && !upperSwitch.isChecked() && !lowerSwitch.isChecked()) {
            upperSwitch.setChecked(true);
            lowerSwitch.setChecked(true);
        }
        int state = 0;
        if (lyricSwitch.isChecked()) {
            state = (upperSwitch.isChecked() ? 2 : 0) | (lowerSwitch.isChecked() ? 1 : 0);
        }
        fragment.lyricLineState = (byte) state;
        fragment.isLyricHidden = state == 0;
        if (fragment.isLyricHidden) {
            fragment.binding.bitrateLabel.setVisibility(View.INVISIBLE);
        } else {
            fragment.updateLyric();
        }
        fragment.settings.setPlayInfoPref("last_lyric_line_state", "" + fragment.lyricLineState);
        if (fragment.binding.rightPanel.getVisibility() == View.VISIBLE && fragment.fileSource != null) {
            fragment.setListMode(true);
        }
    }

    /**
     * Refreshes the seek bar, the time, the pass counter (for example 2 / 3, shown in segment
     * mode) and the subtitle. In landscape mode the same data is broadcast as ShowMediaInfoAction.
     */
    public static void updateProgressUi(HomeFragment fragment) {
        int position = fragment.player.getPosition();
        fragment.binding.seekBar.setProgress(position);
        fragment.binding.targetText.setText(FileUtils.formatTime(position, 1));
        String repeatInfo = fragment.currentRepeatCount + " / " + fragment.repeatTarget;
        if (fragment.isSegmentMode) {
            fragment.binding.sourceText.setText(repeatInfo);
        }
        fragment.updateLyric();
        if (fragment.albumMode) {
            // the landscape player follows the progress through ShowMediaInfoAction
            Intent intent = new Intent("ShowMediaInfoAction");
            intent.putExtra("media_progress", position);
            intent.putExtra("repeat_a_time", fragment.repeatStart);
            intent.putExtra("repeat_b_time", fragment.repeatEnd);
            intent.putExtra("extra_play_segment_index", (fragment.abIndex + 1) + " / " + fragment.binding.waveView.getABSize());
            intent.putExtra("extra_play_segment_cnt", repeatInfo);
            intent.putExtra("LyricOffset", fragment.lyricOffsetMs);
            fragment.requireContext().sendBroadcast(intent);
        }
    }

    /**
     * Passes the file, subtitle state, segment, A time, play state and expiry to MainLandActivity
     * and sets albumMode, which onResume clears.
     */
    public static void openLandscapePlayer(HomeFragment fragment) {
        Intent intent = new Intent();
        intent.setClass(fragment.requireContext(), MainLandActivity.class);
        intent.putExtra("file_path", fragment.filePath);
        intent.putExtra("LyricExist", fragment.lyricExist);
        intent.putExtra("lyric_line_state", fragment.lyricLineState);
        intent.putExtra("extra_play_segment_index", fragment.abIndex);
        intent.putExtra("extra_play_segment_a_time", fragment.repeatStart);
        intent.putExtra("play_state", fragment.player.isPlayingOrStarted() ? 1 : 2);
        intent.putExtra("intent_extra_param", fragment.isSegmentMode ? 1 : 2);
        intent.putExtra("intent_extra_expire", (fragment.isExpired && !fragment.isExpireShown) ? 1 : 0);
        fragment.albumMode = true;
        fragment.startActivity(intent);
    }

    public final boolean isPlaying() {
        // Reports playing for a player that is playing or started, the same test the receivers
        // use.
        return player.isPlayingOrStarted();
    }

    public final FragmentActivity getHostContext() {
        // Exposes the host activity to outside listeners; it throws when the fragment is detached.
        return requireActivity();
    }

    public final void launchSettings(Intent intent) {
        startActivity(intent);
    }
}
