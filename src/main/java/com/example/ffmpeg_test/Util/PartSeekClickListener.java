/*
 * Forwards a tap on a part list row to the adapter's action listener as a seek to that row's
 * position, then tracks a partDlg event naming the adapter's file and the position.
 */
package com.example.ffmpeg_test.Util;

import android.view.View;

public final class PartSeekClickListener implements View.OnClickListener {
    public final PartListAdapter adapter;

    public final int position;

    public PartSeekClickListener(PartListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.actionListener.onSeek(this.position);
        ReportApi.trackEvent("partDlg", "seek file: " + this.adapter.fileName + ", pos: " + this.position);
    }
}
