/*
 * Runnable that collects the device id and, when present, the last saved user name and app version
 * into JSON, sends it to the getStatistic endpoint and passes the reply to the callback.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.RemoteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticUploadTask implements Runnable {
    public final com.example.ffmpeg_test.Util.ReportApi.ResponseCallback callback;

    public StatisticUploadTask(com.example.ffmpeg_test.Util.ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        JSONObject jsonParam = new JSONObject();
        String uid = FileUtils.getDeviceId();
        try {
            jsonParam.put("uid", uid);
            String userName = com.example.ffmpeg_test.Util.PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            // Null or empty values are left out rather than sent as empty fields, so the body may
            // hold only uid.
            if (userName != null && userName.length() > 0) {
                jsonParam.put("userName", userName);
            }

            String version = FileUtils.getAppVersionName();
            if (version != null && version.length() > 0) {
                jsonParam.put("version", version);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RemoteRequest.sendDirect("http://203.0.113.10:10210/getStatistic", jsonParam.toString(), this.callback);
    }
}
