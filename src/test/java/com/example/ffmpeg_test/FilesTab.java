package com.example.ffmpeg_test;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Service.ScanFileService;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.google.android.material.tabs.TabLayout;
import com.zlylib.fileselectorlib.ui.FileSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.recorder.MenuPopup;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What the Files tab tests share: a fresh start, sound files the scanner can read, the tab's tiles, a scanned folder. */
final class FilesTab {
    static final int LOCAL_FILES = 0, ALBUMS = 1, SCAN = 4, RECENT = 5;

    /** A new process: no cached library or settings of an earlier test; all-files access granted in Settings.
     * (A new sandbox per test, but statics stay; the app's singletons are dropped as a new process would.) */
    static HomeActivity start() throws IOException {
        PlayDataManager.instance = null;
        MusicLibrary.songCache = null;
        AppTest.agreed();
        ShadowEnvironment.addExternalDir("emulated/0"); // the phone's shared storage volume, which Robolectric lacks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        return AppTest.home();
    }

    /** A WAV of the given length that MediaPlayer and MediaMetadataRetriever both know. */
    static File audio(File dir, String name, int ms) throws IOException {
        File file = AppTest.wav(new File(dir, name), ms);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        return file;
    }

    static File storage(String folder) {
        return new File(Environment.getExternalStorageDirectory(), folder);
    }

    /** Opens the Files tab and clicks one of its tiles; returns the screen it starts. */
    static <T extends Activity> T tile(HomeActivity home, int index, Class<T> screen) {
        TabLayout tabs = home.findViewById(R.id.tl_home);
        tabs.selectTab(tabs.getTabAt(1), true);
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = home.findViewById(R.id.rv_all_file_detail);
        layout(tiles);
        tiles.findViewHolderForAdapterPosition(index).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("tile " + index + " opens a screen", next);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The item views the list shows, laid out. */
    static List<View> rows(RecyclerView list) {
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) rows.add(holder.itemView);
        }
        return rows;
    }

    static List<String> titles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(((TextView) row.findViewById(R.id.media_file_txt)).getText().toString());
        return names;
    }

    /** Taps (or long-presses) a row of the menu popup shown last. */
    static void menu(int index, boolean longPress) {
        MenuPopup popup = (MenuPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View row = rows((RecyclerView) popup.getContentView().findViewById(R.id.main_menu_view)).get(index);
        if (longPress) row.performLongClick(); else row.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Scans one folder as a user does: the scan tile, "选择扫描路径", pick by hand, open the folder in the file selector,
     * confirm, start the scan. Android binds ScanFileService; returns the screen the finished scan opens.
     */
    static ContentFileActivity scan(HomeActivity home, File folder) throws Exception {
        SelectScanFolderActivity scan = tile(home, SCAN, SelectScanFolderActivity.class);
        scan.findViewById(R.id.btn_scan_path).performClick();
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), R.id.btn_sel_manu);
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, pick).setup().get();
        ListView entries = pickerList((ViewGroup) selector.findViewById(android.R.id.content));
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (folder.getName().equals(entries.getAdapter().getItem(i).toString().replace("/", ""))) {
                entries.performItemClick(null, i, i);
                break;
            }
        }
        doneButton((ViewGroup) selector.findViewById(android.R.id.content)).performClick();
        shadowOf(scan).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        ScanFileService service = Robolectric.buildService(ScanFileService.class).create().get();
        ShadowEnvironment.addExternalDir("emulated/0"); // the phone's shared storage volume, which Robolectric lacks
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(scan, ScanFileService.class), new ComponentName(scan, ScanFileService.class),
                service.onBind(null));
        scan.findViewById(R.id.btn_do_scan).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(scan).getNextStartedActivity();
        }
        assertNotNull("the finished scan opens the file list", next);
        return Robolectric.buildActivity(ContentFileActivity.class, next).setup().get();
    }

    private static ListView pickerList(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            if (child instanceof ViewGroup) {
                ListView found = pickerList((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View doneButton(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof android.widget.Button) return child;
            if (child instanceof ViewGroup) {
                View found = doneButton((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
