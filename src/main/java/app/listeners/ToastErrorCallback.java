/*
 * Shows request errors through the AboutMeFragment's activity. A failure posts NetworkErrorToast
 * and a non-zero success code posts DataErrorToast, both on the UI thread. Code 0 does nothing.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

public final class ToastErrorCallback implements ReportApi.ResponseCallback {
    public final AboutMeFragment owner;

    public ToastErrorCallback(AboutMeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String errMsg) {
        // Once the fragment is detached it has no activity, so the error is dropped instead of
        // posted.
        if (owner.getActivity() == null) {
            return;
        }
        owner.getActivity().runOnUiThread(new NetworkErrorToast(this, errMsg));
    }

    @Override
    public final void onSuccess(int code, String body) {
        if (code != 0) {
            if (owner.getActivity() == null) {
                return;
            }
            owner.getActivity().runOnUiThread(new DataErrorToast(this, body));
        }
    }
}
