/*
 * Consumes every long press on a list item by returning true. The adapter's listener must be
 * non-null, or NullPointerException is thrown. The int constructor argument is not kept.
 */
package com.example.ffmpeg_test;

import android.view.View;

import java.util.Objects;

public final class LongClickBlocker implements View.OnLongClickListener {
    public final UserListAdapter owner;

    public LongClickBlocker(UserListAdapter adapter, int i) { owner = adapter; }

    @Override
    public final boolean onLongClick(View view) {
        Objects.requireNonNull(owner.listener);
        return true;
    }
}
