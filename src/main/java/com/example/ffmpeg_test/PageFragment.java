/*
 * Shows one list of media files picked by mode: recently played files in mode 1, files with stored
 * play parts in mode 2, and marked files that have favourite segments in mode 3. Each list comes
 * from PlayDataManager and keeps only paths that MusicLibrary knows. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy. It acts on multi-select, add-to-album and
 * remove broadcasts only when their intent_extra_param equals this fragment's mode. Row events
 * come back through the FileListener callbacks. These either broadcast FileListAction to open a
 * file or show a segment dialog whose rows broadcast A-B ranges. Removals change the stored data
 * before the adapter.
 */
package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONObject;

import app.recorder.BaseDialog;
import app.recorder.MenuPopup;
import app.shape.StringTable;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PartListAdapter;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

/**
 * Row clicks land in the FileListener callbacks below because onCreateView sets the adapter's
 * listener field to this fragment.
 */
public class PageFragment extends Fragment implements MediaFileAdapter.FileListener {
    /**
     * Chooses the data source and behaviour in every switch below, and is compared with the
     * intent_extra_param extra of each broadcast.
     */
    public int mode;
    /**
     * Taken from requireContext in onCreate, where the receiver is registered on it, and used
     * again by onDestroy to unregister that receiver.
     */
    public Context context;
    public FileActionReceiver actionReceiver;
    public MediaFileAdapter fileAdapter;
    /**
     * Stays null until onCreateView assigns the PlayDataManager singleton, and refreshList and
     * every callback read it after that point.
     */
    public PlayDataManager playDataStore;


    /**
     * The framework recreates fragments through this no-argument constructor, so a recreated
     * fragment always gets mode 1.
     */
    public PageFragment(){
        mode = 1;
        playDataStore = null;
    }

    /**
     * Mode lives only in the field and not in the fragment arguments, so recreation falls back to
     * the no-argument constructor's mode 1.
     */
    public PageFragment(int mode){
        playDataStore = null;
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = requireContext();

        //注册接收器
        IntentFilter intentFilter = new IntentFilter();
        // Four custom actions are handled, and each sender is expected to put the target mode in
        // intent_extra_param so only the matching page reacts.
        intentFilter.addAction("MultiFileSel");
        intentFilter.addAction("MultiFileAddAlbum");
        intentFilter.addAction("AllFileAddAlbum");
        intentFilter.addAction("MultiFileRemove");

        actionReceiver = new FileActionReceiver();
        // Registered for the fragment's whole lifetime, from here until onDestroy, which is why it
        // also runs while no view exists.
        context.registerReceiver(actionReceiver, intentFilter);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = requireContext();
        View view =  inflater.inflate(R.layout.fragment_audio, container, false);
        RecyclerView listView = view.findViewById(R.id.list_file_view);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Mode 1 uses the recent-file row layout, and every other mode uses the adapter's default
        // layout.
        if(mode == 1) {
            fileAdapter = new MediaFileAdapter(getActivity(), R.layout.recent_file_view_item);
        }else{
            fileAdapter = new MediaFileAdapter(getActivity());
        }
        fileAdapter.setViewMode(2, mode);
        // Keeps up to 30 off-screen rows built, so scrolling back to them does not rebuild those
        // rows.
        listView.setItemViewCacheSize(30);
        listView.setAdapter(fileAdapter);

        fileAdapter.listener = this;

        // Must be assigned before refreshList runs, because refreshList reads playDataStore in
        // every mode.
        playDataStore = PlayDataManager.getInstance();

        refreshList();


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that was never registered, so the call is
        // guarded by the field that onCreate sets at registration.
        if(actionReceiver != null) {
            context.unregisterReceiver(actionReceiver);
        }

    }
    //注册的接收器
    public final class FileActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            FragmentActivity mainActivity = getActivity();
            String action = intent.getAction();

            // Enters multi-select on the list whose mode matches; the other pages ignore the
            // broadcast.
            if(action.equals("MultiFileSel")){
                int curMode = intent.getIntExtra("intent_extra_param", -1);
                if(curMode != mode) {
                    return;
                }

                fileAdapter.setSelectMode(0);
            }else if(action.equals("MultiFileAddAlbum")){
                int curMode = intent.getIntExtra("intent_extra_param", -1);
                if(curMode != mode) {
                    return;
                }

                // Takes only the rows the user selected. An empty selection ends in a toast, and
                // no dialog opens.
                ArrayList<String> paths = fileAdapter.getSelectedPaths();
                if(paths.size() > 0){
                    //显示合集列表
                    {
                        AbstractMap albums = PlayDataManager.getInstance().loadAlbums();
                        // The album map is checked here only to warn with a toast when there are
                        // none; the album dialog below opens either way.
                        if (albums == null || albums.size() == 0) {
                            Toast.makeText(mainActivity, "没有合集列表", Toast.LENGTH_SHORT).show();
                        }

                        // Builds a 320 by 360 album dialog. AddSongClickListener receives the
                        // album adapter, the selected paths, the activity and the dialog, so a
                        // click on an album row has everything it needs.
                        BaseDialog dlg = new BaseDialog(mainActivity, R.layout.album_list_dlg, 320, 360, false);
                        RecyclerView partList = dlg.findViewById(R.id.rv_part_list);
                        RecordListAdapter adapter = new RecordListAdapter();
                        partList.setLayoutManager(new LinearLayoutManager(mainActivity));
                        partList.setAdapter(adapter);

                        adapter.listener = new AddSongClickListener(adapter, paths, mainActivity, dlg);
                        ThemeHelper.fillAlbumList(adapter, 0);
                        ThemeHelper.bindNewAlbumDialog(dlg, new ClearListConfirmCallback(adapter));
                        dlg.show();
                    }
                }else{
                    Toast.makeText(mainActivity, "没有多选文件", Toast.LENGTH_SHORT).show();
                }

            }else if(action.equals("AllFileAddAlbum")){
                int curMode = intent.getIntExtra("intent_extra_param", -1);
                if(curMode != mode) {
                    return;
                }

                // Unlike the multi-select branch, this collects every row currently in the
                // adapter. The dialog flow is otherwise the same but uses the Alt listener and Alt
                // callback.
                ArrayList<String> paths = new ArrayList<>();
                for (MediaFileAdapter.MediaItem fileItem : fileAdapter.items) {
                    paths.add(fileItem.path);
                }
                if(paths.size() > 0){
                    //显示合集列表
                    {
                        AbstractMap albums = PlayDataManager.getInstance().loadAlbums();
                        if (albums == null || albums.size() == 0) {
                            Toast.makeText(mainActivity, "没有合集列表", Toast.LENGTH_SHORT).show();
                        }

                        BaseDialog dlg = new BaseDialog(mainActivity, R.layout.album_list_dlg, 320, 360, false);
                        RecyclerView partList = dlg.findViewById(R.id.rv_part_list);
                        RecordListAdapter adapter = new RecordListAdapter();
                        partList.setLayoutManager(new LinearLayoutManager(mainActivity));
                        partList.setAdapter(adapter);

                        adapter.listener = new AddSongAltClickListener(adapter, paths, mainActivity, dlg);
                        ThemeHelper.fillAlbumList(adapter, 0);
                        ThemeHelper.bindNewAlbumDialog(dlg, new ClearListConfirmCallbackAlt(adapter));
                        dlg.show();
                    }
                }else{
                    Toast.makeText(mainActivity, "没有文件", Toast.LENGTH_SHORT).show();
                }
            }
            else if(action.equals("MultiFileRemove")){
                int curMode = intent.getIntExtra("intent_extra_param", -1);
                if(curMode != mode) {
                    return;
                }

                ArrayList<String> paths = fileAdapter.getSelectedPaths();
                if(paths.size() > 0){
                    // Storage changes only in mode 1. refreshList then rebuilds the rows from
                    // storage, so files removed from the recent list disappear from view.
                    for(int i = 0; i < paths.size(); i++){
                        if(mode == 1){
                            playDataStore.removeRecentFile(paths.get(i));
                        }
                    }
                    Toast.makeText(mainActivity, "移除成功", Toast.LENGTH_SHORT).show();
                    refreshList();
                }else{
                    Toast.makeText(mainActivity, "没有多选文件", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }
    @Override
    public void onItemClick(View itemView, int itemPos) {
        // Only mode 1 reacts to a plain row click, by asking for confirmation; in other modes a
        // click does nothing here.
        if(mode == 1) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setTitle(StringTable.strings[47]);
            dlg.setMessage(StringTable.strings[50]);
            dlg.setPositiveButton(StringTable.strings[50], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The path is read when the button is pressed, so itemPos must still point at
                    // the same row at that moment.
                    String filePath = fileAdapter.getItem(itemPos).path;
                    if (mode == 1) {
                        playDataStore.removeRecentFile(filePath);
                    }
                    // Removes just this row from the adapter rather than rebuilding the list
                    // through refreshList.
                    fileAdapter.removeItem(itemPos);
                    Toast.makeText(context, StringTable.strings[52], Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
            dlg.setNegativeButton(StringTable.strings[53], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dlg.create().show();
        }
    }

    @Override
    public void onMoreClick(View itemView, int itemPos) {
        // Mode 1, and any mode other than 2 or 3, broadcasts FileListAction with the file path and
        // returns at once. Modes 2 and 3 build a segment dialog that is shown at the end of this
        // method.
        final MediaFileAdapter.MediaItem item = fileAdapter.getItem(itemPos);

        BaseDialog dialog = null;
        switch (mode) {
            case 1: { //最近播放
                Intent intent = new Intent("FileListAction");
                intent.putExtra("file_path", item.path);
                context.sendBroadcast(intent);
                return;
            }
            case 2: {
                // Lists the file's stored play parts. PartListAdapter is created with type 1 here
                // and with type 2 in the favourite branch.
                dialog = new BaseDialog(getActivity(), R.layout.part_seg_dlg, 320, 350, false);
                 RecyclerView partList = dialog.findViewById(R.id.rv_part_list);
                final PartListAdapter adapter = new PartListAdapter(requireContext(), item.path, 1);
                partList.setLayoutManager(new LinearLayoutManager(context));
                partList.setAdapter(adapter);

                // The switch decides whether a later open request carries the no_back extra. It is
                // made visible only when the layout contains it.
                Switch switchGotoPlay = dialog.findViewById(R.id.switch_goto_play);
                if(switchGotoPlay != null) {
                    switchGotoPlay.setVisibility(View.VISIBLE);
                }

                adapter.actionListener = new PartListAdapter.PartActionListener() {
                    @Override
                    public void onSeek(int position) {
                        adapter.setPlayingItem(position);
                        adapter.stopEditing(position);
                        // Asks for the file to be opened only when it differs from the last_file
                        // play preference. Seeking inside the file already loaded therefore sends
                        // only the range.
                        String lastFile = playDataStore.getPlayInfoPref("last_file");
                        if(!Objects.equals(lastFile, item.path)) {
                            Intent intent = new Intent("FileListAction");
                            intent.putExtra("file_path", item.path);
                            // An unchecked switch adds intent_extra_file_action_no_back = 1 to the
                            // open request.
                            if(!switchGotoPlay.isChecked()){
                                intent.putExtra("intent_extra_file_action_no_back", 1);
                            }
                            context.sendBroadcast(intent);
                        }

                        // ActionSetAB carries the segment's start and end times as points A and B.
                        // It is sent even when no open request was needed.
                        Intent markSegIntent = new Intent("ActionSetAB");
                        markSegIntent.putExtra("intent_extra_set_aba", adapter.getItem(position).startTime);
                        markSegIntent.putExtra("intent_extra_set_abb", adapter.getItem(position).endTime);
                        context.sendBroadcast(markSegIntent);
                    }

                    @Override
                    public void onMoreClick(View itemView, int position) {
                        // The popup offers two actions, tagged mark and remove, and onItemClick
                        // dispatches on those tags.
                        final MenuPopup menuPop = new MenuPopup(getActivity(), null);

                        //创建菜单项集合
                        ArrayList<MenuAdapter.MenuItem> menuList = new ArrayList<>();
                        //添加菜单项，并将之存入集合中
                        menuList.add(new MenuAdapter.MenuItem("标注", "mark", R.mipmap.icon_edit));
                        menuList.add(new MenuAdapter.MenuItem("删除", "remove", R.mipmap.icon_del));
                        menuPop.setItems(menuList);
                        menuPop.setSize(80, menuList.size()*40);
                        menuPop.listener = new MenuPopup.MenuPopupListener() {
                            @Override
                            public void onItemSelect(int position) {

                            }

                            @Override
                            public void onItemClick(int menuPos) {
                                //当item被点击时回调此方法
                                String tag = "";
                                MenuAdapter.MenuItem menuItem = menuPop.getItem(menuPos);
                                if(menuItem != null){
                                    tag = menuItem.tag;
                                }

                                // A tag other than mark or remove returns early, which leaves the
                                // popup open.
                                if(tag == "mark"){
                                    adapter.startEditing(position);
                                }else if(tag == "remove"){
                                    PartListAdapter.PartItem partItem = adapter.getItem(position);
                                    if(partItem != null) {
                                        // removePlayPart returns the removed segment, or null when
                                        // none matched this start and end. The row is dropped only
                                        // when a segment came back.
                                        PlayDataManager.PlayPartSegment part = playDataStore.removePlayPart(item.path, partItem.startTime, partItem.endTime);
                                        if (part != null) {
                                            adapter.removeItem(position);
                                        }
                                        Toast.makeText(requireContext(), part != null ? "移除成功" : "移除失败", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    return;
                                }

                                menuPop.dismiss();
                            }
                        };
                        // Height is 40 per item, capped at 600 above 15 items, plus 10; the two
                        // items here give 80 + 10 = 90. This second setSize replaces the one made
                        // before the listener.
                        int len = menuList.size() * 40;
                        if(menuList.size() > 15){
                            len = 600;
                        }
                        len += 10;
                        menuPop.setSize(80, len);
                        // Rows at index 4 or later get the popup centred in the window. Earlier
                        // rows get it as a drop-down under the row.
                        if(position >= 4) {
                            menuPop.showAtLocation(itemView, Gravity.CENTER, 0, 0);
                        }else {
                            menuPop.showAsDropDown(itemView);
                        }
                    }

                    @Override
                    public void onLongPress() {

                    }
                };

                // Each stored segment becomes a row numbered by its index, with its start, end and
                // mark text. A null or empty result leaves the dialog list empty.
                ArrayList<PlayDataManager.PlayPartSegment> partList1 = playDataStore.getPlayParts(item.path);

                if (partList1 != null && partList1.size() > 0) {
                    for (int i = 0; i < partList1.size(); i++) {
                        int start = partList1.get(i).start;
                        int end = partList1.get(i).end;
                        String comment = partList1.get(i).mark;
                        PartListAdapter.PartItem itemSeg = new PartListAdapter.PartItem(i, start, end, 0, comment);
                        adapter.addItem(itemSeg);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case 3: { //收藏片段
                // Uses the same dialog layout as mode 2, retitled through ToastContent, to list
                // the file's favourite segments.
                dialog = new BaseDialog(getActivity(), R.layout.part_seg_dlg, 320, 350, false);
                TextView toastContent = (TextView) dialog.findViewById(R.id.ToastContent);
                toastContent.setText("收藏列表");
                RecyclerView partList = dialog.findViewById(R.id.rv_part_list);
                final PartListAdapter adapter = new PartListAdapter(requireContext(),item.path, 2);
                partList.setLayoutManager(new LinearLayoutManager(context));
                partList.setAdapter(adapter);

                Switch switchGotoPlay = dialog.findViewById(R.id.switch_goto_play);
                if(switchGotoPlay != null) {
                    switchGotoPlay.setVisibility(View.VISIBLE);
                }

                adapter.actionListener = new PartListAdapter.PartActionListener() {
                    @Override
                    public void onSeek(int position) {
                        adapter.setPlayingItem(position);
                        adapter.stopEditing(position);
                        String lastFile = playDataStore.getPlayInfoPref("last_file");
                        if(!Objects.equals(lastFile, item.path)) {
                            Intent intent = new Intent("FileListAction");
                            intent.putExtra("file_path", item.path);
                            if(!switchGotoPlay.isChecked()){
                                intent.putExtra("intent_extra_file_action_no_back", 1);
                            }
                            context.sendBroadcast(intent);
                        }

                        // Favourite segments are sent as ActionMarkSegAB instead of ActionSetAB,
                        // with the same A and B extras.
                        Intent markSegIntent = new Intent("ActionMarkSegAB");
                        markSegIntent.putExtra("intent_extra_set_aba", adapter.getItem(position).startTime);
                        markSegIntent.putExtra("intent_extra_set_abb", adapter.getItem(position).endTime);
                        context.sendBroadcast(markSegIntent);
                    }

                    @Override
                    public void onMoreClick(View itemView, int position) {

                        final MenuPopup menuPop = new MenuPopup(getActivity(), null);

                        //创建菜单项集合
                        ArrayList<MenuAdapter.MenuItem> menuList = new ArrayList<>();
                        menuPop.setItems(menuList);
                        menuPop.setSize(80, menuList.size()*40);
                        menuPop.listener = new MenuPopup.MenuPopupListener() {
                            @Override
                            public void onItemSelect(int position) {

                            }

                            @Override
                            public void onItemClick(int menuPos) {
                                //当item被点击时回调此方法
                                String tag = "";
                                MenuAdapter.MenuItem menuItem = menuPop.getItem(menuPos);
                                if(menuItem != null){
                                    tag = menuItem.tag;
                                }

                                // Objects.equals compares the tag text by value and also accepts a
                                // null tag without throwing.
                                if(Objects.equals(tag, "mark")){
                                    adapter.startEditing(position);
                                }else if(Objects.equals(tag, "remove")){
                                    PartListAdapter.PartItem partItem = adapter.getItem(position);
                                    if(partItem != null) {
                                        // removeMarkSegment reports success as 0, and the toast
                                        // follows that result. The row is then removed whatever
                                        // the result was.
                                        int got = playDataStore.removeMarkSegment(item.path, partItem.startTime, partItem.endTime);
                                        Toast.makeText(requireContext(), got == 0 ? "移除成功" : "移除失败", Toast.LENGTH_SHORT).show();
                                        adapter.removeItem(position);
                                    }
                                }else{
                                    return;
                                }

                                menuPop.dismiss();
                            }
                        };
                        int len = menuList.size() * 40;
                        if(menuList.size() > 15){
                            len = 600;
                        }
                        len += 10;
                        menuPop.setSize(80, len);
                        if(position >= 4) {
                            menuPop.showAtLocation(itemView, Gravity.CENTER, 0, 0);
                        }else {
                            menuPop.showAsDropDown(itemView);
                        }
                    }

                    @Override
                    public void onLongPress() {

                    }
                };

                // Segments are loaded against the song's duration from MusicLibrary. For a file
                // the library does not know, the method returns here and the dialog is never
                // shown.
                final LinkedHashMap<String, MusicLibrary.SongInfo> songs = MusicLibrary.getAllSongs(false);
                MusicLibrary.SongInfo songInfo = songs.get(item.path);
                if(songInfo == null){
                    return;
                }
                int timeLen = songInfo.duration;
                LinkedList<PlayDataManager.TimeRange> partList1 = playDataStore.loadMarkSegmentsFor(item.path, timeLen);
                if (partList1 != null && partList1.size() > 0) {
                    for (int i = 0; i < partList1.size(); i++) {
                        int start = partList1.get(i).start;
                        int end = partList1.get(i).end;
                        String comment = "";
                        // Favourite segments carry no mark text, so every row gets an empty
                        // comment.
                        PartListAdapter.PartItem itemSeg = new PartListAdapter.PartItem(i, start, end, 0, comment);
                        adapter.addItem(itemSeg);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                Intent intent = new Intent("FileListAction");
                intent.putExtra("file_path", item.path);
                context.sendBroadcast(intent);
                return;
        }

        // Reached only from modes 2 and 3, and both of them assign dialog before their break.
        dialog.show();
    }
    @Override
    public boolean onItemLongClick(View itemView, int itemPos) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onItemPlay(int itemPos, String tag) {
        fileAdapter.getItem(itemPos);
        // Only the remove tag has an effect here: a short hint toast, with no stored data changed.
        if(Objects.equals(tag, "remove")){
            String message = "请长按确认删除";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemOpen(int itemPos, String name) {
        // Deletes the whole stored entry for the row's file from the current mode's data. The row
        // is removed only when suc ends true; otherwise a failure toast shows.
        MediaFileAdapter.MediaItem item = fileAdapter.getItem(itemPos);
        boolean suc = false;

        switch (mode){
            case 1:{
                suc= playDataStore.removeRecentFile(item.path);
                break;
            }
            case 2:{
                //移除分段记录并写回两个数据目录
                JSONObject json;
                try {
                    // Reloads play parts first, so the map written back holds the stored state
                    // minus this file.
                    playDataStore.loadPlayParts();
                    // A file with no stored parts breaks out with suc still false, which leads to
                    // the failure toast.
                    if (playDataStore.playPartLists.get(item.path) == null) {
                        break;
                    }
                    playDataStore.playPartLists.remove(item.path);
                    json = new JSONObject();
                    for (String key : playDataStore.playPartLists.keySet()) {
                        json.putOpt(key, playDataStore.playPartLists.get(key));
                    }
                    // Rewrites every remaining key as one JSON object to play_part.txt in the
                    // play_data data directory.
                    FileOutputStream out = new FileOutputStream(FileUtils.getDataDir("play_data") + "/play_part.txt");
                    out.write(json.toString().getBytes());
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                // Success depends only on the primary write. A failed write of the mirror copy is
                // printed and ignored.
                suc = true;
                try {
                    // json is always assigned here, because every failure path above leaves the
                    // case with break.
                    FileOutputStream out = new FileOutputStream(FileUtils.getMirrorDataDir("play_data") + "/play_part.txt");
                    out.write(json.toString().getBytes());
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3:{
                try {
                    // markFiles is loaded on first use. After the path is removed, saveMarkFiles
                    // writes the shortened list back.
                    if (playDataStore.markFiles == null) {
                        playDataStore.markFiles = playDataStore.loadMarkFiles();
                    }
                    if (playDataStore.markFiles != null && playDataStore.markFiles.contains(item.path)) {
                        playDataStore.markFiles.remove(item.path);
                        playDataStore.saveMarkFiles();
                        suc = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        if(suc) {
            fileAdapter.removeItem(itemPos);
        }else{
            Toast.makeText(context, "移除失败", Toast.LENGTH_SHORT).show();
        }
    }

    public final void refreshList(){
        // The rows are cleared first, so any early return below leaves an empty list.
        fileAdapter.clearItems();
        LinkedList<String> filePaths = new LinkedList<>();
        if(mode == 1) {
            filePaths = playDataStore.loadRecent();
        }else if(mode == 2){
            // Mode 2 lists every file key in playPartLists, in the map's key-set order.
            playDataStore.loadPlayParts();
            for(String key : playDataStore.playPartLists.keySet()){
                filePaths.add(key);
            }
        }else if(mode == 3){
            filePaths = playDataStore.loadMarkFiles();
        }

        // A null or empty source ends here, and so does a mode other than 1 to 3, which leaves
        // filePaths empty.
        if(filePaths == null || filePaths.size() == 0){
            return;
        }


        // Only paths present in the library map produce rows, so an empty or null library shows
        // nothing.
        LinkedHashMap<String, MusicLibrary.SongInfo> songs = MusicLibrary.getAllSongs(false);
        if(songs == null || songs.size() == 0){
            return;
        }

        // Walks from the last stored path to the first, so rows appear in the reverse of the
        // stored order.
        for (int i = filePaths.size()-1; i >= 0; i--) {
            String filePath = filePaths.get(i);
            MusicLibrary.SongInfo songInfo = songs.get(filePath);
            if(songInfo != null) {
                int resId = R.mipmap.mp3;
                if(FileUtils.isVideoFile(filePath)){
                    resId = R.mipmap.movie;
                }
                MediaFileAdapter.SelectableFileItem item = new MediaFileAdapter.SelectableFileItem(songInfo.path, resId);

                // today and total are multiplied by 1000 before formatTime, to match the scale of
                // the song duration, which the progress formula divides by 1000.
                PlayDataManager.PlayTimeStat stat = playDataStore.getPlayStat(filePath);
                int today = stat.today;
                int total = stat.total;

                String timer = StringTable.strings[45] + FileUtils.formatTime(songInfo.duration, 0) + StringTable.strings[57] + FileUtils.formatTime(today*1000, 0) +
                        StringTable.strings[58] + FileUtils.formatTime(total*1000, 0);
                if(mode == 1){
                    // The +1 keeps the divisor above zero for songs shorter than a second. For
                    // duration 200000 the divisor is 200*100+1 = 20001: total 450 gives
                    // 45000/20001 = 2, and total 150 gives 0.
                    item.progress = total*100/(songInfo.duration/1000*100+1);
                }else if(mode == 3) {
                    String text = "";
                    text = StringTable.strings[57] + FileUtils.formatTime(today * 1000, 0) + StringTable.strings[58] + FileUtils.formatTime(total * 1000, 0);
                    // Mode 3 replaces the text with the play times plus the segment count. Files
                    // without any favourite segment are skipped and get no row.
                    final LinkedList<PlayDataManager.TimeRange> markList = playDataStore.loadMarkSegmentsFor(filePath, songInfo.duration);
                    if(markList != null && markList.size() > 0){
                        timer = text + "  收藏段: " + markList.size();
                    }else{
                        continue;
                    }
                }

                item.extraInfo = songInfo.folder;
                item.name = timer;
                // The file path doubles as the thumbnail key for the row.
                item.thumbnailPath = filePath;
                fileAdapter.addItem(item);
            }
        }

        // One notify after all the addItem calls redraws the whole list at once.
        fileAdapter.notifyDataSetChanged();
    }

}
