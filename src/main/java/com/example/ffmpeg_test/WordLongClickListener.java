/*
 * Consumes a long press on a word-detail row by returning true, after checking that the adapter
 * has a listener; requireNonNull throws NullPointerException when none is set.
 */
package com.example.ffmpeg_test;

import android.view.View;

import java.util.Objects;

public final class WordLongClickListener implements View.OnLongClickListener {
    public final WordDetailAdapter adapter;

    public WordLongClickListener(WordDetailAdapter adapter, int position) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        WordDetailAdapter.WordDetailListener listener = adapter.listener;
        Objects.requireNonNull(listener);
        return true;
    }
}
