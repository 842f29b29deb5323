/*
 * Menu item listener that holds the download activity and the menu adapter it belongs to; it
 * defines no callback body of its own.
 */
package app.listeners;

import app.player.MenuAdapter;

import com.example.ffmpeg_test.DownloadActivity;

public final class DownloadActivityListener implements MenuAdapter.MenuItemListener {
    public final MenuAdapter listener;
    public final DownloadActivity activity;

    public DownloadActivityListener(DownloadActivity activity, MenuAdapter listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
