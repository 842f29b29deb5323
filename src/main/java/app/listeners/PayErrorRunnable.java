/*
 * Reports a payment failure to the user and closes the payment screen.
 */
package app.listeners;

import android.widget.Toast;

public final class PayErrorRunnable implements Runnable {
    public final ChargeCallback holder;
    public final String message;

    public PayErrorRunnable(ChargeCallback payActivityHolder, String str) {
        this.holder = payActivityHolder;
        this.message = str;
    }

    @Override
    public final void run() {
        ChargeCallback payActivityHolder = this.holder;
        // The message follows the "pay error : " prefix, so "timeout" shows as "pay error :
        // timeout"; the toast is shown before finish runs.
        Toast.makeText(payActivityHolder.activity.thisActivity, new StringBuilder("pay error : ").append(this.message).toString(), Toast.LENGTH_SHORT).show();
        payActivityHolder.activity.finish();
    }
}
