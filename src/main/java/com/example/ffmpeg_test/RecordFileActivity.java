/*
 * Shows the user's recordings as a list that can be shared, renamed or deleted, or handed back to
 * another screen. loadRecords joins the record paths from PlayDataManager with song metadata from
 * MusicLibrary and fills the adapter. The adapter reports taps back through the FileListener
 * callbacks below. Removing and renaming change the file on disk together with both stores, and a
 * rename reloads the list. Delete and the more button send broadcasts limited to this app's
 * package so other components can react.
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

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Objects;

import app.player.BaseActivity;
import app.player.PlaybackState;
import app.shape.StringTable;
import per.goweii.actionbarex.ActionBarEx;

/**
 * Acts as the adapter's FileListener, so each row action arrives in one of the overridden
 * callbacks here.
 */
public class RecordFileActivity extends BaseActivity implements MediaFileAdapter.FileListener {
    public MediaFileAdapter adapter;

    public static final int defaultCode = 0;

    /**
     * Plain row taps are ignored; only the more, open and play callbacks act.
     */
    @Override
    public final void onItemClick(View view, int position)
    {

    }

    @Override
    public final boolean onItemLongClick(View view, int position)
    {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public final void onMoreClick(View view, int position)
    {
        // Hands the chosen path back through a broadcast limited to this app's package, then
        // closes the screen, so the receiver decides what to do with it.
        MediaFileAdapter.MediaItem item = adapter.getItem(position);
        Intent intent = new Intent("FileListAction");
        intent.putExtra("file_path", item.path);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }

    @Override
    public final void onItemOpen(int position, String action)
    {
        if (action == "remove")
        {
            // The item is read before removeItem so its path is still available.
            MediaFileAdapter.MediaItem item = adapter.getItem(position);
            String path = item.path;
            PlayDataManager.getInstance().removeRecord(path);
            adapter.removeItem(position);

            try {
                File file = new File(path);
                // The library entry is removed only when the file was found on disk, while the
                // record and the list row are removed regardless. Exceptions are caught here so
                // the broadcast below still goes out.
                if (file.exists()) {
                    file.delete();
                    MusicLibrary.removeSong(path, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tells listeners in this package that the number of recording files changed.
            Intent broadcastIntent = new Intent("ActionFileCountChange");
            broadcastIntent.setPackage(getPackageName());
            sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public final void onItemPlay(int position, String action)
    {
        if (Objects.equals(action, "share"))
        {
            try
            {
                MediaFileAdapter.MediaItem item = adapter.getItem(position);
                String path = item.path;

                File file = new File(path);
                // FileProvider turns the path into a content URI that the receiving app can read.
                // If the authority does not match a provider declared for the app, getUriForFile
                // throws and the failure toast is shown.
                Uri contentUri = FileProvider.getUriForFile(this, "com.example.ffmpeg_test.ess.file.provider", file);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(intent);

                // Tracked only after startActivity returns without throwing.
                ReportApi.trackEvent("record_file", "share");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(this.context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
        else if (Objects.equals(action, "rename"))
        {
            try
            {
                MediaFileAdapter.MediaItem item = adapter.getItem(position);
                String path = item.path;

                // Only opens the inline rename panel; the actual rename happens in that panel's
                // button handler.
                showRenameDialog(path);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(this.context, "重命名失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_record_file);
        ThemeHelper.applyLightStatusBar(this);
        actionBarId = R.id.record_file_abc;
        title = "我的录音";
        setupActionBar();

        ActionBarEx actionBarEx = (ActionBarEx) findViewById(R.id.record_file_abc);
        // The more menu button is made visible and wired to RecordMoreClickListener, which
        // receives this activity.
        View moreBtn = actionBarEx.b(R.id.btn_menu_more);
        moreBtn.setVisibility(View.VISIBLE);
        moreBtn.setOnClickListener(new RecordMoreClickListener(this));

        RecyclerView rvFileDetail = (RecyclerView) findViewById(R.id.rv_record_file_detail);
        adapter = new MediaFileAdapter(this);
        rvFileDetail.setLayoutManager(new LinearLayoutManager(this));
        rvFileDetail.setAdapter(adapter);
        // The listener is attached before loadRecords fills the list, so callbacks are in place by
        // the time rows appear.
        adapter.listener = this;
        adapter.setViewMode(6, 0);

        loadRecords();
    }

    public final void loadRecords() {
        // Clearing first lets repeated calls, such as the one after a rename, rebuild the list
        // instead of appending duplicates. If there are no records or no library songs, the list
        // stays empty.
        adapter.clearItems();

        LinkedList<String> records = PlayDataManager.getInstance().getRecords();
        if (records == null || records.size() == 0) {
            return;
        }
        LinkedHashMap<String, MusicLibrary.SongInfo> allSongs = MusicLibrary.getAllSongs(false);
        if (allSongs == null || allSongs.size() == 0) {
            return;
        }
        String last_file = PlayDataManager.getInstance().getPlayInfoPref("last_file");

        for (String filePath: records)
        {
            // Records that MusicLibrary does not know are skipped, so a recorded path shows only
            // once it is in the library.
            MusicLibrary.SongInfo songInfo = allSongs.get(filePath);
            if (songInfo == null) {
                continue;
            }
            // Video files get the movie icon, and every other file gets the mp3 icon.
            int def = R.mipmap.mp3;
            if (FileUtils.isVideoFile(filePath)) {
                def = R.mipmap.movie;
            }
            MediaFileAdapter.SelectableFileItem item = new MediaFileAdapter.SelectableFileItem(songInfo.path, def);
            // Marks the row of the file stored under the "last_file" play preference.
            if (filePath.equals(last_file)) {
                item.statusFlags = 1;
            }

            PlayDataManager.PlayTimeStat playTimeStat = PlayDataManager.getInstance().getPlayStat(filePath);
            int play_today = playTimeStat.today;
            int play_time = playTimeStat.total;
            // duration is in milliseconds while the play stats are in seconds, hence the /1000
            // here and the *1000 when formatting. The progress formula counts whole lengths
            // played: 130 s played of a 60 s file gives 13000/6001 = 2, while 30 s of 60 s gives
            // 0.
            int total_time_sec = songInfo.duration / 1000;
            // +1 keeps the divisor above zero
            item.progress = play_time * 100 / (total_time_sec * 100 + 1);
            // The label joins table strings with the formatted file length, today's play time and
            // total play time.
            item.name = StringTable.strings[45]+ FileUtils.formatTime(songInfo.duration, 0) + StringTable.strings[57]+FileUtils.formatTime(play_today*1000,0)+StringTable.strings[58]+FileUtils.formatTime(play_time*1000,0);

            adapter.addItem(item);
        }
    }

    public final void showRenameDialog(String path)
    {
        // The panel stays visible until a successful rename hides it.
        View panel = findViewById(R.id.panel_rename_record);
        panel.setVisibility(View.VISIBLE);
        EditText fileName = (EditText) findViewById(R.id.edit_record_file_name);

        File file = new File(path);
        if (file.exists())
        {
            String name = file.getName();
            // Only the part before the first dot is prefilled, so "a.b.mp3" shows "a". A name
            // starting with a dot, or one with no dot, leaves the field's current text unchanged.
            int dot = name.indexOf(".");
            if (dot > 0) {
                name = name.substring(0, dot);
                fileName.setText(name);
            }

            // The handler is set only when the file exists, and each call replaces the previous
            // one, so the button acts on the last path chosen.
            findViewById(R.id.btn_rename_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String name = fileName.getText().toString();
                    if (name.length() == 0) {
                        Toast.makeText(context, "文件名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new file goes in the same folder with an ".mp3" extension, whatever the
                    // original extension was.
                    String path_1 = file.getParent()+"/"+name+".mp3";
                    File file_1 = new File(path_1);
                    boolean b = file.renameTo(file_1);
                    if (b) {
                        Toast.makeText(context, "重命名成功", Toast.LENGTH_SHORT).show();
                        // The old path is removed from the library and the records before the new
                        // one is added, and the playback state is pointed at the new path, so
                        // neither store keeps the old name.
                        MusicLibrary.removeSong(path, false);
                        PlayDataManager.getInstance().removeRecord(path);
                        PlaybackState ps = PlaybackState.getInstance();
                        ps.filePath = path_1;

                        MusicLibrary.addSong(path_1, true);
                        PlayDataManager.getInstance().addRecord(path_1);

                        ReportApi.trackEvent("record_file", "rename to "+name);
                        // Rebuilds the list from the updated records before hiding the panel.
                        loadRecords();
                        panel.setVisibility(View.GONE);
                    } else {
                        // On failure the panel stays open so the name can be edited and tried
                        // again.
                        Toast.makeText(context, "重命名失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
