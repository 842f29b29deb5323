package app.listeners;

import android.widget.Toast;

public final class UserListFailureTask implements Runnable {
    public final UserListCallback owner;
    public final String message;

    public UserListFailureTask(UserListCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity.activity, "delUid 网络发生错误：" + message, Toast.LENGTH_SHORT).show();
    }
}
