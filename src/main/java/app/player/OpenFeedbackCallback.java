/*
 * Dialog button callback: a press starts FeedbackActivity from the given activity with an explicit
 * class intent, then flags the host dialog as dismissed by the user. Long press does nothing.
 */
package app.player;

import android.app.Activity;
import android.content.Intent;

import app.recorder.BaseDialog;

import com.example.ffmpeg_test.FeedbackActivity;

public final class OpenFeedbackCallback implements BaseDialog.ButtonCallback {
    public final Activity activity;
    public final BaseDialog host;

    public OpenFeedbackCallback(Activity activity, BaseDialog host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public final void onPress() {
        Intent intent = new Intent();
        intent.setClass(activity, FeedbackActivity.class);
        activity.startActivity(intent);
        host.dismissedByUser = true;
    }

    @Override
    public final void onLongPress() {

    }
}
