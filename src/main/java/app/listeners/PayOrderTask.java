/*
 * Builds a JSON body for a pay-order request and sends it, passing the reply straight to the given
 * callback. The body always carries the device id as "uid" and adds the saved user name and the
 * app version only when each is non-null and non-empty.
 */
package app.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * 支付订单请求任务
 */
public final class PayOrderTask implements Runnable {

    public final ReportApi.ResponseCallback callback;

    public PayOrderTask(ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ReportApi.ResponseCallback cb = callback;
        JSONObject json = new JSONObject();
        String deviceId = FileUtils.getDeviceId();
        try {
            json.put("uid", deviceId);

            String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            if (userName != null && userName.length() > 0) {
                json.put("userName", userName);
            }

            String versionName = FileUtils.getAppVersionName();
            if (versionName != null && versionName.length() > 0) {
                json.put("version", versionName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text goes to the pay-order endpoint, and sendDirect reports the result to cb.
        RemoteRequest.sendDirect("http://203.0.113.10:10210/getPayOrder", json.toString(), cb);
    }
}
