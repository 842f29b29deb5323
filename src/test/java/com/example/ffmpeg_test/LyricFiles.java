package com.example.ffmpeg_test;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.LyricsLoader;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A lesson WAV (three 1 s tones, 0.5 s apart) with its subtitle beside it, as a user copies them to the phone. */
final class LyricFiles {
    static final String LRC = "[ti:Lesson]\n[00:00.00]Hello world\n[00:01.50]Good morning teacher\n[00:03.00]See you later, good night\n";
    static final String SRT = "1\n00:00:00,000 --> 00:00:01,000\nHello world\n\n2\n00:00:01,500 --> 00:00:02,500\n"
            + "Good morning teacher\n\n3\n00:00:03,000 --> 00:00:04,000\nSee you later, good night\n";

    /** The app's singletons start empty, as in a new process. */
    static void fresh() {
        PlayDataManager.instance = null;
        LyricsLoader.instance = null;
    }

    static File lesson(String ext, String text) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("music");
        File wav = AppTest.wav(new File(dir, "lesson.wav"), 1000, 500, 1000, 500, 1000, 500);
        Files.write(new File(dir, "lesson." + ext).toPath(), text.getBytes("UTF-8"));
        return wav;
    }

    /** The text of a TextView in the list's row at position, after a layout pass. */
    static String rowText(RecyclerView list, int position, int id) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
