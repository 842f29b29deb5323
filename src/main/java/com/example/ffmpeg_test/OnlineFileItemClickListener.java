/*
 * Forwards a click on one OnlineFileAdapter row, with the position captured at construction, to
 * the adapter's listener as an OnlineFileActivity.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class OnlineFileItemClickListener implements View.OnClickListener {
    public final OnlineFileAdapter adapter;
    public final int position;

    public OnlineFileItemClickListener(OnlineFileAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public final void onClick(View view) {
        OnlineFileAdapter.OnlineFileListener listener = adapter.listener;
        if (null != listener) {
            int p = position;
            // The cast fails for any listener other than an OnlineFileActivity; when no listener
            // is set, the click does nothing.
            OnlineFileActivity tmp = (OnlineFileActivity) listener;
            tmp.onItemClick(view, p);
        }
    }
}
