package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Text to speech is a VIP job: saving shows the VIP prompt; saved speeches are listed by SpeechFileActivity. */
@RunWith(RobolectricTestRunner.class)
public class WordToSpeechActivityTest {

    @Before
    public void setUp() {
        LyricFiles.fresh();
    }

    /** Opened as HomeFragment opens it, with the expiry the app learnt from the server. */
    private WordToSpeechActivity open() throws Exception {
        AppTest.agreed();
        HomeActivity home = AppTest.home();
        ShadowLooper.idleMainLooper();
        HomeFragment f = null;
        for (androidx.fragment.app.Fragment fr : home.getSupportFragmentManager().getFragments()) {
            if (fr instanceof HomeFragment) f = (HomeFragment) fr;
        }
        Intent intent = new Intent(home, WordToSpeechActivity.class)
                .putExtra("intent_extra_expire", (f.isExpired && !f.isExpireShown) ? 1 : 0);
        return Robolectric.buildActivity(WordToSpeechActivity.class, intent).setup().get();
    }

    @Test
    public void savingSpeechWithoutVipShowsTheVipPrompt() throws Exception {
        WordToSpeechActivity tts = open();
        ((EditText) tts.findViewById(R.id.edit_word2speech)).setText("Good morning teacher");
        tts.findViewById(R.id.btn_word2speech_save).performClick();
        ShadowLooper.idleMainLooper();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue((prompt != null && prompt.isShowing() && prompt.findViewById(R.id.toast_ok) != null)
                || "该功能为vip功能".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new File(FileUtils.getSubDir("speech")).listFiles(f -> f.getName().endsWith(".mp3")).length);
    }

    @Test
    public void aSavedSpeechIsListedBySpeechFileActivity() throws Exception {
        WordToSpeechActivity tts = open();
        // what TtsProgressListener.onDone records for a finished synthesizeToFile
        File speech = AppTest.wav(new File(FileUtils.getSubDir("speech"), "speech-2026-12-10-23-00-00.mp3"), 800);
        ShadowMediaMetadataRetriever.addMetadata(speech.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "800");
        MusicLibrary.addSong(speech.getPath(), true);
        PlayDataManager manager = PlayDataManager.getInstance();
        manager.speeches = manager.loadSpeechList();
        manager.speeches.add(speech.getPath());
        manager.saveSpeechList();
        manager.speeches = null;

        tts.findViewById(R.id.tv_speech_file_list).performClick();
        Intent next = shadowOf(tts).getNextStartedActivity();
        SpeechFileActivity list = Robolectric.buildActivity(SpeechFileActivity.class, next).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_record_file_detail);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(speech.getPath(), list.adapter.getItem(0).path);
    }
}
