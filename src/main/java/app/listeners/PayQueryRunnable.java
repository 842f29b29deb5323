/*
 * Runnable that reports a payment query result for ChargeVipCallback's activity. Code 0 shows a
 * success toast and broadcasts ActionPayResult. Any other code shows a long toast with the
 * response message.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.example.ffmpeg_test.ChargeVipActivity;

public final class PayQueryRunnable implements Runnable {
    public final int responseCode;
    public final ChargeVipCallback owner;
    public final String responseMessage;

    public PayQueryRunnable(ChargeVipCallback ChargeVipCallback, int i, String str) {
        this.owner = ChargeVipCallback;
        this.responseCode = i;
        this.responseMessage = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.responseCode == 0) {
            int i = ChargeVipActivity.DEFAULT_VALUE;
            Toast.makeText(owner.activity.thisActivity, "支付成功", Toast.LENGTH_LONG).show();
            Intent intent = new Intent("ActionPayResult");
            this.owner.activity.sendBroadcast(intent);
        } else {
            int i2 = ChargeVipActivity.DEFAULT_VALUE;
            Toast.makeText(owner.activity.thisActivity, new StringBuilder("query error : ").append(this.responseMessage).toString(), Toast.LENGTH_LONG).show();
        }
        // Both branches end here, so the charge screen closes after a failed query as well as a
        // successful one.
        owner.activity.finish();
    }
}
