/*
 * Shows the songs of one folder or collection as a list and lets the user remove, sort, search and
 * multi-select them. onCreate reads the intent extras and builds the adapter. It then calls
 * loadFiles, which rebuilds every row from MusicLibrary.filterSongs, sorts them and marks the
 * last-played file. The more-menu popup changes the shared sortMode and calls loadFiles again.
 * Clicking a row asks before removing it from fileMap. A "MultiFileSel" broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, leaves multi-select mode.
 */
package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import per.goweii.actionbarex.ActionBarEx;

import app.listeners.DetailSearchClickListener;
import app.recorder.BaseDialog;
import app.recorder.MenuPopup;
import app.recorder.SelectMenuPopup;
import app.shape.StringTable;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;
import app.base.AppBaseActivity;

/**
 * Receives the adapter's FileListener callbacks. Only onItemClick and onMoreClick act; the other
 * three do nothing.
 */
public class DetailFileActivity extends AppBaseActivity  implements MediaFileAdapter.FileListener {
    /**
     * Initial sort mode, also passed to the first loadFiles call. Mode 0 uses NameComparator.
     */
    public static final int DEFAULT_TYPE = 0;
    /**
     * For detail type 2 this holds a directory path; otherwise it is shown as is. It is also the
     * name passed to filterSongs and to both search listeners.
     */
    public String title;
    public int detailType;
    public RecyclerView recyclerView;
    public MediaFileAdapter adapter;
    public MultiFileSelReceiver receiver;

    /**
     * Replaced by MusicLibrary.getAllSongs(false) on every loadFiles call. Single and multi
     * removals go through this map.
     */
    public LinkedHashMap<String, MusicLibrary.SongInfo> fileMap;
    /**
     * Adapter position of the last-played file, or -1. loadFiles only sets it when it finds that
     * file and never resets it, so a value from an earlier load can remain.
     */
    public int selectedIndex = -1;
    /**
     * Read from the "FileTypeFilter" extra (default 0) and handed to filterSongs unchanged.
     */
    public int fileTypeFilter = 0;
    public PlayDataManager store = null;
    /**
     * Values 0 and 1 sort with NameComparator, 2 and 3 with SizeComparator. The loadFiles
     * parameter of the same name shadows this field, so callers must pass it explicitly.
     */
    public int sortMode = DEFAULT_TYPE;
    /**
     * Built lazily on the first more-button click, then reused with the same listener.
     */
    public SelectMenuPopup popupMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up. The
        // status bar is styled after the content exists.
        com.example.ffmpeg_test.Util.ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_detail_file);
        com.example.ffmpeg_test.Util.ThemeHelper.applyLightStatusBar(this);
        recyclerView = findViewById(R.id.list_detail_view);
        RecyclerView.LayoutManager localLayoutManager = new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(localLayoutManager);
        adapter = new MediaFileAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(30);
        // Routes row callbacks to the FileListener methods of this activity.
        adapter.listener = this;

        Intent intent = getIntent();
        // Defaults to 2, which makes the title below be treated as a directory path.
        detailType = intent.getIntExtra("DetailType", 2);
        title = intent.getStringExtra("DetailTitle");
        fileTypeFilter = intent.getIntExtra("FileTypeFilter", 0);
        adapter.setViewMode(3, detailType);
        ActionBarEx action = findViewById(R.id.file_detail_abc);
        TextView tv = (TextView) action.b(R.id.abc_common_title);
        // For type 2 only the last path segment is shown, e.g. "/sdcard/Music/Rock" shows "Rock".
        // If the directory is missing, the layout's own title text stays.
        if (detailType == 2) {
            File dir = new File(title);
            if (dir.exists()) {
                tv.setText(dir.getName());
            }
        } else {
            tv.setText(title);
        }

        View menu = action.b(R.id.btn_menu_more);
        menu.setOnClickListener(new MoreMenuClickListener());
        menu = action.b(R.id.btn_menu_quit);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailFileActivity.this.finish();
            }
        });

        //为搜索框指定查找事件
        menu = findViewById(R.id.btn_search_view);
        // Both search buttons share one listener class; mode 0 here and 1 on the quit button
        // choose the behaviour.
        menu.setOnClickListener(new DetailSearchClickListener(this, title, 0));
        menu = findViewById(R.id.btn_search_view_quit);
        menu.setOnClickListener(new DetailSearchClickListener(this, title, 1));

        store = PlayDataManager.getInstance();
        // Must run before the scroll check below, because loadFiles is what sets selectedIndex.
        loadFiles(detailType, title, false, "", DEFAULT_TYPE);
        if (selectedIndex >= 0) {
            // Only lists under 300 rows scroll. The target is three rows past the last-played row,
            // so that row appears with a few rows after it.
            if (adapter.getItemCount() < 300) {
                recyclerView.scrollToPosition(selectedIndex + 3);
            }
        }

        //多选文件时，监听选择取消广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("MultiFileSel");
        receiver = new MultiFileSelReceiver();
        // Registered here and unregistered in onDestroy; both must stay paired to avoid leaking
        // the receiver.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /*加载文件列表*/
    public final void loadFiles(int type, String name, boolean searchMode, String filter, int sortMode) {
        // Refreshed on each call, so removals made since the last load are reflected in fileMap.
        fileMap = MusicLibrary.getAllSongs(false);
        // Cleared before filtering, so an empty result leaves the list empty.
        adapter.clearItems();

        // The list is selected by name (folder path or title), type and fileTypeFilter.
        ArrayList<MusicLibrary.SongInfo> songList = MusicLibrary.filterSongs(name, type, fileTypeFilter);
        if (songList == null || songList.size() <= 0) {
            return;
        }

        if (songList.size() == 0) {
            Toast.makeText(this, "没有文件,快去扫描吧", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any exception from a comparator is swallowed and the filter order is kept. Sort modes
        // outside 0 to 3 also keep that order.
        try {
            if (sortMode == 0 || sortMode == 1) {
                songList.sort(new NameComparator(sortMode));
            } else if (sortMode == 2 || sortMode == 3) {
                songList.sort(new SizeComparator(sortMode));
            }
        } catch (Exception e) {
        }

        int index = -1;

        String lastFile = store.getPlayInfoPref("last_file");

        // Each song yields one row unless search mode skips it. Its icon is a movie for video
        // files and mp3 otherwise.
        for (MusicLibrary.SongInfo songInfo : songList) {
            int typeImage = R.mipmap.mp3;
            if (FileUtils.isVideoFile(songInfo.path)) {
                typeImage = R.mipmap.movie;
            }

            final String fullPath = songInfo.path;
            final String filePath = songInfo.title;
            // Matching is a substring test on the title. With an empty filter, contains("") is
            // true, so every song is shown.
            if (searchMode) { //搜索模式下，不匹配的不显示
                if (!filePath.contains(filter)) continue;
            }

            // Counted only for rows that are added, so index equals the adapter position used by
            // selectedIndex.
            index++;
            MediaFileAdapter.SelectableFileItem item = new MediaFileAdapter.SelectableFileItem(fullPath, typeImage);
            // statusFlags 1 marks the row whose full path equals the stored "last_file"
            // preference.
            if (fullPath.equals(lastFile)) {//判断是不是上次播放的文件
                item.statusFlags = 1;
                selectedIndex = index;
            }
            // The today and total play stats are multiplied by 1000 before formatting, while
            // songInfo.duration is passed unscaled. For example, a total of 90 is formatted from
            // 90000.
            PlayDataManager.PlayTimeStat stat = store.getPlayStat(fullPath);
            int todayPlayed = stat.today;
            int totalPlayed = stat.total;
            // The row text joins three table labels with the duration, today's play time and total
            // play time.
            item.name = StringTable.table[45] + FileUtils.formatTime(songInfo.duration, 0)
                    + StringTable.table[57] + FileUtils.formatTime(todayPlayed * 1000, 0)
                    + StringTable.table[58] + FileUtils.formatTime(totalPlayed * 1000, 0);
            item.thumbnailPath = fullPath;
            adapter.addItem(item);
        }
        // A single full refresh after all rows are added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemOpen(int position, String action) {
    }

    @Override
    public void onItemPlay(int position, String action) {
    }

    @Override
    public boolean onItemLongClick(View view, final int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // The path is read now, while position still points at this row, for use in the confirm
        // handler.
        final String path = adapter.getItem(position).path;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringTable.table[47]);
        builder.setMessage(StringTable.table[50]);
        // On confirm, the row is removed from the adapter, then the path is removed from fileMap
        // with flag true, then a toast is shown.
        builder.setPositiveButton(StringTable.table[50], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.removeItem(position);
                if(fileMap!=null)
                    MusicLibrary.removeFromMap(fileMap, path, true);
                Toast.makeText(DetailFileActivity.this, StringTable.table[52], Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog.
        builder.setNegativeButton(StringTable.table[53], new DismissClickListener());
        builder.create().show();
    }

    @Override
    public void onMoreClick(View view, int position) {
        // Sends the tapped file's full path as "file_path" in a "FileListAction" broadcast, then
        // closes this activity.
        MediaFileAdapter.MediaItem mediaFile = adapter.getItem(position);
        String path = mediaFile.path;
        Intent intent = new Intent("FileListAction");
        intent.putExtra("file_path", path);
        sendBroadcast(intent);
        finish();

    }

    /**
     * Registered only for "MultiFileSel", so the equals check always matches here.
     */
    public final class MultiFileSelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("MultiFileSel")) {
                adapter.setSelectMode(-1);//退出多选模式
            }
        }
    }

    /**
     * Shows the more menu below the tapped view. The popup and its listener are created on the
     * first click only.
     */
    public final class MoreMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (popupMenu == null) {
                MenuPopup.MenuPopupListener listener =
                        new MenuPopup.MenuPopupListener() {
                            @Override
                            public void onItemClick(int id) {
                                // Menu ids: 0 search, 1 multi-select, 2 add to album, 3 sort, 4
                                // remove hint.
                                if (id == 0) { //搜索
                                    findViewById(R.id.panel_search_view).setVisibility(View.VISIBLE);
                                } else if (id == 1) { //多选
                                    adapter.setSelectMode(0);
                                } else if (id == 2) { //加入合集
                                    // Album selection needs rows picked in multi-select mode
                                    // first; with none, only a toast is shown.
                                    ArrayList<String> selPaths = adapter.getSelectedPaths();
                                    if (selPaths.size() > 0) {
                                        showSelectAlbumDialog(selPaths);
                                    } else {
                                        Toast.makeText(DetailFileActivity.this,
                                                "没有多选文件", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (id == 3) { //排序
                                    // A click switches between the two comparators: name modes go
                                    // to 2, size modes go to 0. The item label is changed to offer
                                    // the other order.
                                    if (sortMode == 0 || sortMode == 1) {
                                        sortMode = 2;
                                        popupMenu.updateItemText(id, "按文件名排序");
                                    } else if (sortMode == 2 || sortMode == 3) {
                                        sortMode = 0;
                                        popupMenu.updateItemText(id, "按时长排序");
                                    }
                                    // Reloading passes searchMode false and an empty filter, so
                                    // any active search is dropped.
                                    loadFiles(detailType, title, false, "", sortMode);
                                } else if (id == 4) {
                                    //多选移除
                                    Toast.makeText(DetailFileActivity.this,
                                            "请长按确定移除", Toast.LENGTH_SHORT).show();
                                }
                                // Dismissed after every id, including unknown ones.
                                popupMenu.dismiss();
                            }

                            @Override
                            public void onItemSelect(int id) {
                                popupMenu.dismiss();
                                // This path leaves multi-select mode, which a click on id 1
                                // enters.
                                if (id == 1) {//cancel mult-select
                                    adapter.setSelectMode(-1);
                                } else if (id == 3) {//reorder
                                    // Same toggle as a click, but it lands on modes 3 and 1. For
                                    // example, sortMode 0 becomes 2 on click but 3 here.
                                    if (sortMode == 0 || sortMode == 1) {
                                        sortMode = 3;
                                        popupMenu.updateItemText(id, "按文件名排序");
                                    } else if (sortMode == 2 || sortMode == 3) {
                                        sortMode = 1;
                                        popupMenu.updateItemText(id, "按时长排序");
                                    }
                                    loadFiles(detailType, title, false, "", sortMode);
                                } else if (id == 4) {//remove from playlist or folder
                                    ArrayList<String> selected = adapter.getSelectedPaths();
                                    if (selected.size() == 0) {
                                        Toast.makeText(DetailFileActivity.this,
                                                "没有选择文件", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Every path but the last is removed with flag false, and the
                                    // last with true. With three selected, two calls pass false
                                    // and one passes true. With one selected, the loop does not
                                    // run.
                                    for (int i = 0; i < selected.size() - 1; i++) {
                                        MusicLibrary.removeFromMap(fileMap, selected.get(i), false);
                                    }
                                    MusicLibrary.removeFromMap(fileMap, selected.get(selected.size() - 1), true);
                                    Toast.makeText(DetailFileActivity.this, "移除成功", Toast.LENGTH_SHORT).show();
                                    // Reloaded so the removed paths disappear; fileMap is also
                                    // re-read there.
                                    loadFiles(detailType, title, false, "", sortMode);
                                }
                            }
                        };
                popupMenu = new SelectMenuPopup(DetailFileActivity.this, listener);
            }
            // Height is 40 per menu item, e.g. five items give 200.
            popupMenu.setSize(160, 40f * popupMenu.getItemCount());
            popupMenu.showAsDropDown(v);
        }
    }

    /**
     * Lets the user pick an album for the selected paths. With no stored albums it shows a toast
     * but still builds and shows the dialog.
     */
    private void showSelectAlbumDialog(final ArrayList<String> selectedList) {
        // This local store shadows the store field.
        PlayDataManager store = PlayDataManager.getInstance();
        AbstractMap storeMap = store.loadAlbums();
        if (storeMap == null || storeMap.size() == 0) {
            Toast.makeText(this, "没有合集列表", Toast.LENGTH_SHORT).show();
        }

        //选择合集对话框
        BaseDialog dialog = new BaseDialog(this, R.layout.album_list_dlg, 320, 360, false);
        RecyclerView albumListView = (RecyclerView) dialog.findViewById(R.id.rv_part_list);
        // This local adapter shadows the activity's adapter field. Inside this method, adapter
        // means the album list.
        final RecordListAdapter adapter = new RecordListAdapter();
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        albumListView.setLayoutManager(layoutManager);
        albumListView.setAdapter(adapter);
        // The click listener receives the selected paths and the dialog so it can act on a pick.
        adapter.setItemActionListener(new AlbumItemClickListener(adapter, selectedList, this, dialog));

        // The album list is filled before the dialog is bound and shown.
        ThemeHelper.fillAlbumList(adapter, 0);
        ThemeHelper.bindNewAlbumDialog(dialog, new ConfirmCallback(adapter));

        dialog.show();
    }
}
