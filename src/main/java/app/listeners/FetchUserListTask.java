/*
 * Puts this device's id under uid in a JSON body and sends it with RemoteRequest.sendDirect to a
 * full URL. This differs from the path-only requests that go through sendWithService. The stored
 * callback receives the response.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

/** Requests the full user list, sending this device's uid. */
public final class FetchUserListTask implements Runnable {
    public final ReportApi.ResponseCallback callback;

    public FetchUserListTask(ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReportApi.ResponseCallback cb = callback;
        String path = "http://203.0.113.10:10210/getAllUserList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", FileUtils.getDeviceId());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        RemoteRequest.sendDirect(path, obj.toString(), cb);
    }
}
