/*
 * Shows the stored albums in a RecyclerView and lets the user open, pin, unpin or remove each one,
 * or set its skip times. onCreate sets up several things. It makes this activity the adapter's
 * item listener and wires the action bar and new-album panel buttons. It then fills the list
 * through refreshEmptyState and registers a receiver that closes the screen on a "FileListAction"
 * broadcast. A long press builds a MenuPopup whose callbacks act on the album at the pressed
 * position, write changes through the shared PlayDataManager instance, and then either rebuild the
 * adapter or patch it in place. startOffset and endOffset hold the values being edited in the
 * skip-time dialog until its quit button writes them back.
 */
package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.AlbumListCloseClickListener;
import app.listeners.CreateAlbumClickListener;
import app.listeners.HideNewAlbumPanelListener;
import app.recorder.BaseDialog;
import app.recorder.MenuPopup;

import app.base.AppBaseActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

import per.goweii.actionbarex.ActionBarEx;

/**
 * Implements the adapter's item callbacks; onCreate registers this activity through
 * adapter.listener.
 */
public class AlbumListActivity extends AppBaseActivity implements RecordListAdapter.OnItemActionListener {
    /**
     * Set to the PlayDataManager singleton in onCreate; every album read and write on this screen
     * goes through it.
     */
    public PlayDataManager albumStore = null;
    public RecordListAdapter adapter;
    /**
     * Self-reference used as the Context for toasts from the anonymous listeners below.
     */
    public AlbumListActivity activity;
    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    public FileListReceiver receiver;
    /**
     * Skip-time values in milliseconds edited by the dialog, kept between 0 and 60000 by its step
     * buttons; they are fields, so they are shared by the dialogs of all albums.
     */
    public int startOffset = 0;
    public int endOffset = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_album_list);
        // Must be set before refreshEmptyState below, which passes it to its toast.
        activity = this;

        ThemeHelper.applyLightStatusBar(this);
        albumStore = PlayDataManager.getInstance();

        RecyclerView albumListView = findViewById(R.id.rv_album_list);
        adapter = new RecordListAdapter();
        albumListView.setLayoutManager(new LinearLayoutManager(this));
        albumListView.setAdapter(adapter);
        // Registers this activity as the receiver of the adapter's tap, long-press and detail
        // callbacks.
        adapter.listener = this;

        ActionBarEx actionBarEx = findViewById(R.id.album_list_abc);
        ((TextView)actionBarEx.b(R.id.abc_common_title)).setText("合集列表");
        View menuIcon = actionBarEx.b(R.id.btn_menu_more);
        menuIcon.setOnClickListener(new AlbumListMenuListener(this));

        View quitButton = actionBarEx.b(R.id.btn_menu_quit);
        quitButton.setOnClickListener(new AlbumListCloseClickListener(this));

        TextView newAlbumButton = findViewById(R.id.btn_new_album);
        EditText newAlbumName = findViewById(R.id.edit_album_name);
        newAlbumButton.setOnClickListener(new CreateAlbumClickListener(this, newAlbumName));

        TextView quitNewAlbumButton = findViewById(R.id.btn_new_album_quit);
        quitNewAlbumButton.setOnClickListener(new HideNewAlbumPanelListener(this));

        // Fills the list, or shows the empty tip, before the receiver is registered.
        refreshEmptyState();
        IntentFilter filter = new IntentFilter();
        filter.addAction("FileListAction");
        receiver = new FileListReceiver();
        // Only "FileListAction" is registered here; FileListReceiver handles it, and onDestroy
        // unregisters it.
        this.registerReceiver(receiver, filter);
    }

    /**
     * Re-reads the albums from albumStore and either shows the empty tip or rebuilds the list; pin
     * and unpin call it again after a change.
     */
    public final void refreshEmptyState() {
        View emptyView = findViewById(R.id.panel_album_tip);
        AbstractMap albums = albumStore.loadAlbums();
        // A null map and an empty map are treated the same way.
        if(albums == null || albums.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            Toast.makeText(activity,"没有专辑列表", Toast.LENGTH_SHORT).show();

            TextView newAlbumButton = findViewById(R.id.btn_new_album_tip);
            // The tip button reveals the new-album panel and hides itself; the listener is set
            // again each time this branch runs.
            newAlbumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View newAlbumView = findViewById(R.id.panel_new_album);
                    newAlbumView.setVisibility(View.VISIBLE);
                    newAlbumButton.setVisibility(View.GONE);
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);
            int nMode = 1;
            // The old rows are dropped before fillAlbumList is asked to repopulate the adapter
            // with mode 1.
            adapter.clear();
            ThemeHelper.fillAlbumList(adapter, nMode);
        }
    }

    /**
     * The popup from the latest long press; each long press replaces it, and onItemClick dismisses
     * it when an empty album is tapped.
     */
    public MenuPopup popupMenu;
    @Override
    public final void onItemClick(View view, int position) {
        String name = adapter.getItem(position).name;
        LinkedList<String> items = albumStore.getAlbumFiles(name);

        if(items == null || items.size() == 0) {
            Toast.makeText(activity,"合集为空,快去添加吧", Toast.LENGTH_SHORT).show();
            if(popupMenu != null) {
                popupMenu.dismiss();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("AlbumName",name);
            intent.setClass(this, AlbumDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onItemLongClick(View view, final int position) {
        // A new popup is built on every long press; the callbacks below capture position and read
        // the row at that position when an entry is chosen.
        popupMenu = new MenuPopup(this, null);
        ArrayList<MenuAdapter.MenuItem> items = new ArrayList<MenuAdapter.MenuItem>();
        MenuAdapter.MenuItem topMenu = null;
        // An isTop of 0 yields the place_top entry; any other value yields remove_place_top.
        if(adapter.getItem(position).isTop == 0) {
            topMenu = new MenuAdapter.MenuItem("置顶", "place_top", R.mipmap.icon_top);
        } else {
            topMenu = new MenuAdapter.MenuItem("长按取消置顶", "remove_place_top", R.mipmap.icon_top);
        }

        items.add(topMenu);

        MenuAdapter.MenuItem offsetItems = new MenuAdapter.MenuItem("设置片头片尾时间", "offset_time", R.mipmap.icon_time);
        items.add(offsetItems);

        MenuAdapter.MenuItem removeItems = new MenuAdapter.MenuItem("长按移除", "remove", R.mipmap.icon_del);
        items.add(removeItems);

        popupMenu.setItems(items);
        // 40 units per entry, so the three entries give a 160 by 120 popup.
        float gridHeight = 40*items.size();
        popupMenu.setSize(160, gridHeight);
        // onItemSelect handles the remove and remove_place_top tags, whose labels ask for a long
        // press; onItemClick handles place_top and offset_time. Both end by dismissing the popup.
        popupMenu.listener = new MenuPopup.MenuPopupListener() {
                @Override
                public void onItemSelect(final int index) {
                    // Read at selection time from the position captured when the popup was built.
                    final String albumName = adapter.getItem(position).name;
                    MenuAdapter.MenuItem item = popupMenu.getItem(index);
                    // A missing item yields an empty tag, which matches no branch, so the popup is
                    // only dismissed.
                    String tag = item!=null?item.tag:"";
                    if(tag=="remove") {
                        PlayDataManager store = albumStore;
                        // Called before albumMap is read directly, as in every direct use of the
                        // map in this file.
                        store.ensureAlbumsLoaded();
                        AbstractMap map = store.albumMap;
                        boolean bRet;
                        // A name not in the map counts as a failure: the list is left unchanged
                        // and a toast names the album.
                        if(map != null && map.containsKey(albumName)) {
                            store.albumMap.remove(albumName);
                            store.saveAlbums();
                            bRet = true;
                        } else {
                            bRet = false;
                        }
                        if(bRet) {
                            // The row is removed in place instead of refilling the list; the range
                            // update rebinds the rows that moved up. "ActionFileCountChange" is
                            // then broadcast to other receivers.
                            adapter.items.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                            Intent intent = new Intent("ActionFileCountChange");    //发送广播
                            sendBroadcast(intent);
                        } else {
                            Toast.makeText(activity, "delete failed " + albumName, Toast.LENGTH_SHORT).show();
                        }
                    } else if(tag=="remove_place_top") {    //长按取消置顶
                        // Unpins, then clears the adapter and rebuilds it from the store so the
                        // rows reflect the new state.
                        PlayDataManager.getInstance().removeTopFile(5, albumName);
                        adapter.clear();
                        AlbumListActivity.this.refreshEmptyState();
                    }
                    popupMenu.dismiss();
                }

                @Override
                public void onItemClick(final int index) {
                    final String albumName = adapter.getItem(position).name;
                    MenuAdapter.MenuItem item = popupMenu.getItem(index);
                    String tag = item!=null?item.tag:"";
                    if(tag == "play") {
                        LinkedList<String> items = albumStore.getAlbumFiles(albumName);
                        if(items == null || items.size() == 0) {
                            Toast.makeText(activity,"专辑为空,快去添加吧", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent("FileListAction");
                            intent.putExtra("play_album", albumName);
                            intent.putExtra("play_album_index", 0);
                            activity.sendBroadcast(intent);
                            AlbumListActivity.this.finish();
                        }
                    } else if(tag=="place_top") {
                        // Pins, then clears the adapter and refills it through refreshEmptyState.
                        PlayDataManager.getInstance().addTopFile(5, albumName);
                        adapter.clear();
                        AlbumListActivity.this.refreshEmptyState();
                    } else if(tag=="offset_time") {  //设置跳过片头片尾时间
                        // Dialog for this album's skip times. Values are edited in the activity
                        // fields and reach the store only when btn_dlg_quit is pressed.
                        final BaseDialog dialog = new BaseDialog(AlbumListActivity.this, com.example.ffmpeg_test.R.layout.album_setting_dialog, 300, 260, true);
                        final PlayDataManager.Album album = albumStore.getAlbum(albumName);
                        // If the album is not found, the fields keep whatever values the previous
                        // dialog left.
                        if(album != null) {
                            AlbumListActivity.this.startOffset = album.startOffsetTime;
                            AlbumListActivity.this.endOffset = album.endOffsetTime;
                        }
                        TextView startOffsetVal = dialog.findViewById(R.id.start_time_offset_val);
                        // Shown as the number followed by "ms", for example "3000ms".
                        startOffsetVal.setText(String.format("%s%s", ""+AlbumListActivity.this.startOffset, "ms"));
                        TextView endOffsetVal = dialog.findViewById(R.id.end_time_offset_val);
                        endOffsetVal.setText(String.format("%s%s", ""+AlbumListActivity.this.endOffset, "ms"));
                        // Each step button first checks the "expire_state" int pref; when it is 1
                        // the step is refused with a toast. A press moves by 1000 ms, a long press
                        // by 100 ms.
                        dialog.bindButtonAlt(R.id.start_time_offset_in, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                if(PlayDataManager.getInstance().getIntPref("expire_state",0) == 1) {
                                    FileUtils.showVipToast(AlbumListActivity.this.activity, "跳过片头片尾为vip功能 请升级为Pro版");
                                    return;
                                }
                                AlbumListActivity.this.startOffset -= 1000;
                                // Clamped at 0: from 500, a press gives -500, which is stored as
                                // 0.
                                AlbumListActivity.this.startOffset = AlbumListActivity.this.startOffset<0?0:AlbumListActivity.this.startOffset;
                                TextView val = (TextView)dialog.findViewById(R.id.start_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.startOffset, "ms"));
                            }

                            @Override
                            public void onLongPress() {
                                if(PlayDataManager.getInstance().getIntPref("expire_state",0) == 1) {
                                    FileUtils.showVipToast(AlbumListActivity.this.activity, "跳过片头片尾为vip功能 请升级为Pro版");
                                    return;
                                }
                                AlbumListActivity.this.startOffset -= 100;
                                AlbumListActivity.this.startOffset = AlbumListActivity.this.startOffset<0?0:AlbumListActivity.this.startOffset;
                                TextView val = (TextView)dialog.findViewById(R.id.start_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.startOffset, "ms"));
                            }
                        });
                        dialog.bindButtonAlt(R.id.start_time_offset_out, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                if(PlayDataManager.getInstance().getIntPref("expire_state",0) == 1) {
                                    FileUtils.showVipToast(AlbumListActivity.this.activity, "跳过片头片尾为vip功能 请升级为Pro版");
                                    return;
                                }
                                AlbumListActivity.this.startOffset += 1000;
                                // Clamped at 60000: from 59500, a press gives 60500, which is
                                // stored as 60000.
                                AlbumListActivity.this.startOffset = AlbumListActivity.this.startOffset>60000?60000:AlbumListActivity.this.startOffset;
                                TextView val = (TextView)dialog.findViewById(R.id.start_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.startOffset, "ms"));
                            }

                            @Override
                            public void onLongPress() {
                                if(PlayDataManager.getInstance().getIntPref("expire_state",0) == 1) {
                                    FileUtils.showVipToast(AlbumListActivity.this.activity, "跳过片头片尾为vip功能 请升级为Pro版");
                                    return;
                                }
                                AlbumListActivity.this.startOffset += 100;
                                AlbumListActivity.this.startOffset = AlbumListActivity.this.startOffset>60000?60000:AlbumListActivity.this.startOffset;
                                TextView val = (TextView)dialog.findViewById(R.id.start_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.startOffset, "ms"));
                            }
                        });
                        // Long pressing the value itself resets it to 0 without the pref check; a
                        // plain press does nothing.
                        dialog.bindButtonAlt(R.id.start_time_offset_val, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {

                            }

                            @Override
                            public void onLongPress() {
                                AlbumListActivity.this.startOffset = 0;
                                TextView val = (TextView)dialog.findViewById(R.id.start_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.startOffset, "ms"));
                            }
                        });

                        // Same stepping and clamping as the start buttons, applied to endOffset.
                        dialog.bindButtonAlt(R.id.end_time_offset_in, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                if(PlayDataManager.getInstance().getIntPref("expire_state",0) == 1) {
                                    FileUtils.showVipToast(AlbumListActivity.this.activity, "跳过片头片尾为vip功能 请升级为Pro版");
                                    return;
                                }
                                AlbumListActivity.this.endOffset -= 1000;
                                AlbumListActivity.this.endOffset = AlbumListActivity.this.endOffset<0?0:AlbumListActivity.this.endOffset;
                                TextView val = (TextView)dialog.findViewById(R.id.end_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.endOffset, "ms"));
                            }

                            @Override
                            public void onLongPress() {
                                if(PlayDataManager.getInstance().getIntPref("expire_state",0) == 1) {
                                    FileUtils.showVipToast(AlbumListActivity.this.activity, "跳过片头片尾为vip功能 请升级为Pro版");
                                    return;
                                }
                                AlbumListActivity.this.endOffset -= 100;
                                AlbumListActivity.this.endOffset = AlbumListActivity.this.endOffset<0?0:AlbumListActivity.this.endOffset;
                                TextView val = (TextView)dialog.findViewById(R.id.end_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.endOffset, "ms"));
                            }
                        });
                        dialog.bindButtonAlt(R.id.end_time_offset_out, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                if(PlayDataManager.getInstance().getIntPref("expire_state",0) == 1) {
                                    FileUtils.showVipToast(AlbumListActivity.this.activity, "跳过片头片尾为vip功能 请升级为Pro版");
                                    return;
                                }
                                AlbumListActivity.this.endOffset += 1000;
                                AlbumListActivity.this.endOffset = AlbumListActivity.this.endOffset>60000?60000:AlbumListActivity.this.endOffset;
                                TextView val = (TextView)dialog.findViewById(R.id.end_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.endOffset, "ms"));
                            }

                            @Override
                            public void onLongPress() {
                                if(PlayDataManager.getInstance().getIntPref("expire_state",0) == 1) {
                                    FileUtils.showVipToast(AlbumListActivity.this.activity, "跳过片头片尾为vip功能 请升级为Pro版");
                                    return;
                                }
                                AlbumListActivity.this.endOffset += 100;
                                AlbumListActivity.this.endOffset = AlbumListActivity.this.endOffset>60000?60000:AlbumListActivity.this.endOffset;
                                TextView val = (TextView)dialog.findViewById(R.id.end_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.endOffset, "ms"));
                            }
                        });
                        dialog.bindButtonAlt(R.id.end_time_offset_val, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {

                            }

                            @Override
                            public void onLongPress() {
                                AlbumListActivity.this.endOffset = 0;
                                TextView val = (TextView)dialog.findViewById(R.id.end_time_offset_val);
                                val.setText(String.format("%s%s", ""+AlbumListActivity.this.endOffset, "ms"));
                            }
                        });
                        // Writes both values back to the album, each only if the album is still in
                        // the map; saveAlbums runs once for each value written.
                        dialog.bindButton(R.id.btn_dlg_quit, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                int startTime = AlbumListActivity.this.startOffset;
                                if(startTime >= 0) { //片头跳过时间
                                    PlayDataManager store = albumStore;
                                    store.ensureAlbumsLoaded();
                                    AbstractMap map = store.albumMap;
                                    if(map != null && map.containsKey(albumName)) {
                                        store.albumMap.get(albumName).startOffsetTime = startTime;
                                        store.saveAlbums();
                                    }
                                }
                                int endTime = AlbumListActivity.this.endOffset;
                                if(endTime >= 0) {   //片尾
                                    PlayDataManager store = albumStore;
                                    store.ensureAlbumsLoaded();
                                    AbstractMap map = store.albumMap;
                                    if(map != null && map.containsKey(albumName)) {
                                        store.albumMap.get(albumName).endOffsetTime = endTime;
                                        store.saveAlbums();
                                    }
                                }
                                dialog.dismissedByUser = true;
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });
                        dialog.show();
                    }
                    popupMenu.dismiss();
                }
            };
        // Anchored to the view of the pressed row.
        popupMenu.showAsDropDown(view);
    }

    @Override
    public final void onItemDetailClick(View view, int position) {
        // The detail button opens the same popup as a long press.
        onItemLongClick(view, position);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate stopped before creating the receiver.
        if(receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    /**
     * Finishes this screen when a "FileListAction" broadcast arrives; any other action is ignored.
     */
    public final class FileListReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("FileListAction")) {
                AlbumListActivity.this.finish();
            }
        }
    }
}
