/*
 * Shows the outcome of a chargeVip call as a short toast. The toast's context is reached through
 * owner.activity.activity.
 */
package app.listeners;

import android.widget.Toast;

public final class ChargeVipToast implements Runnable {
    public final UserListVipCallback owner;
    public final int code;
    public final String message;

    public ChargeVipToast(UserListVipCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // A nonzero code shows the error prefix followed by message. Code 0 shows a fixed success
        // prompt asking for a refresh and ignores message.
        Toast.makeText(
                owner.activity.activity,
                code != 0 ? new StringBuilder("chargeVip发生错误：").append(message).toString() : "chargeVip成功,请刷新",
                Toast.LENGTH_SHORT
        ).show();
    }
}
