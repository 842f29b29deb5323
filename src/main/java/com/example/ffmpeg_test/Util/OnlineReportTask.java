/*
 * Sends one "online" report with a null second argument when run, and passes the reply to the
 * given callback.
 */
package com.example.ffmpeg_test.Util;

public final class OnlineReportTask implements Runnable {
    public final ReportApi.ResponseCallback callback;

    public OnlineReportTask(ReportApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReportApi.report("online", (String)null, this.callback);
    }
}
