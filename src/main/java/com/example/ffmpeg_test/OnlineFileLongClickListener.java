/*
 * Consumes a long press on an online file row by always returning true, without calling the
 * adapter's listener.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class OnlineFileLongClickListener implements View.OnLongClickListener {
    public final OnlineFileAdapter adapter;

    public OnlineFileLongClickListener(OnlineFileAdapter adapter, int position) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        OnlineFileAdapter.OnlineFileListener listener = adapter.listener;
        return true;
    }
}
