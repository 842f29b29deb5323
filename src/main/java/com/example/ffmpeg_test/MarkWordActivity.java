/*
 * Shows the user's bookmarked words in a list and lets them jump to, look up or remove each word.
 * onCreate builds the RecyclerView and WordAdapter, then calls refreshWords, which reloads the map
 * held by the PlayDataManager singleton and rebuilds the adapter's entries in the map's iteration
 * order. A tap broadcasts one intent to open the word's file and, when the stored time is
 * positive, a second intent to seek there. A long press opens a dictionary dialog, and the more
 * button opens a popup with seek and remove actions. The adapter is created only in onCreate, so
 * refreshWords and every handler depend on onCreate having run first.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.player.BaseActivity;
import app.recorder.DictionaryDialog;
import app.recorder.MenuPopup;

public class MarkWordActivity extends BaseActivity implements WordAdapter.OnWordActionListener {
    /**
     * After each refresh this field refers to the manager's own map object, not a copy.
     */
    public LinkedHashMap<String, PlayDataManager.MarkWord> wordMap = new LinkedHashMap<>(); // 收藏自单词表

    /**
     * If the manager's map is null, this returns before clearing, so the list keeps showing
     * whatever entries it already had.
     */
    public void refreshWords() {
        PlayDataManager mgr = PlayDataManager.getInstance();
        mgr.loadMarkWords();
        wordMap = mgr.markWords;
        if (wordMap == null) {
            return;
        }

        // The adapter is emptied and notified before the refill, so words removed from storage
        // disappear instead of piling up next to new entries.
        adapter.clear();
        adapter.notifyDataSetChanged();

        for (String key:wordMap.keySet()) {
            PlayDataManager.MarkWord w = wordMap.get(key);
            // Keys whose value is null are skipped, so the list can hold fewer rows than the map
            // has keys.
            if (w != null) {
                WordAdapter.WordEntry e = new WordAdapter.WordEntry(key, w.filePath, w.fileTime);
                adapter.addWord(e);
            }
        }
        // 显示单词
        adapter.notifyDataSetChanged();
    }

    public WordAdapter adapter;  // 单词模式适配器
    @Override
    public void onItemClick(View view, int position) {
        // The file intent is sent before the seek intent; with a time of 0 or less only the file
        // is opened, and the event is tracked either way.
        WordAdapter.WordEntry entry = adapter.getWord(position);
        // 跳转到文件然后seek到相应时间点
        Intent intent = new Intent("FileListAction");
        intent.putExtra("file_path", entry.path);
        intent.putExtra("file_from", 2);
        context.sendBroadcast(intent);
        // seek到相应时间点
        if (entry.time > 0) {
            Intent seekIntent = new Intent("ActionSeekToTime");
            seekIntent.putExtra("intent_extra_seek_time", entry.time);
            context.sendBroadcast(seekIntent);
        }
        // 上报数据
        ReportApi.trackEvent("word", "marked word seek: " + entry.name);
    }
    @Override
    public void onItemLongClick(View view, int position) {
        WordAdapter.WordEntry entry = adapter.getWord(position);
        // 显示词典数据
        DictionaryDialog dictionaryDialog = new DictionaryDialog(MarkWordActivity.this, 320, 400);
        // Only the word text is passed to the dialog, with a null path and zero time.
        dictionaryDialog.showWord(new PlayDataManager.MarkWord(entry.name, null, 0));
    }
    @Override
    public void onMoreClick(final View view, final int position) {
        MenuPopup menu = new MenuPopup(MarkWordActivity.this, null);
        ArrayList<MenuAdapter.MenuItem> menuList = new ArrayList<>();
        menuList.add(new MenuAdapter.MenuItem("跳转播放该单词", "seek", 0));
        menuList.add(new MenuAdapter.MenuItem("取消收藏[长按]", "del", 0));
        menu.setItems(menuList);
        // The height is 40 per item, so the two items give 80, with a fixed width of 160.
        float menuHeight = 40*menuList.size();
        float menuWidth = 160;
        menu.setSize(menuWidth, menuHeight);
        menu.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemClick(int pos) {
                // The outer position is captured when the popup opens, so the entry is read from
                // that row. Unlike a plain tap, a missing time shows a toast instead of opening
                // the file. The menu is closed only inside this branch.
                MenuAdapter.MenuItem item = menu.getItem(pos);
                String tag = item != null ? item.tag : "";
                if (tag == "seek") {
                    final WordAdapter.WordEntry entry = adapter.getWord(position);
                    // seek到相应时间点
                    if (entry.time > 0) {
                        // 跳转到文件然后seek到相应时间点
                        Intent intent = new Intent("FileListAction");
                        intent.putExtra("file_path", entry.path);
                        intent.putExtra("file_from", 2);
                        context.sendBroadcast(intent);
                        Intent seekIntent = new Intent("ActionSeekToTime");
                        seekIntent.putExtra("intent_extra_seek_time", entry.time);
                        context.sendBroadcast(seekIntent);
                    }
                    else {
                        Toast.makeText(context, "没有该单词时间信息，无法跳转", Toast.LENGTH_SHORT).show();
                    }
                    // 上报数据
                    ReportApi.trackEvent("word", "marked word seek: " + entry.name);
                    menu.dismiss();
                }
            }
            @Override
            public void onItemSelect(int pos) {
                // The word is removed by its name. On success the list is rebuilt and a
                // count-change broadcast is sent, and on failure only a toast appears. The menu is
                // closed in every case.
                MenuAdapter.MenuItem item = menu.getItem(pos);
                String tag = item != null ? item.tag : "";
                if (tag == "del") {
                    final WordAdapter.WordEntry entry = adapter.getWord(position);
                    boolean ok = PlayDataManager.getInstance().removeMarkWord(entry.name);
                    if (ok) {
                        Toast.makeText(context, "移除成功", Toast.LENGTH_SHORT).show();
                        refreshWords();
                        Intent intent = new Intent("ActionFileCountChange");
                        context.sendBroadcast(intent);
                    }
                    else {
                        Toast.makeText(context, "移除失败", Toast.LENGTH_SHORT).show();
                    }
                }
                menu.dismiss();
            }

        };
        menu.showAsDropDown(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_word_info);
        ThemeHelper.applyLightStatusBar(this);
        // The title bar id and text are set before setupTitleBar() is called.
        titleBarId = R.id.word_info_abc;
        titleText = "单词收藏";
        setupTitleBar();

        RecyclerView rvDataList = (RecyclerView)findViewById(R.id.rv_word_list);
        adapter = new WordAdapter();
        rvDataList.setLayoutManager(new LinearLayoutManager(MarkWordActivity.this, LinearLayoutManager.VERTICAL, false));
        rvDataList.setAdapter(adapter);
        // Setting the activity as listener sends the adapter's click, long-click and more-click
        // events to the handlers above.
        adapter.listener = this;
        // 刷新数据显示
        refreshWords();
    }
}
