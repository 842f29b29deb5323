/*
 * Response callback for the user list that posts its results to the UI thread: failures run
 * UserListChargeVipErrorToast with the message, and successes run ChargeVipToast with the code and
 * reason.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class UserListVipCallback implements ResponseCallback {
    public final UserListActivity activity;

    @Override
    public final void onFailure(int code, String message) {
        this.activity.runOnUiThread(new UserListChargeVipErrorToast(this, message));
    }

    @Override
    public final void onSuccess(int errorCode, String stringReason) {
       activity.runOnUiThread(new ChargeVipToast(this, errorCode, stringReason));
    }

    public UserListVipCallback(UserListActivity activity) {
        this.activity = activity;
    }
}
