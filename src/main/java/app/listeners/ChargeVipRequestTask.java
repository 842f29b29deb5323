/*
 * Sends a VIP charge request for one user to a remote endpoint and passes the reply to the
 * supplied callback. The request body is a JSON object with uid, userName and day. The activity's
 * sortPending flag chooses between the chargeIOSVip and chargeVip endpoints.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeVipRequestTask implements Runnable {
    public final UserListActivity activity;
    public final String uid;
    public final String userName;
    public final int day;
    public final ReportApi.ResponseCallback callback;

    public ChargeVipRequestTask(
            UserListActivity activity,
            String uid,
            String userName,
            int day,
            ReportApi.ResponseCallback callback) {
        this.activity = activity;
        this.uid = uid;
        this.userName = userName;
        this.day = day;
        this.callback = callback;
    }
    @Override
    public final void run() {
        // When sortPending is true, the request goes to the chargeIOSVip path and the method
        // returns early. Otherwise it falls through to chargeVip. Both branches build the JSON
        // body the same way.
        if (this.activity.sortPending) {
            String uid = this.uid;
            String userName = this.userName;
            int day = this.day;
            ReportApi.ResponseCallback callback = this.callback;
            JSONObject reqJson = new JSONObject();
            try {
                reqJson.put("uid", uid);
                reqJson.put("userName", userName);
                reqJson.put("day", day);
            } catch (JSONException je) {
                je.printStackTrace();
            }
            RemoteRequest.sendDirect("http://203.0.113.10:10210/chargeIOSVip", reqJson.toString(), callback);
            return;
        }
        String uid = this.uid;
        String userName = this.userName;
        int day = this.day;
        ReportApi.ResponseCallback callback = this.callback;
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("uid", uid);
            reqJson.put("userName", userName);
            reqJson.put("day", day);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        RemoteRequest.sendDirect("http://203.0.113.10:10210/chargeVip", reqJson.toString(), callback);
    }
}
