package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Marked words (play_data/mark_word.txt) listed; a long press plays the file at the word; the menu unmarks it. */
@RunWith(RobolectricTestRunner.class)
public class MarkWordActivityTest {

    @Before
    public void setUp() {
        LyricFiles.fresh();
    }

    @Test
    public void aMarkedWordIsListedPlaysItsFileThereAndIsUnmarked() throws Exception {
        File wav = LyricFiles.lesson("lrc", LyricFiles.LRC);
        // the file as MarkWordClickListener saves it: word -> the MarkWord's JSON
        String word = "{\"word\":\"teacher\",\"filePath\":\"" + wav.getPath() + "\",\"markTime\":1,\"fileTime\":1500,\"cnt\":0}";
        Files.write(new File(FileUtils.getAppSubDir("play_data"), "mark_word.txt").toPath(),
                new org.json.JSONObject().put("teacher", word).toString().getBytes());

        MarkWordActivity marks = Robolectric.buildActivity(MarkWordActivity.class).setup().get();
        RecyclerView list = marks.findViewById(R.id.rv_word_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("teacher", LyricFiles.rowText(list, 0, R.id.word_name));
        assertEquals("lesson.wav", LyricFiles.rowText(list, 0, R.id.word_file));

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick(); // a tap looks it up
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent play = sent.get(sent.size() - 2), seek = sent.get(sent.size() - 1);
        assertEquals("FileListAction", play.getAction());
        assertEquals(wav.getPath(), play.getStringExtra("file_path"));
        assertEquals("ActionSeekToTime", seek.getAction());
        assertEquals(1500L, seek.getLongExtra("intent_extra_seek_time", -1));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_item_more).performClick();
        FilesTab.menu(1, true); // 取消收藏[长按]: the last word leaves the list
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
