/*
 * Builds a JSON body whose cmd is delJunkUser and sends it to the /delJunkUser path through
 * RemoteRequest.sendWithService, handing the response to the stored callback.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the delJunkUser command. */
public final class DeleteJunkUserTask implements Runnable {
    public final ReportApi.ResponseCallback callback;

    public DeleteJunkUserTask(ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReportApi.ResponseCallback cb = callback;
        String path = "/delJunkUser";
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", "delJunkUser");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        RemoteRequest.sendWithService(path, obj.toString(), cb);
    }
}
