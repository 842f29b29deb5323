package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import per.goweii.actionbarex.ActionBarEx;

/** The local file list (ContentFileActivity, LocalFileFragment): search and sort from its menu, tabs kept when recreated. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    @Test
    public void searchAndSortTheList() throws Exception {
        HomeActivity home = FilesTab.start();
        File folder = FilesTab.storage("course");
        FilesTab.audio(folder, "b-dialog.wav", 6000);
        FilesTab.audio(folder, "a-story.wav", 6000);
        FilesTab.audio(folder, "c-story.wav", 6000);
        ContentFileActivity list = FilesTab.scan(home, folder);
        RecyclerView files = list.findViewById(R.id.list_file_view);
        ActionBarEx bar = list.findViewById(R.id.file_content_abc);

        bar.b(R.id.btn_menu_more).performClick();
        FilesTab.menu(0, false); // 搜索
        ((EditText) list.findViewById(R.id.edit_search_view)).setText("story");
        list.findViewById(R.id.btn_search_view).performClick();
        assertEquals(Arrays.asList("c-story.wav", "a-story.wav"), FilesTab.titles(files));

        list.findViewById(R.id.btn_search_view_quit).performClick();
        bar.b(R.id.btn_menu_more).performClick();
        FilesTab.menu(1, false); // 排序
        TabLayout order = ShadowDialog.getLatestDialog().findViewById(R.id.tl_file_sort_mode);
        order.getTabAt(0).select(); // 文件名正序
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a-story.wav", "b-dialog.wav", "c-story.wav"), FilesTab.titles(files));

        order.getTabAt(1).select(); // 文件名逆序
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("c-story.wav", "b-dialog.wav", "a-story.wav"), FilesTab.titles(files));
    }

    /** The system recreates the screen (a rotation, a process restart): each tab keeps its view, 文件 the flat list. */
    @Test
    public void eachTabKeepsItsViewWhenRecreated() throws Exception {
        FilesTab.start();
        ActivityController<ContentFileActivity> list = Robolectric.buildActivity(ContentFileActivity.class).setup();
        list.recreate();
        LocalFileFragment files = (LocalFileFragment) list.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpFileList + ":0");
        assertEquals(1, files.fileType);
    }
}
