/*
 * Dialog button callback that starts the upgrade screen from the text-to-speech activity and then
 * sets the given dialog's dismissedByUser flag; the activity is started before the flag is set.
 * Long press does nothing.
 */
package app.listeners;

import android.content.Intent;

import app.recorder.BaseDialog;
import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.WordToSpeechActivity;

/**
 * 打开 UpdateProActivity 的按钮回调
 * 使用传入的 dialog 和 activity 执行跳转
 */
public final class UpdateProOpenCallback implements BaseDialog.ButtonCallback {

    public final WordToSpeechActivity activity;
    public final BaseDialog dialog;

    public UpdateProOpenCallback(WordToSpeechActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPress() {
        Intent intent = new Intent();
        intent.setClass(activity, UpdateProActivity.class);
        activity.startActivity(intent);
        dialog.dismissedByUser = true;
    }

    @Override
    public void onLongPress() {}
}
