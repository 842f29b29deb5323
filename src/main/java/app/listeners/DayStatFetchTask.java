/*
 * Runnable that posts a JSON body holding only the device id to the getDayStatistic endpoint
 * through RemoteRequest.sendDirect, passing the given callback on for the reply.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device uid to getDayStatistic via RemoteRequest.sendDirect.
 */
public final class DayStatFetchTask implements Runnable {

    public final ReportApi.ResponseCallback callback;

    public DayStatFetchTask(ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReportApi.ResponseCallback cb = this.callback;
        JSONObject json = new JSONObject();
        try {
            json.put("uid", FileUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RemoteRequest.sendDirect("http://203.0.113.10:10210/getDayStatistic", json.toString(), cb);
    }
}
