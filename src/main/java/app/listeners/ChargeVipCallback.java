/*
 * Network callback for the charge activity that moves results back to the UI thread: failures go
 * to ChargeQueryErrorTask, which toasts and closes the activity, and successes go to
 * PayQueryRunnable with the response type and body.
 */
package app.listeners;

import com.example.ffmpeg_test.ChargeVipActivity;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class ChargeVipCallback implements ResponseCallback {
    public final ChargeVipActivity activity;

    public ChargeVipCallback(ChargeVipActivity chargeVipActivity) {
        this.activity = chargeVipActivity;
    }

    @Override
    public void onFailure(int errorCode, String result) {
        this.activity.runOnUiThread(new ChargeQueryErrorTask(this, result));
    }

    @Override
    public void onSuccess(int type, String result) {
        this.activity.runOnUiThread(new PayQueryRunnable(this, type, result));
    }
}
