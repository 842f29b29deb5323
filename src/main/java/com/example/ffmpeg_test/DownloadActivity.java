/*
 * Lists downloaded files filtered by album, with a paged header of album categories above the
 * list. onCreate collects distinct album names from the stored downloads into categories and loads
 * the first one. loadByCategory joins each download with MusicLibrary songs by path and adds a row
 * for matches. The "remove" row action deletes a download from downloadMap, saves it and
 * broadcasts "ActionFileCountChange". The more action broadcasts the path and finishes.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.CircleIndicatorView;
import com.shencoder.pagergridlayoutmanager.PagerGridLayoutManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.listeners.CircleIndicatorListener;
import app.listeners.DownloadActivityListener;
import app.shape.StringTable;
import app.player.BaseActivity;
import app.player.MenuAdapter;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;

/**************************************下载管理*************************************************/
public class DownloadActivity extends BaseActivity implements MediaFileAdapter.FileListener{
    public MediaFileAdapter adapter;
    /**
     * Distinct album names in first-seen order; a blank album maps to "其他".
     */
    public ArrayList<String> categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.example.ffmpeg_test.Util.ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_download);
        com.example.ffmpeg_test.Util.ThemeHelper.applyLightStatusBar(this);
        actionBarId = R.id.download_file_abc;
        titleText = "我的下载";
        setupActionBar();
        RecyclerView downloadDetailView = findViewById(R.id.rv_download_file_detail);
        adapter = new MediaFileAdapter(this);
        downloadDetailView.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        downloadDetailView.setAdapter(adapter);
        downloadDetailView.setItemViewCacheSize(30);
        adapter.listener = this;
        // View mode 5 here, against 3 in DetailFileActivity.
        adapter.setViewMode(5, 0);

        RecyclerView header = findViewById(R.id.list_header_view);
        final LinkedHashMap<String, PlayDataManager.DownloadInfo> fileList =
                PlayDataManager.getInstance().getDownloads();
        // With no downloads the header is hidden and onCreate returns, leaving the file list
        // empty.
        if (fileList == null || fileList.size() == 0) {
            header.setVisibility(View.GONE); return;
        }

        final CircleIndicatorView indicator = findViewById(R.id.chapter_indicator);
        CircleIndicatorListener listener = new CircleIndicatorListener(indicator);
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager();
        layoutManager.J = listener;
        layoutManager.M = true;
        header.setLayoutManager(layoutManager);
        categories = new ArrayList<>();
        final MenuAdapter categoryAdapter = new MenuAdapter(this);
        categoryAdapter.setOnListItemClickListener(new DownloadActivityListener(this, categoryAdapter));
        header.setAdapter(categoryAdapter);
        layoutManager.D0(0);
        // Downloads with a null or empty album all share one "其他" entry, added once.
        for (PlayDataManager.DownloadInfo info : fileList.values()) {
            if (info.album == null || info.album.length() <= 0) {
                if (!categories.contains("其他"))
                    categories.add("其他");
            } else if (!categories.contains(info.album)) {
                categories.add(info.album);
            }
        }
        for (String category : categories) {
            MenuAdapter.MenuItem item =
                    new MenuAdapter.MenuItem(category);
            categoryAdapter.addItem(item);
        }
        // The first category is selected in the header, matching the list loaded at the end of
        // onCreate.
        categoryAdapter.select(0);
        if (indicator != null && categories.size() > 0) {
            indicator.setRadius(10);
            // Eight categories per page: 8 give (7/8)+1 = 1 page, 9 give 2. The indicator count is
            // set only above one page.
            int pages = (categories.size() - 1) / 8 + 1;
            if (pages > 1) indicator.setCount(pages);
        }
        if (categories != null && categories.size() > 0)
            loadByCategory(categories.get(0));
    }

    /*加载文件列表*/
    public final void loadByCategory(String category) {
        // Cleared first, so each early return below leaves the list empty.
        adapter.clearItems();
        final LinkedHashMap<String, PlayDataManager.DownloadInfo> files =
                PlayDataManager.getInstance().getDownloads();
        if (files == null || files.size() == 0) {
            return;
        }

        // Downloads whose path is absent from the song map are skipped.
        LinkedHashMap<String, MusicLibrary.SongInfo> map = MusicLibrary.getAllSongs(false);
        if (map == null || map.size() == 0) {
            return;
        }

        String lastFile = PlayDataManager.getInstance().getPlayInfoPref("last_file");

        //待加入的列表
        for (String filePath : files.keySet()) {
            MusicLibrary.SongInfo songInfo = map.get(filePath);
            if(songInfo==null) continue;
            PlayDataManager.DownloadInfo downInfo = files.get(filePath);
            String albumName = downInfo.album;
            if (albumName==null || albumName.length()==0) albumName = "其他";
            // An exact string match. Blank albums were mapped to "其他" just above, so they match
            // that category.
            if(albumName.compareTo(category) != 0) continue;

            int typeImage = R.mipmap.mp3;
            if (FileUtils.isVideoFile(filePath)) {
                typeImage = R.mipmap.movie;
            }

            //path应该是全路径
            MediaFileAdapter.SelectableFileItem item = new MediaFileAdapter.SelectableFileItem(
                    songInfo.path, typeImage);

            //该项为上次播放
            if (filePath.equals(lastFile)) { item.statusFlags = 1; }
            PlayDataManager.PlayTimeStat stat = PlayDataManager.getInstance().getPlayStat(filePath);
            int todayPlayed = stat.today;
            int totalPlayed = stat.total;
            // The +1 keeps the integer divisor at least 1 when the duration is under 1000.
            item.progress = totalPlayed*100/((songInfo.duration/1000)*100+1);
            item.name = StringTable.table[45]+FileUtils.formatTime(songInfo.duration, 0)
                    +StringTable.table[57]+FileUtils.formatTime(todayPlayed*1000, 0)
                    +StringTable.table[58]+FileUtils.formatTime(totalPlayed*1000, 0);
            // The thumbnail uses the download key, while the row path uses songInfo.path.
            item.thumbnailPath = filePath; //绑定视频缩略图
            adapter.addItem(item);
        }
    }

    @Override
    public void onItemPlay(int position, String action) { }

    @Override
    public void onItemOpen(int position, String action) {
        // Only "remove" is handled. The map entry is deleted and saved only if present, but the
        // row is removed and the broadcast sent either way.
        if (action == "remove") {
            MediaFileAdapter.MediaItem selectedItem = adapter.getItem(position);
            PlayDataManager store = PlayDataManager.getInstance();
            String path = selectedItem.path;
            AbstractMap downloads = store.downloadMap;
            if (downloads != null && downloads.size() != 0 && store.downloadMap.containsKey(path)) {
                store.downloadMap.remove(path);
                store.saveDownloads();
            }
            adapter.removeItem(position);
            Intent intent = new Intent("ActionFileCountChange");
            sendBroadcast(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onMoreClick(View view, int position) {
        // As in DetailFileActivity, the path goes out in a "FileListAction" broadcast before the
        // activity finishes.
        MediaFileAdapter.MediaItem mediaFile = adapter.getItem(position);
        String path = mediaFile.path;
        Intent intent = new Intent("FileListAction");
        intent.putExtra("file_path", path);
        sendBroadcast(intent);
        finish();
    }
}
