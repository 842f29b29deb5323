/*
 * Builds a word-frequency list from the lyric file named by the lyric_file_path extra and shows it
 * in a WordAdapter. Each line is split on spaces and on the marks . , ? and !. Tokens are
 * lowercased and counted in a LinkedHashMap, so entries keep the order in which they first appear.
 * Tapping a word, or picking the detail entry from its more menu, opens WordDetailActivity with
 * the word and the lyric path. A long press opens a dictionary dialog tied to the file_path extra.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.LyricsLoader;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.example.ffmpeg_test.Util.PlayDataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import app.player.BaseActivity;
import app.recorder.DictionaryDialog;
import app.recorder.MenuPopup;

public class WordInfoActivity extends BaseActivity implements WordAdapter.OnWordActionListener {
    public String filePath;

    public String lyricFilePath;

    /**
     * Keys are lowercased tokens and values are their occurrence counts; insertion order becomes
     * list order.
     */
    public LinkedHashMap<String, Integer> wordCounts;

    public WordAdapter adapter;

    public WordInfoActivity() {
        wordCounts = new LinkedHashMap<String, Integer>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_word_info);
        ThemeHelper.applyLightStatusBar(this);

        this.actionBarId = R.id.word_info_abc;
        this.actionBarTitle = "单词详情";
        initActionBar();

        filePath = getIntent().getStringExtra("file_path");
        lyricFilePath = getIntent().getStringExtra("lyric_file_path");

        do {
            if (lyricFilePath == null || lyricFilePath.length() == 0) {
                break;
            }
            LyricsLoader.Lyrics lyrics = LyricsLoader.load(lyricFilePath);
            if (null == lyrics) {
                break;
            }
            for (int i = 0; i < lyrics.lines.size(); i++) {
                LyricsLoader.LyricLine line = (LyricsLoader.LyricLine) lyrics.lines.get(i);
                // Splits on a single space or one of . , ? !, so adjacent separators such as ". "
                // leave empty tokens, which are skipped below.
                String[] splits = line.text.split(" |\\.|\\,|\\?|\\!");
                for (String split : splits) {
                    if (split == null || split.length() <= 0) {
                        continue;
                    }
                    // Skip tokens starting with digits or symbols below 'A'
                    if (split.charAt(0) < 'A') {
                        continue;
                    }

                    // Counting uses the lowercase form, so "The cat. the" splits into The, cat, an
                    // empty token and the, and gives the=2 and cat=1.
                    Integer val = wordCounts.get(split.toLowerCase());
                    // The first time a word is seen, null becomes 0, so the stored value becomes
                    // 1.
                    val = null == val ? 0 : val;
                    wordCounts.put(split.toLowerCase(), val + 1);
                }
            }
        } while (false);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_word_list);
        adapter = new WordAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;

        // One WordEntry is made per key in first-seen order, with a single notify after all are
        // added.
        if (wordCounts != null && wordCounts.size() != 0) {
            Set<String> keys = wordCounts.keySet();
            for (String k : keys) {
                Integer count = wordCounts.get(k);
                if (count != null) {
                    WordAdapter.WordEntry e = new WordAdapter.WordEntry(k, count);
                    adapter.items.add(e);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        WordAdapter.WordEntry e = adapter.getWord(position);
        Intent data = new Intent();
        // WordDetailActivity reads the path under file_path; when this is absent, that screen
        // shows an empty list.
        if (lyricFilePath != null && lyricFilePath.length() > 0) {
            data.putExtra("file_path", lyricFilePath);
        }
        data.putExtra("intent_extra_word_name", e.name);
        data.setClass(context, WordDetailActivity.class);
        startActivity(data);
    }

    @Override
    public final void onItemLongClick(View view, int position) {
        WordAdapter.WordEntry e = adapter.getWord(position);
        // The long press uses filePath from the file_path extra rather than the lyric path, with
        // time 0, in a dialog 320 wide and 400 high.
        PlayDataManager.MarkWord w = new PlayDataManager.MarkWord(e.name, filePath, 0L);
        int popupHeight = 400;
        int popupWidth = 320;
        DictionaryDialog dialog = new DictionaryDialog(this, popupWidth, popupHeight);
        dialog.showWord(w);
    }

    @Override
    public final void onMoreClick(View view, final int position) {
        // The popup has one entry tagged "detail" and is 160 wide, with 40 of height per entry.
        final MenuPopup popup = new MenuPopup(WordInfoActivity.this, null);
        ArrayList<MenuAdapter.MenuItem> items = new ArrayList<MenuAdapter.MenuItem>();
        items.add(new MenuAdapter.MenuItem("句子详情", "detail", 0));
        popup.setItems(items);

        final int w = 160;
        float popupHeight = 40.0F * items.size();
        float popupWidth = w;
        popup.setSize(popupWidth, popupHeight);

        popup.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemClick(int index) {
                MenuAdapter.MenuItem item = popup.getItem(index);
                String menuTag = item != null ? item.tag : "";
                if (menuTag == "detail") {
                    WordAdapter.WordEntry e = adapter.getWord(position);

                    Intent data = new Intent();
                    if (lyricFilePath != null && lyricFilePath.length() > 0) {
                        data.putExtra("file_path", lyricFilePath);
                    }
                    data.putExtra("intent_extra_word_name", e.name);
                    data.setClass(context, WordDetailActivity.class);
                    startActivity(data);
                }
                // The popup is dismissed after any item is clicked, whatever its tag.
                popup.dismiss();
            }

            @Override
            public void onItemSelect(int index) {
                popup.getItem(index);
                popup.dismiss();
            }
        };
        popup.showAsDropDown(view);
    }
}
