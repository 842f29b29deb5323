package app.listeners;

import android.widget.Toast;

public final class UserListNetErrorToastTask implements Runnable {
    public final UserListCallback2 owner;
    public final String message;

    public UserListNetErrorToastTask(UserListCallback2 userListCallback2, String str) {
        this.owner = userListCallback2;
        this.message = str;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity.activity,
                new StringBuilder("delJunkUser 网络发生错误：").append(this.message).toString(), Toast.LENGTH_SHORT)
                .show();
    }
}
