/*
 * Handles the popup menu for one saved AI sentence row in ParseAIRecentActivity. Tapping the
 * "seek" item opens the sentence's file through a FileListAction broadcast and, when the sentence
 * has a time, seeks to it. Selecting "del" removes the sentence from PlayDataManager's stored set
 * and reloads the list. The position is fixed when the listener is built, so it must still match
 * the activity adapter's item.
 */
package com.example.ffmpeg_test;

import android.content.Intent;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

import java.util.Objects;

import app.recorder.MenuPopup;

public final class ParseAIMenuListener implements MenuPopup.OnMenuItemClickListener {
    public final ParseAIRecentActivity activity;
    public final MenuPopup dialog;
    public final int position;

    public ParseAIMenuListener(ParseAIRecentActivity activity, MenuPopup dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onItemClick(int i) {
        MenuAdapter.MenuItem item = dialog.getItem(i);
        // A missing item gives an empty tag, which matches neither action.
        String tag = item != null ? item.tag : "";
        if (Objects.equals(tag, "seek")) {
            SentenceAdapter.SentenceItem sentenceItem = activity.adapter.getItem(position);
            Intent intent = new Intent("FileListAction");
            intent.putExtra("file_path", sentenceItem.filePath);
            intent.putExtra("file_from", 2);
            activity.context.sendBroadcast(intent);
            // A time of 0 or less leaves playback where the opened file starts.
            if (sentenceItem.time > 0) {
                Intent seekIntent = new Intent("ActionSeekToTime");
                seekIntent.putExtra("intent_extra_seek_time", sentenceItem.time);
                activity.context.sendBroadcast(seekIntent);
            }
            ReportApi.trackEvent("AI", "marked sentence seek: " + sentenceItem.sentence);
            // Only the seek action closes the popup here; other taps leave it open.
            dialog.dismiss();
        }
    }

    @Override
    public void onItemSelect(int i) {
        MenuAdapter.MenuItem item = dialog.getItem(i);
        String tag = item != null ? item.tag : "";
        if (Objects.equals(tag, "del")) {
            SentenceAdapter.SentenceItem sentenceItem = activity.adapter.getItem(position);
            PlayDataManager playDataManager = PlayDataManager.getInstance();
            String sentence = sentenceItem.sentence;
            // Reloads from storage first so the removal and the save act on the current stored set
            // rather than a stale copy.
            playDataManager.loadAiSentences();
            if (playDataManager.aiSentences.size() > 0) {
                boolean dirty = false;
                if (playDataManager.aiSentences.containsKey(sentence)) {
                    playDataManager.aiSentences.remove(sentence);
                    dirty = true;
                }
                // Saves only when a sentence was actually removed, so unknown sentences cause no
                // write.
                if (dirty) {
                    playDataManager.saveAiSentences();
                }
            }
            activity.reloadRecords();
        }
        // Closes the popup on every selection, including ones with no matching tag.
        dialog.dismiss();
    }
}
