package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import per.goweii.actionbarex.ActionBarEx;

/** Albums (AlbumListActivity, AlbumDetailActivity) -> play_data/album_list.txt; playing one; the VIP limit. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    static void create(AlbumListActivity albums, String name) {
        if (albums.findViewById(R.id.panel_album_tip).getVisibility() == android.view.View.VISIBLE) {
            albums.findViewById(R.id.btn_new_album_tip).performClick();
        }
        ((EditText) albums.findViewById(R.id.edit_album_name)).setText(name);
        albums.findViewById(R.id.btn_new_album).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String albumList(String album) throws Exception {
        File file = new File(FileUtils.getAppSubDir("play_data"), "album_list.txt");
        return new JSONObject(new JSONObject(new String(Files.readAllBytes(file.toPath()))).getString(album))
                .getString("list");
    }

    @Test
    public void createAddReorderAndPlayAnAlbum() throws Exception {
        HomeActivity home = FilesTab.start();
        File folder = FilesTab.storage("lessons");
        File one = FilesTab.audio(folder, "lesson1.wav", 6000);
        File two = FilesTab.audio(folder, "lesson2.wav", 6000);
        create(FilesTab.tile(home, FilesTab.ALBUMS, AlbumListActivity.class), "Morning");

        RecyclerView files = FilesTab.scan(home, folder).findViewById(R.id.list_file_view);
        for (int row : new int[] {1, 0}) { // lesson1, then lesson2 (the list shows lesson2 first)
            FilesTab.rows(files).get(row).findViewById(R.id.btn_item_more).performClick();
            FilesTab.menu(0, false); // 添加到合集...
            RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.rv_part_list);
            FilesTab.rows(picker).get(0).performClick();
        }
        assertEquals(one + "^" + two, albumList("Morning"));

        AlbumListActivity albums = FilesTab.tile(home, FilesTab.ALBUMS, AlbumListActivity.class);
        FilesTab.rows((RecyclerView) albums.findViewById(R.id.rv_album_list)).get(0).performClick();
        Intent open = shadowOf(albums).getNextStartedActivity();
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        ((ActionBarEx) detail.findViewById(R.id.album_detail_abc)).b(R.id.btn_menu_more).performClick();
        FilesTab.menu(3, false); // 文件排序
        TabLayout order = ShadowDialog.getLatestDialog().findViewById(R.id.tl_file_sort_mode);
        order.getTabAt(1).select(); // 文件名逆序
        ShadowLooper.idleMainLooper();
        assertEquals(two + "^" + one, albumList("Morning"));
        RecyclerView rows = detail.findViewById(R.id.rv_album_detail);
        assertEquals(java.util.Arrays.asList("lesson2.wav", "lesson1.wav"), FilesTab.titles(rows));

        FilesTab.rows(rows).get(1).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent play = sent.get(sent.size() - 1);
        assertEquals("FileListAction", play.getAction());
        assertEquals("Morning", play.getStringExtra("play_album"));
        assertEquals(1, play.getIntExtra("play_album_index", -1));
        assertTrue(detail.isFinishing());

        MusicLibrary.removeSong(two.getPath(), true); // lesson2 leaves the library, not the album
        detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        FilesTab.rows((RecyclerView) detail.findViewById(R.id.rv_album_detail)).get(0).performClick();
        sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        play = sent.get(sent.size() - 1);
        assertEquals(1, play.getIntExtra("play_album_index", -1)); // lesson1's place in the album
    }

    @Test
    public void aThirdAlbumNeedsVip() throws Exception {
        HomeActivity home = FilesTab.start(); // the stand-in never grants VIP: the player marks the licence expired
        AlbumListActivity albums = FilesTab.tile(home, FilesTab.ALBUMS, AlbumListActivity.class);
        create(albums, "One");
        create(albums, "Two");
        create(albums, "Three");

        assertEquals("非vip用户只能创建一个合集 请升级为Pro版", ShadowToast.getTextOfLatestToast());
        String saved = new String(Files.readAllBytes(
                new File(FileUtils.getAppSubDir("play_data"), "album_list.txt").toPath()));
        assertTrue(saved, saved.contains("Two") && !saved.contains("Three"));
    }

    @Test
    public void albumNamesAreCheckedAndAnEmptyAlbumDoesNotOpen() throws Exception {
        HomeActivity home = FilesTab.start();
        AlbumListActivity albums = FilesTab.tile(home, FilesTab.ALBUMS, AlbumListActivity.class);
        create(albums, "");
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        create(albums, "Evening");
        create(albums, "Evening");
        assertEquals("创建失败，该专辑名已存在 Evening", ShadowToast.getTextOfLatestToast());

        FilesTab.rows((RecyclerView) albums.findViewById(R.id.rv_album_list)).get(0).performClick();
        assertEquals("合集为空,快去添加吧", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(albums).getNextStartedActivity());
    }
}
