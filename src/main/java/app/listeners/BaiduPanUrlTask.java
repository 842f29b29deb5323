/*
 * Runnable that, when run, builds a JSON body holding the device id and the type "baidu", sends it
 * to the getPanUrl endpoint and lets the supplied callback receive the reply.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.RemoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class BaiduPanUrlTask implements Runnable {
    public final com.example.ffmpeg_test.Util.ReportApi.ResponseCallback callback;

    public BaiduPanUrlTask(com.example.ffmpeg_test.Util.ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        JSONObject jsonParam = new JSONObject();
        try {
            String uid = FileUtils.getDeviceId();
            jsonParam.put("uid", uid);
            jsonParam.put("type", "baidu");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RemoteRequest.sendDirect("http://203.0.113.10:10210/getPanUrl", jsonParam.toString(), this.callback);
    }
}
