/*
 * On click, broadcasts the PlayCtrolPrev action and shows a short message bar on the landscape
 * activity's toast view.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.player.MessageBar;

import com.example.ffmpeg_test.MainLandActivity;

public final class PrevTrackClickListener implements View.OnClickListener {
    public final MainLandActivity activity;

    public PrevTrackClickListener(MainLandActivity mainLandActivity) {
        this.activity = mainLandActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The intent has no extras or explicit target, so any receiver registered for this action
        // gets it.
        Intent intent = new Intent("PlayCtrolPrev");
        this.activity.sendBroadcast(intent);
        MessageBar.make(this.activity, this.activity.toastView).show("上一段", 1000);
    }
}
