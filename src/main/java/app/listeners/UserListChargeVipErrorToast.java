/*
 * Runnable that shows a short toast reporting a chargeVip network error with the given message,
 * taking its context from the owner callback's activity chain.
 */
package app.listeners;

import android.widget.Toast;

public final class UserListChargeVipErrorToast implements Runnable {
    public final String message;
    public final UserListVipCallback owner;

    @Override
    public final void run() {
        Toast.makeText(owner.activity.activity, new StringBuilder("chargeVip 网络发生错误：").append(message).toString(), Toast.LENGTH_SHORT).show();
    }

    public UserListChargeVipErrorToast(UserListVipCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}
