/*
 * Shows the files of one album in a vertical list, marks each row with status flags, and lets the
 * user start playback of the album or remove a file from it. onCreate reads the album name from
 * the launching intent, builds the adapter and calls loadFiles, which joins the album's path list
 * from PlayDataManager with MusicLibrary song info and per-file play statistics. Playback is
 * requested by broadcasting a "FileListAction" intent that carries the album name and a start
 * index; the activity then finishes. applySelection re-applies the repeat flag (bit 2) to the
 * adapter rows from the store's repeat map.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Objects;

import app.base.AppBaseActivity;
import app.listeners.AlbumDetailBackListener;
import per.goweii.actionbarex.ActionBarEx;
import app.recorder.MenuPopup;
import app.shape.StringTable;

public class AlbumDetailActivity extends AppBaseActivity implements MediaFileAdapter.FileListener {

    /**
     * Points to this instance once onCreate runs, and is used as the Context for toasts and
     * broadcasts made inside the popup listeners.
     */
    public AlbumDetailActivity activity;
    public PlayDataManager store = null;
    public MediaFileAdapter adapter;
    public String albumName;
    /**
     * Adapter position of the last played file or the album's current file, set by loadFiles; it
     * stays -1 when neither is listed, which skips the first scroll.
     */
    public int currentIndex = -1;
    /**
     * Created on the first long press and reused afterwards; its listener is replaced on each long
     * press so that it captures that press's position.
     */
    public MenuPopup popupMenu;
    public int scrollOffset = 0;

    @Override
    public void onItemPlay(int position, String path) {
        
    }

    @Override
    public void onItemOpen(int position, String path) {
        
    }

    @Override
    public void onMoreClick(View anchorView, int position) {
        LinkedList<String> list = store.getAlbumFiles(albumName);
        // The empty-album check runs before the select-mode check, so an empty album shows the
        // toast even in select mode.
        if (list == null || list.size() == 0) {
            Toast.makeText(activity, "合集为空,快去添加吧", Toast.LENGTH_SHORT).show();
            popupMenu.dismiss();
            return;
        }

        // in select mode a click does not start playback
        if (adapter.selectMode) {
            return;
        }

        Intent intent = new Intent("FileListAction");
        intent.putExtra("play_album", albumName);
        // The index is found by path in the album list rather than by adapter position, because
        // loadFiles skips paths with no song info. For example, if list entry 1 has none, adapter
        // row 1 holds list entry 2 and indexOf returns 2.
        intent.putExtra("play_album_index", list.indexOf(adapter.getItem(position).path));
        activity.sendBroadcast(intent);
        finish();
    }

    @Override
    public void onItemClick(View anchorView, int position) {
    }

    @Override
    public boolean onItemLongClick(View anchorView, int position) {
        if (popupMenu == null) {
            popupMenu = new MenuPopup(this, null);
            ArrayList<MenuAdapter.MenuItem> list = new ArrayList<>();
            list.add(new MenuAdapter.MenuItem("", "", 0));
            list.add(new MenuAdapter.MenuItem("长按移除", "remove", R.mipmap.icon_del));

            popupMenu.setItems(list);
            // The width is 160 and the height is 40 per entry, so 80 for the two entries.
            popupMenu.setSize(160.0F, 40.0F * list.size());
        }

        popupMenu.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemSelect(int index) {
                MenuAdapter.MenuItem item = popupMenu.getItem(index);
                String tag = (item != null) ? item.tag : "";
                if (tag == "play") {
                    LinkedList<String> list = store.getAlbumFiles(albumName);
                    if (list == null || list.size() == 0) {
                        Toast.makeText(activity, "专辑为空,快去添加吧", Toast.LENGTH_SHORT).show();
                        popupMenu.dismiss();
                        return;
                    }

                    Intent intent = new Intent("FileListAction");
                    intent.putExtra("play_album", albumName);
                    // This branch sends the adapter position directly, unlike onMoreClick, which
                    // maps the path back to its album list index.
                    intent.putExtra("play_album_index", position);
                    activity.sendBroadcast(intent);
                    finish();
                }

                popupMenu.dismiss();
            }

            @Override
            public void onItemClick(int index) {
                MenuAdapter.MenuItem item = popupMenu.getItem(index);
                String tag = (item != null) ? item.tag : "";
                if (tag == "remove") {
                    MediaFileAdapter.MediaItem adapterItem = adapter.getItem(position);
                    // The store is updated first, and the row is dropped from the adapter only
                    // when that succeeds, so the list keeps matching the stored album.
                    if (store.removeAlbumFile(albumName, adapterItem.path)) {
                        adapter.removeItem(position);
                    }
                    else {
                        Toast.makeText(activity, "delete failed " + albumName, Toast.LENGTH_SHORT).show();
                    }
                }

                popupMenu.dismiss();
            }
        };

        popupMenu.showAsDropDown(anchorView);

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_album_detail);
        ThemeHelper.applyLightStatusBar(this);

        activity = this;
        store = PlayDataManager.getInstance();
        RecyclerView rvFiles = (RecyclerView) findViewById(R.id.rv_album_detail);
        adapter = new MediaFileAdapter(activity, R.layout.recent_file_view_item);
        adapter.setViewMode(4, 0);

        rvFiles.setLayoutManager(new LinearLayoutManager(this)); // vertical
        rvFiles.setAdapter(adapter);
        rvFiles.setItemViewCacheSize(30);
        adapter.listener = this;

        // This must be set before loadFiles, because every store lookup there is keyed by the
        // album name.
        albumName = getIntent().getStringExtra("AlbumName");
        loadFiles();

        if (currentIndex >= 0) {
            // scroll to the current item with an offset of 3 rows
            rvFiles.scrollToPosition(currentIndex + 3);
        }

        ActionBarEx actionBarEx = findViewById(R.id.album_detail_abc);
        TextView tvTitle = (TextView) actionBarEx.b(R.id.abc_common_title);
        tvTitle.setText(albumName);

        View menuMore = actionBarEx.b(R.id.btn_menu_more);
        menuMore.setOnClickListener(new AlbumSortMenuListener(this));
        View btnBack = actionBarEx.b(R.id.btn_menu_quit);
        btnBack.setOnClickListener(new AlbumDetailBackListener(this));
    }

    /**
     * Rebuilds the adapter rows from the album's path list, in list order, and sets currentIndex
     * as a side effect.
     */
    public void loadFiles() {
        String lastFile = store.getPlayInfoPref("last_file");

        LinkedList<String> list = store.getAlbumFiles(albumName);
        // A missing or empty album returns before clearItems, so the adapter keeps whatever rows
        // it already had.
        if (list == null || list.size() == 0) return;

        adapter.clearItems();
        int index = -1;

        // file the album is currently positioned on
        store.ensureAlbumsLoaded();
        String albumCurrentFile = null;
        if (store.albums != null && store.albums.containsKey(albumName)) {
            albumCurrentFile = store.albums.get(albumName).currentFile;
        }
        HashMap<Integer, Integer> repeatMap = store.getRepeatMap(albumName);

        LinkedHashMap<String, MusicLibrary.SongInfo> allSongs = MusicLibrary.getAllSongs(false);
        // An empty library returns after clearItems has already run, which leaves the list empty.
        if (allSongs == null || allSongs.size() == 0) return;

        for (int i = 0; i < list.size(); ++i) {
            String path = list.get(i);
            MusicLibrary.SongInfo song = allSongs.get(path);
            if (song == null) {
                continue;
            }

            int imageId = R.mipmap.mp3;
            if (FileUtils.isVideoFile(path)) {
                imageId = R.mipmap.movie;
            }

            // index counts only the rows that are added, so it is the adapter position, while i
            // stays the album list position.
            ++index;
            MediaFileAdapter.SelectableFileItem item = new MediaFileAdapter.SelectableFileItem(song.path, imageId);
            if (path.equals(lastFile)) {
                item.statusFlags |= 1;
                currentIndex = index;
            }
            if (albumCurrentFile != null && path.equals(albumCurrentFile)) {
                // This is checked after the last-file flag, so when both files are present, the
                // album's current file decides currentIndex.
                item.statusFlags |= 4;
                currentIndex = index;
            }
            // The repeat map is looked up by album list position i here.
            if (repeatMap != null && repeatMap.containsKey(i)) {
                item.statusFlags |= 2;
            }

            PlayDataManager.PlayTimeStat stat = store.getPlayStat(path);
            int dayPlay = stat.today;
            int totalPlay = stat.total;
            int duration = song.duration / 1000; // 时长(秒)
            // This is roughly the number of full plays, rounded down. For 600 s played of a 300 s
            // song it gives 60000 / 30001 = 1. The +1 keeps a zero duration from dividing by zero,
            // in which case the value is totalPlay * 100.
            item.progress = totalPlay * 100 / (duration * 100 + 1);
            String[] texts = StringTable.TEXTS;
            // The play counts are in seconds and are multiplied by 1000, so they reach formatTime
            // in the same unit as song.duration.
            item.name = texts[45] + FileUtils.formatTime(song.duration, 0) +
                    texts[57] + FileUtils.formatTime(dayPlay * 1000, 0) +
                    texts[58] + FileUtils.formatTime(totalPlay * 1000, 0);
            item.thumbnailPath = path;

            adapter.addItem(item);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Sets or clears bit 2 on every row, depending on whether the row's position is a key in the
     * repeat map. A missing map clears the bit everywhere.
     */
    public static void applySelection(AlbumDetailActivity activity) {
        Objects.requireNonNull(activity);
        PlayDataManager store = PlayDataManager.getInstance();
        HashMap<Integer, Integer> repeatMap = store.getRepeatMap(activity.albumName);
        if (repeatMap == null) {
            repeatMap = new HashMap<>();
        }

        int index = 0;
        for (MediaFileAdapter.MediaItem adapterItem : activity.adapter.items) {
            MediaFileAdapter.SelectableFileItem item = (MediaFileAdapter.SelectableFileItem) adapterItem;
            // Here the repeat map is looked up by adapter position, counted over the adapter's
            // items.
            if (repeatMap.containsKey(index)) {
                item.statusFlags |= 2;
            } else {
                item.statusFlags &= ~2;
            }

            ++index;
        }

        activity.adapter.notifyDataSetChanged();
    }
}
