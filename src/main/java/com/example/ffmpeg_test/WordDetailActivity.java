/*
 * Lists the lines of the lyric file from the file_path extra that contain the word from
 * intent_extra_word_name. The do-while(false) block is a breakable sequence: a missing path, a
 * missing word or lyrics that fail to load jump straight to the RecyclerView setup, which then
 * stays empty. Matching lines go to a WordDetailAdapter whose listener is this activity.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.LyricsLoader;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.util.LinkedList;

import app.player.BaseActivity;

public class WordDetailActivity extends BaseActivity implements WordDetailAdapter.WordDetailListener {
    public String wordName;
    public LinkedList<LyricsLoader.LyricLine> matchedItems;

    public String filePath;

    public WordDetailAdapter adapter;

    public WordDetailActivity() {
        matchedItems = new LinkedList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_word_detail);
        ThemeHelper.applyLightStatusBar(this);

        Intent intent = getIntent();
        wordName = intent.getStringExtra("intent_extra_word_name");

        this.actionBarId = R.id.word_detail_abc;
        // The word becomes the action bar title before the file path is checked, so the title
        // appears even when no lines load.
        this.actionBarTitle = wordName;
        initActionBar();

        filePath = getIntent().getStringExtra("file_path");

        do {
            if (filePath == null || filePath.length() == 0) {
                break;
            }
            if (wordName == null || wordName.length() == 0) {
                break;
            }
            ReportApi.trackEvent("word", "word detail: " + wordName);

            LyricsLoader.Lyrics lyrics = LyricsLoader.load(filePath);
            if (null == lyrics) {
                break;
            }
            for (int i = 0; i < lyrics.lines.size(); i++) {
                LyricsLoader.LyricLine line = (LyricsLoader.LyricLine) lyrics.lines.get(i);
                if (line.text.toLowerCase().indexOf(wordName.toLowerCase()) == 0 || line.text.toLowerCase().contains(" " + wordName.toLowerCase())) {
                    matchedItems.add(line);
                }
            }
        } while (false);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_word_detail);
        adapter = new WordDetailAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;

        if (matchedItems != null && matchedItems.size() != 0) {
            // The adapter receives the list itself and is set only when at least one line matched.
            adapter.items = matchedItems;
            adapter.notifyDataSetChanged();
        }
    }
}
