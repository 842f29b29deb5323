/*
 * Dialog button callback: a press opens UpdateProActivity from the stored activity, then sets the
 * host dialog's dismissedByUser flag. Long press is ignored.
 */
package app.player;

import android.app.Activity;
import android.content.Intent;

import app.recorder.BaseDialog;

import com.example.ffmpeg_test.UpdateProActivity;

public final class OpenUpdateCallback implements BaseDialog.ButtonCallback{
    public final Activity activity;
    public final BaseDialog host;

    public OpenUpdateCallback(Activity activity, BaseDialog host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public final void onPress() {
        Intent intent = new Intent();
        intent.setClass(activity, UpdateProActivity.class);
        activity.startActivity(intent);
        host.dismissedByUser = true;
    }

    @Override
    public final void onLongPress() {

    }
}
