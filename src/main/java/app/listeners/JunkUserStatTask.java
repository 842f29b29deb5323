/*
 * Posts a fixed statJunkUser command to the service's /staJunkUser route and passes the reply to
 * the supplied callback.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class JunkUserStatTask implements Runnable {
    public final ReportApi.ResponseCallback callback;

    public JunkUserStatTask(ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReportApi.ResponseCallback callback = this.callback;
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("cmd", "statJunkUser");
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RemoteRequest.sendWithService("/staJunkUser", reqJson.toString(), callback);
    }
}
