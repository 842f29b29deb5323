/*
 * Builds a screen with a two-column grid of six file categories, each tile showing a name, an icon
 * and an item count. The counts come from PlayDataManager: a stored scan count, the size of the
 * album map, the recent-files list and the downloads list. The other two tiles show zero. The
 * activity registers itself as the adapter's click listener.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.player.BaseActivity;

import java.util.AbstractMap;

public class AllFileActivity extends BaseActivity implements FileListAdapter.ItemClickListener {
    public FileListAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_all_file);

        ThemeHelper.applyLightStatusBar(this);
        actionBarId = R.id.all_file_abc;
        titleText = "我的文件";

        setupActionBar();

        RecyclerView recycler = findViewById(R.id.rv_all_file_detail);
        adapter = new FileListAdapter();
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(adapter);
        adapter.listener = this;
        Intent intent = this.getIntent();
        intent.getStringExtra("AlbumName");
        intent.getIntExtra("PlayFileContainerMode", 2);
        // Empties the adapter before the six tiles are rebuilt below.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        // Falls back to 0 when no scan count has been stored.
        final int localSize = PlayDataManager.getInstance().getIntPref("last_scan_file_count",0) ;
        // Index i in aMeta, testData and testImages describes the same tile, so the three arrays
        // must keep the same order and length. The loop is bounded by testData.length.
        int aMeta[] = {0,0,0,0,0,0};
        final String testData[] = {"本地文件","在线资源","自建合集","最近播放与收藏","我的下载","扫描文件"};
        final int testImages[] = {R.mipmap.icon_local_file, R.mipmap.online_file, R.mipmap.album,
                R.mipmap.recent, R.mipmap.icon_download, R.mipmap.scan};
        aMeta[0] = localSize;

        AbstractMap albums = PlayDataManager.getInstance().loadAlbums();
        aMeta[1] = 0;
        // loadAlbums may return null, which counts as zero albums.
        aMeta[2] = albums!=null? albums.size():0;
        aMeta[3] = PlayDataManager.getInstance().recentFiles.size();
        aMeta[4] = PlayDataManager.getInstance().getDownloads().size();
        aMeta[5] = 0;
        for(int i = 0; i < testData.length; ++i) {
            FileListAdapter.FileItem item = new FileListAdapter.FileItem(testData[i], testImages[i]);
            // For example, a stored scan count of 12 makes the first tile read 12.
            item.count = aMeta[i];
            adapter.items.add(item);
        }
    }

    @Override
    public final void onItemClick(View view, int position) {

    }

    @Override
    public final void onItemLongClick(View view, int position) {

    }
}
