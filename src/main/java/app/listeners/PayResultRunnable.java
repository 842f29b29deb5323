/*
 * Runnable that acts on a charge request's result. On success it opens the returned payment URL in
 * a viewer and marks the pay activity. Otherwise it shows the error and closes the activity.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.json.JSONObject;

public final class PayResultRunnable implements Runnable {
    public final ChargeCallback holder;
    public final int resultCode;
    public final String payload;

    public PayResultRunnable(ChargeCallback payActivityHolder, int i2, String str) {
        this.holder = payActivityHolder;
        this.resultCode = i2;
        this.payload = str;
    }

    @Override
    public final void run() {
        ChargeCallback payActivityHolder = this.holder;
        if (this.resultCode == 0) {
            try {
                JSONObject jSONObject = new JSONObject(payload);
                String optString = jSONObject.getString("jump_url");
                // If jump_url or trade_no is missing, the exception is caught and nothing is
                // opened.
                payActivityHolder.activity.tradeNo = jSONObject.getString("trade_no");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(optString));
                payActivityHolder.activity.startActivity(intent);
                // Set only after the payment page was started.
                payActivityHolder.activity.payState = 1;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            // On this path the payload is shown as the error text.
            Toast.makeText(payActivityHolder.activity.thisActivity, new StringBuilder("pay error : ").append(payload).toString(), Toast.LENGTH_SHORT).show();
            payActivityHolder.activity.finish();
        }
    }
}
