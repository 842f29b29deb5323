/*
 * Handles the report API's reply for a file download: a success reply with code zero starts one or
 * two DownloadThreads and hides the download icon, and any other outcome shows a toast with the
 * response text. All UI changes are posted through runOnUiThread.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.ReportApi;

public final class OnlineFileDetailCallback implements ReportApi.ResponseCallback {
    public final OnlineFileDetailActivity.DownloadClickListener detailHolder;
    public final OnlineFileDetailActivity activity;
    public final String savePath;

    public OnlineFileDetailCallback(OnlineFileDetailActivity activity, OnlineFileDetailActivity.DownloadClickListener holder, String path) {
        this.activity = activity;
        detailHolder = holder;
        savePath = path;
    }

    @Override
    public final void onFailure(int responseCode, String response) {
        activity.runOnUiThread(new DownloadFailureToastTask(this, response));
    }

    @Override
    public final void onSuccess(int responseCode, String response) {
        // A non-zero code inside onSuccess is still treated as an error, and its response text is
        // shown in the toast.
        if (responseCode == 0) {
            String orgPath = detailHolder.fallbackPath;
            // The extra thread runs only when fallbackPath is non-null and non-empty, and it gets
            // a null view.
            if (orgPath != null && orgPath.length() > 0) {
                OnlineFileDetailActivity.DownloadThread raw = activity.new DownloadThread(detailHolder.remotePath, orgPath, null);
                raw.start();
            }

            // On code zero the main download always starts, whether or not the fallback thread
            // ran, and it receives the item's view.
            OnlineFileDetailActivity.DownloadThread thread = activity.new DownloadThread(savePath, detailHolder.localPath, detailHolder.itemView);
            thread.start();

            activity.runOnUiThread(new HideDownloadIconTask(this));
        } else {
            activity.runOnUiThread(new DownloadErrorToastTask(this, response));
        }
    }
}
