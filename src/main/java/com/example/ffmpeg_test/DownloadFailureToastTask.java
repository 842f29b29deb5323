/*
 * Runnable that shows a short toast holding the download error message after a fixed label, but
 * only while the holder's item view is non-null.
 */
package com.example.ffmpeg_test;

import android.widget.Toast;

public final class DownloadFailureToastTask implements Runnable {
    public final OnlineFileDetailCallback holder;
    public final String message;

    public DownloadFailureToastTask(OnlineFileDetailCallback h, String m) {
        holder = h;
        message = m;
    }

    @Override
    public final void run() {
        if (holder.detailHolder.itemView != null) {
            Toast.makeText(holder.activity.context, "下载出错:" + message, Toast.LENGTH_SHORT).show();
        }
    }
}
