/*
 * Receives a remote result and, when the code is 0, parses the data string as an integer and
 * stores it as the activity's currentIndex; other codes and failures are ignored.
 */
package app.listeners;

import com.example.ffmpeg_test.OnlineFileActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class OnlineFileResultListener implements ReportApi.ResponseCallback {
    public final OnlineFileActivity activity;

    public OnlineFileResultListener(OnlineFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int code, String data) {
        if (code == 0) {
            try {
                int newValue = Integer.parseInt(data);
                activity.currentIndex = newValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(int code, String info) {

    }
}
