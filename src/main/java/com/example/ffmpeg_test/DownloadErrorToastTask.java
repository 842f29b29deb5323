/*
 * Runnable that reports a download error as a short toast made of a fixed prefix and the given
 * message, shown with the owning callback's activity context.
 */
package com.example.ffmpeg_test;

import android.widget.Toast;

public final class DownloadErrorToastTask implements Runnable {

    public final OnlineFileDetailCallback owner;
    public final String errorMessage;

    @Override
    public final void run() {
        // The toast is skipped when the detail holder has no item view.
        if (owner.detailHolder.itemView != null) {
            Toast.makeText(owner.activity.context, "下载出错:" + errorMessage,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public DownloadErrorToastTask(OnlineFileDetailCallback owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }
}
