package com.example.ffmpeg_test.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The rules the lyric jobs rest on: which file, which end times, which charset. */
@RunWith(RobolectricTestRunner.class)
public class LyricsLoaderTest {
    private File dir;

    @Before
    public void setUp() {
        PlayDataManager.instance = null;
        LyricsLoader.instance = null;
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("music");
    }

    private LyricsLoader.LyricLine line(LyricsLoader.Lyrics lyrics, int i) {
        return (LyricsLoader.LyricLine) lyrics.lines.get(i);
    }

    @Test
    public void lrcEndTimesFollowTheNextLineAndTheLastEndsWithTheFile() throws Exception {
        PlayDataManager.getInstance().setPlayInfoPref("file_duration", "20000");
        Files.write(new File(dir, "a.lrc").toPath(),
                "[00:00.00]one\n[00:02.00]two\n[00:06.00]three\n[00:14.00]four\n[00:15.00]\n".getBytes());
        LyricsLoader.Lyrics lyrics = LyricsLoader.load(new File(dir, "a.mp3").getPath());
        assertEquals(4, lyrics.lines.size()); // a time with no text is no line
        assertEquals(1950, line(lyrics, 0).endTime);  // < 2.5 s to the next: 50 ms before it
        assertEquals(5500, line(lyrics, 1).endTime);  // 2.5 - 6 s: 500 ms before it
        assertEquals(12000, line(lyrics, 2).endTime); // > 6 s: 6 s long
        assertEquals(20000, line(lyrics, 3).endTime);
    }

    @Test
    public void srtWinsOverLrcAndKeepsItsTwoLines() throws Exception {
        Files.write(new File(dir, "b.lrc").toPath(), "[00:00.00]from lrc\n".getBytes());
        Files.write(new File(dir, "b.srt").toPath(),
                "1\n00:00:01,200 --> 00:00:03,450\nHello\n你好\n\n".getBytes("UTF-8"));
        LyricsLoader.Lyrics lyrics = LyricsLoader.load(new File(dir, "b.mp4").getPath());
        assertEquals(1, lyrics.lines.size());
        assertEquals("Hello\n你好", line(lyrics, 0).text);
        assertEquals(1200, line(lyrics, 0).startTime);
        assertEquals(3450, line(lyrics, 0).endTime);
    }

    @Test
    public void theCharsetSettingDecodesGbkAndNoSubtitleIsNull() throws Exception {
        Files.write(new File(dir, "c.lrc").toPath(), "[00:01.00]早上好\n".getBytes("GBK"));
        PlayDataManager.getInstance().setPlayInfoPref("last_lyric_charset", "gbk");
        assertEquals("早上好", line(LyricsLoader.load(new File(dir, "c.mp3").getPath()), 0).text);
        assertNull(LyricsLoader.load(new File(dir, "none.mp3").getPath()));
    }
}
