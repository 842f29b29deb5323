/*
 * Builds and shows a drop-down file menu anchored to the clicked view, then acts on the chosen
 * item's tag by reading and updating the state of the HomeFragment this listener holds. Choosing
 * "open" asks for storage permission and leaves the next step to the permission callback. "join"
 * adds the current file to an album picked from a dialog, then broadcasts the change. "detail"
 * opens the folder of the current file, and "prev" and "next" move through the audio files of that
 * same folder.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Objects;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.StoragePermissionCallback;
import app.recorder.BaseDialog;
import app.recorder.MenuPopup;

public final class FileMenuClickListener implements View.OnClickListener {
    /**
     * Every action reads or drives this fragment: its current path, album mode and lyric state,
     * and its activity and context.
     */
    public final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        // The popup is built anew on each click, so the item list and listener below belong to
        // this one showing only.
        final MenuPopup menu = new MenuPopup(fragment.getActivity(), null);
        ArrayList<MenuAdapter.MenuItem> list = new ArrayList<>();
        list.add(new MenuAdapter.MenuItem("打开文件", "open", R.mipmap.icon_open));
        // Items with an empty tag and icon 0 act as separators; choosing one matches no branch
        // below, so it only dismisses the menu.
        list.add(new MenuAdapter.MenuItem("", "", 0));
        list.add(new MenuAdapter.MenuItem("打开当前文件夹", "detail", R.mipmap.folder));
        list.add(new MenuAdapter.MenuItem("将当前播放文件加入合集", "join", R.mipmap.album));
        list.add(new MenuAdapter.MenuItem("", "", 0));
        list.add(new MenuAdapter.MenuItem("上一首 [当前文件夹]", "prev", R.mipmap.ab_left));
        list.add(new MenuAdapter.MenuItem("下一首 [当前文件夹]", "next", R.mipmap.ab_right));
        menu.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public final void onItemClick(int pos) {
                MenuAdapter.MenuItem i = menu.getItem(pos);
                // A null item turns into an empty tag, which is then handled like a separator.
                String tag = i != null ? i.tag : "";
                if (Objects.equals(tag, "open")) {
                    try {
                        // Any exception from the permission request is printed and not rethrown,
                        // so the menu is still dismissed.
                        FileUtils.requestStoragePermission(fragment.getActivity(), new StoragePermissionCallback(fragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Objects.equals(tag, "join")) {
                    // Without a current file the menu is left open.
                    if (!fragment.hasCurrentPath()) {
                        return;
                    }
                    AbstractMap albums = PlayDataManager.getInstance().loadAlbums();
                    // Albums are checked before the dialog is built, so the first add has an album
                    // to list; a failed create is reported but the dialog still opens.
                    if (albums == null || albums.size() == 0) {
                        Toast.makeText(fragment.getContext(), "没有合集列表,创建默认合集", Toast.LENGTH_SHORT).show();
                        boolean success = PlayDataManager.getInstance().createAlbum("default");
                        if (!success) {
                            Toast.makeText(fragment.getContext(), "创建默认合集失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The dialog outlives the popup: the popup is dismissed right after the dialog
                    // is shown, and the dialog closes only after a file is added.
                    final BaseDialog dlg = new BaseDialog(fragment.getActivity(), R.layout.album_list_dlg, 320, 360, false);
                    RecyclerView rv = (RecyclerView) dlg.findViewById(R.id.rv_part_list);
                    final RecordListAdapter adapter = new RecordListAdapter();
                    rv.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
                    rv.setAdapter(adapter);
                    adapter.listener = new RecordListAdapter.OnItemActionListener() {
                        @Override
                        public final void onItemLongClick(View view1, int position) {
                        }

                        @Override
                        public final void onItemClick(View view1, int position) {
                            final String album = adapter.getItem(position).name;
                            // A positive count is taken as success; count - 1 is then sent as the
                            // new file's index, so a count of 3 gives index 2.
                            int count = PlayDataManager.getInstance().addAlbumFile(album, fragment.filePath);
                            Toast.makeText(fragment.getContext(), count > 0 ? "添加成功" : "添加失败", Toast.LENGTH_SHORT).show();
                            if (count > 0) {
                                // The count-change broadcast goes out before the play request, so
                                // receivers can update file counts before they act on the album.
                                final Intent actionBroadcast = new Intent("ActionFileCountChange");
                                fragment.getContext().sendBroadcast(actionBroadcast);
                                Intent intent = new Intent("FileListAction");
                                intent.putExtra("play_album", album);
                                intent.putExtra("play_album_index", count - 1);
                                if (fragment.albumMode) {
                                    intent.putExtra("file_path", fragment.filePath);
                                    // Lyrics must be loaded before lyricExist and lyricLineState
                                    // are read on the next lines, or the intent would carry the
                                    // previous file's lyric state.
                                    fragment.loadLyrics(fragment.filePath);
                                    intent.putExtra("LyricExist", fragment.lyricExist);
                                    intent.putExtra("lyric_line_state", fragment.lyricLineState);
                                }
                                fragment.getContext().sendBroadcast(intent);
                                // The dialog stays open after a failed add, so the user can pick
                                // another album.
                                dlg.dismiss();
                                ReportApi.trackEvent("create_album", "add from main page: " + album);
                            }
                        }

                        @Override
                        public final void onItemDetailClick(View view1, int position) {
                        }
                    };
                    // The adapter is filled only after its click listener is set.
                    ThemeHelper.fillAlbumList(adapter, 0);
                    // The listener for the new-album dialog gets the same adapter, so the list can
                    // be refilled when a new album is made.
                    ThemeHelper.bindNewAlbumDialog(dlg, new AlbumDialogDismissListener(adapter));
                    dlg.show();
                } else {
                    String filePath;
                    if (Objects.equals(tag, "detail")) {
                        if (fragment.hasCurrentPath()) {
                            Intent intent = new Intent();
                            // The detail screen is given the parent folder of the current file as
                            // its title, along with type 2.
                            intent.putExtra("DetailType", 2);
                            filePath = fragment.filePath;
                            File file = new File(filePath);
                            intent.putExtra("DetailTitle", file.getParent());
                            intent.setClass(fragment.getContext(), DetailFileActivity.class);
                            fragment.startActivity(intent);
                        }
                    } else if (Objects.equals(tag, "prev") || Objects.equals(tag, "next")) {
                        // Any exception in the prev/next lookup is printed and ignored, and the
                        // menu is still dismissed.
                        try {
                            filePath = fragment.filePath;
                            File file = new File(filePath);
                            if (fragment.hasCurrentPath()) {
                                ArrayList<MusicLibrary.SongInfo> records = MusicLibrary.filterSongs(file.getParent(), 2, 0);
                                // With one file or none there is nothing to move to, so the user
                                // is told there are no more files.
                                if (records != null && records.size() > 1) {
                                    // A linear scan for the current path; if it is not found,
                                    // currIndex ends at records.size().
                                    int currIndex = 0;
                                    for (MusicLibrary.SongInfo record : records) {
                                        if (record.path.equals(fragment.filePath)) {
                                            break;
                                        }
                                        currIndex++;
                                    }
                                    // Example with 5 records: current at index 4 plus 1 gives 5,
                                    // which wraps to 0. If the current file was not found (index
                                    // 5), prev gives 4, the last file, and next gives 6, which
                                    // wraps to 0.
                                    currIndex += Objects.equals(tag, "prev") ? -1 : 1;
                                    // Wrap around at both ends of the folder.
                                    if (currIndex < 0) {
                                        currIndex = records.size() - 1;
                                    } else if (currIndex >= records.size()) {
                                        currIndex = 0;
                                    }
                                    String name = records.get(currIndex).path;
                                    if (Objects.equals(tag, "prev")) {
                                        Toast.makeText(fragment.getContext(), "播放上一首", Toast.LENGTH_SHORT).show();
                                        ReportApi.trackEvent("open_file_cmd", "prev : " + name);
                                    } else {
                                        Toast.makeText(fragment.getContext(), "播放下一首", Toast.LENGTH_SHORT).show();
                                        ReportApi.trackEvent("open_file_cmd", "next : " + name);
                                    }
                                    // The chosen path is handed back to the fragment with mode 1
                                    // to start playback.
                                    fragment.onFileReady(name, 1);
                                } else {
                                    Toast.makeText(fragment.getContext(), "没有多的文件了", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached by every branch except the early return for join, so the popup closes
                // after open, detail, prev, next, separators and after showing the album dialog.
                menu.dismiss();
            }

            @Override
            public final void onItemSelect(int pos) {
                menu.dismiss();
            }
        };
        menu.setItems(list);
        // Height is 40 per item, so the seven items give 280.
        menu.setSize(180.0f, list.size() * 40.0f);
        // Items, size and listener are all set before showing, so the first click already has a
        // handler.
        menu.showAsDropDown(view);
    }

    /**
     * The fragment must be attached when a click comes, since onClick uses its activity and
     * context.
     */
    public FileMenuClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
