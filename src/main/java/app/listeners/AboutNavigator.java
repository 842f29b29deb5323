/*
 * A dialog button action that opens AboutMeActivity from the main activity and then marks the
 * hosting dialog as dismissed by the user. Long presses do nothing.
 */
package app.listeners;

import android.content.Intent;

import app.recorder.BaseDialog;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.MainActivity;

public final class AboutNavigator implements BaseDialog.ButtonCallback {
    public final MainActivity activity;
    public final BaseDialog dialog;

    @Override
    public final void onPress() {
        Intent intent = new Intent();
        intent.setClass(activity, AboutMeActivity.class);

        activity.startActivity(intent);

        // startActivity returns before the new screen appears, so the dialog is flagged right
        // after the launch is requested.
        dialog.dismissedByUser = true;
    }

    @Override
    public final void onLongPress() {
    }

    public AboutNavigator(MainActivity activity, BaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

}
