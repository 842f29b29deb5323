package app.listeners;

import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import com.example.ffmpeg_test.WordToSpeechActivity;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final WordToSpeechActivity activity;

    public TtsProgressListener(WordToSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart(String utteranceId) {
    }

    @Override
    public final void onDone(final String utteranceId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("save_file".equals(utteranceId)) {
                    if (activity.vipTipDialog != null) {
                        activity.vipTipDialog.dismissedByUser = true;
                        activity.vipTipDialog.dismiss();
                    }
                    String path = activity.lastFileName;
                    if (path == null || path.length() == 0) {
                        return;
                    }
                    MusicLibrary.addSong(path, true);
                    PlayDataManager manager = PlayDataManager.getInstance();
                    if (manager.speeches == null) {
                        manager.speeches = manager.loadSpeechList();
                    }
                    manager.speeches.add(path);
                    manager.saveSpeechList();
                    Toast.makeText(activity, "保存成功: " + path, Toast.LENGTH_SHORT).show();
                } else {
                    activity.isSpeaking = false;
                    activity.speakButton.setText("朗读");
                }
            }
        });
    }

    @Override
    public final void onError(final String utteranceId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("save_file".equals(utteranceId)) {
                    if (activity.vipTipDialog != null) {
                        activity.vipTipDialog.dismissedByUser = true;
                        activity.vipTipDialog.dismiss();
                    }
                    Toast.makeText(activity, "转换失败", Toast.LENGTH_SHORT).show();
                } else {
                    activity.isSpeaking = false;
                    activity.speakButton.setText("朗读");
                }
            }
        });
    }
}
