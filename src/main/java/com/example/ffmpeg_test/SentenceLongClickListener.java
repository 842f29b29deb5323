/*
 * Treats a long press on a sentence row as a seek: it asks for the sentence's file to be opened,
 * seeks to its time when positive, and logs the event. The listener is cast to
 * ParseAIRecentActivity and the item is read from that activity's adapter. These are the same
 * steps as the "seek" menu entry in ParseAIMenuListener.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.Util.ReportApi;

public final class SentenceLongClickListener implements View.OnLongClickListener {
    public final SentenceAdapter adapter;
    public final int position;

    public SentenceLongClickListener(SentenceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        SentenceAdapter.SentenceListener listener = adapter.listener;
        int capturedPosition = position;
        ParseAIRecentActivity activity = (ParseAIRecentActivity) listener;
        SentenceAdapter.SentenceItem item = activity.adapter.getItem(capturedPosition);
        Intent intent = new Intent("FileListAction");
        intent.putExtra("file_path", item.filePath);
        intent.putExtra("file_from", 2);
        activity.context.sendBroadcast(intent);
        if (item.time > 0) {
            Intent seekIntent = new Intent("ActionSeekToTime");
            seekIntent.putExtra("intent_extra_seek_time", item.time);
            activity.context.sendBroadcast(seekIntent);
        }
        ReportApi.trackEvent("AI", "marked sentence seek: " + item.sentence);
        // Returning true marks the long press as consumed.
        return true;
    }
}
