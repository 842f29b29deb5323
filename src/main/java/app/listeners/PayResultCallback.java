/*
 * Relays payment request results to the charge screen, posting each to its UI thread. A failure's
 * message goes to an error toast task. A success's code and body go to a charge result task.
 */
package app.listeners;

import com.example.ffmpeg_test.ChargeVipActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class PayResultCallback implements ReportApi.ResponseCallback {
    public final ChargeVipActivity activity;

    public PayResultCallback(ChargeVipActivity chargeVipActivity) {
        this.activity = chargeVipActivity;
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onFailure(int i, String str) {
        this.activity.runOnUiThread(new PayErrorToastTask(this, str));
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onSuccess(int i, String str) {
        this.activity.runOnUiThread(new ChargeResultTask(this, i, str));
    }
}
