package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Scanning a folder from the Files tab fills filelist/all_file.json and the local file list. */
@RunWith(RobolectricTestRunner.class)
public class ScanFilesTest {

    @Test
    public void scanFindsTheTwoAudioFilesOfAFolder() throws Exception {
        HomeActivity home = FilesTab.start();
        File lessons = FilesTab.storage("lessons");
        FilesTab.audio(lessons, "lesson1.wav", 6000);
        FilesTab.audio(lessons, "lesson2.wav", 7000);
        Files.write(new File(lessons, "notes.txt").toPath(), "words".getBytes());

        ContentFileActivity list = FilesTab.scan(home, lessons);

        String json = new String(Files.readAllBytes(new File(FileUtils.getAppSubDir("filelist"), "all_file.json").toPath()));
        assertTrue(json, json.contains("lesson1.wav") && json.contains("lesson2.wav") && !json.contains("notes"));
        RecyclerView files = list.findViewById(R.id.list_file_view);
        assertEquals(Arrays.asList("lesson2.wav", "lesson1.wav"), FilesTab.titles(files));
    }

    @Test
    public void shortFilesAreLeftOutAndScansAreThirtySecondsApart() throws Exception {
        HomeActivity home = FilesTab.start();
        File folder = FilesTab.storage("clips");
        FilesTab.audio(folder, "jingle.wav", 3000);
        FilesTab.audio(folder, "talk.wav", 5000);
        RecyclerView files = FilesTab.scan(home, folder).findViewById(R.id.list_file_view);
        assertEquals(Arrays.asList("talk.wav"), FilesTab.titles(files));

        SelectScanFolderActivity again = FilesTab.tile(home, FilesTab.SCAN, SelectScanFolderActivity.class);
        again.findViewById(R.id.btn_do_scan).performClick();
        assertEquals("距上次扫描不足30秒,请勿频繁扫描", ShadowToast.getTextOfLatestToast());
        assertNull(again.serviceConnection); // ScanFileService is not bound
        assertTrue(again.scanButton.isEnabled());
    }

    @Test
    public void anEmptyLibrarySendsTheUserToScan() throws Exception {
        HomeActivity home = FilesTab.start();
        ContentFileActivity list = FilesTab.tile(home, FilesTab.LOCAL_FILES, ContentFileActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("文件为空,请扫描", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectScanFolderActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
