/*
 * Builds and shows a drop-down action menu for one media row, unless the adapter listener's
 * onItemLongClick claims the press. The entries depend on itemType, itemMode and topState.
 * onItemSelect handles the remove and unpin tags, while onItemClick handles adding to an album and
 * pinning. Adding opens a dialog of albums, and the chosen album receives either the single file
 * or, in grouped views, every song MusicLibrary returns for it. After its branch, each click
 * forwards the tag to onItemPlay and closes the popup.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.ThemeHelper;
import app.recorder.MenuPopup;
import app.recorder.BaseDialog;

import java.util.AbstractMap;
import java.util.ArrayList;

/**
 * position, itemType, itemMode and topState are fixed when the listener is created, so the menu
 * reflects that row's state at that moment.
 */
public final class ItemMenuClickListener implements View.OnClickListener {
    public final MediaFileAdapter owner;
    public final int position;
    public final int itemType;
    public final int itemMode;
    public final int topState;

    public ItemMenuClickListener (MediaFileAdapter owner0, int position0, int itemType0, int itemMode0, int topState0) {
        this.owner = owner0;
        this.position = position0;
        this.itemType = itemType0;
        this.itemMode = itemMode0;
        this.topState = topState0;
    }

    @Override
    public void onClick(View view) {
        // A true return means the listener has handled this press, and no menu is shown.
        if (owner.listener.onItemLongClick(view, this.position)) return;
        MenuPopup popup = new MenuPopup((Activity) owner.context, null);
        ArrayList<MenuAdapter.MenuItem> items = new ArrayList<>();
        items.add(new MenuAdapter.MenuItem("添加到合集...", "add", R.mipmap.new_album));
        if (itemType == 6) {
            items.add(new MenuAdapter.MenuItem("分享", "share", R.mipmap.icon_share));
            items.add(new MenuAdapter.MenuItem("重命名", "rename", R.mipmap.icon_edit));
        }
        // Entry with empty title, empty tag and icon 0; its tag matches no branch, so in
        // onItemClick it only reaches the trailing onItemPlay call with an empty tag.
        items.add(new MenuAdapter.MenuItem("", "", 0));
        // Pinning is offered only for type 1 in mode 2; topState 0 labels it as pin, any other
        // value as unpin.
        if (itemType == 1 && itemMode == 2) {
            items.add(new MenuAdapter.MenuItem((topState == 0) ? "置顶" : "长按取消置顶", "place_top", R.mipmap.icon_top));
            items.add(new MenuAdapter.MenuItem("长按移除", "remove", R.mipmap.icon_del));
        }
        // Types 5, 6 and 2 get a remove entry here; type 1 in mode 2 already got one above.
        if (itemType == 5 || itemType == 6 || itemType == 2)
            items.add(new MenuAdapter.MenuItem("长按移除", "remove", R.mipmap.icon_del));

        popup.setItems(items);
        // Popup height is the row count times this value; for type 6 the rows are add, share,
        // rename, blank and remove, so 5 times 40 gives 200.
        float rowHeight = 40 ; // 每行高度
        popup.setSize(160, items.size() * rowHeight);
        popup.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemSelect(int index) {
                MenuAdapter.MenuItem item = popup.getItem(index);
                String tag = (item != null) ? item.tag : "";
                if (tag == "place_top") {
                    // viewMode packs two values: the quotient by 256 is the group and the
                    // remainder the filter type, so 258 gives group 1 with type 2, the only
                    // combination where pins apply.
                    int listType = owner.viewMode;
                    if (listType / 256 == 1 && listType % 256 == 2) {
                        String filePath = owner.getItem(position).path;
                        // Unpins this path from list 2, then reports place_top_remove through
                        // onItemOpen.
                        PlayDataManager.getInstance().removeTopFile(2, filePath);
                        owner.listener.onItemOpen(position, "place_top_remove");
                    }
                } else if (tag == "remove") {
                    if (owner.listener != null) {
                        owner.listener.onItemOpen(position, "remove");
                    }
                }
                // The popup closes after every selection, including tags that match no branch.
                popup.dismiss();
            }

            @Override
            public void onItemClick(int index) {
                // 处理点击事件
                MenuAdapter.MenuItem item = popup.getItem(index);
                String tag = (item != null) ? item.tag : "";
                if (tag == "add") {
                    // A missing or empty album map shows a toast, but the code does not return, so
                    // the album dialog below still opens.
                    AbstractMap albums = PlayDataManager.getInstance().loadAlbums();
                    if (albums == null || albums.size() == 0) {
                        Toast.makeText(owner.context, "没有合集列表", Toast.LENGTH_SHORT).show();
                    }
                    String filePath = owner.getItem(position).path; //当前文件
                    ArrayList<String> names = new ArrayList<>();
                    boolean selectedMode = false;
                    int listType = owner.viewMode;
                    // For group 1 with type 2 or higher, the row stands for a set of songs, so
                    // every path filterSongs returns for this path and type is collected; viewMode
                    // 259, for example, filters with type 3.
                    if (listType / 256 == 1 && listType % 256 >= 2) {
                        selectedMode = true;
                        int fType = listType % 256;
                        ArrayList<MusicLibrary.SongInfo> itemFiles = MusicLibrary.filterSongs(filePath, fType, 0);
                        // Returning here exits onItemClick before any dialog is built, so the
                        // popup stays open and onItemPlay is not called.
                        if (itemFiles == null) return;
                        for (MusicLibrary.SongInfo item1 : itemFiles) names.add(item1.path);
                    }
                    // 创建合集选择对话框
                    BaseDialog picker = new BaseDialog((Activity) owner.context, R.layout.album_list_dlg, 320, 360, false);
                    // 初始化 RecyclerView
                    RecyclerView rv = picker.findViewById(R.id.rv_part_list);
                    RecordListAdapter recordAdapter = new RecordListAdapter();
                    // 设置 LayoutManager 和 Adapter
                    rv.setLayoutManager(new LinearLayoutManager((Activity) owner.context));
                    rv.setAdapter(recordAdapter);
                    // selectedMode is reassigned above and so cannot be captured by the anonymous
                    // class; this effectively final copy can.
                    boolean useSelection = selectedMode;
                    recordAdapter.listener = new RecordListAdapter.OnItemActionListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // 处理点击事件
                            String albumName = recordAdapter.getItem(position).name;
                            int okNum;
                            if (useSelection) {
                                // okNum above 0 counts as success; the dialog closes only then, so
                                // a failed add leaves it open for another choice.
                                okNum = PlayDataManager.getInstance().addAlbumFiles(albumName, names);
                            } else {
                                okNum = PlayDataManager.getInstance().addAlbumFile(albumName, filePath);
                            }
                            Toast.makeText((Activity) owner.context, (okNum > 0) ? "添加成功" : "添加失败", Toast.LENGTH_SHORT).show();
                            if (okNum > 0) picker.dismiss();
                        }
                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                        @Override
                        public void onItemDetailClick(View view, int position) {
                        }
                    };
                    ThemeHelper.fillAlbumList(recordAdapter,0);
                    // AlbumDialogCallback gets the same adapter that the album list shows.
                    ThemeHelper.bindNewAlbumDialog(picker, new AlbumDialogCallback(recordAdapter));
                    picker.show();
                } else if (tag == "place_top") {
                    int listType = owner.viewMode;
                    if (listType / 256 == 1 && listType % 256 == 2) {
                        String filePath = owner.getItem(position).path;
                        PlayDataManager.getInstance().addTopFile(2, filePath);
                        // A pin reports place_top_add here, and the call after this branch reports
                        // again with place_top, so the listener gets two onItemPlay calls for one
                        // pin.
                        owner.listener.onItemPlay(position, "place_top_add");
                    }
                }
                // 触发回调
                owner.listener.onItemPlay(position, tag);
                // 关闭弹窗
                popup.dismiss();
            }
        };

        // The popup is anchored below the pressed view, with its listener already set.
        popup.showAsDropDown(view);
    }
}
