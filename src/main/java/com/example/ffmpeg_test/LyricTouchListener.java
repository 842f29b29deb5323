/*
 * Handles taps on lyric text by finding the word under the touch point and showing it in a
 * dictionary dialog, tagged with the current file and playback position. TouchGestureListener
 * supplies the touch start coordinates and invokes these callbacks. The drag, press-state and
 * long-press callbacks do nothing beyond their fixed return values.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.Intent;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.TouchGestureListener;

import drawing.ShapeDrawer;
import app.recorder.DictionaryDialog;

public final class LyricTouchListener implements TouchGestureListener.GestureCallback {
    public final LyricAdapter adapter;
    public final LyricAdapter.LyricViewHolder holder;
    public final TouchGestureListener touchHelper;

    @Override
    public boolean onDrag(int dx, int dy) {
        return true;
    }

    @Override
    public void onLongPress() {
    }

    public LyricTouchListener(LyricAdapter adapter, LyricAdapter.LyricViewHolder holder, TouchGestureListener touchHelper) {
        this.adapter = adapter;
        this.holder = holder;
        this.touchHelper = touchHelper;
    }

    @Override
    public void onClick() {
        // A stored value of 0 turns word lookup off; when unset it defaults to on.
        if (PlayDataManager.getInstance().getIntPref("last_lyric_word_item_list", 1) == 0) {
            return;
        }
        try {
            String filePath = PlayDataManager.getInstance().getPlayInfoPref("last_file");
            // Uses the coordinates where the touch began, recorded by the gesture helper attached
            // to the same TextView.
            String word = ShapeDrawer.getWordAt(holder.textView, touchHelper.startX, touchHelper.startY);
            // The cast throws ClassCastException if the adapter was built with a non-Activity
            // context; the catch below then skips the dialog.
            DictionaryDialog wordDetailDialog = new DictionaryDialog((Activity) adapter.context, 320, 400);
            PlayDataManager.MarkWord markWord = new PlayDataManager.MarkWord(word, filePath, MediaPlayerManager.getInstance().getPosition());
            wordDetailDialog.showWord(markWord);
            // Playback is paused by broadcast when this preference is 1, which is also the value
            // used when it is unset.
            if (PlayDataManager.getInstance().getIntPref("last_fetch_word_pause", 1) == 1) {
                Intent intent = new Intent("PlayCtrolStop");
                adapter.context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPressState(int state) {
        return true;
    }
}
