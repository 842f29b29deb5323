/*
 * Handles the server's online-config response for the file category screen. It passes every
 * top-level key and its string value to x_2.a().c, then reads the Baidu Pan and online-file
 * switches. The Baidu Pan visibility goes through BaiduPanVisibilityTask on the UI thread. The
 * fields viewMode, emptyMessage and lastRefreshTime are written straight to the fragment.
 */
package app.listeners;

import android.app.Activity;

import com.example.ffmpeg_test.FileCategoryFragment;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlinePanCheckCallback implements ReportApi.ResponseCallback {
    public final FileCategoryFragment fragment;
    public final int requestId;

    public OnlinePanCheckCallback(FileCategoryFragment fileCategoryFragment, int i) {
        this.fragment = fileCategoryFragment;
        this.requestId = i;
    }

    /**
     * Failures leave the fragment untouched, including lastRefreshTime.
     */
    @Override
    public final void onFailure(
            int statusCode,
            String response) {}

    @Override
    public final void onSuccess(
            int i2,
            String str) {
        // Stays -1 if parsing fails, which hides the Baidu Pan view.
        int show = -1;
        if (i2 == 0) {
            int jsonCode;
            try {
                JSONObject jSONObject = new JSONObject(str);
                for (java.util.Iterator<String> keys = jSONObject.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    androidx.appcompat.widget.x_2.a().c(key, jSONObject.optString(key));
                }
                JSONObject jSONObject2 = jSONObject.getJSONObject("baiduPan");
                String POST_KEY_RE_CHECK_REPEAT_SPAN = "disable";
                show = jSONObject2.getInt(POST_KEY_RE_CHECK_REPEAT_SPAN);
            }
            catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
            }

            try {
                FileCategoryFragment fileCategoryFragment = this.fragment;
                Activity activity = fileCategoryFragment.getActivity();
                // getActivity is null once the fragment is detached, so the update is skipped
                // then.
                if (activity != null) {
                    activity.runOnUiThread(new BaiduPanVisibilityTask(this, show));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Parsed again in its own try, so a missing baiduPan section does not skip this
                // one; if tip is absent, viewMode is still set.
                JSONObject onlineFileJsonObj = new JSONObject(str).getJSONObject("onlineFile");
                String POST_VIEW_MAX = "disable";
                jsonCode = onlineFileJsonObj.getInt(POST_VIEW_MAX);
                FileCategoryFragment fileCategoryFragment = this.fragment;
                fileCategoryFragment.viewMode = jsonCode;
                POST_VIEW_MAX = "tip";
                String tip = onlineFileJsonObj.getString(POST_VIEW_MAX);
                fileCategoryFragment.emptyMessage = tip;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Runs for every status, so a nonzero code still records the request id.
        FileCategoryFragment fileCategoryFragment = this.fragment;
        fileCategoryFragment.lastRefreshTime = this.requestId;
    }
}
