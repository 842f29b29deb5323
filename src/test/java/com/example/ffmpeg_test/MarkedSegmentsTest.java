package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PartListAdapter;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Marked segments and saved parts: marked on the home screen, found and played from RecentFileActivity's lists. */
@RunWith(RobolectricTestRunner.class)
public class MarkedSegmentsTest {
    HomeFragment home;
    String path;

    @Before
    public void play() throws Exception {
        PlayDataManager.instance = null; // the singleton outlives the previous test's Application
        AppTest.agreed();
        File wav = AppTest.wav(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "AppTest.wav"),
                1000, 1000, 1500, 1000, 1000, 1000);
        path = wav.getAbsolutePath();
        // the file is in the library as the app's scan puts it there
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6500");
        MusicLibrary.addSong(path, true);
        home = AppTest.home().homeFragment;
        WaveViewTest.send(home, new Intent("FileListAction").putExtra("file_path", path));
    }

    /** RecentFileActivity with the page of the given tab shown and laid out. */
    static RecentFileActivity lists(int tab) {
        RecentFileActivity activity = Robolectric.buildActivity(RecentFileActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tlFileList);
        tabs.selectTab(tabs.getTabAt(tab), true);
        ShadowLooper.idleMainLooper();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void markingASegmentShowsTheVipPromptAndMarksNothing() {
        home.binding.btnMarkSeg.performClick();
        WaveViewTest.assertVipPrompt();
        assertNull(PlayDataManager.getInstance().loadMarkSegments(path));
        PageFragment page = (PageFragment) lists(2).fragments.get(2);
        assertEquals(0, page.fileAdapter.getItemCount());
    }

    @Test
    public void aSegmentMarkedEarlierIsFoundInTheMarkedList() {
        PlayDataManager.getInstance().addMarkSegment(path, 2000, 3500, 6500); // marked on an earlier day

        PageFragment page = (PageFragment) lists(2).fragments.get(2);
        assertEquals(1, page.fileAdapter.getItemCount());
        assertTrue(page.fileAdapter.getItem(0).name, page.fileAdapter.getItem(0).name.endsWith("收藏段: 1"));
        PartListAdapter parts = openParts(page);
        assertEquals(1, parts.getItemCount());
        assertEquals(2000, parts.getItem(0).startTime);
        assertEquals(3500, parts.getItem(0).endTime);
    }

    @Test
    public void removingAFilesLastMarkedSegmentKeepsTheOtherMarkedFiles() {
        PlayDataManager.getInstance().addMarkSegment(path, 2000, 3500, 6500); // marked on an earlier day,
        PlayDataManager.getInstance().addMarkSegment("/sdcard/other.wav", 1000, 2000, 6500); // as was a file since moved
        PlayDataManager.instance = null; // the app starts again: the marked files are not loaded yet
        // the player's 移除片段标记 (a long press, for VIP users)
        assertEquals(0, PlayDataManager.getInstance().removeMarkSegment(path, 2000, 3500));
        assertEquals(java.util.Arrays.asList("/sdcard/other.wav"), PlayDataManager.getInstance().loadMarkFiles());
    }

    @Test
    public void playingASavedPartFromTheABListShowsTheVipPrompt() {
        PlayDataManager.getInstance().addPlayPart(path, 2000, 3500); // saved on an earlier day

        PageFragment page = (PageFragment) lists(1).fragments.get(1);
        PartListAdapter parts = openParts(page);
        assertEquals(1, parts.getItemCount());
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_part_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WaveViewTest.assertVipPrompt();
        assertEquals(0, home.repeatStart);
        assertEquals(1000, home.repeatEnd);
    }

    /** Clicks the page's first file and gives the adapter of the part list dialog it opens (laid out). */
    static PartListAdapter openParts(PageFragment page) {
        RecyclerView files = page.getView().findViewById(R.id.list_file_view);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView parts = dialog.findViewById(R.id.rv_part_list);
        layout(parts);
        return (PartListAdapter) parts.getAdapter();
    }
}
