/*
 * Runs on the user list screen to report how many users were online within one day. It shows the
 * count in a long toast, refreshes the list with the flag false, and writes the count into the
 * action bar title. The title view is found inside the user_list_abc action bar by the
 * abc_common_title id.
 */
package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.UserListActivity;

import per.goweii.actionbarex.ActionBarEx;

public final class UserCountToast implements Runnable {
    public final UserListRetryCallback callback;
    public final int count;

    @Override
    public void run() {
        Toast.makeText(callback.activity.activity,
                       "1天内在线共有: " + count, Toast.LENGTH_LONG)
                .show();

        UserListActivity.refreshUsers(callback.activity, false);
        TextView titleTextView = (TextView) ((ActionBarEx) callback.activity
                .findViewById(R.id.user_list_abc))
                .b(R.id.abc_common_title);
        titleTextView.setText("用户列表: " + count);
    }

    public UserCountToast(UserListRetryCallback callback, int count) {
        this.callback = callback;
        this.count = count;
    }
}
