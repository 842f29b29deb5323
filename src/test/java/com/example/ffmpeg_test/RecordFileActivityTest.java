package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.player.PlaybackState;

/** My recordings: the list, and rename, delete and share from an item's menu. */
@RunWith(RobolectricTestRunner.class)
public class RecordFileActivityTest {
    File take;
    RecordFileActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        PlayDataManager.instance = null;
        PlaybackState.instance = null;
        MusicLibrary.songCache = null;
        AppTest.agreed();
        // one take in record/, listed as the recorder lists it when a recording stops
        take = AppTest.wav(new File(FileUtils.getAppSubDir("record"), "record-2026-12-10-08-00-00.mp3"), 900);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(take.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "900");
        PlayDataManager.getInstance().addRecord(take.getAbsolutePath());
        MusicLibrary.addSong(take.getAbsolutePath(), true);

        activity = Robolectric.buildActivity(RecordFileActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_record_file_detail);
        assertEquals(take.getName(), ((TextView) row(list, 0).findViewById(R.id.media_file_txt)).getText().toString());
    }

    static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(i);
    }

    /** Opens the item's menu and returns the menu row with this title. */
    View menuRow(String title) {
        row(list, 0).findViewById(R.id.btn_item_more).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView menu = popup.getContentView().findViewById(R.id.main_menu_view);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View r = row(menu, i);
            if (((TextView) r.findViewById(R.id.menu_text_desc)).getText().toString().equals(title)) return r;
        }
        throw new AssertionError("no menu row " + title);
    }

    String recordList() throws Exception {
        return new String(Files.readAllBytes(new File(FileUtils.getAppSubDir("record"), "record_list.json").toPath()));
    }

    @Test
    public void shareSendsContentUri() {
        menuRow("分享").performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.example.ffmpeg_test.ess.file.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + take.getName()));
    }

    @Test
    public void renameRenamesFileAndList() throws Exception {
        menuRow("重命名").performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_rename_record).getVisibility());
        EditText name = activity.findViewById(R.id.edit_record_file_name);
        assertEquals("record-2026-12-10-08-00-00", name.getText().toString());
        name.setText("dialogue one");
        File renamed = new File(take.getParent(), "dialogue one.mp3");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(renamed.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "900");
        activity.findViewById(R.id.btn_rename_record).performClick();

        assertTrue(renamed.exists());
        assertFalse(take.exists());
        assertTrue(recordList().contains("dialogue one.mp3"));
        assertFalse(recordList().contains(take.getName()));
        assertEquals(renamed.getName(), ((TextView) row(list, 0).findViewById(R.id.media_file_txt)).getText().toString());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        menuRow("重命名").performClick();
        ((EditText) activity.findViewById(R.id.edit_record_file_name)).setText("");
        activity.findViewById(R.id.btn_rename_record).performClick();

        assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(take.exists());
        assertTrue(recordList().contains(take.getName()));
    }

    @Test
    public void longPressRemoveDeletesRecording() throws Exception {
        menuRow("长按移除").performLongClick();
        ShadowLooper.idleMainLooper();

        assertFalse(take.exists());
        assertFalse(recordList().contains(take.getName()));
        assertEquals(0, list.getAdapter().getItemCount());
        boolean counted = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            counted |= "ActionFileCountChange".equals(i.getAction());
        }
        assertTrue(counted);
    }
}
