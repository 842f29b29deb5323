/*
 * Dialog button callback that stops text-to-speech if an engine exists, marks the VIP tip dialog
 * as dismissed by the user, and resets lastFileName to an empty string; long press does nothing.
 */
package app.listeners;

import app.recorder.BaseDialog;
import com.example.ffmpeg_test.WordToSpeechActivity;

/**
 * 停止语音按钮回调
 */
public final class StopSpeechCallback implements BaseDialog.ButtonCallback {

    public final WordToSpeechActivity activity;

    public StopSpeechCallback(WordToSpeechActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPress() {
        if (activity.tts != null) {
            activity.tts.stop();
        }
        activity.vipTipDialog.dismissedByUser = true;
        activity.lastFileName = "";
    }

    @Override
    public void onLongPress() {}
}
