package app.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.AppTest;
import com.example.ffmpeg_test.HomeActivity;
import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.RecordFileActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.player.PlaybackState;

/** Record and compare, opened from the player's record button. */
@RunWith(RobolectricTestRunner.class)
public class RecordDialogTest {
    Application app;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        fresh();
        AppTest.agreed();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home = AppTest.home();
        ShadowLooper.idleMainLooper();
    }

    /** A new process: the app's singletons start empty, as on a device. */
    static void fresh() {
        PlayDataManager.instance = null;
        MediaPlayerManager.instance = null;
        PlaybackState.instance = null;
        MusicLibrary.songCache = null;
        RecordDialog.recordLimit = 60000;
    }

    RecordDialog open() {
        home.findViewById(R.id.btn_record).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecordDialog);
        return (RecordDialog) dialog;
    }

    void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Records one take: start, the recorder writes its file (a device's would), stop. */
    static String record(RecordDialog dialog) throws Exception {
        dialog.findViewById(R.id.btn_start_record).performClick();
        ShadowLooper.idleMainLooper();
        MediaRecorder recorder = PlaybackState.getInstance().recorder;
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        String path = shadow.getOutputPath();
        AppTest.wav(new File(path), 800, 200, 600);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1600");
        dialog.findViewById(R.id.btn_start_record).performClick();
        ShadowLooper.idleMainLooper();
        return path;
    }

    @Test
    public void recordButtonOpensRecorder() {
        RecordDialog dialog = open();
        assertTrue(dialog.isShowing());
        assertEquals(1, dialog.state);
    }

    @Test
    public void recordingIsSavedListedAndShown() throws Exception {
        RecordDialog dialog = open();
        String path = record(dialog);

        assertEquals(3, dialog.state);
        assertNull(PlaybackState.getInstance().recorder);
        File dir = new File(FileUtils.getAppSubDir("record"));
        assertEquals(dir.getAbsolutePath(), new File(path).getParent());
        assertTrue(new File(path).getName().matches("record-\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.mp3"));
        String list = new String(Files.readAllBytes(new File(dir, "record_list.json").toPath()));
        assertTrue(list, list.contains(new File(path).getName()));

        click(dialog, R.id.tv_go_my_record);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordFileActivity.class.getName(), next.getComponent().getClassName());
        RecordFileActivity files = Robolectric.buildActivity(RecordFileActivity.class, next).setup().get();
        RecyclerView rv = files.findViewById(R.id.rv_record_file_detail);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView title = rv.getChildAt(0).findViewById(R.id.media_file_txt);
        assertEquals(new File(path).getName(), title.getText().toString());
    }

    @Test
    public void takeRenamedInRecorderOrNotSaved() throws Exception {
        RecordDialog dialog = open();
        String path = record(dialog);
        EditText name = dialog.findViewById(R.id.edit_record_file_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("take one");
        click(dialog, R.id.btn_rename_record_file);
        File renamed = new File(new File(path).getParent(), "take one.mp3");
        assertTrue(renamed.exists());
        assertEquals(renamed.getPath(), PlaybackState.getInstance().filePath);
        assertEquals(Collections.singletonList(renamed.getPath()), PlayDataManager.getInstance().getRecords());

        // save unchecked (kept in the config): the next take is not listed
        click(dialog, R.id.btn_reset_record);
        RecordDialog again = (RecordDialog) ShadowDialog.getLatestDialog();
        click(again, R.id.check_save_record);
        assertEquals(0, PlayDataManager.getInstance().getConfigInt("last_save_record_file", 1));
        String unsaved = record(again);
        assertFalse(PlayDataManager.getInstance().getRecords().contains(unsaved));
        assertEquals(View.GONE, again.findViewById(R.id.btn_rename_record_file).getVisibility());
    }

    /** A sound file opened in the player, as the file list opens it. */
    void loadSource() throws Exception {
        File src = AppTest.wav(new File(app.getExternalFilesDir(null), "src.wav"), 1500, 500, 1500, 500);
        home.sendBroadcast(new Intent("FileListAction").putExtra("file_path", src.getAbsolutePath()).putExtra("file_from", 0));
        ShadowLooper.idleMainLooper();
    }

    int sent(String action) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getAction().equals(action)
                    && (!action.equals("PlayCtrolPlay") || i.getIntExtra("extra_play_seg_record", 0) == 1)) n++;
        }
        return n;
    }

    @Test
    public void playsSourceSegmentAndRecordingWithSwitchesSaved() throws Exception {
        loadSource();
        RecordDialog dialog = open();
        String path = record(dialog);
        dialog.twistSwitch.setChecked(false);

        // the source segment: the player plays it in record mode
        assertFalse(MediaPlayerManager.getInstance().isPlayingOrStarted());
        click(dialog, R.id.btn_play_src);
        assertEquals(1, sent("PlayCtrolPlay"));
        assertTrue(MediaPlayerManager.getInstance().isPlayingOrStarted());

        // the recording, looped, aligned with the source, loudness enhanced
        dialog.enhanceSwitch.setChecked(true);
        dialog.loopCheck.setChecked(true);
        dialog.alignSrcCheck.setChecked(true);
        click(dialog, R.id.btn_play_record);
        assertEquals(4, dialog.state);
        ShadowMediaPlayer loop = shadowOf(dialog.loopPlayer);
        assertEquals(DataSource.toDataSource(path), loop.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, loop.getState());
        assertTrue(dialog.loudnessEnhancer.getEnabled());
        PlayDataManager settings = PlayDataManager.getInstance();
        assertEquals(0, settings.getConfigInt("last_record_play_twist", 1));
        assertEquals(1, settings.getConfigInt("last_record_enhance", 0));

        // at its end it starts again and the source seeks back to the segment's start
        int seeks = sent("ActionSeekToTime");
        loop.invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, loop.getState());
        assertEquals(seeks + 1, sent("ActionSeekToTime"));
        click(dialog, R.id.btn_play_record);
        assertEquals(3, dialog.state);
    }

    /** Time segments turned on while the slow switch is on: the limit is the slow switch's own, not the normal speed's. */
    @Test
    public void timeSegmentLimitFollowsTheSlowSwitch() throws Exception {
        loadSource();
        RecordDialog dialog = open();
        dialog.speedSwitch.setChecked(true);
        click(dialog, R.id.check_record_time_seg);
        int limit = RecordDialog.recordLimit;
        dialog.speedSwitch.setChecked(false);
        dialog.speedSwitch.setChecked(true);
        assertTrue(RecordDialog.recordLimit > dialog.segDuration * 1.3);
        assertEquals(RecordDialog.recordLimit, limit);
    }

    @Test
    public void twistAlternatesRecordingAndSourceUntilClosed() throws Exception {
        loadSource();
        RecordDialog dialog = open();
        String path = record(dialog);

        // twist is on by default: the recording plays as soon as it stops
        ShadowMediaPlayer seg = shadowOf(dialog.segPlayer);
        assertEquals(DataSource.toDataSource(path), seg.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, seg.getState());
        // then the source segment
        seg.invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent("PlayCtrolPlay"));
        assertTrue(MediaPlayerManager.getInstance().isPlayingOrStarted());
        // the player reports the segment's end: the recording again
        app.sendBroadcast(new Intent("PlaySegRecordFinish"));
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, seg.getState());

        // closed: the player leaves record mode and the receiver is gone
        click(dialog, R.id.btn_dlg_quit);
        assertFalse(dialog.isShowing());
        assertEquals(1, sent("PlayRecordRExit"));
        app.sendBroadcast(new Intent("PlaySegRecordFinish"));
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.IDLE, seg.getState());
    }

    @Test
    public void recordingPastFreeCountShowsVipPrompt() throws Exception {
        // ten takes recorded before; the eleventh is the last free one, then VIP (the stand-in grants none)
        PlayDataManager.getInstance().setPlayInfoPref("last_record_file_cnt", "10");
        RecordDialog dialog = open();
        record(dialog);
        assertEquals(11, PlayDataManager.getInstance().getIntPref("last_record_file_cnt", 0));

        click(dialog, R.id.btn_reset_record);
        RecordDialog again = (RecordDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        click(again, R.id.btn_start_record);

        assertEquals(1, again.state);
        assertNull(PlaybackState.getInstance().recorder);
        assertEquals("录音体验结束 请升级Pro版", ShadowToast.getTextOfLatestToast());
    }
}
