/*
 * Shows the scanned local media library in a RecyclerView, either as a flat list of files
 * (fileType 1) or grouped by parent folder, album or artist (2, 3, 4). onCreate builds the view
 * binding, the adapter, the tab strip and a broadcast receiver. loadFiles and refreshList fetch
 * the song map from MusicLibrary and pass it to buildFlatList or buildGroups, which append rows to
 * fileAdapter and then notify it. The builders only append, so every rebuild path clears the
 * adapter first. During a build they read selectedTab for sort order, isSearching with
 * searchKeyword for filtering, and the last_show_file_type preference for the audio/video filter.
 */
package com.example.ffmpeg_test;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.MediaFileAdapter.MediaItem;
import com.example.ffmpeg_test.MediaFileAdapter.SelectableFileItem;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.MusicLibrary.SongInfo;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import app.ui.player.DatePickerStyle;
import app.recorder.BaseDialog;
import app.listeners.ActionDialogCloseListener;
import app.listeners.SwitchClickListener;
import app.listeners.TabSelectListener;
import app.listeners.TabSelectedListener;
import app.shape.StringTable;
import androidx.viewbinding.ViewBindings;

/**
 * 音频和视频列表 Fragment
 */
public class LocalFileFragment extends Fragment implements 
        MediaFileAdapter.FileListener {
    public static final int DEFAULT_FILE_TYPE = 0;

    /**
     * Set in onCreate rather than onCreateView, so the root view already exists when onCreateView
     * runs and any method reading it must run after onCreate.
     */
    public DatePickerStyle binding;

    /**
     * Taken from requireContext() in onCreate and used for toasts, dialogs and both registering
     * and unregistering the receiver, so the same object handles both calls.
     */
    public Context context;
    public com.example.ffmpeg_test.Util.PlayDataManager playData = null;
    public MediaFileAdapter fileAdapter;
    /**
     * Last map loaded from MusicLibrary, keyed by file path; it is reused by refreshList(false)
     * and edited in place by the remove actions.
     */
    public LinkedHashMap<String, SongInfo> songs;
    public int fileType = 2; // 1-flat file list 2-folders 3-albums 4-artists
    public int selectedTab = -1; // 0-ascending, otherwise descending
    public boolean isSearching;
    public String searchKeyword = "";
    /**
     * Assigned only at the end of onCreate, after registration, which is why onDestroy checks it
     * for null before unregistering.
     */
    public FileEventReceiver receiver;

    public LocalFileFragment() {
        super();
    }

    /**
     * fileType is stored in the arguments Bundle as well as the field, so an instance rebuilt
     * through the no-argument constructor gets the same mode back when onCreate reads the
     * arguments.
     */
    public LocalFileFragment(int pos) {
        super();
        this.fileType = pos;
        Bundle args = new Bundle();
        args.putInt("fileType", pos);
        setArguments(args);
    }

    /**
     * Ignores inflater and container and returns the root that onCreate already inflated into
     * binding.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                 ViewGroup container, Bundle savedInstanceState) {
        return (FrameLayout) binding.dayHeaderStyle;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument value wins over the field default of 2; when there are no arguments the
        // field keeps whatever the constructor set.
        if (getArguments() != null) fileType = getArguments().getInt("fileType", fileType);
        
        // 初始化该选项卡的ViewBinding
        View root = getLayoutInflater().inflate(R.layout.fragment_audio, null, false);
        DatePickerStyle inflated = null;
        // missingId is advanced before each lookup, so if a lookup fails it still names the view
        // that failed. For example, if edit_search_view is absent, the chain stops with missingId
        // equal to R.id.edit_search_view and the exception message carries that resource name.
        int missingId = R.id.btn_search_view;
        TextView btnSearch = (TextView) ViewBindings.findChildViewById(root, R.id.btn_search_view);
        if (btnSearch != null) {
            missingId = R.id.btn_search_view_quit;
            TextView btnSearchQuit = (TextView) ViewBindings.findChildViewById(root, R.id.btn_search_view_quit);
            if (btnSearchQuit != null) {
                missingId = R.id.edit_search_view;
                EditText editSearch = (EditText) ViewBindings.findChildViewById(root, R.id.edit_search_view);
                if (editSearch != null) {
                    missingId = R.id.list_file_view;
                    RecyclerView listFileView = (RecyclerView) ViewBindings.findChildViewById(root, R.id.list_file_view);
                    if (listFileView != null) {
                        missingId = R.id.panel_search_view;
                        LinearLayout panelSearch = (LinearLayout) ViewBindings.findChildViewById(root, R.id.panel_search_view);
                        if (panelSearch != null) {
                            missingId = R.id.panel_sel_file_type;
                            LinearLayout panelSelFileType = (LinearLayout) ViewBindings.findChildViewById(root,
                                    R.id.panel_sel_file_type);
                            if (panelSelFileType != null) {
                                missingId = R.id.tl_file_type;
                                TabLayout tlFileType = (TabLayout) ViewBindings.findChildViewById(root, R.id.tl_file_type);
                                if (tlFileType != null) {
                                    inflated = new DatePickerStyle((FrameLayout) root, btnSearch, btnSearchQuit,
                                            editSearch, listFileView, panelSearch, panelSelFileType, tlFileType);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The binding is built only when all seven child views exist; otherwise onCreate fails
        // here, before the adapter or receiver is set up.
        if (inflated == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = inflated;
        
        // 应用主题
        com.example.ffmpeg_test.Util.ThemeHelper.applyTheme(getActivity());
        
        // 初始化列表
        context = requireContext();
        playData = com.example.ffmpeg_test.Util.PlayDataManager.getInstance();
        RecyclerView recyclerView = ((FrameLayout) binding.dayHeaderStyle).findViewById(R.id.list_file_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // 初始化适配器
        fileAdapter = new MediaFileAdapter(getActivity());
        // The adapter's view mode follows fileType, so one fragment instance always shows one
        // layout style.
        fileAdapter.setViewMode(1, fileType);
        recyclerView.setAdapter(fileAdapter);
        // Keeps up to 30 off-screen row views without rebinding them, which helps rows whose
        // content is filled in after creation.
        recyclerView.setItemViewCacheSize(30);

        // Routes the adapter's click, more, play and open callbacks back to the methods of this
        // fragment.
        fileAdapter.listener = this;

        final View view = (FrameLayout) binding.dayHeaderStyle;
        // Both search buttons share one listener class, told apart by the index: 0 for
        // btn_search_view and 1 for btn_search_view_quit.
        view.findViewById(R.id.btn_search_view).setOnClickListener(new SwitchClickListener(this, view, 0));
        view.findViewById(R.id.btn_search_view_quit).setOnClickListener(new SwitchClickListener(this, view, 1));

        view.findViewById(R.id.panel_sel_file_type).setVisibility(View.VISIBLE);
        TabLayout tabLayout = view.findViewById(R.id.tl_file_type);
        ArrayList<String> fixedIconTabs = new ArrayList<>();
        fixedIconTabs.add("    音频    ");
        fixedIconTabs.add("    视频    ");

        // Each tab gets a custom TextView label; tabs are added with selected set to false so none
        // fires the listener before it is attached.
        for (int i = 0; i < fixedIconTabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            @SuppressLint("InflateParams") View view1 = LayoutInflater.from(requireContext()).inflate(R.layout.label_play_mode_item, null);
            TextView tv = (TextView) view1;
            tv.setText(fixedIconTabs.get(i));
            tab.setCustomView(view1);
            tabLayout.addTab(tab, false);
        }
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this, fixedIconTabs, view));
        // Selecting tab 0 after the listener is attached dispatches a selection event for the
        // first tab once at startup.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tabLayout.selectTab(tab,true);

        // Every fragment instance registers for the same four actions. Instances then tell the
        // broadcasts apart by the content position extra, except RecvScanFile, which every
        // instance handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RecvScanFile");
        intentFilter.addAction("OnlyShowFilterFile");
        intentFilter.addAction("SearchFileFilter");
        intentFilter.addAction("SortFileMenu");
        receiver = new FileEventReceiver();
        context.registerReceiver(receiver, intentFilter);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // A null receiver means registration never happened, so unregistering is skipped.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Appends rows without clearing, so callers clear fileAdapter before calling it. Only flat
     * mode (fileType 1) treats a missing or empty library as a reason to show a toast and open
     * SelectScanFolderActivity. In the grouped modes an empty map simply builds no rows, and a
     * null map builds nothing and leaves songs unchanged.
     */
    public final void loadFiles() {
        LinkedHashMap<String, SongInfo> songs = MusicLibrary.getAllSongs(fileType == 1);
        if (songs != null) {
            // An empty flat library returns before songs is replaced, so the previous map stays in
            // the field.
            if (songs.size() == 0 && fileType == 1) {
                Toast.makeText(context, "没有文件,请扫描", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(requireContext(), SelectScanFolderActivity.class);
                startActivity(intent);
                return;
            }

            this.songs = songs;

            if (fileType == 1) {
                buildFlatList(this.songs);
            } else {
                buildGroups(this.songs, fileType);
            }
        } else {
            if (fileType == 1) {
                Toast.makeText(context, "文件为空,请扫描", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(requireContext(), SelectScanFolderActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Groups the songs into buckets keyed by parent folder (2), album (3) or artist (4), skipping
     * files the type filter excludes. It sorts the keys, then adds one row per group labelled with
     * the song count. In folder mode it first adds the pinned folders in the order loadTopFiles
     * returns them. Any other fileType leaves groupingMap null and adds no rows.
     */
    public final void buildGroups(LinkedHashMap<String, SongInfo> songs, int fileType) {
        HashMap<String, ArrayList<SongInfo>> groupingMap = null;
        LinkedHashMap<String, Integer> topMap = null;
        ArrayList<String> list = null;
        // Filter values: 1 drops video files, 2 drops non-video files, and any other value such as
        // the default 0 keeps every file.
        int filterFileType = playData.getIntPref("last_show_file_type", 0);
        int extra_info_id = R.mipmap.folder;
        if (fileType == 2) {
            boolean findCombineItem;
            if (songs != null && songs.size() > 0) {
                groupingMap = new HashMap<>();
                for (SongInfo song : songs.values()) {
                    // findCombineItem is true when the file should be hidden. For example, with
                    // filter 1 a video file gives true and is skipped, while an audio file with
                    // filter 1 gives false and is kept.
                    if (FileUtils.isVideoFile(song.path)) {
                        findCombineItem = filterFileType == 1;
                    } else {
                        findCombineItem = filterFileType == 2;
                    }
                    if (findCombineItem) {
                        continue;
                    }
                    File file = new File(song.path);
                    // getParent() returns null for a path with no parent part, and HashMap accepts
                    // that null key, so such files share one group.
                    String folderPath = file.getParent();
                    ArrayList<SongInfo> currentList = null;
                    if (groupingMap.containsKey(folderPath)) {
                        currentList = groupingMap.get(folderPath);
                    } else {
                        currentList = new ArrayList<>();
                    }
                    // The list is put back after each add, which also stores newly created lists
                    // under their key; existing lists are the same object, so the put changes
                    // nothing for them.
                    currentList.add(song);
                    groupingMap.put(folderPath, currentList);
                }
            }
        } else if (fileType == 3) {
            boolean findCombineItem;
            if (songs != null && songs.size() > 0) {
                groupingMap = new HashMap<>();
                for (SongInfo song : songs.values()) {
                    if (FileUtils.isVideoFile(song.path)) {
                        findCombineItem = filterFileType == 1;
                    } else {
                        findCombineItem = filterFileType == 2;
                    }
                    if (findCombineItem) {
                        continue;
                    }
                    ArrayList<SongInfo> currentList = null;
                    if (groupingMap.containsKey(song.album)) {
                        currentList = groupingMap.get(song.album);
                    } else {
                        currentList = new ArrayList<>();
                    }
                    currentList.add(song);
                    groupingMap.put(song.album, currentList);
                }
            }
            // Only the row icon differs between modes, since the group key goes into the row the
            // same way for folder, album and artist.
            extra_info_id = R.mipmap.album;
        } else if (fileType == 4) {
            boolean findCombineItem;
            if (songs != null && songs.size() > 0) {
                groupingMap = new HashMap<>();
                for (SongInfo song : songs.values()) {
                    if (FileUtils.isVideoFile(song.path)) {
                        findCombineItem = filterFileType == 1;
                    } else {
                        findCombineItem = filterFileType == 2;
                    }
                    if (findCombineItem) {
                        continue;
                    }
                    ArrayList<SongInfo> currentList = null;
                    if (groupingMap.containsKey(song.artist)) {
                        currentList = groupingMap.get(song.artist);
                    } else {
                        currentList = new ArrayList<>();
                    }
                    currentList.add(song);
                    groupingMap.put(song.artist, currentList);
                }
            }
            extra_info_id = R.mipmap.author;
        }

        // Keys are sorted as plain strings, so folder rows sort by full path and album or artist
        // rows by their name.
        list = new ArrayList<>();
        if (groupingMap != null && groupingMap.size() > 0) {
            list.addAll(groupingMap.keySet());
        }
        list.sort(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // The comparator reads selectedTab at sort time. With the default -1 the order is
                // reversed: comparing "a" and "b" calls "b".compareTo("a"), which is positive, so
                // "b" comes first. A null key makes String.compareTo throw, which is caught here
                // and treated as -1.
                try {
                    if (selectedTab == 0) {
                        return o1.compareTo(o2);
                    } else {
                        return o2.compareTo(o1);
                    }
                } catch (Exception e) {
                    return -1;
                }
            }
        });

        if (groupingMap != null && groupingMap.size() > 0 && list.size() > 0) {
            if (fileType == 2) {
                // Pinned folders load only in folder mode. topMap doubles as the lookup that later
                // keeps those folders out of the sorted section.
                AbstractCollection<PlayDataManager.TopFile> topFiles = PlayDataManager.getInstance().loadTopFiles(2);
                topMap = new LinkedHashMap<String, Integer>();
                for (PlayDataManager.TopFile item: topFiles) {
                    topMap.put(item.path, 1);
                }
                // 置顶文件列表
                for (String path : topMap.keySet()) {
                    // A pinned path with no songs in the current, filtered grouping is not shown.
                    if (groupingMap.get(path) == null) continue;
                    SelectableFileItem currentItem = new SelectableFileItem(path, extra_info_id);
                    // The search test uses the item's display name and ignores case. An empty
                    // keyword matches every row, since contains("") is true.
                    if (isSearching) {
                        if (!currentItem.getDisplayName().toLowerCase().contains(searchKeyword.toLowerCase())) {
                            continue;
                        }
                    }
                    // Pinned rows are marked and added ahead of the sorted rows. Their label is a
                    // string-table prefix followed by the group size, the same as for ordinary
                    // rows.
                    currentItem.pinned = 1;
                    currentItem.name = StringTable.strings[46] + groupingMap.get(path).size();
                    // Every bucket holds at least one song, because a list is only created when a
                    // song is added, so get(0) always has an element here.
                    currentItem.thumbnailPath = groupingMap.get(path).get(0).path;

                    fileAdapter.addItem(currentItem);
                }
            }
            for (String path : list) {
                SelectableFileItem item = null;

                if (fileType == 2) {
                    // topMap is null outside folder mode, so only folder mode skips pinned paths
                    // here.
                    if (topMap != null && topMap.containsKey(path)) {
                        continue;
                    }
                    item = new SelectableFileItem(path, extra_info_id);
                    item.thumbnailPath = groupingMap.get(path).get(0).path;
                } else {
                    item = new SelectableFileItem(path, extra_info_id);
                    if (fileType == 3) {
                        // Album rows start one new thread per row and pass it the album's first
                        // song path, while folder rows take that path directly as thumbnailPath.
                        // The row is created before the search test, so a thread starts even for
                        // rows the search then skips.
                        new Thread(new PathLoader(item, getActivity(), groupingMap.get(path).get(0).path)).start();
                    }
                }
                if (isSearching) {
                    if (!item.getDisplayName().toLowerCase().contains(searchKeyword.toLowerCase())) {
                        continue;
                    }
                }

                item.name = StringTable.strings[46] + groupingMap.get(path).size();

                fileAdapter.addItem(item);
            }
        }
        // Notified even when no rows were added, so a cleared adapter also redraws as empty.
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one row per file, sorted by path with the same selectedTab rule as buildGroups. Each
     * row has an audio or video icon, its folder as extra info, and a label made of a string-table
     * prefix plus the formatted duration. A null or empty map only triggers the notify.
     */
    public final void buildFlatList(LinkedHashMap<String, SongInfo> songs) {
        ArrayList<String> list = null;
        if (songs != null && songs.size() > 0) {
            list = new ArrayList<>();
            if (songs.size() > 0) {
                list.addAll(songs.keySet());
            }
            list.sort(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    try {
                        if (selectedTab == 0) {
                            return o1.compareTo(o2);
                        } else {
                            return o2.compareTo(o1);
                        }
                    } catch (Exception e) {
                        return -1;
                    }
                }
            });
            int filterFileType = playData.getIntPref("last_show_file_type", 0);
            for (String path : list) {
                SongInfo info = songs.get(path);
                int extra_id = R.mipmap.mp3;
                String title = info.title;
                // In this mode the search matches the song title, not the file path, and ignores
                // case.
                if (isSearching) {
                    if (!title.toLowerCase().contains(searchKeyword.toLowerCase())) {
                        continue;
                    }
                }
                // The video check both sets the movie icon and applies the type filter: filter 1
                // drops video rows and filter 2 drops audio rows.
                if (FileUtils.isVideoFile(path)) {
                    extra_id = R.mipmap.movie;
                    if (filterFileType == 1) {
                        continue;
                    }
                } else {
                    if (filterFileType == 2) {
                        continue;
                    }
                }
                SelectableFileItem item = new SelectableFileItem(path, extra_id);
                item.extraInfo = info.folder;
                item.thumbnailPath = path;
                item.name = StringTable.strings[45] + FileUtils.formatTime(info.duration, 0);
                fileAdapter.addItem(item);
            }
        }

        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(View v, int pos) {
        if (fileType == 1) {
            MediaItem item = fileAdapter.getItem(pos);
            String filePath = item.path;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String[] strings = StringTable.strings;
            builder.setTitle(strings[47]);
            builder.setMessage(strings[50]);
            builder.setPositiveButton(strings[50], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (songs != null) {
                        // The last argument is true here because only one file is removed;
                        // removeItem then drops the same row from the adapter.
                        MusicLibrary.removeFromMap(songs, filePath, true);
                    }
                    fileAdapter.removeItem(pos);
                    Toast.makeText(context, StringTable.strings[52], Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton(strings[53], new DismissOnClickListener());
            builder.create().show();
        }
    }

    @Override
    public final boolean onItemLongClick(View v, int pos) {
        return false;
    }

    /**
     * In flat mode the file path is broadcast as FileListAction. In grouped modes the group key
     * (folder path, album or artist) opens DetailFileActivity together with the mode and the
     * current type filter, so the detail screen can apply the same grouping and filter.
     */
    @Override
    public final void onMoreClick(View v, int pos) {
        MediaItem item = fileAdapter.getItem(pos);
        if (fileType == 1) {
            Intent intent = new Intent("FileListAction");
            intent.putExtra("file_path", item.path);
            context.sendBroadcast(intent);
        } else {
            int filterType = playData.getIntPref("last_show_file_type", 0);
            Intent intent = new Intent();
            intent.putExtra("DetailType", fileType);
            intent.putExtra("FileTypeFilter", filterType);
            intent.putExtra("DetailTitle", item.path);

            intent.setClass(context, DetailFileActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onItemPlay(int pos, String tag) {
        // A play callback tagged place_top_add rebuilds the whole list, which re-reads the pinned
        // folders through loadTopFiles. Every other tag is ignored.
        if (Objects.equals(tag, "place_top_add")) {
            fileAdapter.clearItems();
            loadFiles();
        }
    }

    @Override
    public final void onItemOpen(int pos, String tag) {
        // A null tag cannot reach a case here, since switching on a null String throws.
        switch (tag) {
            case "place_top_remove":
                fileAdapter.clearItems();
                loadFiles();
                break;
            case "remove":
                if (fileType == 2 && songs != null) {
                    // Collects the songs belonging to the tapped folder and removes each from
                    // songs. Only the last call passes true: for three songs the flags are false,
                    // false, true.
                    ArrayList<SongInfo> list = MusicLibrary.filterSongs(fileAdapter.getItem(pos).path, 2, 0);
                    boolean notifyFlag;
                    if (list != null && list.size() > 0) {
                        int len = list.size();
                        notifyFlag = false;
                        for (int i = 0; i < len; i++) {
                            if (i == len - 1) {
                                notifyFlag = true;
                            }
                            MusicLibrary.removeFromMap(songs, list.get(i).path, notifyFlag);
                        }
                        Toast.makeText(context, "移除成功", Toast.LENGTH_SHORT).show();
                    }
                    // The row is removed even when no songs matched, but this only happens in
                    // folder mode with a loaded map.
                    fileAdapter.removeItem(pos);
                    fileAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * With reload set, the map is re-read through getAllSongs(true) whatever the mode; a null
     * result keeps the previous map. In flat mode an empty reloaded map returns right after
     * clearing the adapter. Without reload, the cached songs are rebuilt under the current filter,
     * sort and search state.
     */
    public final void refreshList(boolean reload) {
        fileAdapter.clearItems();
        if (reload) {
            LinkedHashMap<String, SongInfo> tmp = MusicLibrary.getAllSongs(true);
            if (tmp != null) {
                songs = tmp;
                if (songs.size() == 0 && fileType == 1) {
                    return;
                }
            }
        }
        if (songs != null) {
            if (fileType == 1) {
                buildFlatList(songs);
            } else {
                buildGroups(songs, fileType);
            }
        }
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds from MusicLibrary through loadFiles after clearing the adapter.
     */
    public final void onFileTypeChanged(boolean audioOnly) {
        fileAdapter.clearItems();
        loadFiles();
    }

    /**
     * Inner class, so it reads and changes the fragment's fields directly. Each action except
     * RecvScanFile first checks the intent_extra_content_pos extra, which defaults to 2, against
     * this instance's fileType.
     */
    public final class FileEventReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("RecvScanFile")) {
                // A finished scan reloads the library from MusicLibrary in every instance, not
                // just the visible one.
                refreshList(true);
            } else if (action.equals("OnlyShowFilterFile")) {
                int fileType = intent.getIntExtra("intent_extra_content_pos", 2);
                if (fileType != LocalFileFragment.this.fileType) return;

                int filterType = intent.getIntExtra("FileTypeFilter", 0);
                // The filter is saved before rebuilding because buildGroups, buildFlatList and
                // onMoreClick all read it back from the preference rather than from the intent.
                playData.setPlayInfoPref("last_show_file_type", filterType + "");
                refreshList(false);
            } else if (action.equals("SearchFileFilter")) {
                int fileType = intent.getIntExtra("intent_extra_content_pos", 2);
                if (fileType != LocalFileFragment.this.fileType) return;

                FrameLayout view = (FrameLayout) binding.dayHeaderStyle;
                LinearLayout layout = view.findViewById(R.id.panel_search_view);
                // Only reveals the search panel; isSearching and searchKeyword are not changed
                // here.
                layout.setVisibility(View.VISIBLE);
            } else if (action.equals("SortFileMenu")) {
                int fileType = intent.getIntExtra("intent_extra_content_pos", 2);
                if (fileType != LocalFileFragment.this.fileType) return;

                // The dialog is created for each SortFileMenu broadcast. Its close button gets its
                // own listener, and the two tabs use the same add-unselected-then-listen pattern
                // as onCreate.
                BaseDialog dialog = new BaseDialog(getActivity(), R.layout.sort_file_dialog, 280, 240, false);
                dialog.bindButton(R.id.btn_dlg_quit, new ActionDialogCloseListener(dialog));

                ArrayList<String> sortList = new ArrayList<>();
                sortList.add("文件名正序");
                sortList.add("文件名逆序");

                TabLayout tabLayout = dialog.findViewById(R.id.tl_file_sort_mode);
                for (int i = 0; i < sortList.size(); i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    @SuppressLint("InflateParams") View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.label_common_sel_item, null);
                    TextView tv = (TextView) view1;
                    tv.setText(sortList.get(i));
                    tab.setCustomView(view1);
                    tabLayout.addTab(tab, false);
                }
                // Both colours fall back to fixed resources when the theme attribute cannot be
                // resolved, and are passed to the tab listener together with the tab list.
                int textColor = com.example.ffmpeg_test.Util.ThemeHelper.resolveThemeColor(LocalFileFragment.this.context, R.attr.colorG4, R.color.Grey400);
                int bgColor = com.example.ffmpeg_test.Util.ThemeHelper.resolveThemeColor(LocalFileFragment.this.context, R.attr.colorY0, R.color.Yellow50);
                tabLayout.setOnTabSelectedListener(new TabSelectListener(LocalFileFragment.this, sortList, tabLayout, bgColor, textColor));
                // With the initial -1 no tab is preselected, even though the list is then sorted
                // in reverse; once a sort has been chosen, reopening the dialog selects that tab
                // again.
                if (selectedTab >= 0) {
                    TabLayout.Tab tab = tabLayout.getTabAt(selectedTab);
                    tabLayout.selectTab(tab, true);
                }
                dialog.show();
            }
        }
    }
}
