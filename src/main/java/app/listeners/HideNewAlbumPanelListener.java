/*
 * On click, sets the activity's new-album panel to GONE, which removes it from the layout rather
 * than only making it invisible.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.AlbumListActivity;
import com.example.ffmpeg_test.R;

public final class HideNewAlbumPanelListener implements View.OnClickListener {
    public final AlbumListActivity activity;

    public HideNewAlbumPanelListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlbumListActivity activity = this.activity;
        int id = R.id.panel_new_album;
        View panel = activity.findViewById(id);
        panel.setVisibility(View.GONE);
    }
}
