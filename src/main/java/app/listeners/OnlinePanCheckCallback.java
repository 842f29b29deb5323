package app.listeners;

import android.app.Activity;

import com.example.ffmpeg_test.FileListFragment2;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlinePanCheckCallback implements ReportApi.ResponseCallback {
    public final FileListFragment2 fragment;
    public final int requestId;

    public OnlinePanCheckCallback(FileListFragment2 fileListFragment2, int i) {
        this.fragment = fileListFragment2;
        this.requestId = i;
    }

    @Override
    public final void onFailure(
            int statusCode,
            String response) {}

    @Override
    public final void onSuccess(
            int i2,
            String str) {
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
                FileListFragment2 fileListFragment2 = this.fragment;
                Activity activity = fileListFragment2.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new BaiduPanVisibilityTask(this, show));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                JSONObject onlineFileJsonObj = new JSONObject(str).getJSONObject("onlineFile");
                String POST_VIEW_MAX = "disable";
                jsonCode = onlineFileJsonObj.getInt(POST_VIEW_MAX);
                FileListFragment2 fileListFragment2 = this.fragment;
                fileListFragment2.viewMode = jsonCode;
                POST_VIEW_MAX = "tip";
                String tip = onlineFileJsonObj.getString(POST_VIEW_MAX);
                fileListFragment2.emptyMessage = tip;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        FileListFragment2 fileListFragment2 = this.fragment;
        fileListFragment2.lastRefreshTime = this.requestId;
    }
}
