package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.ReportApi;

/**
 * Runnable that reports offline activity to ReportApi.
 */
public final class MainOfflineSyncRunnable implements Runnable {
    @Override
    public void run() {
        ReportApi.report("offline", null, null);
    }
}
