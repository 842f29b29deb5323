/*
 * Runs a bottom-anchored dialog that records microphone audio to a file and then plays it back,
 * either on its own (optionally looped) or alternating with a source segment from the main player.
 * A state field moves from idle (1) to recording (2) to recorded (3), and to playing (4) while the
 * loop player runs. PlaybackState is shared with the rest of the app and holds the MediaRecorder,
 * the recording flag and the output path. UpdateHandler receives periodic messages to refresh the
 * level meter, countdown and waveform cursor. Intent broadcasts coordinate with the main player,
 * and dismiss tears down every resource the dialog created.
 */
package app.recorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.MyPlayer;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.VoiceLineView;
import com.example.ffmpeg_test.WaveView;

import app.player.PlaybackState;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RecordDialog extends BaseDialog {
    /**
     * Static so that the static stopRecording and the handler can reach it; each constructor
     * overwrites it with the current dialog's view.
     */
    public static VoiceLineView voiceLine;
    /**
     * Set by dismiss; the segment completion listener and restartSegPlayback check it so the
     * play-recording-then-source cycle stops once the dialog is gone.
     */
    public boolean dismissed;
    public MediaPlayer loopPlayer;
    public LoudnessEnhancer loudnessEnhancer;
    public UpdateHandler mH;
    public MyPlayer myPlayer;
    /**
     * Main player speed captured at construction and restored in dismiss, so speed changes made
     * while the dialog is open do not persist.
     */
    public int oldSpeed;
    // maximum recording length in milliseconds
    public static int recordLimit = 60000;
    public MediaPlayer segPlayer;
    public int segDuration = 0;
    /**
     * Wall-clock start of the current recording; the handler subtracts it from the current time to
     * enforce recordLimit and show the countdown.
     */
    public long beginTime = 0;
    // 1 = idle, 2 = recording, 3 = recorded, 4 = playing the recording
    public int state = 1;
    /**
     * True once segment playback has started; it decides which player the waveform duration and
     * cursor read from and how SegFinishReceiver restarts the cycle.
     */
    public boolean segMode = false;
    /**
     * Becomes 1 only after the waveform thread has loaded its data, so later calls to loadWaveform
     * only make the view visible.
     */
    public int waveChartInited = 0;
    public SegFinishReceiver segFinishReceiver = null;
    public TextView timeText;
    public WaveView waveView;
    public TextView startButton;
    public View resetButton;
    public TextView playButton;
    public View playSrcButton;
    public CheckBox loopCheck;
    public CheckBox alignSrcCheck;
    public CheckBox saveCheck;
    public CheckBox playSrcCheck;
    public Switch enhanceSwitch;
    public Switch twistSwitch;
    public View prevSegButton;
    public View nextSegButton;
    public Switch speedSwitch;

    /**
     * Binds every control, restores each toggle from its saved config value and registers the
     * receiver that dismiss unregisters; with direct recording enabled it starts recording at
     * once.
     */
    public RecordDialog(Activity activity, int segDuration) {
        super(activity, R.layout.record_dialog, 320, 280, true);
        this.dismissed = false;
        this.myPlayer = new MyPlayer();
        this.oldSpeed = 100;
        IntentFilter filter = new IntentFilter();
        filter.addAction("PlaySegRecordFinish");
        this.segFinishReceiver = new SegFinishReceiver();
        getContext().registerReceiver(this.segFinishReceiver, filter);
        // recordLimit is static, so a value set here also applies to later dialogs until some
        // other code resets it; for example, segDuration 4000 gives 5200 ms.
        if (PlayDataManager.getInstance().getConfigInt("last_record_time_seg", 0) == 1) {
            // segment mode allows a bit more time than the segment itself
            recordLimit = (int) (segDuration * 1.3d);
        }
        this.segDuration = segDuration;
        View closeView = findViewById(R.id.btn_dlg_quit);
        if (closeView != null) {
            closeView.setOnClickListener(new DismissClickListener(this));
        }
        TextView tv = (TextView) findViewById(R.id.tv_record_time);
        this.timeText = tv;
        // Shows the full limit before recording starts; 60000 ms is displayed as "60.00 s".
        tv.setText(String.format("%.2f s", Double.valueOf(recordLimit * 0.001d)));
        this.timeText.setOnLongClickListener(new DurationLongClickListener(this));
        this.waveView = (WaveView) findViewById(R.id.waveView);
        this.startButton = (TextView) findViewById(R.id.btn_start_record);
        this.resetButton = findViewById(R.id.btn_reset_record);
        this.playButton = (TextView) findViewById(R.id.btn_play_record);
        this.playSrcButton = findViewById(R.id.btn_play_src);
        loopCheck = (CheckBox) findViewById(R.id.check_play_loop);
        alignSrcCheck = (CheckBox) findViewById(R.id.check_align_src);
        this.saveCheck = (CheckBox) findViewById(R.id.check_save_record);
        this.playSrcCheck = (CheckBox) findViewById(R.id.check_play_src);
        this.enhanceSwitch = (Switch) findViewById(R.id.switch_record_vol_en);
        View view = this.startButton;
        if (view != null) {
            view.setOnClickListener(new PlayClickListener(this));
        }
        View view2 = this.resetButton;
        if (view2 != null) {
            view2.setOnClickListener(new RestartRecordListener(this));
        }
        View view3 = this.playButton;
        if (view3 != null) {
            view3.setOnClickListener(new RecordActionClickListener(this));
        }
        View view4 = this.playSrcButton;
        if (view4 != null) {
            view4.setOnClickListener(new FileActionClickListener(this));
        }
        // The twist switch chooses between segment playback (recording then source) and standalone
        // playback of the recording.
        Switch twistView = (Switch) findViewById(R.id.switch_play_twist);
        this.twistSwitch = twistView;
        int twist = PlayDataManager.getInstance().getConfigInt("last_record_play_twist", 1);
        twistView.setChecked(twist == 1);
        this.twistSwitch.setOnCheckedChangeListener(new TwistCheckListener(this));
        View prevSegView = findViewById(R.id.btn_prev_seg);
        this.prevSegButton = prevSegView;
        prevSegView.setOnClickListener(new PrevClickListener(this));
        View nextSegView = findViewById(R.id.btn_next_seg);
        this.nextSegButton = nextSegView;
        nextSegView.setOnClickListener(new NextClickListener(this));
        View fileView = findViewById(R.id.tv_go_my_record);
        if (fileView != null) {
            fileView.setOnClickListener(new RecordFileClickListener(this));
        }
        CheckBox checkBox = this.saveCheck;
        if (checkBox != null) {
            checkBox.setOnClickListener(new SaveFileOptionListener(this));
            int save_record_file = PlayDataManager.getInstance().getConfigInt("last_save_record_file", 1);
            this.saveCheck.setChecked(save_record_file == 1);
        }
        CheckBox recordDirect = (CheckBox) findViewById(R.id.check_record_direct);
        recordDirect.setOnClickListener(new DirectRecordListener(recordDirect));
        int recordDirectInt = PlayDataManager.getInstance().getConfigInt("last_record_direct", 0);
        recordDirect.setChecked(recordDirectInt == 1);
        CheckBox recordTimeSeg = (CheckBox) findViewById(R.id.check_record_time_seg);
        recordTimeSeg.setOnClickListener(new TimeSegListener(this, recordTimeSeg));
        int recordTimeSegInt = PlayDataManager.getInstance().getConfigInt("last_record_time_seg", 0);
        recordTimeSeg.setChecked(recordTimeSegInt == 1);
        // Overwrites the 100 set above with the main player's live speed, which is the value
        // dismiss restores.
        this.oldSpeed = MediaPlayerManager.getInstance().speedPercent;
        this.speedSwitch = (Switch) findViewById(R.id.switch_play_speed);
        this.speedSwitch.setOnCheckedChangeListener(new TimeSegToggleListener(this));
        int enhanceRecord = PlayDataManager.getInstance().getConfigInt("last_record_enhance", 0);
        this.enhanceSwitch.setChecked(enhanceRecord == 1);
        this.enhanceSwitch.setOnCheckedChangeListener(new EnhanceToggleListener(this));
        View view5 = this.playSrcCheck;
        if (view5 != null) {
            view5.setOnClickListener(new SrcToggleListener(this));
            int play_record_src = PlayDataManager.getInstance().getConfigInt("last_play_record_src", 1);
            this.playSrcCheck.setChecked(play_record_src == 1);
        }
        this.mH = new UpdateHandler(this);
        voiceLine = (VoiceLineView) findViewById(R.id.voiceLine);
        // When direct recording is on and the source should play while the main player is active,
        // a PlayCtrolPlay broadcast is sent and the recording start is deferred by 500 ms through
        // the handler.
        int recordDirectInt2 = PlayDataManager.getInstance().getConfigInt("last_record_direct", 0);
        if (recordDirectInt2 == 1) {
            if (this.playSrcCheck.isChecked() && MediaPlayerManager.getInstance().isPlayingOrStarted()) {
                Intent startIntent = new Intent("PlayCtrolPlay");
                this.activity.sendBroadcast(startIntent);
                this.mH.postDelayed(new StartRecordRunnable(this), 500L);
                return;
            }
            startRecording();
        }
    }

    /**
     * Static so that the handler can call it when the time limit is reached; stops the recorder,
     * optionally registers the file, switches the UI to the recorded state and starts playback
     * according to the toggles.
     */
    public static void stopRecording(RecordDialog dialog) {
        PlaybackState manager = PlaybackState.getInstance();
        boolean saved;
        // MediaRecorder.stop throws a RuntimeException when stop is called before any valid data
        // has been captured; that path resets instead of stopping and marks the result as not
        // saved.
        try {
            MediaRecorder recorder = manager.recorder;
            if (recorder != null) {
                recorder.stop();
                manager.recorder.release();
            }
            manager.recorder = null;
            saved = true;
        } catch (RuntimeException ex) {
            MediaRecorder recorder = manager.recorder;
            if (recorder != null) {
                recorder.reset();
                manager.recorder.release();
            }
            manager.recorder = null;
            saved = false;
        }
        // Clearing the flag ends the 100 ms polling loop started in startRecording.
        manager.recording = false;
        // The recording is added to the record list and the music library, and renaming is
        // offered, only if stop succeeded and the save box is checked.
        if (saved && dialog.saveCheck.isChecked()) {
            String path = PlaybackState.getInstance().filePath;
            PlayDataManager.getInstance().addRecord(path);
            MusicLibrary.addSong(path, true);
            Intent countIntent = new Intent("ActionFileCountChange");
            dialog.activity.sendBroadcast(countIntent);
            File file = new File(path);
            if (file.exists()) {
                View renameButton = dialog.findViewById(R.id.btn_rename_record_file);
                renameButton.setVisibility(View.VISIBLE);
                EditText nameEdit = (EditText) dialog.findViewById(R.id.edit_record_file_name);
                nameEdit.setVisibility(View.VISIBLE);
                String name = file.getName();
                // The hint is the name without its extension, for example "record-x" from
                // "record-x.mp3"; a name whose first character is a dot gets no hint.
                int pos = name.indexOf(".");
                if (pos > 0) {
                    nameEdit.setHint(name.substring(0, pos));
                }
                renameButton.setOnClickListener(new RenameClickListener(dialog, nameEdit));
            }
        }
        voiceLine.setVisibility(View.GONE);
        dialog.startButton.setVisibility(View.GONE);
        dialog.saveCheck.setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_check_save_desc).setVisibility(View.GONE);
        dialog.state = 3;
        dialog.resetButton.setVisibility(View.VISIBLE);
        dialog.enhanceSwitch.setVisibility(View.VISIBLE);
        dialog.speedSwitch.setVisibility(View.VISIBLE);
        dialog.timeText.setVisibility(View.GONE);
        CheckBox autoCheck = (CheckBox) dialog.findViewById(R.id.check_play_record_auto);
        View autoDesc = dialog.findViewById(R.id.tv_check_play_record_auto);
        autoDesc.setVisibility(View.GONE);
        // Segment playback takes priority; standalone playback starts automatically only when
        // twist is off and the auto-play box is checked.
        if (dialog.twistSwitch.isChecked()) {
            dialog.startSegPlayback();
        } else if (autoCheck.isChecked()) {
            dialog.startPlayback();
        }
        autoCheck.setVisibility(View.GONE);
        autoDesc.setVisibility(View.GONE);
        dialog.twistSwitch.setVisibility(View.VISIBLE);
        dialog.prevSegButton.setVisibility(View.VISIBLE);
        dialog.nextSegButton.setVisibility(View.VISIBLE);
        dialog.setPlaybackUi(dialog.twistSwitch.isChecked());
        dialog.playSrcCheck.setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_check_play_src).setVisibility(View.GONE);
        // When the source was not meant to play during recording and the main player is active, a
        // PlayCtrolPlay broadcast is sent to it.
        if (!dialog.playSrcCheck.isChecked() && MediaPlayerManager.getInstance().isPlayingOrStarted()) {
            Intent startIntent = new Intent("PlayCtrolPlay");
            dialog.activity.sendBroadcast(startIntent);
        }
    }

    /**
     * Plays the recorded file through a lazily created player and switches to state 4;
     * ProgressTicker runs alongside it and the waveform is loaded once.
     */
    public final void startPlayback() {
        this.playButton.setText("停止播放");
        this.state = 4;
        if (this.loopPlayer == null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            this.loopPlayer = mediaPlayer;
            // The enhancer is attached to this player's audio session, so it is created together
            // with the player and only once.
            this.loudnessEnhancer = new LoudnessEnhancer(mediaPlayer.getAudioSessionId());
            PlayDataManager playDataMgr = PlayDataManager.getInstance();
            int record_enhance = playDataMgr.getConfigInt("last_record_enhance", 0);
            LoudnessEnhancer loudnessEnhancer = this.loudnessEnhancer;
            if (loudnessEnhancer != null) {
                boolean enable = record_enhance == 1;
                try {
                    loudnessEnhancer.setEnabled(enable);
                    LoudnessEnhancer loudnessEnhancer2 = this.loudnessEnhancer;
                    // LoudnessEnhancer target gain is in millibels, so 3000 is a 30 dB boost when
                    // enhancement is saved as on and 0 otherwise.
                    int i = 3000;
                    if (record_enhance != 1) {
                        i = 0;
                    }
                    loudnessEnhancer2.setTargetGain(i);
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
            // Without looping, completion returns to state 3; with looping the player restarts
            // and, when alignment is on, the source is also seeked to segA so both restart
            // together.
            this.loopPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!RecordDialog.this.loopCheck.isChecked()) {
                        RecordDialog.this.playButton.setText("播放录音");
                        RecordDialog.this.state = 3;
                        return;
                    }
                    mp.start();
                    if (RecordDialog.this.alignSrcCheck.isChecked()) {
                        Intent i2 = new Intent("ActionSeekToTime");
                        i2.putExtra("intent_extra_seek_pos", "segA");
                        RecordDialog.this.activity.sendBroadcast(i2);
                    }
                }
            });
        }
        // Resetting allows setDataSource to be called again on a player that was used before.
        this.loopPlayer.reset();
        String filePath = PlaybackState.getInstance().filePath;
        if (filePath != null) {
            try {
                this.loopPlayer.setDataSource(filePath);
                this.loopPlayer.prepare();
                this.loopPlayer.start();
                if (this.alignSrcCheck.isChecked()) {
                    Intent i2 = new Intent("ActionSeekToTime");
                    i2.putExtra("intent_extra_seek_pos", "segA");
                    this.activity.sendBroadcast(i2);
                }
                loadWaveform();
                new Thread(new ProgressTicker(this)).start();
            } catch (Exception ex2) {
                ex2.printStackTrace();
                this.playButton.setText("播放录音");
                this.state = 3;
                this.loopPlayer.stop();
            }
        }
    }

    /**
     * Plays the recording once through a separate player; its completion triggers the source
     * segment, so recording and source alternate. Loop playback is stopped first so the two
     * players do not overlap.
     */
    public final void startSegPlayback() {
        if (this.state == 4) {
            stopPlayback();
        }
        if (this.segPlayer == null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            this.segPlayer = mediaPlayer;
            // After the recording ends, the main player seeks to segA and is told to play with
            // extra_play_seg_record set, unless the dialog was dismissed or segment mode is off.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    if (!RecordDialog.this.dismissed && RecordDialog.this.segMode) {
                        Intent i = new Intent("ActionSeekToTime");
                        i.putExtra("intent_extra_seek_pos", "segA");
                        RecordDialog.this.activity.sendBroadcast(i);
                        Intent i2 = new Intent("PlayCtrolPlay");
                        i2.putExtra("extra_play_seg_record", 1);
                        RecordDialog.this.activity.sendBroadcast(i2);
                    }
                }
            });
        }
        this.segPlayer.reset();
        String filePath = PlaybackState.getInstance().filePath;
        if (filePath != null) {
            try {
                this.segPlayer.setDataSource(filePath);
                this.segPlayer.prepare();
                this.segPlayer.start();
                // Set only after start succeeds, so a failed start leaves the handler and waveform
                // reading from loopPlayer.
                this.segMode = true;
                loadWaveform();
                new Thread(new ProgressTicker(this)).start();
            } catch (Exception ex2) {
                ex2.printStackTrace();
                this.segPlayer.stop();
            }
        }
    }

    /**
     * Sends the same segA seek and play broadcasts as the segment completion listener, without
     * playing the recording first; used when segment mode has not been entered.
     */
    public static void restartSegPlayback(final RecordDialog dialog) {
        if (!dialog.dismissed) {
            Intent i = new Intent("ActionSeekToTime");
            i.putExtra("intent_extra_seek_pos", "segA");
            dialog.activity.sendBroadcast(i);
            Intent i2 = new Intent("PlayCtrolPlay");
            i2.putExtra("extra_play_seg_record", 1);
            dialog.activity.sendBroadcast(i2);
        }
    }

    /**
     * Checks the trial limit, configures and starts the shared MediaRecorder, then starts the
     * polling thread and increments the saved recording count.
     */
    public final void startRecording() {
        int file_count = PlayDataManager.getInstance().getIntPref("last_record_file_cnt", 0);
        // The block applies only above 10 recordings and with expire_state 1; a count of 10 still
        // records, while 11 with expire_state 1 is stopped.
        if (file_count > 10) {
            int expire = PlayDataManager.getInstance().getIntPref("expire_state", 0);
            if (expire == 1) {
                Toast.makeText(this.activity, "录音体验结束 请升级Pro版", Toast.LENGTH_SHORT).show();
                if (BaseDialog.isShowing(this.activity)) {
                    return;
                }
                // The tip dialog is built only if no BaseDialog is already showing for the
                // activity, so repeated taps do not stack dialogs.
                final BaseDialog dialog = new BaseDialog(this.activity, R.layout.vip_tip_toast, 300, 180, true);
                dialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
                    @Override
                    public void onPress() {
                        Intent i = new Intent();
                        i.setClass(RecordDialog.this.getContext(), UpdateProActivity.class);
                        RecordDialog.this.activity.startActivity(i);
                        dialog.dismissedByUser = true;
                    }

                    @Override
                    public void onLongPress() {
                    }
                });
                dialog.bindButton(R.id.toast_quit, new VipQuitListener(dialog));
                dialog.show();
                return;
            }
        }
        PlaybackState manager = PlaybackState.getInstance();
        if (manager.recorder == null) {
            manager.recorder = new MediaRecorder();
        }
        try {
            // MediaRecorder requires this order: source, then output format, then encoder
            // settings, then output file, then prepare and start.
            manager.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            manager.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            manager.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            manager.recorder.setAudioEncodingBitRate(705600);
            manager.recorder.setAudioSamplingRate(44100);
            // The timestamp in the name has one-second resolution.
            String fileName = "record-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".mp3";
            String path = manager.filePath = FileUtils.getDirPath("record") + "/" + fileName;
            manager.recorder.setOutputFile(path);
            manager.recorder.prepare();
            manager.recorder.start();
            manager.recording = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            manager.recorder.reset();
            manager.recorder.release();
            manager.recorder = null;
            manager.recording = false;
            return;
        }
        voiceLine.setVisibility(View.VISIBLE);
        // Posts message 0 every 100 ms for as long as the shared recording flag stays true;
        // stopRecording and dismiss clear that flag to end the loop.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (PlaybackState.getInstance().recording) {
                    RecordDialog.this.mH.sendEmptyMessage(0);
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
        this.startButton.setText("停止录音");
        this.state = 2;
        this.timeText.setVisibility(View.VISIBLE);
        // Taken after start succeeds, so time lost to setup is not counted against the limit.
        this.beginTime = System.currentTimeMillis();
        // The incremented count is stored as a string and read back by getIntPref on the next
        // call.
        PlayDataManager.getInstance().setPlayInfoPref("last_record_file_cnt", "" + (file_count + 1));
    }

    /**
     * Decodes the recording on a background thread and loads it into the wave view; postInvalidate
     * is used because the drawing request is made off the UI thread.
     */
    public final void loadWaveform() {
        this.waveView.setVisibility(View.VISIBLE);
        if (this.waveChartInited == 1) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] audio_data = RecordDialog.this.myPlayer.sound(PlaybackState.getInstance().filePath);
                RecordDialog.this.waveView.setType(1);
                RecordDialog.this.waveView.setData(audio_data);
                // The duration comes from whichever player is in use, so the view's time axis
                // matches the position values the handler supplies.
                if (RecordDialog.this.segMode) {
                    if (RecordDialog.this.segPlayer != null) {
                        RecordDialog.this.waveView.setDuration(RecordDialog.this.segPlayer.getDuration());
                    }
                } else if (RecordDialog.this.loopPlayer != null) {
                    RecordDialog.this.waveView.setDuration(RecordDialog.this.loopPlayer.getDuration());
                }
                RecordDialog.this.waveView.setSaveDot(0);
                RecordDialog.this.waveView.setStartPosition(0);
                RecordDialog.this.waveView.postInvalidate();
                RecordDialog.this.waveChartInited = 1;
            }
        }).start();
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE: in twist mode the loop and align options and the
     * play button are hidden, and the source play button is hidden too.
     */
    public final void setPlaybackUi(boolean twist) {
        int v = twist ? 8 : 0;
        loopCheck.setVisibility(v);
        alignSrcCheck.setVisibility(v);
        findViewById(R.id.tv_check_loop_desc).setVisibility(v);
        findViewById(R.id.tv_check_align_src).setVisibility(v);
        this.playButton.setVisibility(v);
        this.playSrcButton.setVisibility(twist ? View.GONE : View.VISIBLE);
    }

    /**
     * Only loopPlayer is stopped; segment playback is left running.
     */
    public final void stopPlayback() {
        this.playButton.setText("播放录音");
        this.state = 3;
        MediaPlayer mediaPlayer = this.loopPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.loopPlayer.reset();
        }
    }

    @Override
    public final void show() {
        super.show();
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Order matters here: dismissed is set before teardown so completion callbacks that are still
     * pending stop chaining broadcasts.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        this.dismissed = true;
        PlaybackState recordState = PlaybackState.getInstance();
        // Stopping an active recorder can throw if no data was captured; the recorder is released
        // and cleared either way.
        if (recordState.recording && recordState.recorder != null) {
            try {
                recordState.recorder.stop();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
            recordState.recorder.release();
            recordState.recorder = null;
        }
        recordState.recording = false;
        // Restores the speed captured at construction and sends PlayRecordRExit to signal that the
        // dialog is closing.
        MediaPlayerManager.getInstance().setSpeedSynced(this.oldSpeed);
        Intent intent = new Intent("PlayRecordRExit");
        this.activity.sendBroadcast(intent);
        MediaPlayer mediaPlayer = this.segPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.segPlayer.reset();
        }
        MediaPlayer mediaPlayer2 = this.loopPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            this.loopPlayer.reset();
        }
        LoudnessEnhancer loudnessEnhancer = this.loudnessEnhancer;
        if (loudnessEnhancer != null) {
            try {
                loudnessEnhancer.release();
            } catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
        // Unregistering a receiver that is not registered throws, so the exception is caught to
        // let dismiss finish.
        try {
            BroadcastReceiver broadcastReceiver = this.segFinishReceiver;
            if (broadcastReceiver != null) {
                getContext().unregisterReceiver(this.segFinishReceiver);
            }
        } catch (Exception ex4) {
            ex4.printStackTrace();
        }
    }

    /**
     * Restarts the cycle only after something has been recorded (state 3 or 4): it replays the
     * recording in segment mode, otherwise it only replays the source segment.
     */
    public final class SegFinishReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PlaySegRecordFinish") && (RecordDialog.this.state == 3 || RecordDialog.this.state == 4)) {
                if (RecordDialog.this.segMode) {
                    RecordDialog.this.startSegPlayback();
                } else {
                    RecordDialog.restartSegPlayback(RecordDialog.this);
                }
            }
        }
    }

    /**
     * Holds the dialog weakly so that queued messages do not keep a dismissed dialog alive;
     * messages are dropped once it has been collected.
     */
    public static final class UpdateHandler extends Handler {
        public WeakReference<RecordDialog> owner;

        public UpdateHandler(RecordDialog dialog) {
            this.owner = new WeakReference<>(dialog);
        }

        @Override
        public final void handleMessage(Message msg) {
            RecordDialog dialog = this.owner.get();
            if (dialog == null) {
                return;
            }
            int position = 0;
            if (msg.what == 0) {
                if (PlaybackState.getInstance().recorder == null) {
                    return;
                }
                // Amplitude is scaled by 100 and converted to decibels; for example, 10000 gives
                // 20·log10(100) = 40, and any amplitude up to 100 gives 0.
                double volume = PlaybackState.getInstance().recorder.getMaxAmplitude() / 100.0d;
                double db = volume > 1.0d ? 20.0d * Math.log10(volume) : 0.0d;
                RecordDialog.voiceLine.setVolume((int) db);
                long newTime = System.currentTimeMillis();
                // Reaching the limit stops the recording on this tick, and the countdown below is
                // still written once with a value at or below zero.
                if (newTime - dialog.beginTime >= RecordDialog.recordLimit) {
                    RecordDialog.stopRecording(dialog);
                }
                // Remaining time in seconds; with a 60000 ms limit and 12500 ms elapsed it shows
                // "47.50 s".
                dialog.timeText.setText(String.format("%.2f s", Double.valueOf((RecordDialog.recordLimit - (newTime - dialog.beginTime)) * 0.001d)));
            } else if (msg.what == 1) {
                if (dialog.segMode) {
                    if (dialog.segPlayer != null) {
                        position = dialog.segPlayer.getCurrentPosition();
                    }
                } else {
                    if (dialog.loopPlayer != null) {
                        position = dialog.loopPlayer.getCurrentPosition();
                    }
                }
                dialog.waveView.setCurrentTime(position);
                dialog.waveView.postInvalidate();
            }
        }
    }
}
