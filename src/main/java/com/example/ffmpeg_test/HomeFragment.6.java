package com.example.ffmpeg_test;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;

import app.recorder.AudioPlayerEngine;
import com.example.ffmpeg_test.Service.PlayerService;
import com.example.ffmpeg_test.Service.RepeatService;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.google.android.material.tabs.TabLayout;
import app.ui.player.ExtendedPlayerBinding;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;
import app.tips.TipHelper;

public class HomeFragment extends androidx.fragment.app.Fragment {

    public ExtendedPlayerBinding binding;
    public MediaPlayerManager player = null;
    public PlayerService.PlayerBinder playerBinder;
    public ServiceConnections.PlayerConnection playerConnection;

    public RepeatService.RepeatBinder repeatBinder;
    public ServiceConnections.RepeatConnection repeatConnection;

    public PlayerStateReceiver commandReceiver;
    public FileListReceiver fileListReceiver;
    public HeadsetPhoneReceiver mediaInfoReceiver;
    public PlayControlReceiver playControlReceiver;
    public GlobalActionReceiver playCtrlReceiver;

    public static final int FRAGMENT_FLAG;

    public String filePath;
    public String lyricPath;
    public AudioPlayerEngine audioPlayer;
    public int duration = 0;
    public int seekStepMs = 5000; // 快进后退步骤(毫秒)
    public int repeatStart = 0;
    public int repeatEnd = 0;
    public int abIndex = 0;
    public int currentRepeatCount = 1;
    public int repeatCount = 3;
    public int abStep = 1;
    public int stepMode = 1;
    public int repeatMode = 2;
    public PlayDataManager settings = null;
    public int ignoreVolumeChange = 0;
    public int playMode = 1;
    public LinkedList<String> albumFiles = null;
    public boolean isLyricHidden = false;
    public boolean albumMode = false;
    public int lyricOffsetMs = 0;
    public int abRepeatRest = 0;
    public ArrayList<String> recentFiles = new ArrayList<>();
    public boolean isExpired = false;
    public int albumCount = 0;
    public boolean isExpireShown = false;

    public ArrayList<String> fileNames = new ArrayList<>();
    public int cursorPos = 0;

    public final class PlayControlReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!hasCurrentPath()) return;
            Log.d("12345678","PlayControlReceiver action: " + action);
            if(action.equals("PlayCtrolPlay")) {
                albumCount = intent.getIntExtra("extra_play_seg_record", 0);
                TipHelper.of(k(), binding.lengthLabel).show("播放/暂停", 600);
                if(player.isPlayingOrStarted() && player.isCompleted()) {
                    // 播放已结束时直接重新启动底层播放器
                    MediaPlayerManager manager = player;
                    manager.pausedAt = 0L;
                    try {
                        manager.mediaPlayer.start();
                        manager.state = 3;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if(player.isPlayingOrStarted()) {
                    savePlaybackState();
                    Intent segment = new Intent("PlayStateResult");
                    segment.putExtra("play_state", 2);
                    o().sendBroadcast(segment);
                }else{
                    startPlaybackDelayed(0);
                    Intent segment = new Intent("PlayStateResult");
                    segment.putExtra("play_state", 1);
                    o().sendBroadcast(segment);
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
                    o().sendBroadcast(segment);
                }
            } else
            if(action.equals("PlayCtrolPrev") || action.equals("PlayCtrolNext")){
                if(repeatMode == 2) {
                    Intent seg = new Intent("PlayCtrolSeek");
                    seg.putExtra("intent_extra_seek_orientation", action.equals("PlayCtrolPrev") ? -1 : 1);
                    o().sendBroadcast(seg);
                    return;
                }

                boolean isPrev = action.equals("PlayCtrolPrev");
                int step = (stepMode == 0) ? 1 : abStep;
                seekBySegment(isPrev ? -1 : 1, isPrev ? -step : step);

                updateLyric();
            }
            if(checkVipFeature()) return;
            if(action.equals("ActionSeekToTime")) {
                long seekTime = intent.getLongExtra("intent_extra_seek_time", -1);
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
                                TipHelper.of(k(), binding.lengthLabel).show(android.support.v4.media.a_2.h("")
                                        .append(abIndex + 1).append(" / ").append(segSize).toString(), 1000);
                                binding.timeLabel.setText(android.support.v4.media.a_2.h("")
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
            if(action.equals("ActionSetAB")) {
                int start = intent.getIntExtra("intent_extra_set_aba", 0);
                int end = intent.getIntExtra("intent_extra_set_abb", duration);
                setRepeatPoint(-1, start);
                setRepeatPoint(1, end);

                player.seekTo(repeatStart);
                int tabOffset = 0;
                for(String tab:recentFiles){
                    if(tab.equals("AB模式")) break;
                    ++tabOffset;
                }
                if (tabOffset >= recentFiles.size()) tabOffset = -1;
                if(tabOffset >= 0) {
                    TabLayout tabs = binding.tabLayout;
                    tabs.m(tabs.i(tabOffset), true);
                }
            }
            if(action.equals("ActionMarkSegAB")) {
                int tabOffset = 0;
                for(String tab:recentFiles){
                    if(tab.equals("播放收藏")) break;
                    ++tabOffset;
                }
                if (tabOffset >= recentFiles.size()) tabOffset = -1;
                if(tabOffset >= 0) {
                    TabLayout tabs = binding.tabLayout;
                    tabs.m(tabs.i(tabOffset), true);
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
                    android.support.v4.media.a_2.j(HomeFragment.this, "没有合集", 0);
                }
            }else
            if(action.equals("PlayAlbumNext")) {
                if (albumFiles != null) {
                    playNext(true);
                } else {
                    android.support.v4.media.a_2.j(HomeFragment.this, "没有合集", 0);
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
            if(action.equals("PlayCtrolSeek")) {
                int lastCheckSeek = settings.getConfigInt("last_check_seek_back", 1);
                int orientation = intent.getIntExtra("intent_extra_seek_orientation", 1);
                if(orientation == -1) {
                    if(lastCheckSeek == 1 && repeatMode == 1){
                        updateProgress(repeatStart);
                        TipHelper.of(k(), binding.lengthLabel).show("后退到段开始处", 2000);
                    }else {
                        seekByOffset(HomeFragment.this, -seekStepMs);
                        TipHelper.of(k(), binding.lengthLabel).show("后退" + (seekStepMs/1000) + "秒", 2000);
                    }
                } else if(orientation == 1) {
                    seekByOffset(HomeFragment.this, seekStepMs);
                    TipHelper.of(k(), binding.lengthLabel).show("快进" + (seekStepMs/1000) + "秒", 2000);
                }
                settings.writeLog("seek time forward");
                updateLyric();
            } else
            if(action.equals("VolumeChangeCmd")) {
                int orientation = intent.getIntExtra("intent_extra_volume_orientation", 1);
                AudioManager audioManager = (AudioManager) o().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                ignoreVolumeChange = 1;
                int volume = (orientation * maxVolume / 10) + currentVolume;
                if (volume < 0) volume = 0;
                if(volume > maxVolume)volume = maxVolume;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);


                TipHelper.of(k(), binding.lengthLabel).show(
                        String.format("音量 %d / %d", volume, maxVolume), 600);
            }
            else if (action.equals("RemoteCtlLyricMask")) {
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

            if(isSeekPanelMode()) {
                return;
            }
            if(action.equals("seek_segment_index")){
                int playA = intent.getIntExtra("extra_play_segment_a_time", 0);
                int index = binding.waveView.findSegmentAt(playA);
                int distance = index - abIndex;
                if(distance != 0) {
                    seekBySegment(distance, distance);
                }
            }
            else if(action.equals("PlayCtrolExpand")){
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

    public final class GlobalActionReceiver extends BroadcastReceiver {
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
                if(ignoreVolumeChange == 1){
                    ignoreVolumeChange = 0;
                    return;
                }
                if(settings.getConfigInt("vol_as_cmd", 0) != 1) return;

                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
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
                        TipHelper.of(k(), binding.lengthLabel).show("后退" + (seekStepMs/1000) + "秒", 2000);
                    } else if(offset < 0) {
                        seekByOffset(HomeFragment.this, seekStepMs);
                        TipHelper.of(k(), binding.lengthLabel).show("前进" + (seekStepMs/1000) + "秒", 2000);
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
