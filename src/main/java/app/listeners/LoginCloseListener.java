/*
 * Click listener that finishes the held LoginActivity on any click, closing the login screen; the
 * clicked view is ignored.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.LoginActivity;

/** Close login page */
public final class LoginCloseListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginCloseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
