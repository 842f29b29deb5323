/*
 * Click handler for one menu cell. It assumes the adapter's listener is a
 * DownloadActivityListener, and it loads the category at this position into that listener's
 * activity when the position lies within the category list. It then forwards the position to the
 * nested listener's select.
 */
package app.player;

import android.view.View;

import app.listeners.DownloadActivityListener;

import com.example.ffmpeg_test.DownloadActivity;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int position;

    public ItemClickListener(MenuAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        MenuAdapter.MenuItemListener listener = adapter.listener;
        int position = this.position;
        DownloadActivityListener downloadListener = (DownloadActivityListener) listener;
        DownloadActivity activity = downloadListener.activity;
        // Positions past the category list skip the load but still reach select. For example, with
        // 3 categories, position 4 only changes the selection.
        if (position < activity.categories.size()) {
            ArrayList<String> entries = activity.categories;
            if (entries != null && entries.size() != 0) {
                activity.loadByCategory(activity.categories.get(position));
            }
        }
        downloadListener.listener.select(position);
    }
}
