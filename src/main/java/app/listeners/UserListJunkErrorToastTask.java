/*
 * When run, toasts the reported result of the delete callback on the list activity.
 */
package app.listeners;

import android.widget.Toast;

public final class UserListJunkErrorToastTask implements Runnable {
    public final DeleteJunkUserCallback owner;
    public final int code;
    public final String message;

    public UserListJunkErrorToastTask(DeleteJunkUserCallback deleteJunkUserCallback, int i, String str) {
        this.owner = deleteJunkUserCallback;
        this.code = i;
        this.message = str;
    }

    @Override
    public final void run() {
        // Only the label depends on the code: 0 gives the plain "delJunkUser: " prefix and any
        // other value the error prefix, each followed by the message.
        Toast.makeText(this.code != 0 ? owner.activity.activity : owner.activity.activity,
                (this.code != 0 ? "delJunkUser 发生错误：" : "delJunkUser: ") + this.message, Toast.LENGTH_SHORT).show();
    }
}
