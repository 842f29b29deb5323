/*
 * Handles the reply to an "online" report. On failure it sleeps six seconds on the calling thread
 * and sends the same report again with itself as the callback, so retryCount carries over from one
 * attempt to the next. On success it passes the user name and expiry time from the JSON reply to
 * the listener, then sends a "tick" report.
 */
package com.example.ffmpeg_test.Util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineStatusCallback implements ReportApi.ResponseCallback {
    public final ReportApi.UserInfoCallback listener;
    public int retryCount;
    public OnlineStatusCallback(ReportApi.UserInfoCallback listener) {
        this.listener = listener;
        this.retryCount = 0;
    }
    @Override
    public final void onFailure(int code, String message) {
        Log.d("123456789","online error: "+ this.retryCount);
        // The post-increment compares the old value, so failures 1 to 7 (old values 0 to 6) each
        // retry. The eighth failure (old value 7) stops retrying and reports -1 as the expiry
        // time.
        if (this.retryCount++ > 6) {
            if (this.listener != null)
                this.listener.onExpireTime(-1L);
            return;
        }
        try {
            Thread.sleep(6000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ReportApi.report("online", "normal", this);
    }
    @Override
    public final void onSuccess(int code, String response) {
        String userName = "";
        // The substring check skips parsing when the key is absent. A reply that mentions the key
        // but fails to parse, or whose name is empty, gives no onUserName call.
        if (response != null && response.contains("userName")) {
            try {
                userName = new JSONObject(response).getString("userName");
            } catch (JSONException e) {
                e.printStackTrace();
                userName = "";
            }
        }
        if (userName != null && userName.length() > 0 && this.listener != null)
            this.listener.onUserName(userName);
        // parseExpireTime gives 0 for a reply without the key or with bad JSON, so the listener
        // always gets a value on success.
        long expireTime = ReportApi.parseExpireTime(response);
        if (this.listener != null)
            this.listener.onExpireTime(expireTime);
        ReportApi.report("tick", "normal", new LogUploadCallback());
    }
}
