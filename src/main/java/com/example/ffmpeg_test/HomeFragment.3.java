package com.example.ffmpeg_test;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Service.PlayerService;
import com.example.ffmpeg_test.Service.RepeatService;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.LyricsLoader;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.SeekBarWithText;
import com.example.ffmpeg_test.Util.TouchGestureListener;

import app.ui.player.ExtendedPlayerBinding;
import app.shape.StringTable;
import app.player.FloatWindowManager;
import app.tips.TipHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.actionbarex.ActionBarEx;
import app.listeners.HomeDragListener;
import app.listeners.HomeTipsCallback;
import app.listeners.HomeViewPagerListener;
import app.listeners.PlayerControlListener2;

public class HomeFragment extends Fragment {
    public PlayerService.PlayerBinder playerBinder;
    public PlayerConnection playerConnection;
    public RepeatService.RepeatServiceConnection repeatBinder;
    public RepeatConnection repeatConnection;
    public LinkedList<PlayDataManager.TimeRange> segments;
    public String albumName;
    public HashMap<Integer, Integer> albumRepeatCounts;
    public ExtendedPlayerBinding binding;
    public ConstraintLayout rootLayout;
    public MediaSessionCompat mediaSession;
    public TextView infoView;
    public String filePath;
    public LyricAdapter fileSource;
    public String lyricPath;
    public boolean autoPlay = true;
    public MediaPlayerManager player = null;
    public int duration = 0;   //播放时间长度，单位ms
    public int repeatStart = 0; // 复读A点位置，单位ms
    public int repeatEnd = 0;   // 复读B点位置，单位ms
    public boolean abLoopEnabled = true; // 复读模式是否开启
    public boolean isSegmentMode = false; // 当前是否分段播放模式
    public boolean albumMode2 = false;
    public int abIndex = 0;
    public int albumIndex2 = 0;
    public int currentRepeatCount = 1; // 当前复读次数
    public int repeatCount = 3; // 复读次数
    public int abStep = 1; // 每次复读的分段数
    public int repeatMode = 2; // 复读方式
    public PlayDataManager settings = null;
    public int playMode = 1; // 播放目标： 1单文件播放，2合集播放
    public int albumIndex = 0; // 合集中的索引位置
    public int abState = 0;
    public int lyricExist = 0; // 是否找到匹配的歌词文件， 0表示没有找到
    public byte lyricLineState = 1 + 2; // 歌词显示行的位标志，3为全部显示
    public int lastPosition = 0;
    public boolean isLyricHidden = false; // 是否隐藏歌词
    public boolean albumMode = false;
    public int lastPosition2 = 0;
    public long pauseTime = 0L; // 暂停播放的时间
    public int lyricOffsetMs = 0;
    public String lyricText = "";
    public long lastClickTime = 0L;
    public int albumRepeatIndex = 0;
    public ArrayList<String> recentFiles = new ArrayList<>();
    public boolean isExpired = false;
    public int albumCount = 0;
    public boolean expireBack = false;
    public ArrayList<String> fileNames = new ArrayList<>();
    public int collectIndex = -1;
    public long clipStartMs = 0L;
    public int cycleCount = 0;
    public int segmentX = 0;
    public int segmentY = 0;
    public MainHandler handler = new MainHandler();

    public interface HomeCallback {

    }

    public final void onFileReady(String fp, int from) {
        Log.d("12345", "onFileReady: " + fp + " from " + from);
        int pos;
        if (player.isPlayingOrStarted()) {
            //播放途中存储pos
            pos = player.getPosition();
            savePlaybackState();
            player.stop();
            player.reset2();
            binding.volumeLabel.setVisibility(View.VISIBLE);
            binding.resetButton.setVisibility(View.INVISIBLE);
        } else {
            if (player.isPaused()) {
                pos = player.getPosition();
                player.stop();
            } else {
                pos = -1;
            }
            player.reset2();
        }
        if (from != 0) {
            player.recreatePlayer();
            setupVideoView();
        }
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
        settings.addRecent(fp);
        //写入最后播放文件
        settings.setPlayInfoPref("last_file", fp);
        player.setDataSource(fp);
        if (!player.prepare()) {
            player.stop();
            player.reset2();
            setControlsEnabled(false);
            Toast.makeText(o(), StringTable.strings[10], Toast.LENGTH_SHORT).show();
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
        duration = fileDuration;
        settings.setPlayInfoPref("file_duration", android.support.v4.media.a_2.h("").append(duration).toString());
        binding.seekBar.setMax(duration);
        repeatEnd = duration;
        binding.durationText.setText(FileUtils.formatTime(repeatEnd, 1));
        infoView.setText(new File(filePath).getName());
        binding.volumeLabel.setVisibility(View.VISIBLE);
        binding.resetButton.setVisibility(View.INVISIBLE);
        abIndex = 0;
        currentRepeatCount = 1; // 重置当前复读次数
        //这里获取repeat mark
        LinkedList<PlayDataManager.TimeRange> markSegments = settings.loadMarkSegments(filePath);
        segments = markSegments;
        playerSetup:
        {
            if (markSegments == null || markSegments.size() == 0) {
                if (settings.getIntPref("last_album_order_ign_mark", 0) == 1 && albumMode2 && playMode == 2 && abState == 1) {
                    Toast.makeText(o(), "顺序播放的合集文件没有收藏段，跳到下一个文件", Toast.LENGTH_SHORT).show();
                    playNext(false);
                    break playerSetup;
                }
                albumMode2 = false;
            }
            int speed = settings.getConfigInt("last_speed", 100);
            int pitch = settings.getConfigInt("last_pitch", 100);
            player.setSpeed(speed);
            player.setPitch(pitch);

            binding.maskView.setOnTouchListener(new TouchGestureListener(new HomeDragListener(this)));
            View panel = binding.overlayPanel;
            PlayerControlListener2 listener = new PlayerControlListener2(this);
            TouchGestureListener touch = new TouchGestureListener(listener);
            touch.viewPagerListener = new HomeViewPagerListener(this);
            panel.setOnTouchListener(touch);
            PlayDataManager.PlayTimeStat stat = settings.getPlayStat(filePath);
            int todaySpent = stat.today;
            int totalSpent = stat.total;
            String[] strings = StringTable.strings;
            String fms = FileUtils.formatTime(todaySpent * 1000, 0);
            String tms = FileUtils.formatTime(totalSpent * 1000, 0);
            String osd = strings[6] + fms + strings[7] + tms;
            binding.pickerStatusText.setText(osd);
            FloatWindowManager.get(o()).setVisible(false);// 隐藏窗口
        }
        // 加载歌词，并确认是否显示歌词图标。
        loadLyrics(fp);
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
        if (from != 0) {
            startPlaybackDelayed(1000);
        }
        binding.waveView.clearAll();
        binding.waveView.loadFile(filePath, this.albumRepeatIndex);
        setupPlayModeTabs();
        int taskMode = albumRepeatIndex;
        HomeCallback homeCallback = new HomeCallback() {

        };
        // 在后台线程中加载波形
        if (autoPlay) {
            File waveFile = new File(fp);
            if (!waveFile.exists()) {
                throw new RuntimeException(waveFile.getAbsolutePath() + StringTable.strings[23]);
            }
            LoadWaveTask task = new LoadWaveTask(this, waveFile, taskMode, homeCallback);
            new Thread(task).start();
        }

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
            if (lastPos > 0 && (playMode != 2 || abState != 1)) {
                updateProgress(lastPos);
            }
            binding.waveView.setRepeatPosA(repeatStart);
            binding.waveView.setRepeatPosB(repeatEnd);
        }
        binding.seekBar.setRepeatMarker(0, repeatStart, "A");
        binding.seekBar.setRepeatMarker(1, repeatEnd, "B");
        ActionBarEx abc = (ActionBarEx) rootLayout.findViewById(R.id.main_abc);
        View icon = abc.b(R.id.btn_show_album);
        View albumHint3 = abc.b(R.id.tv_show_album);
        View btnFolder = abc.b(R.id.btn_show_folder);
        TextView cycleInfo = (TextView) abc.b(R.id.playCycleInfo);
        TextView menuItem4 = (TextView) abc.b(R.id.tv_file_menu);

        settings.setPlayInfoPref("last_play_file_from", android.support.v4.media.a_2.h("").append(playMode).toString());
        if (playMode == 2) {
            // 记录最后使用的合集名称
            settings.setPlayInfoPref("last_album_name", android.support.v4.media.a_2.h("").append(albumName).toString());
            settings.setPlayInfoPref("last_play_album_index", android.support.v4.media.a_2.h("").append(albumIndex).toString());
            // 记录合集最后一次播放文件
            settings.setLastFile(albumName, filePath);
            btnFolder.setVisibility(View.GONE);
            menuItem4.setVisibility(View.GONE);
            // 显示转盘图标
            icon.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(o(), R.anim.rotate_anim);
            if (anim != null) icon.startAnimation(anim);//开始动画
            albumHint3.setVisibility(View.VISIBLE);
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

        if (waveInfo != null && waveInfo.lastX >= 0 && waveInfo.lastY > 0) {
            segmentX = waveInfo.lastX;
            segmentY = waveInfo.lastY;
            binding.seekBar.setSegmentMarker(segmentX, "X", "seg_x");
            binding.seekBar.setSegmentMarker(segmentY, "Y", "seg_y");
        } else {
            segmentY = 0;
            segmentX = 0;
            SeekBarWithText seekBar = binding.seekBar;
            seekBar.segmentMarkers.clear();
            seekBar.postInvalidate();
        }
    }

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

    public final void savePlaybackState() {
        player.pause();
        binding.volumeLabel.setVisibility(View.VISIBLE);
        binding.resetButton.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        try {
            FloatWindowManager manager = FloatWindowManager.get(o());
            manager.update(false, filePath);
            Intent intent = new Intent("PlayActionOnFloat");
            intent.putExtra("play_state", player.isPlayingOrStarted() ? 1 : 2);
            intent.putExtra("intent_extra_param", isSegmentMode ? 1 : 2);
            intent.putExtra("intent_extra_param2", playMode == 2 ? 1 : 0);
            o().sendBroadcast(intent);
        } catch (Exception e) { e.printStackTrace(); }
        if (playerConnection != null) {
            try {
                PlayerService.PlayerBinder pb = playerBinder;
                pb.playing = false;
                if (!pb.playThread.isInterrupted()) {
                    pb.playThread.interrupt();
                }
                o().unbindService(playerConnection);
            } catch (Exception e) {e.printStackTrace();}
        }
        if (repeatConnection != null) {// 如果后台有复读播放
            try {
                RepeatService.RepeatServiceConnection rsc = repeatBinder;
                rsc.stopped = true;
                if (!rsc.checkThread.isInterrupted()) {
                    rsc.checkThread.interrupt();
                }
                o().unbindService(repeatConnection);
            }
            catch (Exception e) {e.printStackTrace();}
        }
        int cur = player.getPosition();
        settings.setPlayInfoPref("last_cur_pos", "" + cur);
        PlayDataManager.WaveExtraInfo waveInfo = new PlayDataManager.WaveExtraInfo();
        waveInfo.lastPos = cur;
        settings.saveExtraInfo(filePath, waveInfo);
        pauseTime = System.currentTimeMillis();
    }

    public final void setListMode(boolean listMode) {
        if (listMode) {
            binding.bottomPanel.setVisibility(View.INVISIBLE);
            binding.controlRow.setVisibility(View.INVISIBLE);
            binding.topPanel.setVisibility(View.INVISIBLE);
            binding.rightPanel.setVisibility(View.VISIBLE);
            RecyclerView view = binding.listView;
            if (fileSource == null) {
                FragmentActivity activity = k();
                fileSource = new LyricAdapter(activity);
                k();
                view.setLayoutManager(new LinearLayoutManager(1));
                view.setAdapter(fileSource);
            }
            String fp = filePath;
            o();
            LyricsLoader.Lyrics lyrics = LyricsLoader.load(fp);
            if (lyrics == null) {
                return;
            }
            fileSource.clearItems();
            fileSource.displayMode = lyricLineState;
            for (int j = 0; j < lyrics.lines.size(); j++) {
                LyricsLoader.LyricLine l = (LyricsLoader.LyricLine) lyrics.lines.get(j);
                LyricAdapter.LyricItem item = new LyricAdapter.LyricItem(l.text);
                long offset = lyricOffsetMs;
                item.startTime = l.startTime - offset;
                item.endTime = l.endTime - offset;
                item.index = (j + 1) + ".  "
                        + FileUtils.formatTime(l.startTime - lyricOffsetMs, 1)
                        + "-" + FileUtils.formatTime(l.endTime - lyricOffsetMs, 1);
                fileSource.addItem(item);
            }
            binding.listView.k0(abIndex + 1);
            long currentTime = hasCurrentPath() ? player.getPosition() : 0L;
            fileSource.highlightByTime(abIndex, currentTime);
            fileSource.listener = new LyricAdapter.LyricListener() {
                @Override
                public final int onItemClick(int lineIndex, long startTime, long endTime) {
                    int seg = HomeFragment.this.binding.waveView.findSegmentAt((int) (startTime + endTime) / 2);
                    int delta = seg - HomeFragment.this.abIndex;
                    if (delta != 0) {
                        seekBySegment(delta, delta);
                        HomeFragment.this.binding.listView.k0(lineIndex + 1);
                    }
                    return seg;
                }

                @Override
                public final void onItemLongClick(int position) {

                }
            };
        } else {
            View panel;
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

    public final boolean seekBySegment(int deltaLeftRight, int aStep) {
        if (repeatMode != 1) {
            return false;
        }
        int segCount = binding.waveView.getABSize();
        currentRepeatCount = 1;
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
            TipHelper.bindTo(k(), binding.segmentTipAnchor)
                    .showText(android.support.v4.media.a_2.h("").append(abIndex + 1).append(" / ").append(segCount).toString(), 1000);
            binding.timeLabel.setText(android.support.v4.media.a_2.h("").append(abIndex + 1).append(" / ").append(segCount).toString());
        }
        adjustSmartRepeat(repeatEnd - repeatStart);
        return true;
    }

    public final WaveView.ABPair selectSegment() {
        WaveView.ABPair selectVal;
        abLoopEnabled = true;
        isSegmentMode = true; // 设置为分段播放模式
        int allSegTime = binding.waveView.getAllSegTime(); // 获取所有分段的总时长
        binding.positionText.setText(android.support.v4.media.a_2.h("总段时长:")
                .append(FileUtils.formatTime(allSegTime, 0)).toString());
        binding.timeLabel.setText(android.support.v4.media.a_2.h("").append(abIndex + 1).append(" / ").append(binding.waveView.getABSize()).toString());
        int step = this.abStep;
        if (step > 1) { // 多个分段一起复读
            selectVal = binding.waveView.getSegmentRange(abIndex, step);
        } else {
            selectVal = binding.waveView.getSegment(abIndex);
        }
        if (selectVal != null) {
            setRepeatPoint(-1, selectVal.startTime);
            setRepeatPoint(1, selectVal.endTime);// 设置A点，B点
            updateCollectButton((selectVal.startTime + selectVal.endTime) / 2, 0);
            LyricAdapter adapter = this.fileSource;
            if (adapter != null || albumMode) {
                if (adapter != null) {
                    int vi = adapter.highlightByTime(abIndex, selectVal.startTime);
                    binding.listView.k0(vi + 1);
                }
                Intent intent = new Intent("play_segment_index");
                intent.putExtra("extra_play_segment_index", abIndex);
                intent.putExtra("extra_play_segment_a_time", selectVal.startTime);
                o().sendBroadcast(intent);
            }
        } else {
            selectVal = new WaveView.ABPair(0, duration);
        }
        return selectVal;
    }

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
            binding.seekBar.setRepeatMarker(0, param1, "A");
            binding.waveView.setRepeatPosA(repeatStart);
        } else if (pointType == 1) {
            repeatEnd = param1; // 更改B点
            abLoopEnabled = true;
            binding.seekBar.setRepeatMarker(1, param1, "B");
            binding.waveView.setRepeatPosB(repeatEnd);
        } else if (pointType == 0) {
            repeatStart = 0;
            repeatEnd = duration;
            binding.waveView.setRepeatPosA(0);
            binding.waveView.setRepeatPosB(repeatEnd);
            binding.seekBar.setRepeatMarker(0, repeatStart, "A");
            binding.seekBar.setRepeatMarker(1, repeatEnd, "B");
        }
        if (repeatMode == 2) {
            //显示该段时长
            binding.positionText.setText(android.support.v4.media.a_2.h("该段时长:")
                    .append(FileUtils.formatTime(repeatEnd - repeatStart, 0)).toString());
            PlayDataManager.WaveExtraInfo waveInfo = new PlayDataManager.WaveExtraInfo();
            waveInfo.repeatPosA = repeatStart;
            waveInfo.repeatPosB = repeatEnd;
            settings.saveExtraInfo(filePath, waveInfo);
        }
    }

    public final void updateLyric() {
        if (lyricExist == 0 || isLyricHidden) {
            return;
        }
        int offsetAddedPos = player.getPosition();
        if (isSegmentMode && offsetAddedPos > repeatEnd) {
            offsetAddedPos = repeatEnd - 100;
        }
        String text = binding.lyricView.textAt(lyricOffsetMs + offsetAddedPos);
        if (text != null && text.length() > 0) {
            binding.bitrateLabel.setVisibility(View.VISIBLE);
            if (text.contains("\n")) { // 含换行符的表示两行的歌词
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
                lastClickTime = offsetAddedPos;
            } else {
                lyricText = text;
                lastClickTime = offsetAddedPos;
                String html = text.replace("\n", "<br>");
                binding.bitrateLabel.setText(Html.fromHtml(html));
            }
        } else {
            binding.bitrateLabel.setVisibility(View.INVISIBLE);
        }
    }
}
