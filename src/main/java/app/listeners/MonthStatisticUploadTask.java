/*
 * Runnable that sends the device id as JSON to the getMonthStatistic endpoint and passes the reply
 * to the given callback.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.RemoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonthStatisticUploadTask implements Runnable {
    public final com.example.ffmpeg_test.Util.ReportApi.ResponseCallback callback;

    public MonthStatisticUploadTask(com.example.ffmpeg_test.Util.ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("uid", FileUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RemoteRequest.sendDirect("http://203.0.113.10:10210/getMonthStatistic", jsonParam.toString(), this.callback);
    }
}
