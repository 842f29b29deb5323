/*
 * A dialog button action that marks the word-to-speech activity's vipTipDialog as dismissed by the
 * user. It reads the dialog from the activity when pressed, not when constructed.
 */
package app.listeners;

import app.recorder.BaseDialog;

import com.example.ffmpeg_test.WordToSpeechActivity;

public final class WordSpeechDialogCallback implements BaseDialog.ButtonCallback {
    public final WordToSpeechActivity activity;

    @Override
    public void onPress() {
        activity.vipTipDialog.dismissedByUser = true;
    }

    @Override
    public void onLongPress() {
    }

    public WordSpeechDialogCallback(WordToSpeechActivity activity) {
        this.activity = activity;
    }
}
