package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.StandInServer;

/** What the tests share: the stand-in server, the privacy notice agreed, sound files and the app's start. */
public final class AppTest {

    /** Starts the stand-in backend (once) and agrees to the privacy notice as a user did on first start. */
    public static void agreed() throws IOException {
        StandInServer.start();
        PlayDataManager.getInstance().setPlayInfoPref("last_init_privacy", "1");
    }

    /**
     * A 16 kHz mono WAV: the spans alternate tone and silence (ms), starting with a tone. Robolectric's MediaPlayer
     * learns its duration.
     */
    public static File wav(File file, int... spans) throws IOException {
        int total = 0;
        for (int s : spans) total += s * 16;
        ByteBuffer data = ByteBuffer.allocate(44 + total * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + total * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(total * 2);
        int n = 0;
        for (int i = 0; i < spans.length; i++) {
            for (int j = 0; j < spans[i] * 16; j++, n++) {
                data.putShort(i % 2 == 0 ? (short) (30000 * Math.sin(2 * Math.PI * 440 * n / 16000.0)) : 0);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        int ms = 0;
        for (int s : spans) ms += s;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file;
    }

    /** The launcher with its three tabs, as Android starts it. */
    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }
}
