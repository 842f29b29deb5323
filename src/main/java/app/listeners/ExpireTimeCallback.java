/*
 * Handles the server reply carrying the account expiry. parseJsonLong reads "expireTime" from the
 * JSON body, the value is saved as a string preference, and the about-me screen is then refreshed
 * on the UI thread.
 */
package app.listeners;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

/**
 * 过期时间回调
 * 解析服务器返回的过期时间并更新 UI
 */
public final class ExpireTimeCallback implements ReportApi.ResponseCallback {
    public final AboutMeActivity activity;

    public ExpireTimeCallback(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String json) {
        long expireTime = ReportApi.parseJsonLong(json, "expireTime");
        // The preference is written before the refresh task is posted, so the refresh runs after
        // the new value is stored.
        PlayDataManager.getInstance().setPlayInfoPref("expire_time", "" + expireTime);
        activity.runOnUiThread(new AboutMeRefreshTask(this));
    }

    /**
     * Failures are ignored, so the stored expiry time is left unchanged.
     */
    @Override
    public void onFailure(int code, String error) {}
}
