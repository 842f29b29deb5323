/*
 * Stores the received text in the activity's statsJson field and then calls showStats with the
 * activity and 1; showStats receives only the activity and that number, so statsJson is set first.
 */
package app.listeners;

import com.example.ffmpeg_test.UserDayStatActivity;

/**
 * 用户统计处理任务
 */
public final class UserStatTask implements Runnable {
    public final UserDayStatCallback parent;
    public final String userName;

    public UserStatTask(UserDayStatCallback parent, String userName) {
        this.parent = parent;
        this.userName = userName;
    }

    @Override
    public void run() {
        UserDayStatActivity activity = parent.activity;
        activity.statsJson = userName;
        UserDayStatActivity.showStats(activity, 1);
    }
}
