/*
 * Posts body to url through RemoteRequest on whatever thread runs it, then reports to the
 * callback. onSuccess gets ret and the message when httpCode is 0, and onFailure gets httpCode and
 * the message otherwise.
 */
package com.example.ffmpeg_test.Service;

import android.util.Log;

import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

public final class HttpRequestTask implements Runnable {
    public final String url;
    public final String body;
    public final ReportApi.ResponseCallback callback;

    public HttpRequestTask(String url, String body, ReportApi.ResponseCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void run() {
        RemoteRequest.ApiResult res = RemoteRequest.postRequest(url, body);
        // 0 is the success marker here, not an HTTP status. Any other value, 200 included, goes to
        // onFailure.
        if (res.httpCode == 0) {
            Log.d("mynetwork", "http request ret: " + res.message);
            callback.onSuccess(res.ret, res.message);
        } else {
            callback.onFailure(res.httpCode, res.message);
        }
    }
}
