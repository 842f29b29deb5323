/*
 * When run, toasts the online-user count for a long duration, refreshes the user list, then writes
 * the count into the action bar title.
 */
package app.listeners;

import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.UserListActivity;

import per.goweii.actionbarex.ActionBarEx;

public final class UserListOnlineCountTask implements Runnable {
    public final UserListLoadCallback owner;
    public final int count;

    public UserListOnlineCountTask(UserListLoadCallback userListLoadCallback, int i) {
        this.owner = userListLoadCallback;
        this.count = i;
    }

    @Override
    public final void run() {
        StringBuilder builder = new StringBuilder("读取config srv 1天内在线共有: ");
        builder.append(this.count);
        Toast.makeText(owner.activity.activity, builder.toString(), Toast.LENGTH_LONG).show();
        // The next statement casts both looked-up views, so user_list_abc must be an ActionBarEx
        // and abc_common_title a TextView; a count of 12 gives the title "用户列表: 12".
        UserListActivity.refreshUsers(owner.activity, false);
        ((TextView) ((ActionBarEx) owner.activity.findViewById(R.id.user_list_abc))
                .b(R.id.abc_common_title))
                .setText(new StringBuilder("用户列表: ").append(this.count).toString());
    }
}
