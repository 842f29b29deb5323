/*
 * Moves the charge request's network results onto the UI thread: on success the status code and
 * response body go to PayResultRunnable, and on failure only the error text goes to
 * PayErrorRunnable, both through the activity's runOnUiThread.
 */
package app.listeners;

import com.example.ffmpeg_test.ChargeVipZFBActivity;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * 充值结果回调
 */
public final class ChargeCallback implements ReportApi.ResponseCallback {

    public final ChargeVipZFBActivity activity;

    public ChargeCallback(ChargeVipZFBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        activity.runOnUiThread(new PayResultRunnable(this, code, response));
    }

    @Override
    public void onFailure(int code, String error) {
        activity.runOnUiThread(new PayErrorRunnable(this, error));
    }
}
