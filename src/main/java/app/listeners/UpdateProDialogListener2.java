/*
 * Dialog button callback: a press opens UpdateProActivity from the SettingActivity with an
 * explicit intent that carries no extras, and a long press does nothing.
 */
package app.listeners;

import android.content.Intent;

import app.recorder.BaseDialog;
import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.UpdateProActivity;

/**
 * Launches UpdateProActivity on dialog press.
 */
public final class UpdateProDialogListener2 implements BaseDialog.ButtonCallback {

    public final SettingActivity activity;

    public UpdateProDialogListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPress() {
        Intent intent = new Intent();
        intent.setClass(this.activity, UpdateProActivity.class);
        this.activity.startActivity(intent);
    }

    @Override
    public final void onLongPress() {
    }
}
