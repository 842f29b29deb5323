package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ui.player.ExtendedPlayerBinding;
import app.recorder.BaseDialog;
import app.player.FloatWindowManager;

import com.example.ffmpeg_test.Service.PlayerService;
import com.example.ffmpeg_test.Service.RepeatCheckTask;
import com.example.ffmpeg_test.Service.RepeatService;
import com.example.ffmpeg_test.Util.CustomImgTextButton;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PickerView;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.actionbarex.ActionBarEx;

/**
 * HomeFragment - Main playback page
 */
public class HomeFragment extends Fragment {

    //////////////////// Constants ////////////////////
    public static final int DEFAULT_STATE = 0;
    private static final int MOD_EXIST = 0;
    private static final int PLAY_MODE_GAP = 1, PLAY_MODE_WHILE_ON = 2;

    //////////////////// Player & UI globals ////////////////////
    public MediaPlayerManager player = null;
    public ServiceConnection playerConnection;
    public ServiceConnection repeatConnection;
    public PlayerService.PlayerBinder playerBinder;
    public RepeatService.RepeatBinder repeatBinder;
    public int seekStepMs = 5000;
    public int defaultSleepSpan = 0;
    public int maxSpeed = 100;
    public String filePath;
    public boolean abLooping = false;
    public boolean isSegmentMode = false;
    public int repeatCount = 3;
    public int repeatTarget = 3;
    public int jumpSeconds = 10;
    public int lyricStatus = 0;
    public int abStep = 1, stepMode = 1;
    public PlayDataManager settings = null;
    public int playMode = PLAY_MODE_GAP;
    public LinkedList<String> albumFiles = null;
    public int albumIndex = 0;
    public int abState = 0;
    public int lyricExist = MOD_EXIST;
    public byte lyricLineState = 3;
    public boolean isLyricHidden = false;
    public boolean albumMode = false;
    public int lastPosition2 = 0;
    public int lyricOffsetMs = 0;
    public String lyricText = "";
    public long lastClickTime = 0L;
    public int albumRepeatIndex = 0;
    public String albumName;
    public HashMap<Integer, Integer> albumRepeatCounts;
    public boolean isExpired = false;
    public boolean isExpireShown = false;
    public int collectIndex = -1;
    public int currentSegIndex = 0;
    public String clipName = "";
    public int cursorPos = 0;
    public ExtendedPlayerBinding binding;
    public ConstraintLayout rootLayout;
    public int albumCount = 0;
    public LinkedList<PlayDataManager.TimeRange> segments;

    //////////////////// Broadcast receivers ////////////////////
    public CutSegmentReceiver cutSegmentReceiver;
    public GlobalActionReceiver globalActionReceiver;

    //////////////////// Paths ////////////////////
    public String lyricPath;

    //////////////////// Handler ////////////////////
    public MainHandler handler = new MainHandler();

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
        }
    }

    //////////////////// Album playback ////////////////////
    public final void playNextInAlbum(boolean forceNext) {
        if (albumFiles == null) {
            return;
        }
        int albumRepeatCnt = settings.getSettingInt("album_repeat_cnt", 1);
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
        HashMap<Integer, Integer> marks = settings.getAlbumMarks(albumName);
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
        intent.putExtra("intent_extra_file_action_no_back", 1);
        if (albumMode) {
            String path = albumFiles.get(albumIndex);
            intent.putExtra("file_path", path);
            checkLyricExist(path);
            intent.putExtra("LyricExist", lyricExist);
            intent.putExtra("lyric_line_state", lyricLineState);
        }
        getContext().sendBroadcast(intent);
    }

    public final void seekPlayer(int position) {
        player.seekTo(position);
        binding.progressBar.setProgress(position);
    }

    //////////////////// Playback start ////////////////////
    public final void startPlay(final int delayMs) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (delayMs > 0) {
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!isPlayerReady()) {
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
                        ReportApi.report(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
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
                    object.put("thisFile",
                            settings.getPlayRecord(filePath).playTime == 0 ? filePath
                            : new File(filePath).getName());
                    ReportApi.report(object);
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
                    dialog.setButtonCallback(R.id.toast_ok, new BaseDialog.ButtonCallback() {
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
                    dialog.setButtonCallback(R.id.toast_quit, new BaseDialog.ButtonCallback() {
                        @Override
                        public final void onPress() {
                            dialog.dismissedByUser = true;
                        }

                        @Override
                        public final void onLongPress() {}
                    });
                    dialog.show();
                }
                PlayDataManager.getInstance()
                        .setPlayInfoPref("last_play_file_cnt", "" + (playCount + 1));
            }
        });
    }

    //////////////////// Collect segments ////////////////////
    public final void updateCollectState(int position, int state) {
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
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("UserDataChanged")) {
                int isExp = intent.getIntExtra("intent_extra_expire", 0);
                isExpired = (isExp == 1);
                settings.setPlayInfoPref("expire_state", "" + isExp);
            } else if (action.equals("PrivacyAgreementResult")) {
                boolean privacyRet = (intent.getIntExtra("privacy_agreement_result", 0) == 1);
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
                savePlaybackState();
                getActivity();
            } else if (action.equals("ActionConfigDataChanged")) {
                if (Objects.equals(androidx.appcompat.widget.x_2.a().b("AIParse"), "0")) {
                    binding.flangerButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //////////////////// Inner class: CutSegmentReceiver ////////////////////
    public final class CutSegmentReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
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
                int ret = intent.getIntExtra("extra_play_segment_cnt", 0);
                repeatCount = ret;
                if (lyricStatus == 1) {
                    repeatTarget = jumpSeconds * repeatCount / 10;
                } else {
                    repeatTarget = repeatCount;
                }
                PickerView picker = rootLayout.findViewById(R.id.repeat_picker);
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
                if (isSegmentMode) {
                    selectSegment();
                }
            } else if (action.equals("setting_data_change_check_repeat_span")) {
                int ret = intent.getIntExtra("setting_check_repeat_span", 1);
                stepMode = ret;
            }
        }
    }

}
