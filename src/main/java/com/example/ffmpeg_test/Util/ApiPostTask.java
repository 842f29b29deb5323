/*
 * Sends one POST of a body to a path on a fixed base address and hands the outcome to a
 * ReportApi.ResponseCallback; as a Runnable it is meant to run off the caller's thread.
 */
package com.example.ffmpeg_test.Util;

import android.util.Log;

public final class ApiPostTask implements Runnable {
    @Override
    public final void run() {
        RemoteRequest.ApiResult apiResult = RemoteRequest.postRequest("http://203.0.113.10:10100" + this.path, this.body);
        // An httpCode of 0 counts as success; any other value goes to onFailure.
        if (apiResult.httpCode == 0) {
            Log.d("mynetwork", "http pay request ret: " + apiResult.message + " api:" + this.path);
            // In both branches, no callback fires when message is null.
            if (apiResult.message != null && this.callback != null)
                this.callback.onSuccess(apiResult.ret, apiResult.message);
        } else if (apiResult.message != null && this.callback != null) {
            this.callback.onFailure(apiResult.httpCode, apiResult.message);
        }
    }

    public final String path;

    public final String body;

    public final ReportApi.ResponseCallback callback;

    public ApiPostTask(String path, String body, ReportApi.ResponseCallback callback) {
        this.path = path;
        this.body = body;
        this.callback = callback;
    }
}
