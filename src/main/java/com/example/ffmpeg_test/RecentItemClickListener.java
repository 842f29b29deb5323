/*
 * Handles a tap on a sentence row. It looks up the row's SentenceItem through the listener
 * activity's adapter and opens a dictionary dialog for that sentence.
 */
package com.example.ffmpeg_test;

import android.view.View;

import com.example.ffmpeg_test.Util.PlayDataManager;

import app.recorder.DictionaryDialog;

// ParseAI
public final class RecentItemClickListener implements View.OnClickListener {
    public final SentenceAdapter parent;
    public final int position;
    public RecentItemClickListener(SentenceAdapter p, int i) {
        parent = p;
        position = i;
    }
    @Override
    public final void onClick(View view) {
        SentenceAdapter.SentenceListener tmp = parent.listener;
        int ppos = position;
        // The adapter's listener must be a non-null ParseAIRecentActivity, since its adapter
        // supplies the item.
        ParseAIRecentActivity act = (ParseAIRecentActivity) tmp;
        SentenceAdapter.SentenceItem item = act.adapter.getItem(ppos);
        int popupHeight = 400;
        int popupWidth = 320;
        // The sentence is wrapped as a MarkWord with no file path and time 0, then shown in a
        // dialog 320 wide and 400 high.
        new DictionaryDialog(act, popupWidth, popupHeight).showWord(new PlayDataManager.MarkWord(item.sentence, null, 0L));
    }
}
