package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The landscape player: opened on the playing file, its lyric strip follows the progress HomeFragment sends. */
@RunWith(RobolectricTestRunner.class)
public class MainLandActivityTest {

    @Before
    public void setUp() {
        LyricFiles.fresh();
    }

    @Test
    public void opensOnThePlayingFileAndFollowsItsProgress() throws Exception {
        File wav = LyricFiles.lesson("lrc", LyricFiles.LRC);
        // the extras HomeFragment.openLandscapePlayer puts while the lesson plays, segment mode, VIP refused
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLandActivity.class)
                .putExtra("file_path", wav.getPath()).putExtra("LyricExist", 1).putExtra("lyric_line_state", (byte) 3)
                .putExtra("extra_play_segment_index", 0).putExtra("extra_play_segment_a_time", 0)
                .putExtra("play_state", 1).putExtra("intent_extra_param", 1).putExtra("intent_extra_expire", 1);
        MainLandActivity land = Robolectric.buildActivity(MainLandActivity.class, intent).setup().get();

        assertEquals("lesson.wav", ((TextView) land.findViewById(R.id.landscape_file_name)).getText().toString());
        assertEquals(View.VISIBLE, land.pauseButton.getVisibility());
        RecyclerView list = land.findViewById(R.id.rv_lyric_content);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Good morning teacher", LyricFiles.rowText(list, 1, R.id.lyric_content_txt));

        land.sendBroadcast(new Intent("ShowMediaInfoAction").putExtra("media_progress", 1600)
                .putExtra("repeat_a_time", 1500).putExtra("repeat_b_time", 2500)
                .putExtra("extra_play_segment_index", "2 / 3").putExtra("extra_play_segment_cnt", "1 / 3"));
        ShadowLooper.idleMainLooper();
        assertEquals("Good morning teacher", land.lyricStripView.getText().toString());
        assertEquals("2 / 3", land.segInfoView.getText().toString());
    }
}
