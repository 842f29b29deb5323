/*
 * Relays a tap on an online file row to the adapter's listener, cast to OnlineFileActivity,
 * passing the view and the bind-time position. The cast throws ClassCastException for any other
 * listener type.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class OnlineFileClickListener implements View.OnClickListener {
    public final OnlineFileAdapter adapter;
    public final int position;

    public OnlineFileClickListener(OnlineFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            OnlineFileAdapter.OnlineFileListener listener = adapter.listener;
            ((OnlineFileActivity) listener).onItemClick(v, position);
        }
    }
}
