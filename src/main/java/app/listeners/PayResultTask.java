/*
 * Reports a payment query result: type 0 shows a success toast and broadcasts "ActionPayResult",
 * and any other type shows the query error message. Either way the charge activity is finished
 * afterwards.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

/**
 * 支付结果处理任务
 */
public final class PayResultTask implements Runnable {
    public final ChargeResultCallback parent;
    public final int type;
    public final String message;

    public PayResultTask(ChargeResultCallback parent, int type, String message) {
        this.parent = parent;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        if (type == 0) {
            Toast.makeText(parent.activity.thisActivity,
                    "支付成功", Toast.LENGTH_LONG).show();
            Intent intent = new Intent("ActionPayResult");
            parent.activity.sendBroadcast(intent);
        } else {
            Toast.makeText(parent.activity.thisActivity,
                    "query error : " + message, Toast.LENGTH_LONG).show();
        }
        // This runs on both branches, so the screen closes after an error as well as after
        // success.
        parent.activity.finish();
    }
}
