/*
 * Shows the subtitle lines of the file named by the "file_path" extra as a list, and keeps the
 * highlighted line, repeat count and play/pause buttons in step with playback through broadcasts.
 * onCreate builds the list and controls, registers SegmentReceiver, reads the starting segment and
 * display mode from the intent, then loads the lyrics; if none are found it shows a toast and
 * finishes. segmentIndex is shared by onCreate and the receiver, and both pass it with a time to
 * highlightByTime before scrolling. onDestroy unregisters the receiver.
 */
package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.LyricsLoader;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.io.File;

import per.goweii.actionbarex.ActionBarEx;

import app.listeners.LyricModeCloseListener;
import app.listeners.LyricPlayClickListener;
import app.listeners.LyricPlayOnlyClickListener;
import app.listeners.LyricPrevClickListener;
import app.listeners.NextTrackListener;

import app.base.AppBaseActivity;

public class LyricModeActivity extends AppBaseActivity {
    /**
     * Only one of the play and pause buttons is visible at a time, chosen by a play_state value of
     * 1 or not.
     */
    public View pauseButton;
    public View playButton;
    public LyricAdapter lyricAdapter;
    public TextView repeatCountView;
    public RecyclerView lyricList;
    public LyricModeActivity thisActivity;
    public SegmentReceiver segmentReceiver;
    /**
     * Current segment index, set from the launching intent and from each "play_segment_index"
     * broadcast, and passed to highlightByTime.
     */
    public int segmentIndex = 0;

    /**
     * Inner, non-static receiver, so it can reach the activity's list, adapter and buttons; it
     * handles the three actions added to the filter in onCreate.
     */
    public final class SegmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only intents matching the filter's actions are delivered, so getAction returns one
            // of the three names here.
            if(action.equals("play_segment_index")) {
                LyricModeActivity.this.segmentIndex = intent.getIntExtra("extra_play_segment_index", 0);
                // The time arrives as an int extra and is widened to long for highlightByTime.
                long time = (long)intent.getIntExtra("extra_play_segment_a_time", 0);
                int i = LyricModeActivity.this.lyricAdapter.highlightByTime(LyricModeActivity.this.segmentIndex, time);
                // Scrolls one row past the returned index; for example, a result of 4 scrolls to
                // position 5.
                LyricModeActivity.this.lyricList.scrollToPosition(i + 1);
            }
            else if(action.equals("play_segment_repeat_cnt")) {
                String repeat = intent.getStringExtra("extra_play_segment_cnt");
                LyricModeActivity.this.repeatCountView.setText(repeat);
            }
            else if(action.equals("PlayStateResult")) {
                // A play_state of 1 shows the pause button; any other value, including a missing
                // extra (default 0), shows the play button.
                if(intent.getIntExtra("play_state", 0) == 1) {
                    LyricModeActivity.this.playButton.setVisibility(View.INVISIBLE);
                    LyricModeActivity.this.pauseButton.setVisibility(View.VISIBLE);
                }
                else {
                    LyricModeActivity.this.playButton.setVisibility(View.VISIBLE);
                    LyricModeActivity.this.pauseButton.setVisibility(View.INVISIBLE);
                }
            }

        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_lyric_mode);
        ThemeHelper.applyLightStatusBar(this);
        this.thisActivity = this;
        RecyclerView lyricsList = (RecyclerView) this.findViewById(R.id.rv_lyric_content);
        this.lyricAdapter = new LyricAdapter(this.thisActivity);
        this.lyricList = lyricsList;
        lyricsList.setLayoutManager(new LinearLayoutManager(this));
        lyricsList.setAdapter(this.lyricAdapter);
        String filePath = this.getIntent().getStringExtra("file_path");
        ActionBarEx actionBar = (ActionBarEx)this.findViewById(R.id.lyric_mode_content_abc);
        // If the file exists, the title is the prefix plus the bare file name; for example, a path
        // ending in "a.srt" gives the prefix followed by "a.srt". Otherwise the prefix alone is
        // used.
        if(new File(filePath).exists()) {
            StringBuilder sb = new StringBuilder("字幕模式: ");
            File file = new File(filePath);
            sb.append(file.getName());
            ((TextView)actionBar.b(R.id.abc_common_title)).setText(sb.toString());
        }
        else {
            ((TextView)actionBar.b(R.id.abc_common_title)).setText("字幕模式");
        }
        actionBar.b(R.id.btn_menu_more).setOnClickListener(new LyricFontMenuListener(this));
        actionBar.b(R.id.btn_menu_quit).setOnClickListener(new LyricModeCloseListener(this));
        this.repeatCountView = (TextView) this.findViewById(R.id.tv_lyric_seg_repeat_cnt);
        View prev = this.findViewById(R.id.btn_prev_seg);
        View next = this.findViewById(R.id.btn_next_seg);
        prev.setOnClickListener(new LyricPrevClickListener(this));
        next.setOnClickListener(new NextTrackListener(this));
        // Repeat mode defaults to 1; mode 2 hides the repeat count and the previous/next segment
        // buttons.
        int repeatMode = PlayDataManager.getInstance().getIntPref("last_repeat_mode", 1);
        if(repeatMode == 2) {
            this.repeatCountView.setVisibility(View.GONE);
            prev.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        }

        this.playButton = this.findViewById(R.id.btn_play);
        this.pauseButton = this.findViewById(R.id.btn_pause);
        this.playButton.setOnClickListener(new LyricPlayClickListener(this));
        this.pauseButton.setOnClickListener(new LyricPlayOnlyClickListener(this));
        // Without a play_state of 1, both buttons keep the visibility the layout gives them.
        if(this.getIntent().getIntExtra("play_state", 0) == 1) {
            this.playButton.setVisibility(View.INVISIBLE);
            this.pauseButton.setVisibility(View.VISIBLE);
        }
        this.lyricAdapter.listener = new LyricSeekListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("play_segment_index");
        intentFilter.addAction("play_segment_repeat_cnt");
        intentFilter.addAction("PlayStateResult");
        // The receiver is registered before the lyrics load, so when finish is called for missing
        // lyrics, onDestroy still finds it and unregisters it.
        this.segmentReceiver = new SegmentReceiver();
        this.registerReceiver(this.segmentReceiver, intentFilter);
        Intent intent = this.getIntent();
        if(intent != null) {
            this.segmentIndex = intent.getIntExtra("extra_play_segment_index", 0);
            // Display mode defaults to 3 when the extra is absent.
            byte lyricDisplayMode = intent.getByteExtra("lyric_line_state", ((byte)3));
            this.lyricAdapter.displayMode = lyricDisplayMode;
        }
        LyricsLoader.Lyrics lyrics = LyricsLoader.load(this.getIntent().getStringExtra("file_path"));
        if(lyrics == null) {
            Toast.makeText(this.thisActivity, "没有找到字幕", Toast.LENGTH_SHORT).show();
            // finish does not end onCreate, so the screen-on check below still runs.
            this.finish();
        }
        else {
            int i;
            // Each line becomes an item with its text, times and a 1-based label; the first line
            // is labelled "1.  " followed by its formatted start time, "-" and its formatted end
            // time.
            for(i = 0; i < lyrics.lines.size(); i++) {
                LyricsLoader.LyricLine line = (LyricsLoader.LyricLine) lyrics.lines.get(i);
                LyricAdapter.LyricItem lyricItem = new LyricAdapter.LyricItem(line.text);
                lyricItem.startTime = line.startTime;
                lyricItem.endTime = line.endTime;
                int index2 = i + 1;
                StringBuilder start = new StringBuilder();
                start.append(index2);
                start.append(".  ");
                start.append(FileUtils.formatTime(line.startTime, 1));
                start.append("-");
                start.append(FileUtils.formatTime(line.endTime, 1));
                lyricItem.index = start.toString();
                this.lyricAdapter.addItem(lyricItem);
            }
            // Initial highlight uses the same highlightByTime-then-scroll steps as the broadcast
            // handler.
            long time = (long)this.getIntent().getIntExtra("extra_play_segment_a_time", 0);
            int index = this.lyricAdapter.highlightByTime(this.segmentIndex, time);
            this.lyricList.scrollToPosition(index + 1);

        }
        // Keeps the screen on while this window is shown when the "screen_on" config is 1; the
        // default of 0 leaves the flag off.
        if(PlayDataManager.getInstance().getConfigInt("screen_on", 0) == 1) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(this.segmentReceiver != null) {
            this.unregisterReceiver(this.segmentReceiver);
        }
    }
}
