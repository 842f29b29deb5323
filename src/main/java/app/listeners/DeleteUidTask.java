/*
 * A Runnable that sends the stored uid to the "/delUid" endpoint through RemoteRequest and hands
 * the server reply to the supplied callback. It starts no thread itself, so the caller decides
 * where run executes.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteUidTask implements Runnable {
    public final String uid;
    public final ReportApi.ResponseCallback callback;

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the request is still sent.
            e.printStackTrace();
        }

        RemoteRequest.sendWithService("/delUid", params.toString(), callback);
    }

    public DeleteUidTask(String uid, ReportApi.ResponseCallback callback) {
        this.uid = uid;
        this.callback = callback;
    }
}
