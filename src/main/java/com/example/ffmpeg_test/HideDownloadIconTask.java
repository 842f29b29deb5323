/*
 * Runnable that hides the download icon in the item view of the callback's detail holder, taking
 * it out of layout with GONE; nothing happens when there is no item view.
 */
package com.example.ffmpeg_test;

import android.view.View;

public final class HideDownloadIconTask implements Runnable {

    public final OnlineFileDetailCallback task;

    @Override
    public final void run() {
        View view = task.detailHolder.itemView;
        if (view != null) {
            view.findViewById(R.id.pic_download).setVisibility(View.GONE);
        }
    }

    public HideDownloadIconTask(OnlineFileDetailCallback task) {
        this.task = task;
    }
}
