/*
 * Click handler that closes the album detail screen by finishing the activity it was built with.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.AlbumDetailActivity;

public final class AlbumDetailBackListener implements View.OnClickListener {
    public final AlbumDetailActivity activity;

    public AlbumDetailBackListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
