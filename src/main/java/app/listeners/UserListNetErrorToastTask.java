/*
 * When run, shows a short toast on the list activity reached through the delete callback, with a
 * fixed delJunkUser network-error label followed by the captured message.
 */
package app.listeners;

import android.widget.Toast;

public final class UserListNetErrorToastTask implements Runnable {
    public final DeleteJunkUserCallback owner;
    public final String message;

    public UserListNetErrorToastTask(DeleteJunkUserCallback deleteJunkUserCallback, String str) {
        this.owner = deleteJunkUserCallback;
        this.message = str;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity.activity,
                new StringBuilder("delJunkUser 网络发生错误：").append(this.message).toString(), Toast.LENGTH_SHORT)
                .show();
    }
}
