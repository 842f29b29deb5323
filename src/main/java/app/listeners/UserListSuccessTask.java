package app.listeners;

import android.widget.Toast;

public final class UserListSuccessTask implements Runnable {
    public final UserListCallback owner;
    public final int code;
    public final String message;

    public UserListSuccessTask(UserListCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        if (code != 0) {
            Toast.makeText(owner.activity.activity, "delUid 发生错误：" + message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.activity.activity, "delUid成功,请刷新", Toast.LENGTH_SHORT).show();
        }
    }
}
