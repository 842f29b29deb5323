/*
 * Builds a JSON body identifying this device, the saved user name and the app version, then sends
 * it to the feedback endpoint with the caller's callback. Running as a Runnable lets the caller
 * choose the thread the request starts on.
 */
package app.listeners;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

public final class FeedbackUploadTask implements Runnable {
    public final ReportApi.ResponseCallback callback;

    public FeedbackUploadTask(ReportApi.ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }

    @Override
    public final void run() {
        ReportApi.ResponseCallback responseCallback = this.callback;
        JSONObject jSONObject = new JSONObject();
        String uid = FileUtils.getDeviceId();
        try {
            jSONObject.put("uid", uid);
            PlayDataManager canon = PlayDataManager.getInstance();
            String POST_KEY_RE_CHECK_REPEAT_SPAN = "last_user_name";
            String userName = canon.getPlayInfoPref(POST_KEY_RE_CHECK_REPEAT_SPAN);
            // The user name is added only when stored and non-empty, so an unset name leaves the
            // key out of the body entirely.
            if (userName != null) {
                if (userName.length() > 0) {
                    jSONObject.put("userName", userName);
                }
            }
            String POST_VIEW_MAX = FileUtils.getAppVersionName();
            if (POST_VIEW_MAX != null && POST_VIEW_MAX.length() > 0) {
                jSONObject.put("version", POST_VIEW_MAX);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback given at construction receives the reply; this task does nothing with it
        // itself.
        RemoteRequest.sendDirect("http://203.0.113.10:10210/getFeedback", jSONObject.toString(), responseCallback);
    }
}
