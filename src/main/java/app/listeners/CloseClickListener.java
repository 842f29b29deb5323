/*
 * Closes the user list screen when the attached view is clicked, by calling finish on the activity
 * given at construction.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.UserListActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final UserListActivity activity;

    public CloseClickListener(UserListActivity userListActivity) {
        this.activity = userListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
