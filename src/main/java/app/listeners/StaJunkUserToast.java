/*
 * Shows the result of a staJunkUser call as a short toast, using the context reached through
 * owner.activity.activity.
 */
package app.listeners;

import android.widget.Toast;

public final class StaJunkUserToast implements Runnable {
    public final JunkUserStatCallback owner;
    public final int code;
    public final String message;

    public StaJunkUserToast(JunkUserStatCallback owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // Unlike the chargeVip toast, message is shown in both cases. Only the prefix changes when
        // the code is nonzero.
        Toast.makeText(
                owner.activity.activity,
                code != 0 ? "staJunkUser 发生错误：" + message : "staJunkUser: " + message,
                Toast.LENGTH_SHORT
        ).show();
    }
}
