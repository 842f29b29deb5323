package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import per.goweii.actionbarex.ActionBarEx;

/** Lyric mode: the subtitle's lines in a list, the line being repeated highlighted. */
@RunWith(RobolectricTestRunner.class)
public class LyricModeActivityTest {

    @Before
    public void setUp() {
        LyricFiles.fresh();
    }

    private LyricModeActivity open(File media) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricModeActivity.class)
                .putExtra("file_path", media.getPath()).putExtra("extra_play_segment_index", 0)
                .putExtra("extra_play_segment_a_time", 0).putExtra("play_state", 1).putExtra("lyric_line_state", (byte) 3);
        return Robolectric.buildActivity(LyricModeActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheLinesAndFollowsTheSegment() throws Exception {
        LyricModeActivity activity = open(LyricFiles.lesson("srt", LyricFiles.SRT));
        RecyclerView list = activity.findViewById(R.id.rv_lyric_content);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, activity.lyricAdapter.getItem(0).state); // the sentence being repeated is marked on opening
        assertEquals("Hello world", LyricFiles.rowText(list, 0, R.id.lyric_content_txt));
        assertEquals("2.  00:01.5-00:02.5", LyricFiles.rowText(list, 1, R.id.lyric_content_index));

        // the player moves to the second sentence
        activity.sendBroadcast(new Intent("play_segment_index").putExtra("extra_play_segment_index", 1)
                .putExtra("extra_play_segment_a_time", 1500));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.lyricAdapter.getItem(1).state);
        assertEquals(0, activity.lyricAdapter.getItem(0).state);
    }

    /** The menu's 字幕大 / 字幕小: a tap steps the lines' size, a long press restores it. */
    @Test
    public void theFontMenuResizesTheLines() throws Exception {
        LyricModeActivity activity = open(LyricFiles.lesson("srt", LyricFiles.SRT));
        RecyclerView list = activity.findViewById(R.id.rv_lyric_content);
        ActionBarEx bar = activity.findViewById(R.id.lyric_mode_content_abc);
        bar.b(R.id.btn_menu_more).performClick();
        FilesTab.menu(0, false); // 字幕大
        assertEquals(16, lineSize(activity, list));
        bar.b(R.id.btn_menu_more).performClick();
        FilesTab.menu(1, false); // 字幕小
        bar.b(R.id.btn_menu_more).performClick();
        FilesTab.menu(1, false);
        assertEquals(14, lineSize(activity, list));
        bar.b(R.id.btn_menu_more).performClick();
        FilesTab.menu(0, true); // 长按复原
        assertEquals(15, lineSize(activity, list));
    }

    /** The first line's text size in sp, as shown. */
    private static int lineSize(LyricModeActivity activity, RecyclerView list) {
        LyricFiles.rowText(list, 0, R.id.lyric_content_txt);
        TextView line = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyric_content_txt);
        return Math.round(line.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity);
    }

    @Test
    public void withoutSubtitleItSaysSoAndCloses() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("music");
        LyricModeActivity activity = open(AppTest.wav(new File(dir, "plain.wav"), 1000));
        assertEquals("没有找到字幕", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
