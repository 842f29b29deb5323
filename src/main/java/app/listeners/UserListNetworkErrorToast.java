/*
 * Runnable posted by JunkUserStatCallback.onFailure that shows a short toast reporting a
 * staJunkUser network error, taking its context from the callback's activity chain.
 */
package app.listeners;

import android.widget.Toast;

public final class UserListNetworkErrorToast implements Runnable {
    public final String message;
    public final JunkUserStatCallback owner;

    public UserListNetworkErrorToast(JunkUserStatCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity.activity, new StringBuilder("staJunkUser 网络发生错误：").append(message).toString(), Toast.LENGTH_SHORT).show();
    }
}
