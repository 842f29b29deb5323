package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The word list of a subtitle (a tap looks a word up, a long press lists its lines), a line click seeks the player. */
@RunWith(RobolectricTestRunner.class)
public class WordInfoActivityTest {
    private File wav;

    @Before
    public void setUp() throws Exception {
        LyricFiles.fresh();
        wav = LyricFiles.lesson("lrc", LyricFiles.LRC);
    }

    private WordInfoActivity open() {
        // what HomeFragment's "show_words" menu item sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordInfoActivity.class)
                .putExtra("file_path", wav.getPath()).putExtra("lyric_file_path", FileUtils.changeExtension(wav.getPath(), "lrc"));
        return Robolectric.buildActivity(WordInfoActivity.class, intent).setup().get();
    }

    @Test
    public void listsWordsAndAWordsLinesSeekThePlayer() {
        WordInfoActivity words = open();
        RecyclerView list = words.findViewById(R.id.rv_word_list);
        assertEquals(9, list.getAdapter().getItemCount()); // hello world good morning teacher see you later night
        int good = 0;
        while (!words.adapter.getWord(good).name.equals("good")) good++;
        assertEquals(" 出现[2]次", LyricFiles.rowText(list, good, R.id.word_cnt));

        list.findViewHolderForAdapterPosition(good).itemView.performLongClick(); // a tap looks the word up
        Intent next = shadowOf(words).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), next.getComponent().getClassName());
        WordDetailActivity detail = Robolectric.buildActivity(WordDetailActivity.class, next).setup().get();
        RecyclerView lines = detail.findViewById(R.id.rv_word_detail);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("See you later, good night", LyricFiles.rowText(lines, 1, R.id.word_sentence));

        lines.findViewHolderForAdapterPosition(1).itemView.performClick();
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent seek = sent.get(sent.size() - 1);
        assertEquals("ActionSeekToTime", seek.getAction());
        assertEquals(3000L, seek.getLongExtra("intent_extra_seek_time", -1));
    }

    @Test
    public void markingAWordWithoutVipShowsTheVipToast() throws Exception {
        AppTest.agreed();
        AppTest.home(); // the stand-in refuses VIP: the app notes expire_state
        ShadowLooper.idleMainLooper();
        WordInfoActivity words = open();
        RecyclerView list = words.findViewById(R.id.rv_word_list);
        LyricFiles.rowText(list, 0, R.id.word_name);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.recorder.BaseDialog dict = (app.recorder.BaseDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dict.isShowing());
        dict.findViewById(R.id.btn_mark_word).performClick();
        assertEquals("收藏单词为vip功能 请升级为Pro版", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileUtils.getAppSubDir("play_data"), "mark_word.txt").exists());
    }
}
