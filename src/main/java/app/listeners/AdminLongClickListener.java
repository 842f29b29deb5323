/*
 * Opens the user list screen on a long press, but only when the saved last user name equals one
 * fixed account string; the name is read from PlayDataManager on every press, so it follows the
 * latest saved login.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * 长按监听器
 * 仅指定账号长按可打开 UserListActivity
 */
public final class AdminLongClickListener implements View.OnLongClickListener {
    public final AboutMeActivity activity;

    public AdminLongClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
        // compareTo returning 0 means an exact, case-sensitive match; a null name, when no user is
        // saved, skips the screen.
        if (userName != null && userName.compareTo("admin@mail.example") == 0) {
            Intent intent = new Intent();
            intent.setClass(activity, UserListActivity.class);
            activity.startActivity(intent);
        }
        // The long press is reported as not consumed whether or not the screen was opened.
        return false;
    }
}
