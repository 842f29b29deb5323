/*
 * Click handler tied to a UserListAdapter; its onClick does no work, and the adapter is the only
 * state it stores.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class DetailClickListener implements View.OnClickListener {
    public final UserListAdapter owner;

    @Override
    public final void onClick(View view) {
        // The click triggers no action.
    }

    public DetailClickListener(UserListAdapter owner, int position) {
        this.owner = owner;
    }
}
