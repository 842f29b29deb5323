/*
 * Click handler that closes the album list screen by finishing the activity it was built with,
 * whatever view was clicked.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.AlbumListActivity;

public final class AlbumListCloseClickListener implements View.OnClickListener {
    public final AlbumListActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public AlbumListCloseClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }
}
