/*
 * Forwards a tap on a part list row's more control to the adapter's action listener, passing the
 * tapped view and the row position fixed at construction.
 */
package com.example.ffmpeg_test.Util;

import android.view.View;

public final class PartMoreClickListener implements View.OnClickListener {
    public final PartListAdapter adapter;

    public final int position;

    public PartMoreClickListener(PartListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.actionListener.onMoreClick(view, this.position);
    }
}
