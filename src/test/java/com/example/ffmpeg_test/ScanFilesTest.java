package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
