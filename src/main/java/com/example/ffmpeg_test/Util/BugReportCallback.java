/*
 * Response callback for the crash report post: success is ignored, and a failure only logs the
 * error text.
 */
package com.example.ffmpeg_test.Util;

import android.util.Log;

/**
 * 错误上报回调
 */
public final class BugReportCallback implements ReportApi.ResponseCallback {

    @Override
    public final void onSuccess(int code, String result) {
    }

    @Override
    public final void onFailure(int code, String error) {
        Log.e("12345", "httpRequest report bug err:" + error);
    }
}
