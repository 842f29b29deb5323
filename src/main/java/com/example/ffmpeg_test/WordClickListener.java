/*
 * Seeks playback to the start time of a tapped row by broadcasting ActionSeekToTime. The time
 * comes from WordDetailActivity.matchedItems at the bind-time position, so that list must line up
 * with the adapter's items; the listener is cast to WordDetailActivity.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.view.View;

public final class WordClickListener implements View.OnClickListener {
    public final WordDetailAdapter adapter;
    public final int position;

    public WordClickListener(WordDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WordDetailAdapter.WordDetailListener listener = adapter.listener;
        int capturedPosition = position;
        long startTime = ((WordDetailActivity) listener).matchedItems.get(capturedPosition).startTime;
        Intent intent = new Intent("ActionSeekToTime");
        intent.putExtra("intent_extra_seek_time", startTime);
        ((WordDetailActivity) listener).context.sendBroadcast(intent);
    }
}
