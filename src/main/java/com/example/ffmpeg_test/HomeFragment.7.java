package com.example.ffmpeg_test;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import app.ui.player.ExtendedPlayerBinding;
import recorder.PlayerCallback;
import app.recorder.RecordDialog;
import app.shape.StringTable;
import app.tips.TipHelper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

public class HomeFragment extends Fragment {
    public static final int SHARED_CONSTANT;

    public SegmentAdapter player = null;

    public int duration = 0;
    public int seekStepMs = 5 * 1000;
    public int defaultSleepSpan = 0;
    public int maxSpeed = 100;
    public boolean abLooping = false;

    public int repeatStart = 0;
    public int repeatEnd = 0;

    public boolean abLoopEnabled = true;
    public boolean isSegmentMode = false;
    public boolean albumMode2 = false;
    public int abIndex = 0;
    public int albumIndex2 = 0;

    public int currentRepeatCount = 1;
    public int repeatCount = 3;
    public int repeatTarget = 3;
    public int abStep = 1;
    public int repeatMode = 2;
    public PlayDataManager settings = null;
    public int playMode = 1;
    public LinkedList<String> albumFiles = null;
    public int albumIndex = 0;
    public int abState = 0;
    public boolean isLyricHidden = false;
    public boolean albumMode = false;
    public long lastPauseTime = 0;
    public int lyricOffsetMs = 0;
    public int albumRepeatIndex = 0;
    public ArrayList<String> recentFiles = new ArrayList<>();
    public boolean isExpired = false;
    public int albumCount = 0;

    public TextView infoView;
    public ExtendedPlayerBinding binding;
    public String filePath;
    public String albumName;
    public LinkedList<PlayDataManager.SegmentRecord> segments;
    public PlayerCallback adapter;

    public String lyricPath;
    public LyricAdapter fileSource;
    public int cursorPos = 0;
    public int abLowerBound = 0;
    public int abUpperBound = 0;
    public boolean isCompleted = false;

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
        }
    }

    public interface HomeCallback {}

    public final class PlayerStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("PlayerInfoAction")) {
                int statep = intent.getIntExtra("play_time", -1);
                int stops = intent.getIntExtra("stop_time", -1);
                if(statep != -1 || stops != -1) {
                    if(player.isPlayingOrStarted()) {
                        int cp = player.getCurrentPosition();
                        settings.setPlayInfoPref("last_cur_pos", "" + cp);
                    }

                    if(hasCurrentPath()) {
                        PlayDataManager.PlayTimeStat stats = settings.getPlayStat(filePath);
                        int daySecond = stats.todaySeconds;
                        int total = stats.totalSeconds;
                        String[] labels = StringTable.labels;
                        binding.pickerStatusText.setText(labels[6] + FileUtils.formatTime(daySecond * 1000, 0) + labels[7] +
                                FileUtils.formatTime(total * 1000, 0));
                    }
                }
            } else if (action.equals("PlayerRepeatCheckAction")) {
                int ts = player.getCurrentPosition();

                binding.waveView.setCurrentTime(ts);
                binding.waveView.postInvalidate();

                int dec_mode = intent.getIntExtra("intent_extra_repeat_check", -1);
                if(dec_mode != 1)
                    return;

                if (abLoopEnabled && !player.isPaused()) {
                    int tts = repeatStart;
                    int tte = repeatEnd;
                    boolean isLastSeg = false;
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
                        isLastSeg = abIndex == binding.waveView.getABSize() - 1;
                    }

                    tte -= 150;

                    if(ts >= tte || (isLastSeg && ts < tts) || (isCompleted && ts < tts)) {
                        if(isCompleted)
                            isCompleted = false;

                        if (albumCount == 1) {
                            pausePlayback();
                            albumCount = 0;
                            player.seekTo(tts);
                            Intent countIntent = new Intent("PlaySegRecordFinish");
                            o().sendBroadcast(countIntent);
                        } else {
                            // 1: pause for the sleep span after each pass
                            int the_flag = 1;

                            int sleep_span = defaultSleepSpan;
                            if (abLooping) {
                                sleep_span = ((repeatEnd - repeatStart) * maxSpeed) / 100;
                            }

                            if (isSeekPanelMode()) {
                                the_flag = settings.getIntPref("last_sleep_when_ab", 0);
                            }

                            if (maxSpeed >= 0 && abLooping) {
                                int duration = repeatEnd - repeatStart;
                                duration = (duration * maxSpeed) / 100;
                                player.loopTime = duration;
                            }

                            int current_flag = player.updateLoop();
                            if (current_flag <= 0 || the_flag != 1) {
                                long corrent_time = System.currentTimeMillis();
                                if (corrent_time - lastPauseTime > 300) {
                                    player.start();
                                }

                                if (isSegmentMode) {
                                    currentRepeatCount++;
                                    if (currentRepeatCount <= repeatTarget)
                                        player.seekTo(tts);
                                } else {
                                    player.seekTo(tts);
                                    if (playMode == 2 && abState == 1 && repeatMode != 3) {
                                        playNext(false);
                                    }
                                }
                            } else {
                                try {
                                    player.mediaPlayer.pause();
                                    player.state = 8;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (current_flag == 1) {
                                    String lys = String.format("间隔暂停%.1f秒", (sleep_span * 1.0f / 1000));
                                    TipHelper.from(k(), binding.lengthLabel).show(lys, sleep_span);
                                    if(albumMode){
                                        Intent timeIntent = new Intent("ShowMediaInfoAction");
                                        timeIntent.putExtra("seg_sleep_span", sleep_span);
                                        o().sendBroadcast(timeIntent);
                                    }
                                }
                            }
                        }
                    } else if (player.isIntervalPaused()) {
                        // still inside the range: resume after an interval pause
                        try {
                            player.mediaPlayer.start();
                            player.state = 3;
                            player.pendingPosition = -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (isSegmentMode) {
                    if (albumMode2) {
                        // cursorPos 1: move on after a single pass
                        if(currentRepeatCount > repeatTarget || (cursorPos == 1 && currentRepeatCount > 1)) {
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
                                        TipHelper.from(k(), binding.lengthLabel).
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
                                    TipHelper.from(k(), binding.lengthLabel).
                                            show("" + (abIndex+1) + " / " + binding.waveView.getABSize(), 1000);
                                    binding.timeLabel.setText("" + (abIndex + 1) + " / " + binding.waveView.getABSize());
                                }
                            }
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

                updateProgressUi(HomeFragment.this);
            } else if(action.equals("ActionRestartRecord")) {
                RecordDialog dlg = new RecordDialog(k(), repeatEnd - repeatStart);
                dlg.show();
            }
        }
    }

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

    public final class HeadsetPhoneReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                if(mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                    if(player.isPlayingOrStarted()) {
                        pausePlayback();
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

                    pausePlayback();
                }
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                String phoneIncoming = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (phoneIncoming == null || phoneIncoming.length() == 0)
                    return;

                if (phoneIncoming.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                    if (!player.isPlayingOrStarted())
                        return;

                    pausePlayback();
                } else if (phoneIncoming.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                    Objects.requireNonNull(player);
                } else {
                    phoneIncoming.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK);
                }
            }
        }
    }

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

}
