/*
 * Shows the speech-file paths stored in PlayDataManager as a list in MediaFileAdapter, and
 * responds to the adapter's callbacks for each item. refreshFileList matches those paths against
 * the MusicLibrary song table to build the rows. The callbacks can send the chosen path out by
 * broadcast, delete or share a file, or rename it through an inline panel.
 * PlayDataManager.speeches is shared state: both refreshFileList and the rename handler load it
 * lazily when it is null, then read or change it. onCreate must create the adapter before
 * refreshFileList runs, because refreshFileList clears the adapter and adds items to it.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.BaseActivity;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;
import app.shape.StringTable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Objects;

public class SpeechFileActivity extends BaseActivity implements MediaFileAdapter.FileListener  {
    public static final int defaultFlag = 0;
    public MediaFileAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);

        setContentView(R.layout.activity_record_file);
        ThemeHelper.applyLightStatusBar(this);
        actionBarId=R.id.record_file_abc;
        actionBarTitle="文字转语音列表";
        setupActionBar();

        RecyclerView rv_detail = (RecyclerView) findViewById(R.id.rv_record_file_detail);
        // The adapter sends its item callbacks to this activity through the listener field set
        // just below.
        adapter = new MediaFileAdapter(this);
        rv_detail.setLayoutManager(new LinearLayoutManager(this));
        rv_detail.setAdapter(adapter);
        adapter.listener = this;
        adapter.setViewMode(6, 0);

        // Runs last so the adapter and its layout manager exist before rows are added.
        refreshFileList();
    }

    @Override
    public final void onItemClick(View v, int position) {
    }

    @Override
    public final boolean onItemLongClick(View v, int position) {
        return false;
    }

    /**
     * Broadcasts the tapped item's path under the extra "file_path", then closes this screen.
     */
    @Override
    public final void onMoreClick(View v, int position) {
        MediaFileAdapter.MediaItem item = adapter.getItem(position);
        Intent intent = new Intent("FileListAction");
        intent.putExtra("file_path",item.path);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public final void onItemOpen(int position, String action) {
        if (action == "remove")
        {
            // The item is read before removeItem, since afterwards the same position would point
            // to a different row.
            MediaFileAdapter.MediaItem item = adapter.getItem(position);
            String filePath = item.path;
            PlayDataManager.getInstance().removeSpeech(filePath);
            adapter.removeItem(position);
            try{
                File file = new File(filePath);
                // The library entry is removed only when the file was on disk; the speech list and
                // adapter row are removed either way.
                if (file.exists())
                {
                    file.delete();
                    MusicLibrary.removeSong(filePath, true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Sent even when deleting the file threw, because the speech list has already shrunk.
            sendBroadcast(new Intent("ActionFileCountChange")); // 发出文件数量更新广播
        }
    }

    @Override
    public final void onItemPlay(int position, String operation) {
        // Objects.equals compares string contents and also accepts a null operation.
        if (Objects.equals(operation, "share"))
        {
            try {
                MediaFileAdapter.MediaItem item = adapter.getItem(position);
                String filePath = item.path;
                // share file with other apps
                Uri uri = FileProvider.getUriForFile(this, "com.example.ffmpeg_test.ess.file.provider", new File(filePath));
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);  //设置是发送
                i.setType("audio/*");
                i.putExtra(Intent.EXTRA_STREAM, uri); //分享的数据
                // Starts the send intent without a chooser; if no app can handle it, the exception
                // is caught below.
                this.startActivity(i); //执行分享
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
        else if (Objects.equals(operation, "rename"))
        {
            try {
                MediaFileAdapter.MediaItem item = adapter.getItem(position);
                String filePath = item.path;
                showRenameDialog(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "重命名失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the rename panel and fills in the name up to the first dot, so "a.b.mp3" becomes "a";
     * with no dot, or a leading dot, the field keeps its earlier text. If the file is missing, the
     * panel still appears but no click handler is set.
     */
    public final void showRenameDialog(String filePath)
    {
        View panel = (View) findViewById(R.id.panel_rename_record);
        panel.setVisibility(View.VISIBLE);
        final EditText fileName = (EditText) findViewById(R.id.edit_record_file_name);
        final File file = new File(filePath);
        if (file.exists()) {
            String oldFileName = file.getName();
            int extPos = oldFileName.indexOf(".");
            if (extPos > 0) {
                oldFileName = oldFileName.substring(0, extPos);
                fileName.setText(oldFileName);
            }

            // Each call replaces the button's listener, so only the file from the latest call gets
            // renamed.
            findViewById(R.id.btn_rename_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newName = ((EditText) findViewById(R.id.edit_record_file_name)).getText().toString();
                    if (newName.length() == 0) {
                        Toast.makeText(context, "文件名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new name always gets ".mp3", whatever the old extension was; for example
                    // "talk" in /x becomes /x/talk.mp3.
                    String newFilePath = file.getParent() + "/" + newName + ".mp3";
                    File newFile = new File(newFilePath);
                    // renameTo reports failure by returning false, not by throwing, so failure is
                    // handled in the else branch.
                    if (file.renameTo(newFile)) {
                        Toast.makeText(context, "重命名成功", Toast.LENGTH_SHORT).show();
                        MusicLibrary.removeSong(filePath, false);
                        PlayDataManager.getInstance().removeSpeech(filePath);
                        MusicLibrary.addSong(newFilePath, true);
                        PlayDataManager manager = PlayDataManager.getInstance();
                        // speeches may not be loaded yet, so it is loaded before the new path is
                        // added to it.
                        if (manager.speeches == null)
                        {
                            manager.speeches = manager.loadSpeechList();
                        }
                        manager.speeches.add(newFilePath);
                        // Saved before refreshFileList rebuilds the rows from the same list.
                        manager.saveSpeechList();
                        refreshFileList();
                        panel.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(context, "重命名失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the rows in stored speech-list order, skipping paths with no MusicLibrary entry. It
     * returns early, leaving the list empty, when there are no speech paths or the library is
     * empty.
     */
    public final void refreshFileList()
    {
        adapter.clearItems();

        PlayDataManager manager = PlayDataManager.getInstance();
        if (manager.speeches == null)
        {
            manager.speeches = manager.loadSpeechList();
        }
        LinkedList<String> paths = manager.speeches;
        if (paths == null || paths.size() == 0)
        {
            return;
        }

        // 添加到列表。
        LinkedHashMap<String, MusicLibrary.SongInfo> songList = MusicLibrary.getAllSongs(false);
        if (songList == null || songList.size() == 0)
        {
            return;
        }

        String lastFile = PlayDataManager.getInstance().getPlayInfoPref("last_file");
        for (String filePath : paths) {
            MusicLibrary.SongInfo song = songList.get(filePath);
            if (song == null) {
                continue;
            }

            int defaultIcon = R.mipmap.mp3;
            if (FileUtils.isVideoFile(filePath)) {
                defaultIcon = R.mipmap.movie;
            }
            MediaFileAdapter.SelectableFileItem item = new MediaFileAdapter.SelectableFileItem(song.path, defaultIcon);
            // Flags the row whose path matches the stored "last_file" play preference.
            if (filePath.equals(lastFile)) {
                // 标记为上次播放的文件
                item.statusFlags = 1;
            }

            // 显示更详细的播放信息
            int duration = song.duration;
            PlayDataManager.PlayTimeStat playTime = PlayDataManager.getInstance().getPlayStat(filePath);
            int todayPlay = playTime.today;
            int totalPlay = playTime.total;
            // Play stats are passed as value*1000 to the same formatter as duration, so
            // duration/1000 is in play-stat units, and the result is about how many full plays
            // have been made; the +1 avoids division by zero when duration/1000 is 0. For example,
            // duration 120000 and total 240 give 24000/12001 = 1, while total 60 gives 0.
            item.progress = (int) ((totalPlay * 100) / (duration / 1000 * 100 + 1));
            // The label joins table strings with the formatted duration, today's play time and
            // total play time.
            item.name = StringTable.entries[45] + FileUtils.formatTime(duration, 0) + StringTable.entries[57] + FileUtils.formatTime(todayPlay * 1000, 0) + StringTable.entries[58] + FileUtils.formatTime(totalPlay * 1000, 0);
            adapter.addItem(item);
        }
    }
}
