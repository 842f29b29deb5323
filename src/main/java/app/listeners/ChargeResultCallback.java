/*
 * Routes a charge response into the VIP charge activity. Both outcomes are posted with
 * runOnUiThread, so the error toast or the pay-result Runnable touches views on the main thread
 * whichever thread delivered the response.
 */
package app.listeners;

import com.example.ffmpeg_test.ChargeVipZFBActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class ChargeResultCallback implements ReportApi.ResponseCallback {

    public final ChargeVipZFBActivity activity;
    public ChargeResultCallback(ChargeVipZFBActivity activity){this.activity = activity;}
    @Override
    public void onFailure(int status, String message) {
        activity.runOnUiThread(new QueryErrorToast(this, message));
    }

    @Override
    public void onSuccess(int status, String message) {
        activity.runOnUiThread(new PayResultTask(this, status, message));
    }
}
