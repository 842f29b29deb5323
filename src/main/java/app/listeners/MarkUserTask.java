/*
 * Posts a user-marking request with uid, userName and msg as a JSON body, and picks the transport
 * when it runs. While the activity's sortPending flag is set, the body goes straight to a fixed
 * absolute endpoint; otherwise the relative path is sent through the service route. The given
 * callback receives the response either way.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarkUserTask implements Runnable {
    public final UserListActivity activity;
    public final String uid;
    public final String userName;
    public final String msg;
    public final ReportApi.ResponseCallback callback;

    public MarkUserTask(UserListActivity activity, String uid, String userName, String msg, ReportApi.ResponseCallback callback) {
        this.activity = activity;
        this.uid = uid;
        this.userName = userName;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The flag is read when the task runs, not when it is built, so changing it before run()
        // changes the route.
        if (activity.sortPending) {
            String uid = this.uid;
            String userName = this.userName;
            String msg = this.msg;
            ReportApi.ResponseCallback callback = this.callback;
            JSONObject obj = new JSONObject();
            try {
                obj.put("uid", uid);
                String str2 = "";
                // A null userName is sent as an empty string, so the key stays in the body.
                if (userName != null) {
                    str2 = userName;
                }
                obj.put("userName", str2);
                obj.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String str3 = obj.toString();

            RemoteRequest.sendDirect("http://203.0.113.10:9100/markUser", str3, callback);
        } else {
            String uid = this.uid;
            String userName = this.userName;
            String msg = this.msg;
            ReportApi.ResponseCallback callback = this.callback;
            JSONObject obj = new JSONObject();
            try {
                obj.put("uid", uid);
                String str2 = "";
                if (userName != null) {
                    str2 = userName;
                }
                obj.put("userName", str2);
                obj.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String str3 = obj.toString();
            RemoteRequest.sendWithService("/markUser", str3, callback);
        }
    }
}
