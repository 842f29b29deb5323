package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.StandInServer;

/** The AI button parses the sentence playing (stand-in /parseWithAI); the result is kept, listed and can be removed. */
@RunWith(RobolectricTestRunner.class)
public class ParseAIRecentActivityTest {

    @Before
    public void setUp() {
        LyricFiles.fresh();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void aParsedSentenceIsListedAndRemoved() throws Exception {
        HomeFragment home = HomeLyricTest.playing(LyricFiles.lesson("lrc", LyricFiles.LRC));
        HomeLyricTest.playTo(home, 1600);
        // the server's config (AIParse "0") shows the AI button on the player
        for (int i = 0; i < 100 && !home.binding.btnAiParse.isShown(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(home.binding.btnAiParse.isShown());
        home.binding.btnAiParse.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        File saved = new File(FileUtils.getAppSubDir("play_data"), "ai_parse_sentence.txt");
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        java.util.List<java.util.Map<String, Object>> asked = StandInServer.received("/parseWithAI");
        assertEquals("Good morning teacher", asked.get(asked.size() - 1).get("str"));
        assertEquals("下面的句子解析成功", ((TextView) dialog.findViewById(R.id.tv_parse_sentence_tip)).getText().toString());
        assertTrue(saved.exists());

        dialog.findViewById(R.id.btn_ai_parse_recent).performClick();
        Intent next = shadowOf(home.requireActivity()).getNextStartedActivity();
        ParseAIRecentActivity recent = Robolectric.buildActivity(ParseAIRecentActivity.class, next).setup().get();
        RecyclerView list = recent.findViewById(R.id.rv_word_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Good morning teacher", LyricFiles.rowText(list, 0, R.id.sentence));
        assertTrue(LyricFiles.rowText(list, 0, R.id.content).contains("单词数: 3"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_item_more).performClick();
        FilesTab.menu(1, true); // 移除[长按]: the last record leaves the list
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
