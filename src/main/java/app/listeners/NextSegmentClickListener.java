/*
 * Click handler that asks playback to skip ahead by broadcasting PlayCtrolNext, then shows a
 * one-second message bar reading "next segment" over the activity's toast view.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.player.MessageBar;
import com.example.ffmpeg_test.MainLandActivity;

public final class NextSegmentClickListener implements View.OnClickListener {
    public final MainLandActivity activity;

    public NextSegmentClickListener(MainLandActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View buttonView) {
        Intent pauseAction = new Intent("PlayCtrolNext");
        activity.sendBroadcast(pauseAction);
        MessageBar.make(activity, activity.toastView).show("下一段", 1000);
    }
}
