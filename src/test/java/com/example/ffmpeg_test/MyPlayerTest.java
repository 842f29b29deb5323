package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The rule the waveform jobs rest on: MyPlayer.sound gives one level byte per 20 ms, silence 0. */
@RunWith(RobolectricTestRunner.class)
public class MyPlayerTest {

    @Test
    public void soundGivesOneBytePer20msAndZeroForSilence() throws Exception {
        File wav = AppTest.wav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "env.wav"), 1000, 500);
        byte[] env = new MyPlayer().sound(wav.getAbsolutePath());
        assertEquals(75, env.length);
        for (int i = 0; i < 50; i++) assertTrue("tone at " + i + ": " + env[i], env[i] > 60);
        for (int i = 50; i < 75; i++) assertEquals("silence at " + i, 0, env[i]);
    }

    @Test
    public void soundOfAFileThatIsNoAudioIsEmpty() {
        assertEquals(0, new MyPlayer().sound("/nonexistent/none.mp3").length);
    }
}
