/*
 * Builds the drop-down menu behind a button on the album detail screen and carries out each entry
 * against the album detail activity's adapter and its stored play data. A click shows a popup with
 * four entries: multi-select, add the checked files to the repeat loop, reset the loop, and sort
 * the files. Sorting opens a dialog with one tab per order; picking a tab saves the order on the
 * album, reorders and saves the album's file paths, and then reloads the activity's list. The
 * activity's scrollOffset field holds the current sort order between the dialog and that tab
 * listener.
 */
package com.example.ffmpeg_test;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.AlbumCompositeComparator;
import app.listeners.AlbumCountComparator;
import app.listeners.AlbumNameComparator;
import app.recorder.BaseDialog;
import app.recorder.MenuPopup;

import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Objects;

// 按钮点击事件
public final class AlbumSortMenuListener implements View.OnClickListener {
    /**
     * The screen whose adapter, store and album name every menu action reads and changes.
     */
    public final AlbumDetailActivity activity;

    public AlbumSortMenuListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A new popup and item list are built on every click, so the menu keeps no state between
        // clicks.
        MenuPopup popup = new MenuPopup(activity, null);
        ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuAdapter.MenuItem("多选", "multi_sel", R.mipmap.icon_mul_sel));
        menuItems.add(new MenuAdapter.MenuItem("所选文件加入本次循环", "add_recycle", R.mipmap.icon_ex_outside));
        menuItems.add(new MenuAdapter.MenuItem("重置循环(长按)", "reset", R.mipmap.reset_ab));
        menuItems.add(new MenuAdapter.MenuItem("文件排序", "sort", R.mipmap.icon_sort));
        popup.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemSelect(int position) {
                // The reset entry is handled only here, never in onItemClick, so a plain click on
                // it just closes the popup; clearing the repeat positions with null makes every
                // file loop again.
                if (position == 2) {
                    activity.adapter.setSelectMode(0);
                    activity.store.setRepeatPositions(activity.albumName, null);
                    AlbumDetailActivity.applySelection(activity);
                    Toast.makeText(activity, "重置成功,所有文件都会循环", Toast.LENGTH_SHORT).show();
                }
                popup.dismiss();
            }

            @Override
            public void onItemClick(int position) {
                ArrayList<Integer> selIndex;
                // The position checks follow the order in which menuItems was filled: 0
                // multi-select, 1 add to loop, 2 reset, 3 sort.
                if (position == 0) {
                    activity.adapter.setSelectMode(0);
                } else if (position == 1) {
                    MediaFileAdapter adapter = activity.adapter;
                    ArrayList<MediaFileAdapter.MediaItem> data = adapter.items;
                    selIndex = new ArrayList<>();
                    int index = 0;
                    // Every adapter item is cast to SelectableFileItem, so the list must hold only
                    // that type here. Indexes are adapter positions; with four items where the
                    // first and third are checked, selIndex becomes [0, 2].
                    for (MediaFileAdapter.MediaItem item : data) {
                        MediaFileAdapter.SelectableFileItem fileListItem = (MediaFileAdapter.SelectableFileItem) item;
                        if (fileListItem.checked == 1)
                            selIndex.add(index);
                        index++;
                    }
                    String tip;
                    // An empty selection is not stored, so the existing loop stays as it was.
                    if (selIndex.size() > 0) {
                        activity.store.setRepeatPositions(activity.albumName, selIndex);
                        activity.adapter.setSelectMode(-1);
                        AlbumDetailActivity.applySelection(activity);
                        tip = "加入成功";
                    } else {
                        tip = "没有选择文件";
                    }
                    Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
                } else if (position == 3) {
                    BaseDialog dialog = new BaseDialog(activity,
                            R.layout.sort_file_dialog, 280, 240,
                            false);
                    dialog.bindButton(R.id.btn_dlg_quit, new BaseDialog.ButtonCallback() {
                        @Override
                        public final void onPress() {
                            dialog.dismissedByUser = true;
                        }

                        @Override
                        public final void onLongPress() {}
                    });
                    ArrayList<String> names = new ArrayList<>();
                    names.add("文件名正序");
                    names.add("文件名逆序");
                    names.add("时长正序");
                    names.add("时长逆序");
                    TabLayout tl = dialog.findViewById(R.id.tl_file_sort_mode);
                    // Tabs are added with selection off, so no tab is selected and no listener
                    // fires before the listener is set below.
                    for (int i = 0; i < names.size(); i++) {
                        TabLayout.Tab newTab = tl.newTab();
                        View newCustom = LayoutInflater.from(activity)
                                .inflate(R.layout.label_play_mode_item, null);
                        TextView tv = (TextView) newCustom;
                        tv.setText(names.get(i));
                        newTab.setCustomView(newCustom);
                        tl.addTab(newTab, false);
                    }
                    int normalTextColor = ThemeHelper.resolveThemeColor(activity.activity,
                            R.attr.colorG4,
                            R.color.Grey400);
                    int sel_txt_color = ThemeHelper.resolveThemeColor(activity.activity,
                            R.attr.colorY0,
                            R.color.Yellow50);
                    // Tab positions match the names list: 0 name ascending, 1 name descending, 2
                    // duration ascending, 3 duration descending.
                    tl.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // Restyles every tab, so the chosen tab gets the selected background
                            // and color and all the others are reset.
                            for (int i = 0; i < names.size(); i++) {
                                TabLayout.Tab tmp = tl.getTabAt(i);
                                if (tmp == null)
                                    break;
                                View customView = tmp.getCustomView();
                                if (customView == null)
                                    continue;
                                if (i == tab.getPosition()) {
                                    customView.setBackgroundResource(R.drawable.lab_select2);
                                    TextView tv = (TextView) customView;
                                    tv.setTextColor(sel_txt_color);
                                } else {
                                    customView.setBackgroundResource(R.drawable.lab_no_select);
                                    TextView tv = (TextView) customView;
                                    tv.setTextColor(normalTextColor);
                                }
                            }
                            // The dialog sets scrollOffset to the saved order before selecting
                            // that tab, so opening the dialog only restyles the tabs. Files are
                            // resorted and saved only when the user picks a different tab.
                            if (activity.scrollOffset != tab.getPosition()) {
                                activity.scrollOffset = tab.getPosition();
                                PlayDataManager mgr = activity.store;
                                String albumName = activity.albumName;
                                // 第一步：保存排序方法
                                int sortType = tab.getPosition();
                                mgr.ensureAlbums();
                                AbstractMap exist_a = mgr.albums;
                                // If the album map is empty or lacks this album, the order is not
                                // saved, but the files are still sorted and reloaded.
                                if (exist_a != null && exist_a.size() != 0) {
                                    if (mgr.albums.containsKey(albumName)) {
                                        PlayDataManager.Album album = (PlayDataManager.Album) mgr.albums.get(albumName);
                                        album.sortType = sortType;
                                        mgr.saveAlbums();
                                    }
                                }
                                // 第二步：按照选定的排序方法给文件排序
                                LinkedList<String> files = mgr.getAlbumFiles(albumName);
                                if (files != null && files.size() != 0) {
                                    LinkedHashMap<String, MusicLibrary.SongInfo> map = MusicLibrary.getAllSongs(false);
                                    ArrayList<MusicLibrary.SongInfo> tmpSongList = new ArrayList<>();
                                    // Paths with no entry in the music library map are left out of
                                    // the sort list.
                                    for (int i = 0; i < files.size(); i++) {
                                        MusicLibrary.SongInfo songinfo = map.get(files.get(i));
                                        if (songinfo != null)
                                            tmpSongList.add(songinfo);
                                    }
                                    // 0文件名正序, 1文件名逆序, 2时长正序, 3时长逆序
                                    int sort_type = activity.scrollOffset;
                                    Comparator<MusicLibrary.SongInfo> comp;
                                    switch (sort_type) {
                                        case 0:
                                        case 1:
                                            // ArrayList.sort is stable, so after the second sort
                                            // the composite comparator decides the order and ties
                                            // keep the order set by the name sort. Cases 0 and 1
                                            // run the same code here, and so do cases 2 and 3.
                                            tmpSongList.sort(new AlbumNameComparator(activity));
                                            comp = new AlbumCompositeComparator(activity);
                                            tmpSongList.sort(comp);
                                            break;
                                        case 2:
                                        case 3:
                                            comp = new AlbumCountComparator(activity);
                                            tmpSongList.sort(comp);
                                            break;
                                    }
                                    ArrayList<String> forSort = new ArrayList<String>();
                                    // 排序后要保存排序结果到mgr里面
                                    for (MusicLibrary.SongInfo songinfo : tmpSongList)
                                        forSort.add(songinfo.path);
                                    // The album map is checked again before the sorted order is
                                    // written back, as in the first step.
                                    mgr.ensureAlbums();
                                    AbstractMap exist_b = mgr.albums;
                                    if (exist_b != null && exist_b.size() != 0
                                            && mgr.albums.containsKey(albumName)) {
                                        PlayDataManager.Album album = (PlayDataManager.Album) mgr.albums.get(albumName);
                                        Objects.requireNonNull(album);
                                        // The album's files are replaced only when at least one
                                        // path was found in the library. Paths missing from the
                                        // library then drop out of the album, but an album with no
                                        // matches keeps its list. The map is saved either way.
                                        if (forSort.size() != 0) {
                                            album.files.clear();
                                            for (String s : forSort)
                                                album.files.add(s);
                                        }
                                        mgr.saveAlbums();
                                    }
                                }
                                // 刷新活动页面
                                activity.loadFiles();
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {}

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {}
                    });
                    // 选中当前排序方式
                    PlayDataManager.Album album = activity.store.getAlbum(activity.albumName);
                    activity.scrollOffset = album.sortType;
                    // Selecting the saved tab highlights it through the listener; because
                    // scrollOffset already matches, no resort happens.
                    tl.selectTab(tl.getTabAt(activity.scrollOffset), true);
                    dialog.show();
                }
                // Runs after every clicked entry, including after the sort dialog is shown, so the
                // popup never stays open behind the dialog.
                popup.dismiss();
            }
        };
        popup.setItems(menuItems);
        // The height is 40 per item, so four items make a popup 160 high and 185 wide.
        popup.setSize(185f, menuItems.size() * 40f);
        popup.showAsDropDown(v);
    }
}
