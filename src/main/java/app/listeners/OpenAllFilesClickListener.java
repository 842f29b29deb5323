/*
 * Click handler on the home fragment that opens the all-files screen, passing the fragment's
 * current play mode and album name as extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.AllFileActivity;
import com.example.ffmpeg_test.HomeFragment;

public final class OpenAllFilesClickListener implements View.OnClickListener {
        public final HomeFragment fragment;
        @Override
        public final void onClick(View it) {
            Intent intent = new Intent();
            // Both values are read at click time, so the new screen gets whatever mode and album
            // the fragment holds then.
            intent.putExtra("PlayFileContainerMode", fragment.playMode);
            intent.putExtra("AlbumName", fragment.albumName);
            intent.setClass(fragment.getContext(), AllFileActivity.class);
            fragment.startActivity(intent);
        }

    public OpenAllFilesClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
