/*
 * Reports a payment failure by showing the message in a short error toast and then finishing the
 * owner's ChargeVipActivity. ChargeResultTask takes the same path for a nonzero result code.
 */
package app.listeners;

import android.widget.Toast;

public final class PayErrorToastTask implements Runnable {
    public final PayResultCallback owner;
    public final String message;

    public PayErrorToastTask(PayResultCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        PayResultCallback owner = this.owner;
        String error = this.message;
        Toast toast = Toast.makeText(owner.activity.p, "pay error : " + error, Toast.LENGTH_SHORT);
        toast.show();
        owner.activity.finish();
    }
}
