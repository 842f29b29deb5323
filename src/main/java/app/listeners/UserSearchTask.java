/*
 * Runnable that builds a JSON search request and posts it to the findUidUser endpoint through
 * RemoteRequest.sendDirect, passing the callback on for the reply. The fields are read when it
 * runs: the device id, PlayDataManager's saved user name, the app version, the payload, and the
 * activity's sortPending flag.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the search JSON body and sends it to findUidUser.
 */
public final class UserSearchTask implements Runnable {

    public final UserListActivity activity;
    public final ReportApi.ResponseCallback callback;
    public final String payload;

    public UserSearchTask(UserListActivity activity, ReportApi.ResponseCallback callback, String payload) {
        this.activity = activity;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {
        ReportApi.ResponseCallback cb = this.callback;
        String str = this.payload;
        // When sortPending is true, platform "ios" is added; otherwise the empty string keeps the
        // key out.
        String platform = this.activity.sortPending ? "ios" : "";

        JSONObject json = new JSONObject();
        String uid = FileUtils.getDeviceId();

        try {
            json.put("uid", uid);

            String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            // userName and version are added only when they are present and non-empty.
            if (userName != null && userName.length() > 0) {
                json.put("userName", userName);
            }

            String version = FileUtils.getAppVersionName();
            if (version != null && version.length() > 0) {
                json.put("version", version);
            }

            // str is always put; org.json drops the key when payload is null.
            json.put("str", str);

            if (platform.length() > 0) {
                json.put("platform", platform);
            }
        } catch (JSONException e) {
            // On a JSONException the request still goes out, with the fields added before the
            // failure.
            e.printStackTrace();
        }

        RemoteRequest.sendDirect("http://203.0.113.10:10210/findUidUser", json.toString(), cb);
    }
}
