package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** Recent files and favourites (RecentFileActivity, PageFragment) -> filelist/recent.txt, mark_seg/mark_files.txt. */
@RunWith(RobolectricTestRunner.class)
public class RecentFileTest {

    static List<?> saved(String dir, String name) throws Exception {
        File file = new File(FileUtils.getAppSubDir(dir), name);
        if (!file.exists()) return Collections.emptyList();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<?>) in.readObject();
        }
    }

    static void save(String name, Serializable value) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(FileUtils.getAppSubDir("mark_seg"), name)))) {
            out.writeObject(value);
        }
    }

    static RecyclerView page(RecentFileActivity recent, int tab) {
        recent.tabLayout.getTabAt(tab).select();
        ShadowLooper.idleMainLooper();
        return ((PageFragment) recent.fragments.get(tab)).getView().findViewById(R.id.list_file_view);
    }

    @Test
    public void aPlayedFileIsRecentAndMarkingAFavouriteNeedsVip() throws Exception {
        HomeActivity home = FilesTab.start();
        File folder = FilesTab.storage("lessons");
        File lesson = FilesTab.audio(folder, "lesson1.wav", 6000);
        FilesTab.audio(folder, "lesson2.wav", 6000);
        RecyclerView files = FilesTab.scan(home, folder).findViewById(R.id.list_file_view);

        FilesTab.rows(files).get(1).performClick(); // plays lesson1
        ShadowLooper.idleMainLooper();
        ShadowToast.reset();
        home.sendBroadcast(new Intent("PlayCtrolMarkSeg")); // the player's mark button: behind the VIP gate
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue((prompt != null && prompt.isShowing() && prompt.findViewById(R.id.toast_feedback) != null)
                || "该功能为vip功能".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList(lesson.getAbsolutePath()), saved("filelist", "recent.txt"));

        RecentFileActivity recent = FilesTab.tile(home, FilesTab.RECENT, RecentFileActivity.class);
        assertEquals(Collections.singletonList("lesson1.wav"), FilesTab.titles(page(recent, 0)));
        assertEquals(0, page(recent, 2).getAdapter().getItemCount());
    }

    @Test
    public void removeAFavourite() throws Exception {
        HomeActivity home = FilesTab.start();
        File folder = FilesTab.storage("lessons");
        File lesson = FilesTab.audio(folder, "lesson1.wav", 6000);
        FilesTab.scan(home, folder);
        // a favourite segment kept from a session with VIP, in the app's own files
        save("mark_files.txt", new LinkedList<>(Collections.singletonList(lesson.getAbsolutePath())));
        save(FileUtils.getFileKey(lesson.getAbsolutePath(), 6000) + "mark_seg.txt",
                new LinkedList<>(Collections.singletonList(new PlayDataManager.TimeRange(1000, 3000))));

        RecentFileActivity recent = FilesTab.tile(home, FilesTab.RECENT, RecentFileActivity.class);
        RecyclerView favourites = page(recent, 2);
        assertEquals(Collections.singletonList("lesson1.wav"), FilesTab.titles(favourites));
        FilesTab.rows(favourites).get(0).findViewById(R.id.btn_item_more).performClick();
        FilesTab.menu(2, true); // 长按移除
        assertEquals(0, favourites.getAdapter().getItemCount());
        assertFalse(saved("mark_seg", "mark_files.txt").contains(lesson.getAbsolutePath()));
    }
}
