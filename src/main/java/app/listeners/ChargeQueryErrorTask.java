/*
 * UI-thread task that reports a failed charge query: it toasts the error text and then closes the
 * owning charge activity.
 */
package app.listeners;

import android.widget.Toast;

public final class ChargeQueryErrorTask implements Runnable {
    public final String message;

    public final ChargeVipCallback owner;

    public ChargeQueryErrorTask(ChargeVipCallback chargeVipCallback, String message) {
        this.owner = chargeVipCallback;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(this.owner.activity.context, "query error : " + this.message, Toast.LENGTH_LONG).show();
        this.owner.activity.finish();
    }
}
