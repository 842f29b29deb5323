/*
 * On click, broadcasts a PlayAlbumNext intent from the activity. Playback changes only if a
 * receiver listens for that action.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.MainLandActivity;

public final class NextAlbumClickListener implements View.OnClickListener {
    public final MainLandActivity activity;

    public NextAlbumClickListener(MainLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("PlayAlbumNext");
        this.activity.sendBroadcast(intent);
    }
}
