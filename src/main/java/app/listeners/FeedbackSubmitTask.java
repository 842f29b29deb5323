/*
 * Submits user feedback to the service's /feedback route and hands the reply to the given
 * callback. The JSON body carries the device id as uid, the content and contact text, and the last
 * stored user name if one exists.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackSubmitTask implements Runnable {
    public final String content;
    public final String contact;
    public final ReportApi.ResponseCallback callback;

    public FeedbackSubmitTask(String content, String contact, ReportApi.ResponseCallback callback) {
        this.content = content;
        this.contact = contact;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String content = this.content;
        String contact = this.contact;
        ReportApi.ResponseCallback callback = this.callback;
        JSONObject reqJson = new JSONObject();
        try {
            String uid = FileUtils.getDeviceId();
            reqJson.put("uid", uid);
            String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            // The userName key is left out entirely when the stored name is null or empty, rather
            // than sent blank.
            if (userName != null && userName.length() > 0) {
                reqJson.put("userName", userName);
            }
            reqJson.put("content", content);
            reqJson.put("contact", contact);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        RemoteRequest.sendWithService("/feedback", reqJson.toString(), callback);
    }
}
