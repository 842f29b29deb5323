package com.example.ffmpeg_test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.player.ExtendedPlayerBinding;
import app.recorder.BaseDialog;
import app.listeners.HomeShowPanelClick;
import app.listeners.SurfaceCallback;
import vip.VipEffectOkClickListener;
import vip.VipFeedbackClickListener;
import vip.VipQuitClickListener;

import com.example.ffmpeg_test.Service.PlayerService;
import com.example.ffmpeg_test.Util.FileHistory;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.OnlineReportTask;
import com.example.ffmpeg_test.Util.OnlineStatusCallback;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class HomeFragment extends Fragment {

    public ExtendedPlayerBinding binding;
    public int repeatTarget = 3;
    public TextView infoView;
    public PlayerService.PlayerBinder playerBinder;
    public MediaPlayerManager player = null;
    public int duration = 0;

    public String filePath;
    public String cachedPath = null;

    public int seekStepMs = 5000;

    public int repeatStart = 0;
    public int repeatEnd = 0;

    public boolean abLoopEnabled = true;
    public ConstraintLayout rootLayout;
    public PlayerStateReceiver commandReceiver;
    public LyricAdapter fileSource;
    public boolean isSegmentMode = false;
    public boolean albumMode2 = false;
    public PlayerConnection playerConnection;
    public float zoomScale = 1.0f;

    public LinkedList<PlayDataManager.TimeRange> segments;
    public int abIndex = 0;
    public int albumIndex2 = 0;
    public int currentRepeatCount = 1;
    public int repeatMode = 2;
    public PlayDataManager settings = null;
    public int playMode = 1;
    public LinkedList<String> albumFiles = null;
    public int albumIndex = 0;
    public int abState = 0;
    public int lyricExist = 0;
    public byte lyricState = 3;
    public boolean isLyricHidden = false;
    public boolean albumMode = false;
    public int backgroundState = 0;
    public int lyricOffsetMs = 0;
    public String lyricText = "";
    public String albumName;
    public int repeatAuto = 1;
    public HashMap<Integer, Integer> albumRepeatCounts;
    public int albumRepeatIndex = 0;
    public boolean isExpired = false;
    public String lyricPath;
    public int albumCount = 0;
    public boolean isExpireShown = false;
    public int collectIndex = -1;
    public long clipStartMs = 0L;
    public int cursorPos = 0;
    public boolean isCompleted = false;

    public final class AbButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            String label;
            if (id == R.id.btn_A) {
                HomeFragment.this.setRepeatPoint(-1, -1);
                label = "A";
            } else if (id == R.id.btn_B) {
                HomeFragment.this.setRepeatPoint(1, -1);
                label = "B";
            } else {
                label = "A";
            }
            HomeFragment.this.settings.appendLog("ab set " + label);
        }
    }

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            int what = message.what;
        }
    }

    public static void playPrevious(HomeFragment fragment) {
        fragment.settings.getConfigInt("album_repeat_cnt", 1);
        HashMap<Integer, Integer> repeatCounts = fragment.albumRepeatCounts;
        if (repeatCounts != null) {
            repeatCounts.clear();
        }
        if (--fragment.albumIndex < 0) {
            fragment.albumIndex = fragment.albumFiles.size() - 1;
        }
        HashMap<Integer, Integer> repeatMap = fragment.settings.getRepeatMap(fragment.albumName);
        if (repeatMap != null && repeatMap.size() > 0) {
            int index = -1;
            for (int i = fragment.albumIndex; i < fragment.albumFiles.size(); i++) {
                if (repeatMap.containsKey(i)) {
                    index = i;
                    break;
                }
            }
            // Nothing marked from the current index on: wrap around to the first marked entry
            if (index < 0) {
                for (int i = 0; i < fragment.albumFiles.size(); i++) {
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
            fragment.loadLyrics(path);
            intent.putExtra("LyricExist", fragment.lyricExist);
            intent.putExtra("lyric_line_state", fragment.lyricState);
        }
        fragment.requireContext().sendBroadcast(intent);
    }

    public static void setAbAroundPosition(HomeFragment fragment) {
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
                    FileHistory.add(path, isLast);
                    Intent intent = new Intent("FileListAction");
                    intent.putExtra("file_path", path);
                    context.sendBroadcast(intent);
                    ReportApi.report("open_file", "in main file: " + path);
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

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootLayout;
    }

    // Scales the repeat target by the segment length and the waveform level of the A-B range
    public final void adjustSmartRepeat(int segmentMs) {
        int level = binding.waveformView.getRangeLevel(repeatStart, repeatEnd);
        if (settings.getConfigInt("smart_repeat_cnt", 0) == 0) {
            return;
        }
        int less = settings.getConfigInt("smart_less", 0);
        int more = settings.getConfigInt("smart_more", 0);
        int percent;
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
            percent = 100;
        }
        if ((repeatTarget = percent * repeatTarget / 100) <= 2) {
            repeatTarget = 3;
        }
    }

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

    public final void applyLyricTextSize() {
        int size = PlayDataManager.getInstance().getIntPref("last_lyric_text_size", 15);
        this.binding.bitrateLabel.setTextSize((float) size);
        LyricAdapter adapter = this.fileSource;
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public final boolean checkVipFeature() {
        if (this.isExpireShown) {
            return false;
        }
        if (this.isExpired) {
            FragmentActivity activity = this.getActivity();
            if(FileUtils.isInPercentage(60)){
                if(!BaseDialog.isShowing(activity)){
                    BaseDialog toast = new BaseDialog(activity, R.layout.vip_tip_toast, 300, 180, true);
                    toast.bindButton(R.id.toast_ok, new VipEffectOkClickListener(activity, toast));
                    toast.findViewById(R.id.toast_feedback).setVisibility(View.VISIBLE);
                    toast.bindButton(R.id.toast_feedback, new VipFeedbackClickListener(activity, toast));
                    toast.bindButton(R.id.toast_quit, new VipQuitClickListener(toast));
                    toast.show();
                }
            }else {
                FileUtils.showVipToast(activity, "");
            }
            return true;
        }
        return false;
    }

    public final void setupVideoView() {
        this.binding.bottomSurface.setVisibility(View.GONE);
        this.binding.topSurface.setVisibility(View.VISIBLE);
        this.binding.openButton.setVisibility(View.GONE);
        this.binding.closeButton.setVisibility(View.GONE);
        this.binding.topSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                HomeFragment.this.player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
                Log.d("12345", "surfaceChanged: " + i + " " + i1 + " " + i2);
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
                if (HomeFragment.this.filePath != null) {
                    Log.d("1234567", "play onCompletion");
                    if (HomeFragment.this.playMode == 2 && HomeFragment.this.abState == 1) {
                        HomeFragment.this.playNext(false);
                    } else {
                        if(HomeFragment.this.settings.getIntPref("last_play_stop_when_finish", 0) == 1){
                            HomeFragment.this.binding.pauseButton.setVisibility(View.VISIBLE);
                            HomeFragment.this.binding.playButton.setVisibility(View.INVISIBLE);
                        }else {
                            HomeFragment.this.isCompleted = true;
                            HomeFragment.this.binding.pauseButton.setVisibility(View.VISIBLE);
                            HomeFragment.this.binding.playButton.setVisibility(View.INVISIBLE);
                            if (!HomeFragment.this.player.isCompleted() && !HomeFragment.this.player.isPaused()) {
                                HomeFragment.this.player.start();
                            }
                            HomeFragment.this.binding.pauseButton.setVisibility(View.INVISIBLE);
                            HomeFragment.this.binding.playButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {
                Log.d("12345", "media onError:" + what + "  " + extra);
                Toast.makeText(HomeFragment.this.getActivity(), "视频加载出错", Toast.LENGTH_SHORT).show();
                HomeFragment.this.player.reset2();
                HomeFragment.this.player.recreatePlayer();
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
                Log.d("12345", "onVideoSizeChanged: " + i + " " + i1);
                HomeFragment.this.player.volumeLevel = i;
                HomeFragment.this.player.audioLevel = i1;

                int h = HomeFragment.this.binding.overlayPanel.getHeight();
                float hwRatio = FileUtils.getScreenInfo(HomeFragment.this.getActivity()).ratio;
                float mH = hwRatio * i1 / i;
                if (mH > h) {
                    //当长度大于两倍高度时使用高度计算
                    if (hwRatio > 2.0F * h) {
                        mH = h;
                        hwRatio = h * (float) i / i1;
                    } else {
                        mH = h;
                    }
                }

                //宽小于高时，按高度计算宽度
                if (i < i1) {
                    mH = h * 1.0f;
                    hwRatio = i * 1.0f * mH / i1;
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

                            int width = (int) (HomeFragment.this.binding.overlayPanel.getWidth() * 0.8);
                            ViewGroup.LayoutParams params = HomeFragment.this.binding.bottomSurface.getLayoutParams();
                            params.width = width;
                            params.height = width * HomeFragment.this.player.audioLevel / (HomeFragment.this.player.volumeLevel + 1);

                            HomeFragment.this.binding.bottomSurface.setLayoutParams(params);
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

        int log = this.settings.getConfigInt("last_volume_enhance", 0);
        if(log > 0){
            HomeFragment.this.player.setLoudnessGain(log);
        }
    }

    public final boolean hasCurrentPath() {
        String path = filePath;
        return path != null && path.length() > 0;
    }

    public final boolean isSeekPanelMode() {
        return this.repeatMode == 2;
    }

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

    public final void setCurrentFile(String filePath) {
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
}
